/*
 * Lists support questions with their answers and dates, labelling each row by whether an answer
 * exists yet. Each tap on a row reports its position to the host through ActionOnClick. Only when
 * that item has an answer does the tap also toggle the row between a collapsed form, which shows
 * the question on one line with the answer hidden, and an expanded form that shows the answer.
 * Items with an answer but an empty seen_at value get a coloured card shadow when bound.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.ResponcesSupport;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class Adapter_responceSupport extends RecyclerView.Adapter<Adapter_responceSupport.ViewHolder> {
    private ArrayList<ResponcesSupport> arrayList = new ArrayList<>();
    Activity activity;
    /**
     * Host callback, called on every row tap whether or not the item has been answered.
     */
    ActionOnClick actionOnClick;


    /**
     * Keeps the caller's list reference; rows reflect that list's contents at bind time.
     */
    public Adapter_responceSupport(Activity activity, ArrayList<ResponcesSupport> arrayList, ActionOnClick actionOnClick) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.actionOnClick = actionOnClick;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout LinearLayout_responce,LinearLayout_viewAnswer;
        private TextView TextView_dateQuestion, TextView_question, TextView_responce, TextView_dateResponce,TextView_viewAnswer;
        private MaterialCardView MaterialCardView_questionBox;

        public ViewHolder(View view) {
            super(view);
            LinearLayout_responce = view.findViewById(R.id.LinearLayout_responce);
            LinearLayout_viewAnswer = view.findViewById(R.id.LinearLayout_viewAnswer);
            TextView_dateQuestion = view.findViewById(R.id.TextView_dateQuestion);
            TextView_question = view.findViewById(R.id.TextView_question);
            TextView_responce = view.findViewById(R.id.TextView_responce);
            TextView_dateResponce = view.findViewById(R.id.TextView_dateResponce);
            TextView_viewAnswer = view.findViewById(R.id.TextView_viewAnswer);
            MaterialCardView_questionBox = view.findViewById(R.id.MaterialCardView_questionBox);
        }
    }

    @NonNull
    @Override
    public Adapter_responceSupport.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_for_responce_support_list, viewGroup, false);
        Adapter_responceSupport.ViewHolder viewHolder = new Adapter_responceSupport.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_responceSupport.ViewHolder viewHolder, final int position) {
        viewHolder.TextView_question.setText(arrayList.get(position).getQuestion());
        viewHolder.TextView_dateQuestion.setText(arrayList.get(position).getDateQuestion());
        viewHolder.TextView_responce.setText(arrayList.get(position).getResponce());
        viewHolder.TextView_dateResponce.setText(arrayList.get(position).getDateResponce());
        // An item counts as answered but not yet seen when seen_at is empty and the answer is not;
        // only those rows get the highlight colour.
        if (arrayList.get(position).getSeen_at().length() == 0 && arrayList.get(position).getResponce().length()>0) {
            // Any exception thrown while reading the colour or setting the shadow is printed, and
            // the row keeps its default shadow.
            try {
                int color =activity.getResources().getColor(R.color.gol_narengiSazmani);
                viewHolder.MaterialCardView_questionBox.setOutlineSpotShadowColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The label reads "view answer" for answered items and "waiting for answer" otherwise,
        // chosen by whether the answer text is non-empty.
        if (arrayList.get(position).getResponce().length()>0) {
            viewHolder.TextView_viewAnswer.setText(activity.getString(R.string.viewAnsver));
        } else {
            viewHolder.TextView_viewAnswer.setText(activity.getString(R.string.waitingForAnswer));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported before the toggle, so the host is told about taps on unanswered rows
                // too.
                actionOnClick.viewAnswer(position);
                if (arrayList.get(position).getResponce().length()>0) {
                    // Expanded or collapsed state is read from the answer layout's current
                    // visibility, not stored in the item, so the toggle flips whatever the view is
                    // showing.
                    if (viewHolder.LinearLayout_responce.getVisibility()==View.VISIBLE) {
                        viewHolder.LinearLayout_responce.setVisibility(View.GONE);
                        viewHolder.LinearLayout_viewAnswer.setVisibility(View.VISIBLE);
                        viewHolder.TextView_question.setEllipsize(TextUtils.TruncateAt.END);
                        viewHolder.TextView_question.setMaxLines(1);
                    } else {
                        viewHolder.LinearLayout_responce.setVisibility(View.VISIBLE);
                        viewHolder.LinearLayout_viewAnswer.setVisibility(View.GONE);
                        viewHolder.TextView_question.setEllipsize(null);
                        // Expanded mode lifts the one-line limit to up to 50 lines with no
                        // ellipsis.
                        viewHolder.TextView_question.setMaxLines(50);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so each position gets its own holder and a toggled row's
        // visibility is not carried into another position.
        return position;
    }

    /**
     * Implemented by the host to react to a tap on the row at the given adapter position.
     */
    public interface ActionOnClick {
        void viewAnswer(int position);
    }
}
