/*
 * Lists Help entries, showing each entry's title and body in a row inflated from the help item
 * layout; there is no click handling.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.Help;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_MainPageHelper extends RecyclerView.Adapter<Adapter_MainPageHelper.ViewHolder> {

    /**
     * Overwritten by the constructor, so the caller's list is what the adapter counts and reads.
     */
    ArrayList<Help> arrayList = new ArrayList<>();
    LayoutInflater inflater;
    Activity activity;

    public Adapter_MainPageHelper(Activity activity, ArrayList<Help> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_title;
        private TextView TextView_body;

        public ViewHolder(View view) {
            super(view);
            TextView_title = view.findViewById(R.id.TextView_title);
            TextView_body = view.findViewById(R.id.TextView_body);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_help_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Text comes straight from the entry, with no formatting.
        holder.TextView_title.setText(arrayList.get(position).getTitle());
        holder.TextView_body.setText(arrayList.get(position).getBody());
    }

    @Override
    public int getItemCount() {

        // An empty list yields zero rows, so onBindViewHolder is never called.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type; because every bind sets both text fields, rows do
        // not depend on that.
        return position;
    }


}
