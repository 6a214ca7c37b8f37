/*
 * Binds one row of a credit breakdown list for each DetailCreditForList entry, filling eight views
 * of the inflated row from that entry's getters. Amount fields are parsed as integers and passed
 * through GlobalValue.numberFormat; when parsing fails, the raw text is shown instead. The final
 * row gets a distinct background on its container and on every cell. getItemViewType returns the
 * position itself, so each row has its own view type, and onBindViewHolder relies on that because
 * it sets the highlight colours but never clears them.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.DetailCreditForList;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_DetaileCredit extends RecyclerView.Adapter<Adapter_DetaileCredit.ViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly; after changing that list the caller must call a notify method before row
     * counts and contents follow.
     */
    private ArrayList<DetailCreditForList> arrayList = new ArrayList<>();
    /**
     * Used only to resolve the colour resources for the last-row highlight.
     */
    Context context;

    public Adapter_DetaileCredit(Context context, ArrayList<DetailCreditForList> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout LinearLayout_main;
        private TextView TextView_total;
        private TextView TextView_transportation;
        private TextView TextView_reward;
        private TextView TextView_service;
        private TextView TextView_share;
        private TextView TextView_customer;
        private TextView TextView_parts;
        private TextView TextView_ticketnumber;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder here instead of on every bind.
            LinearLayout_main = view.findViewById(R.id.LinearLayout_main);
            TextView_total = view.findViewById(R.id.TextView_total);
            TextView_transportation = view.findViewById(R.id.TextView_transportation);
            TextView_reward = view.findViewById(R.id.TextView_reward);
            TextView_service = view.findViewById(R.id.TextView_service);
            TextView_share = view.findViewById(R.id.TextView_share);
            TextView_customer = view.findViewById(R.id.TextView_customer);
            TextView_parts = view.findViewById(R.id.TextView_parts);
            TextView_ticketnumber = view.findViewById(R.id.TextView_ticketnumber);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout root use the parent's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_detaile_credit_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Integer.parseInt rejects decimals, blanks, null and anything past 2147483647, so
            // "1500000" is formatted while "12.5" or "3000000000" goes to the catch.
            holder.TextView_total.setText(GlobalValue.numberFormat.format(Integer.parseInt(arrayList.get(position).getTotal())));
        } catch (Exception e) {
            // Only the total logs its parse failure; the other amount fields fall back without
            // logging.
            Log.e("error___", String.valueOf(e.getMessage()));
            // The fallback shows the text exactly as received.
            holder.TextView_total.setText(arrayList.get(position).getTotal());
        }

        try {
            holder.TextView_transportation.setText(GlobalValue.numberFormat.format(Integer.parseInt(arrayList.get(position).getTransportation())));
        } catch (Exception e) {
            holder.TextView_transportation.setText(arrayList.get(position).getTransportation());
        }

        try {
            holder.TextView_reward.setText(GlobalValue.numberFormat.format(Integer.parseInt(arrayList.get(position).getReward())));
        } catch (Exception e) {
            holder.TextView_reward.setText(arrayList.get(position).getReward());
        }

        try {
            holder.TextView_service.setText(GlobalValue.numberFormat.format(Integer.parseInt(arrayList.get(position).getService())));
        } catch (Exception e) {
            holder.TextView_service.setText(arrayList.get(position).getService());
        }

        try {
            holder.TextView_parts.setText(GlobalValue.numberFormat.format(Integer.parseInt(arrayList.get(position).getParts())));
        } catch (Exception e) {
            holder.TextView_parts.setText(arrayList.get(position).getParts());
        }


        // Share and ticket number are shown as received, without the number formatting applied to
        // the amounts.
        holder.TextView_share.setText(arrayList.get(position).getShare());
        // String concatenation turns a null name part into the text "null".
        holder.TextView_customer.setText(arrayList.get(position).getCustomername() + " " + arrayList.get(position).getCustomerfamily());
        holder.TextView_ticketnumber.setText(arrayList.get(position).getTicketnumber());

        // The last row holds the totals and gets highlighted
        if (position == (arrayList.size() - 1)) {
            holder.LinearLayout_main.setBackgroundColor(context.getResources().getColor(R.color.n_shadow_btn));

            holder.TextView_total.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
            holder.TextView_transportation.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
            holder.TextView_reward.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
            holder.TextView_service.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
            holder.TextView_share.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
            holder.TextView_customer.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
            holder.TextView_parts.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));
            holder.TextView_ticketnumber.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan));

        }
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a unique type, so RecyclerView only hands a
        // holder back for the position it was created for, which keeps the highlight off other
        // rows; onCreateViewHolder ignores the value.
        return position;
    }


}
