/*
 * Shows the service man's income records as a RecyclerView list, one row per All_Income_item. Each
 * row has the ticket id, customer, ticket amount, transportation, part price, percentage, reward,
 * service share and amount received. Money values go through GlobalValue.setPrice, and labels come
 * from string resources. Each bound row is animated and given a background that alternates by
 * position.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.All_Income_item;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_All_Income extends RecyclerView.Adapter<Adapter_All_Income.ViewHolder>
{
    private ArrayList<All_Income_item> arrayList = new ArrayList<All_Income_item>();

    Activity activity;
    Adapter_PaymentDetilesItems adapter_paymentDetilesItems;




    public Adapter_All_Income(Activity activity_,ArrayList<All_Income_item> arrayList_)
    {
        activity=activity_;
        arrayList=arrayList_;

    }




    /**
     * Static, so it holds no reference to the adapter. The nine text views and the background
     * layout are looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView TextView_tiketId,TextView_customer,TextView_allAmount,
                TextView_persent,TextView_servicemanPrice,TextView_transportation,TextView_partPrice,TextView_reward,TextView_getAmount;
        private LinearLayout LinearLayout_back;

        public ViewHolder(View v)
        {
            super(v);
            TextView_tiketId=v.findViewById(R.id.TextView_tiketId);
            TextView_customer=v.findViewById(R.id.TextView_customer);
            TextView_allAmount=v.findViewById(R.id.TextView_allAmount);
            TextView_persent=v.findViewById(R.id.TextView_persent);
            TextView_servicemanPrice=v.findViewById(R.id.TextView_servicemanPrice);
            TextView_transportation=v.findViewById(R.id.TextView_transportation);
            TextView_partPrice=v.findViewById(R.id.TextView_partPrice);
            TextView_reward=v.findViewById(R.id.TextView_reward);
            TextView_getAmount=v.findViewById(R.id.TextView_getAmount);

            LinearLayout_back=v.findViewById(R.id.LinearLayout_back);

        }

    }


    @Override
    public Adapter_All_Income.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View v = vi.inflate(R.layout.item_for_all_income_list, parent, false);
        Adapter_All_Income.ViewHolder vh = new Adapter_All_Income.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final Adapter_All_Income.ViewHolder holder, int position)
    {
        // Called on every bind, so rows animate again when they are rebound during scrolling.
        GlobalValue.setAnimate_RecycleListView(activity,holder.itemView);


        // Each field is written as a localized label and a separator in front of the value. The
        // ticket id and customer name are shown as they are, while amounts are formatted with
        // setPrice.
        holder.TextView_tiketId.setText(activity.getString(R.string.job_tiketId)+" "+arrayList.get(position).getTicket_id());

        holder.TextView_customer.setText(activity.getString(R.string.customer)+": "+arrayList.get(position).getCustomer_name());
        holder.TextView_allAmount.setText(activity.getString(R.string.allAmount)+": "+ GlobalValue.setPrice(activity,arrayList.get(position).getTicket_amount()));
        holder.TextView_transportation.setText(activity.getString(R.string.transportation)+": "+ GlobalValue.setPrice(activity,arrayList.get(position).getTransportation()));
        holder.TextView_partPrice.setText(activity.getString(R.string.partPrice)+": "+ GlobalValue.setPrice(activity,arrayList.get(position).getPart()));

        // The percentage is printed raw with a "%" suffix; setPrice is not used for it.
        holder.TextView_persent.setText(activity.getString(R.string.percentServiseman)+": "+arrayList.get(position).getPercent()+"%");

        holder.TextView_reward.setText(activity.getString(R.string.rewardThisService)+": "+ GlobalValue.setPrice(activity,arrayList.get(position).getReward()));
        holder.TextView_servicemanPrice.setText(activity.getString(R.string.sahmeServiceMan)+": "+ GlobalValue.setPrice(activity,arrayList.get(position).getService()));
        holder.TextView_getAmount.setText(activity.getString(R.string.getAmountThisService)+": "+ GlobalValue.setPrice(activity,arrayList.get(position).getServiceman_share()));



        // Even positions get n_sefid and odd positions get n_tusi_roshan. Positions 0 and 1 are
        // handled first but come out the same as the parity test. For example, position 4 is
        // n_sefid and position 5 is n_tusi_roshan.
        if(position==0)
            holder.LinearLayout_back.setBackgroundColor(activity.getResources().getColor(R.color.n_sefid));
        else if(position==1)
            holder.LinearLayout_back.setBackgroundColor(activity.getResources().getColor(R.color.n_tusi_roshan));
        else
        {
            // For non-negative positions, position%2>0 is the odd case, so every position past 1
            // gets one of the two colours.
            if(position%2==0)
                holder.LinearLayout_back.setBackgroundColor(activity.getResources().getColor(R.color.n_sefid));
            else if(position%2>0)
                holder.LinearLayout_back.setBackgroundColor(activity.getResources().getColor(R.color.n_tusi_roshan));

        }




    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused across positions.
        return position;
    }

}
