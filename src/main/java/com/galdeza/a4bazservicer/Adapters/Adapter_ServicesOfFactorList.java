/*
 * Shows a selectable list of ServicesOfFactor entries with title, formatted price and an optional
 * description, and reports the position of a tapped row to
 * ActionOnClick.SelectServiceForNewAddedOnTiket. The description appears only when it holds real
 * text. Per-position view types keep that visibility from carrying over between rows.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.ServicesOfFactor;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_ServicesOfFactorList extends RecyclerView.Adapter<Adapter_ServicesOfFactorList.ViewHolder> {
    /**
     * Replaced by the constructor argument; the caller's list is read directly.
     */
    private ArrayList<ServicesOfFactor> arrayList = new ArrayList<>();
    Activity activity;
    ServicesOfFactor servicesOfFactor;
    String action;
    /**
     * The caller's handler for row taps.
     */
    ActionOnClick actionOnClick;

    public Adapter_ServicesOfFactorList(Activity activity, ArrayList<ServicesOfFactor> arrayList, String action, ActionOnClick actionOnClick) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.action = action;
        this.actionOnClick = actionOnClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_title;
        private TextView TextView_price;
        private TextView TextView_description;

        public ViewHolder(View view) {
            super(view);
            TextView_title = view.findViewById(R.id.TextView_title);
            TextView_price = view.findViewById(R.id.TextView_price);
            TextView_description = view.findViewById(R.id.TextView_description);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_services_of_factor, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.TextView_title.setText(arrayList.get(position).getTitle());
        String price = arrayList.get(position).getPrice();
        // GlobalValue.setPrice turns the raw price string into display text using the activity.
        holder.TextView_price.setText(GlobalValue.setPrice(activity, price));
        // An empty string and the literal text "null" both count as no description; for those rows
        // the visibility is left as the layout sets it, while text such as "Includes parts" is
        // shown.
        if (!arrayList.get(position).getDescription().equals("") && !arrayList.get(position).getDescription().equals("null")) {
            holder.TextView_description.setText(arrayList.get(position).getDescription());
            // Made visible only here and never hidden again, so a row relies on its per-position
            // holder not being reused for an entry without a description.
            holder.TextView_description.setVisibility(View.VISIBLE);
        }

        // A tap anywhere on the row passes the position captured at this bind to the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionOnClick.SelectServiceForNewAddedOnTiket(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // One view type per position, which keeps the description visibility tied to its row;
        // onCreateViewHolder does not use the value.
        return position;
    }

    /**
     * Implemented by the caller; receives the tapped service's index in this adapter's list.
     */
    public interface ActionOnClick {
        void SelectServiceForNewAddedOnTiket(int position);
    }

}
