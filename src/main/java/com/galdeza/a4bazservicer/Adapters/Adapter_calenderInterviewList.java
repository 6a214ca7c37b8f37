/*
 * Lists interview time slots, marks at most one slot as highlighted, and reports each tap to the
 * caller. Tapping a row first moves the highlight through setbackgroundColor and then calls
 * ActionOnClick.clickOnTime with the row's position. oldPosition and oldLinearLayout together
 * record which row is highlighted, and onBindViewHolder reads them again when rows are rebound.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.CalenderInterView;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_calenderInterviewList extends RecyclerView.Adapter<Adapter_calenderInterviewList.ViewHolder> {

    ArrayList<CalenderInterView> arrayList = new ArrayList<>();
    Activity activity;
    /**
     * The background view of the row now highlighted, which is cleared when a different row is
     * tapped.
     */
    LinearLayout oldLinearLayout;
    /**
     * -1 means no row has been tapped yet, and any other value is the highlighted position.
     */
    int oldPosition = -1;
    Adapter_calenderInterviewList.ActionOnClick actionOnClick;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout LinearLayout_main;
        private TextView TextView_property, TextView_name, TextView_address;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout_main = itemView.findViewById(R.id.LinearLayout_main);
            TextView_property = itemView.findViewById(R.id.TextView_property);
            TextView_name = itemView.findViewById(R.id.TextView_name);
            TextView_address = itemView.findViewById(R.id.TextView_address);
        }
    }

    /**
     * Each position is its own view type, so a holder stays tied to one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public Adapter_calenderInterviewList(Activity activity_, ArrayList<CalenderInterView> arrayList_, Adapter_calenderInterviewList.ActionOnClick actionOnClick_) {
        activity = activity_;
        arrayList = arrayList_;
        actionOnClick = actionOnClick_;
    }

    @Override
    public Adapter_calenderInterviewList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_calender_interviwe_list, parent, false);
        Adapter_calenderInterviewList.ViewHolder viewHolder = new Adapter_calenderInterviewList.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Adapter_calenderInterviewList.ViewHolder holder, final int position) {
        // Joins a day label, the day, the date, an hours label and the hours, each separated by a
        // single space.
        holder.TextView_property.setText(activity.getString(R.string.sixDay) + " " + arrayList.get(position).getDay() + " " + arrayList.get(position).getDate() + " " + activity.getString(R.string.hours) + " " + arrayList.get(position).getHours());
        holder.TextView_name.setText(activity.getString(R.string.interviewBy) + " " + arrayList.get(position).getExpert_name());
        holder.TextView_address.setText(activity.getString(R.string.address) + ":  " + arrayList.get(position).getAddress());

        // The background follows the highlighted row that setbackgroundColor tracks, so a row bound
        // again after scrolling keeps its highlight and is the one a later tap clears.
        if (position == oldPosition) {
            holder.LinearLayout_main.setBackgroundResource(R.drawable.new_shape_rectangel_abi_tire);
            oldLinearLayout = holder.LinearLayout_main;
        } else {
            holder.LinearLayout_main.setBackgroundResource(R.drawable.new_shape_rectangel_tusi);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is updated before the callback, so the receiver sees the new
                // selection already drawn.
                setbackgroundColor(holder, position);
                actionOnClick.clickOnTime(position);
            }
        });


    }

    /**
     * The first tap only highlights the tapped row and records it. A later tap on another row
     * highlights that row, resets the previous one to the plain shape and records the new one. For
     * example, tapping 2 and then 5 leaves row 5 highlighted, row 2 plain and oldPosition at 5.
     * Tapping the highlighted row again changes nothing here.
     */
    private void setbackgroundColor(Adapter_calenderInterviewList.ViewHolder holder, int position) {
        if (oldPosition == -1) {
            holder.LinearLayout_main.setBackgroundResource(R.drawable.new_shape_rectangel_abi_tire);
            oldLinearLayout = holder.LinearLayout_main;
            oldPosition = position;
        } else {
            if (oldPosition != position) {
                holder.LinearLayout_main.setBackgroundResource(R.drawable.new_shape_rectangel_abi_tire);
                oldLinearLayout.setBackgroundResource(R.drawable.new_shape_rectangel_tusi);

                oldLinearLayout = holder.LinearLayout_main;
                oldPosition = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The caller's hook for taps, implemented by whoever builds this adapter.
     */
    public interface ActionOnClick {
        /**
         * Receives the tapped row's adapter position, including repeat taps on the row already
         * highlighted.
         */
        void clickOnTime(int position);


    }

}
