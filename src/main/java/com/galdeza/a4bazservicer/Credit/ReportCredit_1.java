/*
 * Fetches a credit and income report from the server with an authenticated POST via Volley, fills
 * this screen's summary text views from it, and stores day and month price lists for other classes
 * to read. onCreate binds the widgets first and then sends the request, because the request step
 * shows the loading overlay. The response listener checks the token, parses the JSON into the
 * static report and lists, hides the overlay and calls Fill to write the text. Buttons open chart,
 * payment and income screens, while back, menu and toolbar handling go to shared helpers.
 */
package com.galdeza.a4bazservicer.Credit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.Day_Price;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.ReportCreaditIncome;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCredit_1 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the one request built by CallWebServices; it is only built for the credit report
     * service name.
     */
    StringRequest stringRequest_for_getJson;
    LinearLayout LinearLayout_viewCreaditOnChart_btn, LinearLayout_viewDetailPaymentA4baz_btn, LinearLayout_viewAllIncome_btn, LinearLayout_IandOther_btn, LinearLayout_mainView, LinearLayout_loding;
    /**
     * Parse state kept as fields and reused on each response; jsonObjec keeps its previous value
     * if a new response fails to parse.
     */
    JSONObject jsonObjec;
    JSONArray jsonArray;
    JSONObject jsonObject_dakheli;
    TextView TextView_creaditGived, TextView_acceptServiced, TextView_requestService, TextView_curentMonth, TextView_creaditA4baz, TextView_toDatDay;
    /**
     * Static, so the lists outlive this activity instance and can be read from other classes; each
     * response refills them only when its matching section is non-empty.
     */
    public static ArrayList<Day_Price> arrayList_day = new ArrayList<Day_Price>();
    public static ArrayList<Day_Price> arrayList_month = new ArrayList<Day_Price>();
    Day_Price day_price;
    /**
     * Static report from the latest successful response; Fill returns early while it is still
     * null.
     */
    public static ReportCreaditIncome report;
    /**
     * Base path that the service name is appended to when forming the request URL.
     */
    String url = Json_Url.Api_path;

    ActionBarDrawerToggle toggle;
    public static DrawerLayout drawer;
    Toolbar toolbar;
    /**
     * Shared Volley holder whose request queue sends the report request.
     */
    G myVolley = G.getInstance();
    B_ToolBar customToolbar = new B_ToolBar();
    GridView GridView_list_drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widgets must exist before the request is sent, since CallWebServices shows the loading
        // view.
        setContentView(R.layout.activity_report_credit_1);

        DefindeWidget();
        // The request is asynchronous, so drawer and toolbar setup below finish before the
        // response listener runs on the main thread.
        CallWebServices(getString(R.string.webServices_reportCreditIncome));
        drawer = findViewById(R.id.drawer_layout);

        // Toolbar
        customToolbar.CreatToolBar(this, toolbar, drawer, GridView_list_drawer, getString(R.string.reportCreditTitle), LinearLayout_mainView, toggle);
    }

    /**
     * Looks up the loading view, the three navigation buttons plus one more, and the six summary
     * text views used by Fill.
     */
    private void DefindeWidget() {

        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_viewCreaditOnChart_btn = findViewById(R.id.LinearLayout_viewCreaditOnChart_btn);
        LinearLayout_viewDetailPaymentA4baz_btn = findViewById(R.id.LinearLayout_viewDetailPaymentA4baz_btn);
        LinearLayout_viewAllIncome_btn = findViewById(R.id.LinearLayout_viewAllIncome_btn);
        LinearLayout_IandOther_btn = findViewById(R.id.LinearLayout_IandOther_btn);
        TextView_creaditGived = findViewById(R.id.TextView_creaditGived);
        TextView_acceptServiced = findViewById(R.id.TextView_acceptServiced);
        TextView_requestService = findViewById(R.id.TextView_requestService);
        TextView_curentMonth = findViewById(R.id.TextView_curentMonth);
        TextView_creaditA4baz = findViewById(R.id.TextView_creaditA4baz);
        TextView_toDatDay = findViewById(R.id.TextView_toDatDay);

    }


    /**
     * این متد برای فراخونی وب سرویس گزارش اعتبار به کار میره
     */
    private void CallWebServices(String webServices) {

        // گرفتن توکن قبلی
        UserInformation.IpToken = B_GetApi_Token.Get(ReportCredit_1.this);

        // The overlay stays visible until the response listener hides it; the error listener in
        // this class does not hide it.
        LinearLayout_loding.setVisibility(View.VISIBLE);

        // Only this service name builds and sends a request; any other name just leaves the
        // overlay shown.
        if (webServices.equals(getString(R.string.webServices_reportCreditIncome)))
        {
            stringRequest_for_getJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The token read from storage at the start of this method goes in the header
                    // named by the api_token_header resource.
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // No form fields are sent; the server identifies the user by the header token
                    // alone.
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };
            // A 10000 ms timeout, one retry and a backoff multiplier of 1, so a slow server gets
            // about two 10-second attempts.
            stringRequest_for_getJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1));


            //    ارسال درخواست
            myVolley.getRequestQueue().add(stringRequest_for_getJson);
        }
    }

    //  این متد برای شناسایی کلیک شدن دکمه ها به کار میره
    public void onClickBTN(View v) {

        // Chooses the target screen by the clicked view's id; any other id, such as
        // LinearLayout_IandOther_btn, does nothing.
        switch (v.getId()) {

            case R.id.LinearLayout_viewCreaditOnChart_btn:
                startActivity(new Intent(getApplicationContext(), Chart.class));

                break;
            case R.id.LinearLayout_viewDetailPaymentA4baz_btn:
                startActivity(new Intent(getApplicationContext(), PaymentByA4baz.class));

                break;
            case R.id.LinearLayout_viewAllIncome_btn:
                startActivity(new Intent(getApplicationContext(), All_incomeInA4baz.class));
                break;
        }
    }


