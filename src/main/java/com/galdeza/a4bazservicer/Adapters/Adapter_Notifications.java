/*
 * Lists NotificationBar entries with title, body and date, tints the body area by read state, and
 * forwards taps on question entries to an ActionOnClick callback supplied by the caller. Unlike
 * its sibling adapters it does not override getItemViewType, so holders are recycled across
 * positions, and that is why the background is set in both branches.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.NotificationBar;
import com.galdeza.a4bazservicer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class Adapter_Notifications extends RecyclerView.Adapter<Adapter_Notifications.ViewHolder> {

    private ArrayList<NotificationBar> arrayList = new ArrayList<>();
    /**
     * Receives the tapped position for entries that are questions; the position indexes this
     * adapter's list.
     */
    ActionOnClick actionOnClick;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used to resolve the two background colours.
     */
    Context context;

    DisplayImageOptions options;
    ImageLoadingListener animateFirstListener;

    public Adapter_Notifications(Context context, ArrayList<NotificationBar> arrayList, ActionOnClick actionOnClick) {
        this.arrayList = arrayList;
        this.context = context;
        this.actionOnClick = actionOnClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_title;
        private TextView TextView_body;
        private TextView TextView_date;
        private AppCompatImageView AppCompatImageView_image;
        private LinearLayout LinearLayout_bodyBack;

        public ViewHolder(View view) {
            super(view);
            TextView_title = view.findViewById(R.id.TextView_title);
            TextView_body = view.findViewById(R.id.TextView_body);
            TextView_date = view.findViewById(R.id.TextView_date);
            AppCompatImageView_image = view.findViewById(R.id.AppCompatImageView_image);
            LinearLayout_bodyBack = view.findViewById(R.id.LinearLayout_bodyBack);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_notifications_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.TextView_title.setText(arrayList.get(position).getTitle());
        holder.TextView_body.setText(arrayList.get(position).getBody());
        holder.TextView_date.setText(arrayList.get(position).getDate());


        // Unread entries get one colour and read ones another; both branches set a colour because
        // a recycled holder may still carry the previous row's background.
        if (!arrayList.get(position).isRead()) {
            holder.LinearLayout_bodyBack.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
        } else {
            holder.LinearLayout_bodyBack.setBackgroundColor(context.getResources().getColor(R.color.n_sefid));
        }

        // The listener is set on the whole row on every bind, replacing the one from any earlier
        // binding of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries that are not questions ignore the tap; the position used is the one
                // captured at bind time.
                if (arrayList.get(position).isQuestion())
                    actionOnClick.gotoSupportIntent(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    /**
     * Implemented by the caller that builds the adapter; gotoSupportIntent gets the tapped row's
     * position.
     */
    public interface ActionOnClick {
        void gotoSupportIntent(int position);
    }

}
