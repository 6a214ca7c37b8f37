/*
 * Lists chosen ServicesOfFactor entries with title, count and price, and reports a tap on any row
 * to ActionOnClick.deleteService with that row's position. The price string is parsed to an int,
 * with empty or "null" shown as 0, and is formatted through GlobalValue.numberFormat.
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

public class Adapter_ServicesOfFactorSelected extends RecyclerView.Adapter<Adapter_ServicesOfFactorSelected.ViewHolder> {
    /**
     * The caller's list is used directly; removing an entry from it only shows once the adapter is
     * notified.
     */
    private ArrayList<ServicesOfFactor> arrayList = new ArrayList<>();
    Activity activity;
    ActionOnClick actionOnClick;

    public Adapter_ServicesOfFactorSelected(Activity activity, ArrayList<ServicesOfFactor> arrayList, ActionOnClick actionOnClick) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.actionOnClick = actionOnClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_title;
        private TextView TextView_price;
        private TextView TextView_number;

        public ViewHolder(View view) {
            super(view);
            TextView_title = view.findViewById(R.id.TextView_title);
            TextView_price = view.findViewById(R.id.TextView_price);
            TextView_number = view.findViewById(R.id.TextView_number);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_services_of_factor_selected, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.TextView_title.setText(arrayList.get(position).getTitle());
        holder.TextView_number.setText(arrayList.get(position).getNumber());
        // Defaults to 0, so "" and "null" both display as a formatted zero; any other text must
        // parse as an int, as "250000" does.
        int numPrice = 0;
        if (!arrayList.get(position).getPrice().equals("") && !arrayList.get(position).getPrice().equals("null"))
            numPrice = Integer.parseInt(arrayList.get(position).getPrice());
        // Formatted with numberFormat directly rather than through GlobalValue.setPrice.
        holder.TextView_price.setText(GlobalValue.numberFormat.format(numPrice));

        // Any tap on the row asks the callback to delete that entry, and this adapter asks for no
        // confirmation.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionOnClick.deleteService(position);
            }
        });

    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type; onCreateViewHolder ignores it.
        return position;
    }

    /**
     * Implemented by the caller; deleteService receives the tapped row's index in this adapter's
     * list.
     */
    public interface ActionOnClick {
        void deleteService(int position);
    }

}
