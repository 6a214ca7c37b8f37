/*
 * Shows a list of payments, each with its formatted amount, card number, bank name and payment
 * date. Tapping a row builds a nested adapter over that payment's item details and shows it in the
 * details panel of the hosting activity. The click handler casts the activity to PaymentByA4baz,
 * so the adapter only works when created by that screen; any other activity throws
 * ClassCastException on the first tap.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.PaymentByA4bazDetile;
import com.galdeza.a4bazservicer.Credit.PaymentByA4baz;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_paymentByA4bazDetile extends RecyclerView.Adapter<Adapter_paymentByA4bazDetile.ViewHolder> {
    private ArrayList<PaymentByA4bazDetile> arrayList = new ArrayList<>();
    Activity activity;
    /**
     * Holds the detail adapter for the row tapped last; each tap replaces it.
     */
    Adapter_PaymentDetilesItems adapter_paymentDetilesItems;

    public Adapter_paymentByA4bazDetile(Activity activity, ArrayList<PaymentByA4bazDetile> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_for_payment_by_a4baz_details_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The animation is applied on every bind, including when a row scrolls back into view.
        GlobalValue.setAnimate_RecycleListView(activity, holder.itemView);
        // The amount goes through GlobalValue.setPrice before it is displayed.
        holder.TextView_price.setText(GlobalValue.setPrice(activity, arrayList.get(position).getAmount()));
        // The view named for a transaction code shows the card number.
        holder.TextView_transactionCode.setText(arrayList.get(position).getCard_number());
        holder.TextView_bankName.setText(arrayList.get(position).getBank_name());
        holder.TextView_date.setText(arrayList.get(position).getPaid_at());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh detail adapter is built on every tap from that payment's own item list.
                adapter_paymentDetilesItems = new Adapter_PaymentDetilesItems(activity,
                        arrayList.get(position).getArrayList_itemDetails());
                // These are views of the PaymentByA4baz screen that built this adapter.
                ((PaymentByA4baz) activity).RecyclerView_listDetails.setLayoutManager(new LinearLayoutManager(activity));
                ((PaymentByA4baz) activity).RecyclerView_listDetails.setAdapter(adapter_paymentDetilesItems);
                ((PaymentByA4baz) activity).LinearLayout_showListDetails.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not shared between positions.
        return position;
    }

    /**
     * //////////////////////////////////////ViewHolder////////////////////////////////
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView AppCompatImageView_showDetails_btn;
        private TextView TextView_bankName, TextView_transactionCode, TextView_date, TextView_price;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView_bankName = itemView.findViewById(R.id.TextView_bankName);
            TextView_transactionCode = itemView.findViewById(R.id.TextView_transactionCode);
            TextView_date = itemView.findViewById(R.id.TextView_date);
            TextView_price = itemView.findViewById(R.id.TextView_price);
            AppCompatImageView_showDetails_btn = itemView.findViewById(R.id.AppCompatImageView_showDetails_btn);
        }
    }
}
