package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.JobComment;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

// کلاس اداپتور برای نمایش لیست نظرات مربوط به هر کار، با نمایه جداگانه برای نظرات کارجو و نظرات مدیر
public class Adapter_jobCommentList extends RecyclerView.Adapter<Adapter_jobCommentList.ViewHolder> {// متن نظر و فرستنده آن را نمایش میدهد
    private ArrayList<JobComment> arrayList=new ArrayList<>();
    /**
     * View type values returned by getItemViewType: 0 selects the servicer layout, 1 selects the
     * admin layout.
     */
    int Layout_Sender_Servicer=0;
    int Layout_Sender_Admin=1;
    Activity activity;

    public Adapter_jobCommentList(Activity activity , ArrayList<JobComment> arrayList) {
        this.activity=activity;
        this.arrayList=arrayList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // در این ورد ساخت نمایه اصلی که گروهی از کامپوننت ها با هم ست شدند تا در همه ردیف ها نمایش داده شوند
        View view;
        Log.i("AA_BB",String.valueOf(viewType));
        if(viewType==Layout_Sender_Servicer){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_job_comment_servicer, parent, false);
        }else if(viewType==Layout_Sender_Admin){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_job_comment_admin, parent, false);
        }else {
            // getItemViewType only returns 0 or 1, so this branch uses the servicer layout as a
            // default.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_job_comment_servicer, parent, false);
        }
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // این متد هر بار که یک ردیف نمایش داده میشود اجرا میشود
            viewHolder.TextView_comment.setText(arrayList.get(position).getComnt());// متن کامنت
            // The type is recomputed from the sender so the sender text matches the layout chosen
            // in onCreateViewHolder.
            int type=getItemViewType(position);
            if(type==Layout_Sender_Servicer) {
                // The servicer's own comments carry no sender, so the logged-in user's name is
                // shown instead.
                viewHolder.TextView_sender.setText(UserInformation.Name+" "+UserInformation.Family);// نام و نام خانوادگی کارجو
            }else if(type==Layout_Sender_Admin){
                viewHolder.TextView_sender.setText(arrayList.get(position).getSender());
            }
    }
    @Override
    public int getItemViewType(int position) {
        // An empty sender marks the servicer's own comment, and any other value marks an admin
        // comment. getSender() must not return null.
        if(arrayList.get(position).getSender().equals("") ){
            return Layout_Sender_Servicer;
        }else {
            return Layout_Sender_Admin;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
            TextView TextView_comment,TextView_sender;
        public ViewHolder(View itemView) {
            super(itemView);
            TextView_comment=itemView.findViewById(R.id.TextView_comment);
            TextView_sender=itemView.findViewById(R.id.TextView_sender);
        }
    }
}
