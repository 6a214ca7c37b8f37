/*
 * Draws a bar chart of income as a horizontal RecyclerView of columns, one per Day_Price, each
 * with a label and its value on top. The constructor scans the whole list once for the largest
 * price. onBindViewHolder then sizes each column against that maximum through setViewHeight. Every
 * price must parse as an int, both in the constructor and on every bind.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.Day_Price;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_Chart_Income extends RecyclerView.Adapter<Adapter_Chart_Income.ViewHolder>
{
    private ArrayList<Day_Price> arrayList = new ArrayList<Day_Price>();
    Activity activity;
    /**
     * maxVal is the largest price in the list and maxValLabel is the name of the day that holds
     * it.
     */
    int maxVal;
    String maxValLabel;

    /**
     * widthChartItem is in dp and converted to pixels at bind time. heightChartItem is used as a
     * pixel height directly.
     */
    float widthChartItem;
    float heightChartItem;


    public Adapter_Chart_Income(Activity activity,ArrayList<Day_Price> arrayList_,float widthChartItem_,float heightChartItem_)
    {
        this.activity=activity;
        arrayList=arrayList_;

        widthChartItem=widthChartItem_;
        heightChartItem=heightChartItem_;

        Log.i("widthChartItem",""+widthChartItem);




        // The scan is seeded from element 0, so the list must not be empty. The strict < keeps the
        // first of equal maxima. For example, prices 200, 600, 600 give maxVal 600 with the label
        // of index 1.
        maxVal=Integer.parseInt(arrayList.get(0).getPrice());
        maxValLabel=arrayList.get(0).getName();
        for (int i=0;i<arrayList.size();i++)
        {
            if(maxVal<Integer.parseInt(arrayList.get(i).getPrice()))
            {
                maxVal=Integer.parseInt(arrayList.get(i).getPrice());
                maxValLabel=arrayList.get(i).getName();
            }
        }



    }
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView
                TextView_valueTop,
                TextView_label;

        private LinearLayout LinearLayout_culomChart;

        public ViewHolder(View v)
        {
            super(v);
            TextView_valueTop =v.findViewById(R.id.TextView_valueTop);
            TextView_label =v.findViewById(R.id.TextView_label);

            LinearLayout_culomChart=v.findViewById(R.id.LinearLayout_culomChart);

        }

    }

    @Override
    public Adapter_Chart_Income.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View v = vi.inflate(R.layout.item_for_chart_income, parent, false);
        Adapter_Chart_Income.ViewHolder vh = new Adapter_Chart_Income.ViewHolder(v);
        return vh;
    }




    @Override
    public void onBindViewHolder(final Adapter_Chart_Income.ViewHolder holder, final int position)
    {

        GlobalValue.setAnimate_RecycleListView(activity,holder.itemView);
        holder.TextView_valueTop.setText(GlobalValue.setPrice_withOutPriceUnit(activity,arrayList.get(position).getPrice()));
        holder.TextView_label.setText(arrayList.get(position).getName());
        // The weight sum is set to the pixel value of widthChartItem.
        holder.LinearLayout_culomChart.setWeightSum(GlobalValue.ConvertDpToPixel(activity,widthChartItem));
        // A zero price gets a 2dp stub so the column stays visible. The maximum price gets the
        // full heightChartItem, already in pixels. Any other price gets a proportional height.
        if(Integer.parseInt(arrayList.get(position).getPrice())==0)
        {
            // The width argument 171 is a raw pixel value, passed the same way in all three
            // branches.
            setViewHeight(holder.LinearLayout_culomChart, 171, (int) GlobalValue.ConvertDpToPixel(activity,2.0F));

        }else  if(Integer.parseInt(arrayList.get(position).getPrice())!=0 && Integer.parseInt(arrayList.get(position).getPrice())==maxVal)
        {
            setViewHeight(holder.LinearLayout_culomChart, 171, (int) heightChartItem);

        }else if(Integer.parseInt(arrayList.get(position).getPrice())<maxVal)
        {
            // For example, with heightChartItem 150, a price of 300 and a maxVal of 600, columnHeight =
            // 150*300/600 = 75.
            float columnHeight=heightChartItem*(Integer.parseInt(arrayList.get(position).getPrice()))/maxVal;
            setViewHeight(holder.LinearLayout_culomChart, 171, (int) columnHeight);
        }

    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }




    /**
     * Sets both the width and the height of the view's layout params and reapplies them so the
     * column is laid out again. If the view has no layout params yet, it returns with nothing
     * changed.
     */
    private  void setViewHeight(View view,
                                        int newWith,
                                        final int newHeight) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams == null) {
            return;
        }

        layoutParams.width = newWith;
        layoutParams.height = newHeight;

        view.setLayoutParams(layoutParams);




    }



    @Override
    public int getItemViewType(int position) {
        // Each column is its own view type, so holders are not reused across positions.
        return position;
    }

}