// وب سرویس ورودی 3 ام
    private Response.Listener<String> response_voroodie_3vom() {
        // Builds the success listener; all parsing, list refilling and the call to Fill happen
        // inside onResponse.
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // قرار داد توکن .....................................................................
                String tokenCheck = B_CheckIpTokenIsTrue.CheckIpToken(ReportCredit_1.this, String.valueOf(response));
                // Only an empty result from the token check continues; otherwise this listener
                // does nothing more and the loading overlay stays shown.
                if (tokenCheck.equals("")) {


                    // A parse failure is only logged, so the next block runs with whatever
                    // jsonObjec held before.
                    try {
                        Log.i("jsonObjec_reportCredit1", String.valueOf(response));
                        jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    // Any exception below, such as a missing key or a null jsonObjec, is logged,
                    // and the overlay is still hidden and Fill still runs.
                    try {
                        // اگر سطری نبود الکی کار نکنه
                        if (jsonObjec.length() != 0) {

                            // A new report object replaces the static one; every field is read as
                            // a string, including the numeric ones Fill formats later.
                            report = new ReportCreaditIncome();
                            report.setToday(jsonObjec.getString("today"));
                            report.setSendticket(jsonObjec.getString("sendticket"));
                            report.setGetticket(jsonObjec.getString("getticket"));
                            report.setTodayincome(jsonObjec.getString("todayincome"));
                            report.setWeekjobs(jsonObjec.getString("weekjobs"));
                            report.setWeekincome(jsonObjec.getString("weekincome"));
                            report.setMonthincome(jsonObjec.getString("monthincome"));
                            report.setCredit(jsonObjec.getString("credit"));


                            // اگه مقداری نداشت کاری نشه
                            if (!(jsonObjec.getJSONObject("days").length() == 0)) {
                                // Day entries are read from the array under the key "0" inside the
                                // days object; when days is empty, arrayList_day keeps the
                                // previous entries.
                                JSONObject jsonObject = jsonObjec.getJSONObject("days");

                                jsonArray = jsonObject.getJSONArray("0");

                                // Clearing just before the loop keeps a repeated response from
                                // stacking duplicates onto the static list.
                                arrayList_day.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject_dakheli = jsonArray.getJSONObject(i);

                                    day_price = new Day_Price();
                                    day_price.setName(jsonObject_dakheli.getString("name"));
                                    day_price.setPrice(jsonObject_dakheli.getString("price"));

                                    arrayList_day.add(day_price);
                                }
                            }


                            // Same pattern for months, except that each name is a number that the
                            // switch turns into a label.
                            if (!(jsonObjec.getJSONObject("months").length() == 0)) {
                                arrayList_month.clear();
                                JSONObject jsonObject = jsonObjec.getJSONObject("months");
                                jsonArray = jsonObject.getJSONArray("0");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject_dakheli = jsonArray.getJSONObject(i);

                                    day_price = new Day_Price();
                                    // The raw name is stored first, so a number outside 1 to 12
                                    // keeps it unchanged.
                                    day_price.setName(jsonObject_dakheli.getString("name"));


                                    // getInt throws if the name is not numeric, which stops the
                                    // whole parse and leaves the month list only partly filled.
                                    switch (jsonObject_dakheli.getInt("name")) {
                                        case 1:
                                            day_price.setName("فروردین");
                                            break;
                                        case 2:
                                            day_price.setName("اردیبهشت");
                                            break;
                                        case 3:
                                            day_price.setName("خرداد");
                                            break;
                                        case 4:
                                            day_price.setName("تیر");
                                            break;
                                        case 5:
                                            day_price.setName("مرداد");
                                            break;
                                        case 6:
                                            day_price.setName("شهریور");
                                            break;
                                        case 7:
                                            day_price.setName("مهر");
                                            break;
                                        case 8:
                                            day_price.setName("آبان");
                                            break;
                                        case 9:
                                            day_price.setName("آذر");
                                            break;
                                        case 10:
                                            day_price.setName("دی");
                                            break;
                                        case 11:
                                            day_price.setName("بهمن");
                                            break;
                                        case 12:
                                            day_price.setName("اسفند");
                                            break;
                                    }

                                    // Price stays a string; no formatting is done for list
                                    // entries.
                                    day_price.setPrice(jsonObject_dakheli.getString("price"));

                                    arrayList_month.add(day_price);
                                }
                            }


                        } else {
                            // An empty JSON object yields a no-item alert; report keeps its
                            // previous value, so Fill may still show the last report.
                            B_AlertDialogManager.showSweatAlertMessage(ReportCredit_1.this, "", getString(R.string.noItem), getString(R.string.bashe));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }


                    // Reached after either try block, whether parsing worked or failed.
                    LinearLayout_loding.setVisibility(View.INVISIBLE);
                    // Fill reads the static report, so it must run after parsing has assigned it.
                    Fill(); // تغییر UI
                }

            }
        };
    }


    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(ReportCredit_1.this);
    }



    /*********************************************
     *******************************************************************
     %%% "متدهای کارایی" %%
      *********************************************
     *********************************************/


    private void Fill() {

        // اگر گزارشی دریافت نشده بود چیزی نمایش داده نشه
        if (report == null) {
            return;
        }

        try {
            // Month income is formatted only if it parses as a long; for example "12.5" or "abc"
            // fails parseLong and the catch shows the raw text with the price unit.
            TextView_curentMonth.setText(GlobalValue.numberFormat.format(Long.parseLong(report.getMonthincome())) + " " + getString(R.string.priceUnit));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            TextView_curentMonth.setText(report.getMonthincome() + " " + getString(R.string.priceUnit));
        }

        try {
            // Credit uses the same format-or-raw fallback as month income.
            TextView_creaditA4baz.setText(GlobalValue.numberFormat.format(Long.parseLong(report.getCredit())) + " " + getString(R.string.priceUnit));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            TextView_creaditA4baz.setText(report.getCredit() + " " + getString(R.string.priceUnit));
        }


        // Today's date and the ticket counts are shown as received, with no number formatting.
        TextView_toDatDay.setText(getString(R.string.toDay) + " " + report.getToday());

        TextView_requestService.setText(report.getSendticket() + " " + getString(R.string.requestService));
        TextView_acceptServiced.setText(report.getGetticket() + " " + getString(R.string.acceptServiced));
        // Today's income is shown raw, unlike month income and credit, followed by the price unit
        // and a caption.
        TextView_creaditGived.setText(report.getTodayincome() + " " + getString(R.string.priceUnit) + " " + getString(R.string.creaditGived));


    }


    /*********************************************
     **********************************************
     %%% "متدهای اتوماتیک" %%
     *********************************************
     *********************************************/


    /**
     * این متد برای کلیک بک انگشتی یا دکمه استفاده میشه
     **/
    @Override
    public void onBackPressed() {
        // Back handling goes to a shared helper that receives the drawer, which onCreate assigns.
        GlobalValue.BackBotton(this, drawer);
    }

    //  این متد برای استفاده از منوی ساخته شده در فایل XML استفاده میشه
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated by the shared helper, and its return value decides whether the menu
        // shows.
        return GlobalValue.UseMenu(menu,this);
    }

    // این متد برای مدیریت اتفاق هایی که برروی منو اتفاق میوفته کاربر هنگام کلیک بر روی مثلا دکمه جستجو یا فرمان هایی اینجا تعریف میشه . از CASE  برای همین استفاده میشه
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

      // Item clicks go to the toolbar helper along with the drawer, and its result is returned to
      // the framework.
      return  customToolbar.OnOptionsItemSelected(item,this,getApplicationContext(),drawer);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true, marking every drawer item as handled without acting on it.
        return true;
    }




}
