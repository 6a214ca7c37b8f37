/*
 * Shows skill names in a plain list through the older BaseAdapter path. getCount takes the size of
 * the list passed in, and getView fills one inflated row with the name of the skill at that
 * position in the shared typeface. Rows carry no click handling or selection state.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdeza.a4bazservicer.B_Functions.Api.Skill;
import com.galdeza.a4bazservicer.B_Functions.B_TypeFace;
import com.galdeza.a4bazservicer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class Adapter_SkillList extends BaseAdapter {

    public ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    DisplayImageOptions options;
    ImageLoadingListener animateFirstListener;
    /**
     * Kept as the same list object the caller passed, so the row count follows that list's current
     * size.
     */
    ArrayList<Skill> arryList_skill;
    LayoutInflater inflater;


    /**
     * Only the inflater, context and list are set here.
     */
    public Adapter_SkillList(Context context_, ArrayList<Skill> arryList_skill_) {
        inflater = LayoutInflater.from(context_);
        context = context_;
        arryList_skill = arryList_skill_;
    }


    @Override
    public int getCount() {
        return arryList_skill.size();
    }

    /**
     * Returns the position itself, not the Skill at that position, so callers get an Integer back.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call without reusing the passed view, so each returned view is
     * freshly built.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflated with a null parent, so the item layout's own root layout parameters are not
        // applied against the list.
        view = inflater.inflate(R.layout.item_for_skill_list, null);
        TextView TextView_name = view.findViewById(R.id.TextView_name);
        TextView_name.setTypeface(B_TypeFace.tf);
        TextView_name.setText(arryList_skill.get(position).getName());

        return view;
    }

}
