/*
 * Fills a read-only card for each job in the list, with no click handling. onBindViewHolder copies
 * each Job field into its own TextView. Nearly every field is prefixed with a localized label
 * string from the activity, and the three money values go through GlobalValue.setPrice before
 * display. The activity supplies both the strings and the context for price formatting.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_allJob extends RecyclerView.Adapter<Adapter_allJob.ViewHolder> {

    Activity activity;
    private ArrayList<Job> arrayList = new ArrayList<>();

    /**
     * Holds thirteen TextViews that are looked up once when the holder is created, so binding only
     * sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_ticetId
                , TextView_name, TextView_cat, TextView_device, TextView_subCat, TextView_day, TextView_hours, TextView_ts, TextView_status, TextView_transPortaionCost, TextView_price, TextView_payable, TextView_percent;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView_ticetId = itemView.findViewById(R.id.TextView_ticetId);
            TextView_name = itemView.findViewById(R.id.TextView_name);
            TextView_cat = itemView.findViewById(R.id.TextView_cat);
            TextView_device = itemView.findViewById(R.id.TextView_device);
            TextView_subCat = itemView.findViewById(R.id.TextView_subCat);
            TextView_day = itemView.findViewById(R.id.TextView_day);
            TextView_hours = itemView.findViewById(R.id.TextView_hours);
            TextView_ts = itemView.findViewById(R.id.TextView_ts);
            TextView_status = itemView.findViewById(R.id.TextView_status);
            TextView_transPortaionCost = itemView.findViewById(R.id.TextView_transPortaionCost);
            TextView_price = itemView.findViewById(R.id.TextView_price);
            TextView_payable = itemView.findViewById(R.id.TextView_payable);
            TextView_percent = itemView.findViewById(R.id.TextView_percent);
        }
    }

    /**
     * The position doubles as the view type, so every job gets its own holder type and no holder
     * is reused for another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The list is stored as passed, and getItemCount reads its live size.
     */
    public Adapter_allJob(Activity activity_, ArrayList<Job> arrayList_) {
        activity = activity_;
        arrayList = arrayList_;
    }

    @Override
    public Adapter_allJob.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_all_job_list, parent, false);
        Adapter_allJob.ViewHolder viewHolder = new Adapter_allJob.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Adapter_allJob.ViewHolder holder, final int position) {
        // The ticket id is the only field shown without a label prefix.
        holder.TextView_ticetId.setText(arrayList.get(position).getTicketid());
        // The name is built as the label, three spaces, the first name, one space and the family
        // name.
        holder.TextView_name.setText(activity.getString(R.string.job_name) + "   " + arrayList.get(position).getName() + " " + arrayList.get(position).getFamily());
        holder.TextView_cat.setText(activity.getString(R.string.job_cat) + "   " + arrayList.get(position).getCatname());
        holder.TextView_device.setText(activity.getString(R.string.job_device) + "   " + arrayList.get(position).getDevice());
        holder.TextView_subCat.setText(activity.getString(R.string.job_subCat) + "   " + arrayList.get(position).getSubcatname());
        holder.TextView_day.setText(activity.getString(R.string.job_day) + "   " + arrayList.get(position).getDays());
        holder.TextView_hours.setText(activity.getString(R.string.job_hourse) + "   " + arrayList.get(position).getHoursname());
        holder.TextView_ts.setText(activity.getString(R.string.job_ts) + "   " + arrayList.get(position).getTs());
        holder.TextView_status.setText(activity.getString(R.string.job_status) + "   " + arrayList.get(position).getCurrentstatus());
        // Puts the percent title and the serviceman share together on one line, joined by a
        // literal conjunction. For example, a title T and a percent of 20 give the job_percent
        // label, a space, T, the conjunction, the sahmeServiceMan label, a space and "20 %".
        holder.TextView_percent.setText(activity.getString(R.string.job_percent) + " " + arrayList.get(position).getPercent_title() + " و " + activity.getString(R.string.sahmeServiceMan) + " " + arrayList.get(position).getPercent() + " %");
        // Transport cost, price and payable are each formatted by GlobalValue.setPrice with the
        // activity as context, rather than shown raw.
        holder.TextView_transPortaionCost.setText(activity.getString(R.string.job_transPortationCost) + "   " + GlobalValue.setPrice(activity, arrayList.get(position).getTransPortationCost()));
        holder.TextView_price.setText(activity.getString(R.string.job_price) + "   " + GlobalValue.setPrice(activity, arrayList.get(position).getPrice()));
        // Unlike the other labels, payable adds a colon before its three spaces.
        holder.TextView_payable.setText(activity.getString(R.string.payable) + ":   " + GlobalValue.setPrice(activity, arrayList.get(position).getPayable()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
