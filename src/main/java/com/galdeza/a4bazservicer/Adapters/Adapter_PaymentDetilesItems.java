/*
 * Lists PaymentByA4bazDetile_itemDetails entries as name and price pairs, the price text produced
 * by GlobalValue.setPrice from the raw value and the activity.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.PaymentByA4bazDetile_itemDetails;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_PaymentDetilesItems extends RecyclerView.Adapter<Adapter_PaymentDetilesItems.ViewHolder> {
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list directly.
     */
    private ArrayList<PaymentByA4bazDetile_itemDetails> arrayList = new ArrayList<>();
    Adapter_PaymentDetilesItems adapter_paymentDetilesItems;
    /**
     * Passed to setPrice on each bind.
     */
    Activity activity;

    public Adapter_PaymentDetilesItems(Activity activity, ArrayList<PaymentByA4bazDetile_itemDetails> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    /**
     * The holder caches the two text views found in the item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_price_payment;
        private TextView TextView_name;

        public ViewHolder(View view) {
            super(view);
            TextView_price_payment = view.findViewById(R.id.TextView_price_payment);
            TextView_name = view.findViewById(R.id.TextView_name);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_payment_by_a4baz_details_items_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.TextView_name.setText(arrayList.get(position).getName());
        // The price is converted on every bind rather than stored, so a changed entry price shows
        // once the adapter is notified.
        holder.TextView_price_payment.setText(GlobalValue.setPrice(activity, arrayList.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position as the view type, so each row gets its own holder type;
        // onCreateViewHolder ignores it.
        return position;
    }

}
