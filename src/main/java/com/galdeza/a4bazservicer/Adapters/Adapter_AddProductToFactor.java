/*
 * Shows the products added to an invoice as a RecyclerView list, one row per ProductFactor: name,
 * quantity with a unit label, formatted unit price and line total. Each bind computes the row
 * total and passes it to the ActionOnClick callback through updatePrice. A tap on a row passes its
 * position to deleteProduct. The adapter keeps the list reference it was given, so the caller
 * changes that list and then notifies the adapter.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.ProductFactor;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_AddProductToFactor extends RecyclerView.Adapter<Adapter_AddProductToFactor.ViewHolder>
{
    /**
     * The empty list here is replaced by the constructor argument.
     */
    private ArrayList<ProductFactor> arrayList = new ArrayList<ProductFactor>();
    Activity activity;
    ActionOnClick actionOnClick;

    public Adapter_AddProductToFactor(Activity activity,ArrayList<ProductFactor> arrayList_,ActionOnClick actionOnClick_)
    {
        arrayList=arrayList_;
        this.activity=activity;
        actionOnClick=actionOnClick_;
    }

    /**
     * Implemented by the screen that owns the list. deleteProduct receives the adapter position of
     * the tapped row, and updatePrice receives that row's total narrowed to int.
     */
    public interface ActionOnClick  {
        void deleteProduct(int num);
        void updatePrice(int num);

    }



    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView
                TextView_title,
                TextView_number,
                TextView_fiPrice,
                TextView_price;


        public ViewHolder(View v)
        {
            super(v);
            TextView_title =v.findViewById(R.id.TextView_title);
            TextView_number =v.findViewById(R.id.TextView_number);
            TextView_fiPrice =v.findViewById(R.id.TextView_fiPrice);
            TextView_price =v.findViewById(R.id.TextView_price);
        }

    }

    @Override
    public Adapter_AddProductToFactor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View v = vi.inflate(R.layout.item_for_add_product, parent, false);
        Adapter_AddProductToFactor.ViewHolder vh = new Adapter_AddProductToFactor.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final Adapter_AddProductToFactor.ViewHolder holder, final int position)
    {
        holder.TextView_title.setText(arrayList.get(position).getProductname());

        String number="";
        String fiPriceVal="",fiPriceFinal="0";

        // An empty quantity or price string is treated as "0", so the parsing below still gets a
        // number.
        if(arrayList.get(position).getNumberofproduct().equals(""))
            number="0";
        else
            number=arrayList.get(position).getNumberofproduct();

        if(arrayList.get(position).getProductprice().equals(""))
          fiPriceVal="0";
        else
            fiPriceVal=arrayList.get(position).getProductprice();

        holder.TextView_number.setText(number+" "+activity.getString(R.string.addad));


        // The price is grouped with GlobalValue.numberFormat when it parses as a long. Text such
        // as "12.5" fails the parse and is shown as it is, followed by the price unit.
        try
        {
            fiPriceFinal = GlobalValue.numberFormat.format(Long.parseLong(fiPriceVal)) + " "+activity.getString(R.string.priceUnit);
            holder.TextView_fiPrice.setText(fiPriceFinal);

        }catch (Exception e)
        {
            fiPriceFinal = fiPriceVal + " "+activity.getString(R.string.priceUnit);
            holder.TextView_fiPrice.setText(fiPriceFinal);

        }
        // This is long arithmetic. For example, quantity "3" and price "2500" give a sum of 7500. A
        // quantity or price that does not parse as a long leaves the sum at 0.
        long sum=0;
        try {
            sum=Long.parseLong(number)*Long.parseLong(fiPriceVal);
            holder.TextView_price.setText(GlobalValue.numberFormat.format(sum) + " "+activity.getString(R.string.priceUnit));

        }catch (Exception e){
            holder.TextView_price.setText(String.valueOf(sum) + " "+activity.getString(R.string.priceUnit));

        }

        // This runs on every bind, not once per item, so a row that scrolls back into view reports
        // its total again.
        actionOnClick.updatePrice((int) sum);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound is the one passed to deleteProduct.
                actionOnClick.deleteProduct(position);
            }
        });


    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

}
