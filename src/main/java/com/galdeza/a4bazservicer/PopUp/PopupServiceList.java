/*
 * Shows job offers from a web service as a list with accept and cancel buttons, and reloads them
 * when a countdown ends. onCreate reads the test-mode extra, then either posts to the offers
 * endpoint through Volley or parses a built-in JSON sample. Both paths end in SetData, which
 * starts the countdown, fills the RecyclerView through getJobList's result and hides the loading
 * view. A tap on a row posts the assign or cancel service with that row's ticket id, and a
 * successful answer refreshes the screen through AoutoRefresh. In test mode a tap only sets a
 * static flag and closes the activity. Static fields carry the countdown length and the test-mode
 * state between instances.
 */
package com.galdeza.a4bazservicer.PopUp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_popupList;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_ChronometerDown;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Get_PackageName_ClassName;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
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

/**
 * View fields are assigned in DefindeWidget, which must run before any request or static load,
 * because the response handlers, setList and SetData all write to these views.
 */
public class PopupServiceList extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    LinearLayout LinearLayout_loding;
    LinearLayout LinearLayout_mainView;
    RecyclerView RecyclerView_popupList;
    TextView TextView_errorMessage;
    TextView TextView_testCaseMessage;
    TextView TextView_chronometer_second;
    TextView TextView_chronometer_min;
   //مدت زمان شمارش معکوس
    public static int lenTime ;
    Adapter_popupList adapter_popupList ;

    /**
     * Offers currently shown; getJobList returns a new list that replaces this reference, the
     * adapter is built on that list, and the assign and cancel requests read a row's ticket id
     * from it by position.
     */
    ArrayList<Job> arrayList_job = new ArrayList<>();

    /**
     * Last parsed response, shared by the offers, accept and cancel handlers and the static
     * loader; each overwrites it before reading it.
     */
    JSONObject jsonObject;
    //شمارنده معکوس برای به روز رسانی ویو
    B_ChronometerDown chronometerDown;


    /**
     * Set by getJobList from the message field when result is false, and appended to the
     * empty-list text in setList; it is never reset, so an earlier message stays until a later one
     * replaces it.
     */
    String ErrorMessage="";

    //اطلاعات وبسیریوس
    String url = Json_Url.Api_path;
    /**
     * Holds only the most recently built request; each CallWebServices branch overwrites it before
     * adding it to the queue.
     */
    StringRequest requestForGetJson;
    /**
     * App-wide holder whose request queue receives every request built in this class.
     */
    G queue = G.getInstance();

    //جهت ساخت تولبار
    Toolbar toolbar;
    B_ToolBar customToolbar=new B_ToolBar();

    /**
     * Static, so it keeps its value across launches; GetIntent only writes it when the extra is
     * present.
     */
    public static boolean isTestOffer;
    /**
     * Set just before finishing when the sample offer is accepted in test mode; this class only
     * sets it and never reads or clears it, and the same holds for the cancel flag below.
     */
    public static boolean isAssingTestOffer;
    public static boolean isCancelTestOffer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before any SetData call created the timer.
        if (chronometerDown != null) {
            chronometerDown.StopTimer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_sevice_list);

        // Must come before DefindeWidget, which picks the live or static source from isTestOffer.
        GetIntent();
        DefindeWidget();

        customToolbar.CreatToolBar_widthoutDrawerMenu(this,toolbar,getString(R.string.OfferJobTitle));
    }

    private void GetIntent() {
        Intent intent = getIntent();
        // When the extra is absent, the value left by an earlier launch is kept rather than reset
        // to false.
        if (intent.hasExtra("isTestOffer")) {
            isTestOffer = intent.getBooleanExtra("isTestOffer",false);
        }
    }

    // تعریف ویو ها
    private void DefindeWidget() {


        // The token is read once here into the shared UserInformation field; each request's
        // getHeaders reads that field when Volley sends the request.
        UserInformation.IpToken= B_GetApi_Token.Get(PopupServiceList.this);
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        RecyclerView_popupList = findViewById(R.id.RecyclerView_popupList);
        TextView_errorMessage = findViewById(R.id.TextView_errorMessage);
        TextView_testCaseMessage = findViewById(R.id.TextView_testCaseMessage);
        TextView_chronometer_second = findViewById(R.id.TextView_chronometer_second);
        TextView_chronometer_min = findViewById(R.id.TextView_chronometer_min);
        //اگر تست کیس باشد سرویس استاتیک تستی فراخوانی میشود
        if (isTestOffer == false) {
            TextView_testCaseMessage.setVisibility(View.GONE);
            // The offers branch never reads the position argument, so the 0 has no effect.
            CallWebServices(getString(R.string.webServices_jobOffers), 0);
        } else {
            //فراخوانی سرویس استاتیک تستی
            CallStaticService();
        }
    }

    // فراخوانی سرویس استاتیک
    private void CallStaticService() {

        // A fixed response in the shape of the offers service, holding one offer with every key
        // getJobList reads, so test mode runs the same parsing and list code without the network.
        String staticjson="{\n" +
                "    \"result\": true,\n" +
                "    \"message\": \"\",\n" +
                "    \"offers\": [\n" +
                "        {\n" +
                "            \"isAssign\": true,\n" +
                "            \"issuggest\": false,\n" +
                "            \"percent\": \"65\",\n" +
                "            \"leveltitle\": \"عادی\",\n" +
                "            \"levelid\": 3,\n" +
                "            \"hoursid\": \"3\",\n" +
                "            \"hoursname\": \"17:00 تا 21:00\",\n" +
                "            \"catid\": \"1\",\n" +
                "            \"catname\": \"پرینتر،پلاتر، اسکنر\",\n" +
                "            \"subcatid\": \"13\",\n" +
                "            \"subcatname\": \"خدمات شارژ و تعمیر انواع  کاتریج\",\n" +
                "            \"days\": \"1400/03/22\",\n" +
                "            \"ticketid\": \"Test181\",\n" +
                "            \"address\": \"تهران > قیطریه\",\n" +
                "            \"ts\": \"    شارز کارتریج \",\n" +
                "            \"device\": \"HP laserjet M1132 MFP\",\n" +
                "            \"city_id\": \"1\",\n" +
                "            \"transPortationCost\": \"30000\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        try {
            TextView_testCaseMessage.setVisibility(View.VISIBLE);
            // Each countdown end in test mode calls this method again, so the list is cleared and
            // rebuilt from the sample every cycle.
            arrayList_job.clear();

            jsonObject = new JSONObject(staticjson);

            // This fixed string always parses to an object with keys, so the check passes and
            // getJobList returns one Job.
            if (jsonObject.length() != 0) {

                arrayList_job = getJobList(jsonObject);
            }
            Log.d("ddd",jsonObject.length()+"_"+"ffffff");
            Log.d("ddd",arrayList_job.size()+"_"+"ffffff");


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
        }

        // Runs even if parsing threw, so the countdown still starts and setList shows the
        // empty-list text.
        SetData();

    }

    //تایمر شمارش معکوس
    private void ChronometerStart(int lenTime) {

        // The callback acts only when isFinished is true. In test mode it reloads the static data,
        // which calls SetData again and starts a new countdown, so the cycle repeats.
        chronometerDown = new B_ChronometerDown(PopupServiceList.this,TextView_chronometer_min,TextView_chronometer_second, lenTime, new B_ChronometerDown.ActionEndChronometer() {
            @Override
            public void endChronometer(boolean isFinished) {
                if(isFinished){
                    // Any exception from the refresh or the reload is caught and printed here, not
                    // thrown into the timer's callback.
                    try {
                        if (!isTestOffer) {
                            B_Get_PackageName_ClassName b_get_packageName_className = new B_Get_PackageName_ClassName(getApplicationContext());
                            String className = b_get_packageName_className.getClassName();
                            // Refreshes only when the class name reported by
                            // B_Get_PackageName_ClassName equals this activity's full name, so a
                            // countdown ending while another class is reported does nothing.
                            if (className.equals("com.galdeza.a4bazservicer.PopUp.PopupServiceList")) {
                                AoutoRefresh();
                            }
                        } else {
                            CallStaticService();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    //به روز رسانی مجدد
    private void AoutoRefresh() {
        // Every successful accept or cancel and each live countdown end go through this single
        // call to GlobalValue.RefreshActivity.
        GlobalValue.RefreshActivity(PopupServiceList.this);
    }

    //فراخوانی سرویس ها در وب سرویس
    private void CallWebServices(String jobServiceName, final int posotion) {

        // The success handlers below hide the loading view again; a response that fails the token
        // check skips that step in these handlers.
        B_Loding.SetLoding(LinearLayout_loding,LinearLayout_mainView);

        // The branch is chosen by comparing the name with string resources, so a name matching
        // none of the three sends nothing and leaves the loading view shown.
        if (jobServiceName.equals(getString(R.string.webServices_jobOffers))) {
            //مخصوص دریافت لیست پیشنهاد ها
            requestForGetJson = new StringRequest(Request.Method.POST, url + jobServiceName, response_voroodie_3vom_offerList(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    //ست کردن هدر
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    // The offers request posts an empty body; only the token header carries data.
                    return params;
                }
            };

            // Each attempt waits 10000 ms, with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        } else if (jobServiceName.equals(getString(R.string.webServices_assignJob))) {
            //مخصوص قبول سرویس
            requestForGetJson = new StringRequest(Request.Method.POST, url + jobServiceName, response_voroodie_3vom_acceptService(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    //ست کردن هدر
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();


                    // posotion is the tapped adapter row, used when Volley builds the body; the
                    // list is replaced only when offers are loaded again, so it indexes the list
                    // that was shown.
                    params.put("ticketid", arrayList_job.get(posotion).getTicketid());
                    return params;
                }
            };
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        } else if (jobServiceName.equals(getString(R.string.webServices_cancelJob))) {
            //مخصوص لغو سرویس
            requestForGetJson = new StringRequest(Request.Method.POST, url + jobServiceName, response_voroodie_3vom_cancleService(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    //ست کردن هدر
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();


                    params.put("ticketid", arrayList_job.get(posotion).getTicketid());
                    // Cancel also sends an action value taken from resources next to the ticket
                    // id.
                    params.put("action", getString(R.string.webServices_canceljob_action_clickBotton));
                    return params;
                }
            };
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    //دریافت اطلاعات سرویس آفرز لیست از سرویس
    private Response.Listener<String> response_voroodie_3vom_offerList() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //بررسی مجوز دسترسی از وب سرویس به ای پی تولکن
                String resultByCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(PopupServiceList.this, String.valueOf(response));
                // The response is parsed only when CheckIpToken returns an empty string and the
                // screen is still there; otherwise it is left unprocessed here, so no countdown
                // starts on a closed screen.
                if (resultByCheckIpToken.equals("") && !isDestroyed()) {
                    try {
                        Log.i("jsonObjec_getOfferList", String.valueOf(response));
                        // A parse failure is logged and leaves jsonObject as it was, so the next
                        // block works on the previous object, or throws if none exists and its
                        // catch logs it.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {
                        // Clearing matters when the length check below skips getJobList: the old
                        // list object stays but empty, so setList shows the no-offers text.
                        arrayList_job.clear();

                        if (jsonObject.length() != 0) {

                            arrayList_job = getJobList(jsonObject);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    SetData();
                }
            }
        };
    }

    private void SetData() {

        // Each load, live or static, creates a new countdown from lenTime before the list is
        // filled and the loading view is hidden.
        ChronometerStart(lenTime);
        setList();

        B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);
    }

    //دریافت پاسخ از وب سرویس مخصوص قبول سرویس
    private Response.Listener<String> response_voroodie_3vom_acceptService() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //بررسی مجوز دسترسی از وب سرویس به ای پی تولکن
                String resultByCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(PopupServiceList.this, String.valueOf(response));
                if (resultByCheckIpToken.equals("")) {
                    try {

                        jsonObject = new JSONObject(response);


                        Log.i("jsonObjec_acceptService", String.valueOf(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {
                        if (jsonObject.length() != 0) {
                            // The assign and cancel answers are read with capitalised Result and
                            // Error keys, unlike the offers response's lowercase result and
                            // message; a missing key throws and lands in the catch below.
                            if (jsonObject.getBoolean("Result")) {
                                // On success the dialog is shown and the screen is refreshed
                                // straight after it.
                                SetMassage(getString(R.string.A), getString(R.string.successfullAcceptService));
                                AoutoRefresh();

                            } else {
                                SetMassage(getString(R.string.A), jsonObject.getString("Error"));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity_1: ", e.getMessage() + " ");
                    }
                    // Hidden whether the call succeeded, failed or threw, as long as the token
                    // check passed.
                    B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);
                }
            }
        };
    }

    //دریافت پاسخ از وب سرویس مخصوص لغو سرویس
    private Response.Listener<String> response_voroodie_3vom_cancleService() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                //بررسی مجوز دسترسی از وب سرویس به ای پی تولکن
                String resultByCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(PopupServiceList.this, String.valueOf(response));
                if (resultByCheckIpToken.equals("")) {
                    try {
                        Log.i("jsonObjec_cancleService", String.valueOf(response));
                        jsonObject = new JSONObject(response);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {
                        if (jsonObject.length() != 0) {
                            // A false Result only hides the loading view; unlike accept, no
                            // message is shown.
                            if (jsonObject.getBoolean("Result")) {

                                AoutoRefresh();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity_1: ", e.getMessage() + " ");
                    }
                    B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);
                }
            }
        };
    }


    // اگر درخواست وبسریس خطا دهد
    private Response.ErrorListener response_error_voroodie_4om() {
        // One error listener from ResponseErrorListener serves all three requests.
        return ResponseErrorListener.Error(PopupServiceList.this);
    }


    //ست کردن پیام و متن
    private void SetMassage(String title, String Message) {

        // Title, message and the button label from resources go to one alert dialog.
        B_AlertDialogManager.showSweatAlertMessage(this,title, Message, getString(R.string.bashe));
    }

    //دریافت لیست شغل ها
    //دریافت آفرز لیست ها

    private ArrayList<Job> getJobList(JSONObject jsonObject) {

        // Builds a new list instead of filling the field; the caller's assignment then replaces
        // arrayList_job, and both the parameter and this local hide the fields of the same names.
        ArrayList<Job> arrayList_job = new ArrayList<>();

        try {
            // Without a result key the list comes back empty and ErrorMessage is left unchanged.
            if (jsonObject.has("result")) {

                // result true with no offers key also yields an empty list.
                if (jsonObject.getBoolean("result")) {





                    if (jsonObject.has("offers")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("offers");
                        for (int i=0;i<jsonArray.length();i++){
                         JSONObject object=   jsonArray.getJSONObject(i);
                            Job job = new Job();
                            // getString and getBoolean throw on a missing key, so an offer lacking
                            // any of these fields ends the loop; getString also converts numbers,
                            // so the sample's levelid 3 becomes the text 3.
                            job.setTicketid(object.getString("ticketid"));
                            job.setCatid(object.getString("catid"));
                            job.setCatname(object.getString("catname"));
                            job.setSubcatid(object.getString("subcatid"));
                            job.setSubcatname(object.getString("subcatname"));
                            job.setDays(object.getString("days"));
                            job.setHoursid(object.getString("hoursid"));
                            job.setHoursname(object.getString("hoursname"));
                            job.setAddress(object.getString("address"));
                            job.setTs(object.getString("ts"));
                            job.setIssuggest(object.getBoolean("issuggest"));
                            job.setIsAssign(object.getBoolean("isAssign"));
                            job.setDevice(object.getString("device"));

                            job.setLevelid(object.getString("levelid"));
                            job.setLeveltitle(object.getString("leveltitle"));
                            job.setPercent(object.getString("percent"));
                            // Stored only when neither empty nor the text null; with the sample's
                            // 30000 it is set, otherwise the Job keeps its own default.
                            if (!object.getString("transPortationCost").equals("") & !object.getString("transPortationCost").equals("null")) {
                                job.setTransPortationCost(object.getString("transPortationCost"));
                            }

                            arrayList_job.add(job);

                        }
                    }
                } else {
                    ErrorMessage = jsonObject.getString("message");
                }
            }
            return arrayList_job;
        } catch (Exception e) {
            // Returns the offers parsed before the failure, e.g. two jobs if the third of three
            // offers lacks a key.
            return arrayList_job;
        }
    }

    //ست کردن لیست ها
    private void setList() {

        // A new adapter and layout manager are made on every load rather than updating the
        // previous adapter.
        if (arrayList_job.size() > 0) {
            adapter_popupList = new Adapter_popupList(this, arrayList_job, new Adapter_popupList.ActionOnClick() {
                @Override
                public void isAccept(boolean isAccept, int position) {

                    GlobalValue.Vibre(getApplicationContext());

                    // The adapter reports the tapped row's position and whether accept was
                    // pressed; the position is passed on to index arrayList_job.
                    if (isAccept==true) {
                        AcceptService(position);
                    } else {

                        CancelServie(position);
                    }
                }
            });

            RecyclerView_popupList.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView_popupList.setAdapter(adapter_popupList);
        } else {
            // The text is the resource string followed by ErrorMessage, which stays empty unless a
            // result-false response set it.
            TextView_errorMessage.setText(getString(R.string.noViewNewServiceList) + ErrorMessage);
        }
    }




    private void AcceptService(int position) {
        // In test mode nothing is sent and the position is not used.
        if (isTestOffer == false) {
            CallWebServices(getString(R.string.webServices_assignJob), position);
        } else {
            CallAssingStaticService();
        }

    }

    private void CancelServie(int position) {
        if (isTestOffer == false) {
            CallWebServices(getString(R.string.webServices_cancelJob), position);
        } else {
            CallCancelStaticService();
        }
    }

    private void CallAssingStaticService() {
        isAssingTestOffer = true;
        // The flag is static, so it stays set after the activity finishes.
        PopupServiceList.this.finish();
    }

    private void CallCancelStaticService() {
        isCancelTestOffer = true;
        PopupServiceList.this.finish();
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, so back closes the screen as usual.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu creation is handed to GlobalValue.UseMenu, whose result decides whether the menu
        // shows.
        return GlobalValue.UseMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item handling goes to the toolbar helper's variant for screens without a drawer.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,PopupServiceList.this,getApplicationContext());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item taps are reported as handled but trigger no action here.
        return true;
    }

}
