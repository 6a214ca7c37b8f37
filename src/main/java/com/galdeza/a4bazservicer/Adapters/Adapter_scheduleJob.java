/*
 * Shows a read-only list of scheduled jobs by copying each Job's fields into the text views of a
 * row layout. Apart from the ticket id, each value is shown after a label from string resources
 * and a three-space gap, and the two money amounts are formatted by GlobalValue.setPrice. The
 * adapter has no click handling and makes no network calls, so a row changes only when the list is
 * rebound.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_scheduleJob extends RecyclerView.Adapter<Adapter_scheduleJob.ViewHolder> {
    private ArrayList<Job> arrayList = new ArrayList<>();
    Activity activity;


    /**
     * Keeps the caller's list reference; rows show whatever that list holds when bound.
     */
    public Adapter_scheduleJob(Activity activity, ArrayList<Job> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_ticetId, TextView_name, TextView_cat, TextView_device, TextView_subCat, TextView_day,
                TextView_hours, TextView_ts, TextView_status, TextView_transPortaionCost,TextView_price,TextView_percent;

        public ViewHolder(View view) {
            super(view);
            TextView_ticetId = view.findViewById(R.id.TextView_ticetId);
            TextView_name = view.findViewById(R.id.TextView_name);
            TextView_cat = view.findViewById(R.id.TextView_cat);
            TextView_device = view.findViewById(R.id.TextView_device);
            TextView_subCat = view.findViewById(R.id.TextView_subCat);
            TextView_day = view.findViewById(R.id.TextView_day);
            TextView_hours = view.findViewById(R.id.TextView_hours);
            TextView_ts = view.findViewById(R.id.TextView_ts);
            TextView_status = view.findViewById(R.id.TextView_status);
            TextView_transPortaionCost = view.findViewById(R.id.TextView_transPortaionCost);
            TextView_price = view.findViewById(R.id.TextView_price);
            TextView_percent = view.findViewById(R.id.TextView_percent);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_for_schedule_job_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The ticket id is the only field shown without a label.
        viewHolder.TextView_ticetId.setText(arrayList.get(position).getTicketid());
        // First name and family name are joined with a single space after the label.
        viewHolder.TextView_name.setText(activity.getString(R.string.job_name)+"   "+arrayList.get(position).getName() + " " + arrayList.get(position).getFamily());
        viewHolder.TextView_cat.setText(activity.getString(R.string.job_cat)+"   "+arrayList.get(position).getCatname());
        viewHolder.TextView_device.setText(activity.getString(R.string.job_device)+"   "+arrayList.get(position).getDevice());
        viewHolder.TextView_subCat.setText(activity.getString(R.string.job_subCat)+"   "+arrayList.get(position).getSubcatname());
        viewHolder.TextView_day.setText(activity.getString(R.string.job_day)+"   "+arrayList.get(position).getDays());
        viewHolder.TextView_hours.setText(activity.getString(R.string.job_hourse)+"   "+arrayList.get(position).getHoursname());
        viewHolder.TextView_ts.setText(activity.getString(R.string.job_ts)+"   "+arrayList.get(position).getTs());
        viewHolder.TextView_status.setText(activity.getString(R.string.job_status)+"   "+arrayList.get(position).getCurrentstatus());
        // Combines two fields on one line: the label and percent title, a literal "و", then the
        // serviceman share label and the percent number followed by " %".
        viewHolder.TextView_percent.setText(activity.getString(R.string.job_percent)+" "+arrayList.get(position).getPercent_title() +" و "+activity.getString(R.string.sahmeServiceMan)+" "+arrayList.get(position).getPercent()+" %");
        // Transport cost and price both pass through GlobalValue.setPrice, so they follow the same
        // formatting as prices elsewhere in the app.
        viewHolder.TextView_transPortaionCost.setText(activity.getString(R.string.job_transPortationCost)+"   "+GlobalValue.setPrice(activity,arrayList.get(position).getTransPortationCost()));
        viewHolder.TextView_price.setText(activity.getString(R.string.job_price)+"   "+GlobalValue.setPrice(activity,arrayList.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView keeps a
        // separate holder for each position instead of sharing them.
        return position;
    }
}
