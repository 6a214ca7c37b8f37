/*
 * Shows an income summary and a bar chart built from data another screen has already loaded into
 * static fields of ReportCredit_1. onCreate finds the views, draws the daily chart, and fills the
 * today, week and month totals. The two toggle buttons rebuild the chart from the daily or monthly
 * list and swap which button is highlighted. Drawing waits for the chart area's pre-draw so its
 * measured size is known, then gives the adapter one bar width per entry and the full height.
 */
package com.galdeza.a4bazservicer.Credit;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.Adapters.Adapter_Chart_Income;
import com.galdeza.a4bazservicer.B_Functions.Api.Day_Price;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Chart extends AppCompatActivity {


    // other var & Objects
    float widthChartItem = 0f;
    /**
     * Set by the pre-draw listener and read by FillChart, so FillChart must run only after the
     * listener has measured the chart area.
     */
    float heightChartItem = 0f;


    // Adapter 
    Adapter_Chart_Income adapter_chart_income;


    // Widgets
    TextView TextView_toDayPrice ,TextView_curentWeekPrice ,TextView_curentMonthPrice,
    TextView_chartByDay_btn ,TextView_chartByMonth_btn;

    RecyclerView RecyclerView_chart ;
    /**
     * Container whose measured size decides every bar's dimensions.
     */
    LinearLayout LinearLayout_aerChart ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);



        // Reads ReportCredit_1's static list and report, so those must already be filled when this
        // screen opens.
        DefindeWidget();

    }



    private void DefindeWidget(){

        TextView_toDayPrice = findViewById(R.id.TextView_toDayPrice);
        TextView_curentWeekPrice = findViewById(R.id.TextView_curentWeekPrice);
        TextView_curentMonthPrice = findViewById(R.id.TextView_curentMonthPrice);
        TextView_chartByDay_btn = findViewById(R.id.TextView_chartByDay_btn);
        TextView_chartByMonth_btn = findViewById(R.id.TextView_chartByMonth_btn);
        LinearLayout_aerChart = findViewById(R.id.LinearLayout_aerChart);
        RecyclerView_chart = findViewById(R.id.RecyclerView_chart);


        // Set Create Chart
        CreatChart(ReportCredit_1.arrayList_day);


        // Fill Summery Box
        Fill();


        // Shows the daily chart and marks the day button as selected.
        TextView_chartByDay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatChart(ReportCredit_1.arrayList_day);

                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable for the same drawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    TextView_chartByDay_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_backgrand_redius_10_narenji_sazmani));
                }else {
                    TextView_chartByDay_btn.setBackground(getResources().getDrawable(R.drawable.shape_backgrand_redius_10_narenji_sazmani));
                }
                // Resets the other button to the plain background color so only one button looks
                // selected.
                TextView_chartByMonth_btn.setBackgroundColor(getResources().getColor(R.color.n_background_koli));
            }
        });
        // Mirror of the day button, using the monthly list.
        TextView_chartByMonth_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatChart(ReportCredit_1.arrayList_month);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    TextView_chartByMonth_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_backgrand_redius_10_narenji_sazmani));
                }else {
                    TextView_chartByMonth_btn.setBackground(getResources().getDrawable(R.drawable.shape_backgrand_redius_10_narenji_sazmani));
                }
                TextView_chartByDay_btn.setBackgroundColor(getResources().getColor(R.color.n_background_koli));
            }
        });


    }
    private void Fill(){

        // Each total is formatted by GlobalValue.setPrice before display.
        TextView_toDayPrice.setText(GlobalValue.setPrice(getApplicationContext(),ReportCredit_1.report.getTodayincome()));
        TextView_curentWeekPrice.setText(GlobalValue.setPrice(getApplicationContext(),ReportCredit_1.report.getWeekincome()));
        TextView_curentMonthPrice.setText(GlobalValue.setPrice(getApplicationContext(),ReportCredit_1.report.getMonthincome()));

    }


    /**
     * Defers drawing until the next pre-draw pass, since measured sizes are zero before layout.
     */
    private void CreatChart(final ArrayList<Day_Price> arrayList_lenChart){




        // Get Width Linear
        LinearLayout_aerChart.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Gets linearlayout
                LinearLayout_aerChart.getViewTreeObserver().removeOnPreDrawListener(this);
                widthChartItem = LinearLayout_aerChart.getMeasuredWidth();
                heightChartItem = LinearLayout_aerChart.getMeasuredHeight();
                int len = arrayList_lenChart.size();
                // One equal slice per entry, e.g. a 1080-pixel-wide area with 7 days gives about
                // 154.3 pixels per bar; an empty list divides by zero and, in float arithmetic,
                // gives an infinite width.
                widthChartItem = widthChartItem /len ;



                //Set Chart Drawable
                FillChart(arrayList_lenChart);


                // Returning true lets the current draw go ahead.
                return true;
            }
        });

    }

    private void FillChart(ArrayList<Day_Price> arrayList_dayay){

        // Adapter RecyclerView For Chart
        adapter_chart_income = new Adapter_Chart_Income(this,arrayList_dayay,widthChartItem,heightChartItem);
        // Horizontal with reverse layout, so the first list entry sits at the end of the row
        // rather than the start.
        RecyclerView_chart.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, true));
        RecyclerView_chart.setAdapter(adapter_chart_income);

    }

}
