/*
 * Shows job offers in a popup list and reports the user's choice through the ActionOnClick
 * callback passed to the constructor. Each row shows the ticket details, a transport cost when one
 * is present, and a level percentage. Level ids 2, 3 and 4 reveal the percentage views and set a
 * bronze, silver or gold background. A long press on accept or cancel calls isAccept with true or
 * false and the row's position, and the caller decides what happens next.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_popupList extends RecyclerView.Adapter<Adapter_popupList.ViewHolder> {
    private ArrayList<Job> arrayList = new ArrayList<>();
    Activity activity;

    /**
     * The callback is called on every long press, so it must not be null.
     */
    public Adapter_popupList(Activity activity, ArrayList<Job> arrayList, ActionOnClick actionAcceptClick) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.actionOnClick = actionAcceptClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_popup_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.TextView_ticetId.setText(arrayList.get(position).getTicketid());
        holder.TextView_ticetId.setText(activity.getString(R.string.job_tiketId) + "   " + arrayList.get(position).getTicketid());
        holder.TextView_cat.setText(arrayList.get(position).getCatname());
        holder.TextView_subCat.setText(arrayList.get(position).getSubcatname());
        holder.TextView_day.setText(activity.getString(R.string.job_day) + "   " + arrayList.get(position).getDays());
        holder.TextView_hours.setText(activity.getString(R.string.job_hourse) + "   " + arrayList.get(position).getHoursname());
        holder.TextView_address.setText(activity.getString(R.string.job_mahdude) + "   " + arrayList.get(position).getAddress());
        holder.TextView_ts.setText(activity.getString(R.string.job_ts) + "   " + arrayList.get(position).getTs());
        // Both an empty string and the literal text "null" count as no cost, and the cost view is
        // then left as it is.
        if (!arrayList.get(position).getTransPortationCost().equals("") && !arrayList.get(position).getTransPortationCost().equals("null")) {
            String transPortationCost = arrayList.get(position).getTransPortationCost();
            try {
                // A whole number is formatted with GlobalValue.numberFormat, e.g. "25000" is shown
                // with grouping; text that Long.parseLong rejects, such as "25.5", is shown
                // unchanged in the catch.
                holder.TextView_transPortaionCost.setText(activity.getString(R.string.job_transPortationCost) + "   " +
                        GlobalValue.numberFormat.format(Long.parseLong(transPortationCost))
                        + " " + activity.getString(R.string.priceUnit));
            } catch (Exception e) {
                holder.TextView_transPortaionCost.setText(activity.getString(R.string.job_transPortationCost) + "   " +
                        transPortationCost
                        + " " + activity.getString(R.string.priceUnit));
            }
        }
        holder.TextView_device.setText(activity.getString(R.string.job_device) + "   " + arrayList.get(position).getDevice());

        // The percent line needs only a percent, while the title line also needs a level title;
        // e.g. title T and percent "10" give "<label> T( 10% )".
        if (!arrayList.get(position).getPercent().equals("") && !arrayList.get(position).getPercent().equals("null")) {
            if (!arrayList.get(position).getLeveltitle().equals("") && !arrayList.get(position).getLeveltitle().equals("null")) {
                holder.TextView_percentTitle.setText(activity.getString(R.string.job_percent) + " " +
                        arrayList.get(position).getLeveltitle() + "( " + arrayList.get(position).getPercent() + "% )");
            }
            holder.TextView_percent.setText(activity.getString(R.string.job_percentComment_1) + " " +
                    arrayList.get(position).getPercent() + "% " + activity.getString(R.string.job_percentComment_2));
        }
        // levelid must be numeric once it is not empty or "null", since a NumberFormatException
        // from parseInt is not caught here.
        if (!arrayList.get(position).getLevelid().equals("") && !arrayList.get(position).getLevelid().equals("null")) {
            // Only ids 2, 3 and 4 change anything; any other id leaves the percent views and
            // background as the layout set them.
            switch (Integer.parseInt(arrayList.get(position).getLevelid())) {
                case 2:
                    holder.TextView_percentTitle.setVisibility(View.VISIBLE);
                    holder.TextView_percent.setVisibility(View.VISIBLE);
                    holder.LinearLayout_backLevel.setBackgroundColor(activity.getResources().getColor(R.color.bronz));
                    break;
                case 3:
                    holder.TextView_percentTitle.setVisibility(View.VISIBLE);
                    holder.TextView_percent.setVisibility(View.VISIBLE);
                    holder.LinearLayout_backLevel.setBackgroundColor(activity.getResources().getColor(R.color.silver));
                    break;
                case 4:
                    holder.TextView_percentTitle.setVisibility(View.VISIBLE);
                    holder.TextView_percent.setVisibility(View.VISIBLE);
                    holder.LinearLayout_backLevel.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    break;
            }
        }

        // Accept reacts to a long press, not a tap; returning false leaves the long press
        // unconsumed.
        holder.TextView_acceptService_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // position is the value captured when this row was bound.
                actionOnClick.isAccept(true, position);
                return false;
            }
        });
        holder.TextView_cancleService_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                actionOnClick.isAccept(false, position);
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    /**
     * accept is true from the accept button and false from the cancel button, together with the
     * row position.
     */
    public interface ActionOnClick {
        void isAccept(boolean accept, int position);
    }

    /**
     * Set once in the constructor and read by both long-press listeners.
     */
    ActionOnClick actionOnClick;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout LinearLayout_backLevel;
        TextView TextView_ticetId, TextView_device, TextView_cat, TextView_subCat, TextView_day, TextView_hours, TextView_address, TextView_ts, TextView_percentTitle,
        TextView_transPortaionCost,TextView_percent;
        TextView TextView_acceptService_btn, TextView_cancleService_btn;

        /**
         * The views are looked up once per holder and then reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout_backLevel = itemView.findViewById(R.id.LinearLayout_backLevel);
            TextView_acceptService_btn = itemView.findViewById(R.id.TextView_acceptService_btn);
            TextView_cancleService_btn = itemView.findViewById(R.id.TextView_cancleService_btn);
            TextView_ticetId = itemView.findViewById(R.id.TextView_ticetId);
            TextView_address = itemView.findViewById(R.id.TextView_address);
            TextView_cat = itemView.findViewById(R.id.TextView_cat);
            TextView_device = itemView.findViewById(R.id.TextView_device);
            TextView_subCat = itemView.findViewById(R.id.TextView_subCat);
            TextView_day = itemView.findViewById(R.id.TextView_day);
            TextView_hours = itemView.findViewById(R.id.TextView_hours);
            TextView_ts = itemView.findViewById(R.id.TextView_ts);
            TextView_percentTitle = itemView.findViewById(R.id.TextView_percentTitle);
            TextView_transPortaionCost = itemView.findViewById(R.id.TextView_transPortaionCost);
            TextView_percent = itemView.findViewById(R.id.TextView_percent);
        }

    }

}
