/*
 * Binds a list of ActionOnService entries to rows. onCreateViewHolder inflates a row and keeps its
 * icon and title views in a ViewHolder. onBindViewHolder fills those views from the entry at that
 * position and sets a click listener. On a tap, the entry's page string goes through
 * B_ConvertStringToClass built with the activity, and the resulting class is started from that
 * same activity. The adapter keeps the caller's list by reference, so whatever that list holds
 * when a row is bound is what the row shows.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.ActionOnService;
import com.galdeza.a4bazservicer.B_Functions.B_ConvertStringToClass;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

/**
 * Shows the actions on services as icon and title rows. Tapping a row opens its page, a class
 * name relative to the app package.
 */
public class Adapter_ActionListOnService extends RecyclerView.Adapter<Adapter_ActionListOnService.ViewHolder> {

    /**
     * The empty list is only a default. The constructor replaces it with the caller's list, so the
     * caller's later changes show up once the adapter is notified.
     */
    ArrayList<ActionOnService> arrayList = new ArrayList<>();
    Activity activity;

    public Adapter_ActionListOnService(Activity activity, ArrayList<ActionOnService> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView AppCompatImageView_icon;
        private TextView TextView_title;

        public ViewHolder(View view) {
            super(view);
            AppCompatImageView_icon = view.findViewById(R.id.AppCompatImageView_icon);
            TextView_title = view.findViewById(R.id.TextView_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's root layout params be resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_action_list_on_service, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.AppCompatImageView_icon.setImageResource(arrayList.get(position).getIcon());
        holder.TextView_title.setText(arrayList.get(position).getTitle());
        // The listener is set again on every bind and captures that bind's position, so a recycled
        // row opens the page of the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unknown page name resolves to null and the tap does nothing.
                Class page = new B_ConvertStringToClass(activity).Convert(arrayList.get(position).getPage());
                if (page != null) {
                    activity.startActivity(new Intent(activity, page));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
