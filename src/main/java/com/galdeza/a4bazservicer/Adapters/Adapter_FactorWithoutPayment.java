/*
 * Shows a list of Job entries. Each row's fields are labelled with a localized string resource,
 * then three spaces, then the job's ticket id, customer name, category, subcategory, day, hour,
 * address or price. The price text comes from GlobalValue.setPrice, and tapping the online-payment
 * view hands the row's ticket id and the activity to GlobalValue.PaymentOnline.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.StatuseJobActive;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter_FactorWithoutPayment extends RecyclerView.Adapter<Adapter_FactorWithoutPayment.ViewHolder> {
    /**
     * Replaced by the constructor's list, which the adapter then reads directly.
     */
    private ArrayList<Job> arrayList = new ArrayList<>();
    private ArrayList<StatuseJobActive> arrayList_status = new ArrayList<>();
    ArrayList<String> listStatusID = new ArrayList<>();

    /**
     * Supplies the label strings and is passed to both setPrice and PaymentOnline.
     */
    Activity activity;
    JSONObject jsonObjec;
    JSONObject jsonObject_dakheli;
    JSONArray jsonArray;
    String statusJob = "";
    String url = Json_Url.Api_path;
    G queue = G.getInstance();

    public Adapter_FactorWithoutPayment(Activity activity, ArrayList<Job> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    /**
     * Static, so holders keep no reference to the adapter; the views they need are cached once at
     * construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView TextView_ticetId;
        private TextView TextView_name;
        private TextView TextView_cat;
        private TextView TextView_subCat;
        private TextView TextView_day;
        private TextView TextView_hours;
        private TextView TextView_address;
        private TextView TextView_price;
        private TextView TextView_onlinePayment;

        public ViewHolder(View view) {
            super(view);
            TextView_ticetId = view.findViewById(R.id.TextView_ticetId);
            TextView_name = view.findViewById(R.id.TextView_name);
            TextView_cat = view.findViewById(R.id.TextView_cat);
            TextView_subCat = view.findViewById(R.id.TextView_subCat);
            TextView_day = view.findViewById(R.id.TextView_day);
            TextView_hours = view.findViewById(R.id.TextView_hours);
            TextView_address = view.findViewById(R.id.TextView_address);
            TextView_price = view.findViewById(R.id.TextView_price);
            TextView_onlinePayment = view.findViewById(R.id.TextView_onlinePayment);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it; RecyclerView attaches it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_factor_without_payment_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each label is built as a string resource, three spaces, then the value; a null value
        // prints as "null".
        holder.TextView_ticetId.setText(activity.getString(R.string.job_tiketId) + "   " + arrayList.get(position).getTicketid());
        // Name and family are joined with one space.
        holder.TextView_name.setText(activity.getString(R.string.job_name) + "   " + arrayList.get(position).getName() + " " + arrayList.get(position).getFamily());
        holder.TextView_cat.setText(activity.getString(R.string.job_cat) + "   " + arrayList.get(position).getCatname());
        holder.TextView_subCat.setText(activity.getString(R.string.job_subCat) + "   " + arrayList.get(position).getSubcatname());
        holder.TextView_day.setText(activity.getString(R.string.job_day) + "   " + arrayList.get(position).getDays());
        holder.TextView_hours.setText(activity.getString(R.string.job_hourse) + "   " + arrayList.get(position).getHoursname());
        holder.TextView_address.setText(activity.getString(R.string.job_address) + "   " + arrayList.get(position).getAddress());
        // setPrice receives the raw price string and the activity and returns the text to display.
        String price = GlobalValue.setPrice(activity, arrayList.get(position).getPrice());
        holder.TextView_price.setText(activity.getString(R.string.job_price) + "   " + price);

        // Setting the listener on each bind replaces any earlier one on this view.
        holder.TextView_onlinePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the job by the position captured when the row was bound and passes its
                // ticket id plus the literal "1".
                GlobalValue.PaymentOnline(activity, arrayList.get(position).getTicketid(), "1");

            }
        });
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position; onCreateViewHolder does not use the value.
        return position;
    }

    StringRequest requestForGetJson;


}
