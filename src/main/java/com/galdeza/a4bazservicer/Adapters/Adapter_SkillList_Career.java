/*
 * Lets the user toggle skills on and off in a scrolling list while keeping the chosen skill ids in
 * the static Form_CareerInfo.arryList_idExperience list. Each row's click listener flips that
 * position's flag in selectItem, repaints the row through display, and then adds or removes the
 * skill's id in the shared list. The shared list is read and changed through the static field, so
 * the selection outlives this adapter.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.Skill;
import com.galdeza.a4bazservicer.R;
import com.galdeza.a4bazservicer.Register.Form_CareerInfo;

import java.util.ArrayList;

public class Adapter_SkillList_Career extends RecyclerView.Adapter<Adapter_SkillList_Career.ViewHolder> {

    private ArrayList<Skill> arrayList = new ArrayList<>();
    Context context;
    /**
     * One flag per item, sized from the list given to the constructor, with true meaning the
     * skill's id is currently in the shared list.
     */
    boolean[] selectItem;

    /**
     * The list is stored by reference, and every flag starts false, so no row begins selected.
     */
    public Adapter_SkillList_Career(Context context_, ArrayList<Skill> arrayList_) {
        arrayList = arrayList_;
        context = context_;
        selectItem = new boolean[arrayList_.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            selectItem[i] = false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_name;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView_name = itemView.findViewById(R.id.TextView_name);
        }
    }

    /**
     * Returning the position gives each row its own view type. RecyclerView pools holders by type,
     * so a holder is never reused for a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Adapter_SkillList_Career.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_skill_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Adapter_SkillList_Career.ViewHolder viewHolder, final int position) {
        viewHolder.TextView_name.setText(arrayList.get(position).getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectItem[position] == true) {
                    selectItem[position] = false;
                    display(viewHolder, false);
                    // For example, with shared ids [5, 9, 5] and this skill's id 5, index 0 goes
                    // and [9, 5] remains.
                    for (int i = 0; i < Form_CareerInfo.arryList_idExperience.size(); i++) {

                        // Only the first entry equal to this skill's id is removed.
                        if (Form_CareerInfo.arryList_idExperience.get(i).equals(arrayList.get(position).getId())) {
                            Form_CareerInfo.arryList_idExperience.remove(i);
                            // stop after the first match
                            i = Form_CareerInfo.arryList_idExperience.size();
                        }

                    }
                    Log.i("arryList_idExperience", "Remove : " + "id_" + arrayList.get(position).getId());
                } else {
                    selectItem[position] = true;
                    display(viewHolder, true);
                    // The id is appended without a check, so it lands once for each
                    // deselected-to-selected toggle.
                    Form_CareerInfo.arryList_idExperience.add(arrayList.get(position).getId());
                    Log.i("arryList_idExperience", "Add : " + "id_" + arrayList.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * True paints the n_abi_roshan_tar colour for a selected row, and false paints
     * n_background_koli for an unselected one. Only the row's background changes.
     */
    public void display(ViewHolder Holder, boolean color) {
        if (color)
            Holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.n_abi_roshan_tar));

        else
            Holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.n_background_koli));


    }

}
