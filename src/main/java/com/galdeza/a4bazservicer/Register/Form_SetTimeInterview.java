/*
 * Loads the interview time slots on offer, lets the user pick one and sends the chosen slot back
 * to the server. onCreate binds the views through DefindeWidget, which then calls CallWebServices
 * with the get-calendar service name. That listener turns the JSON array into CalenderInterView
 * items in arrayList_calenderInterview and attaches an adapter whose click callback stores the
 * tapped item in calenderInterviewSelected. The send button then calls CallWebServices with the
 * set-calendar name, which posts that item's id. On a true "result" the returned level is written
 * to the local user database and the activity finishes.
 */
package com.galdeza.a4bazservicer.Register;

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
import com.galdeza.a4bazservicer.Adapters.Adapter_calenderInterviewList;
import com.galdeza.a4bazservicer.B_Functions.Api.CalenderInterView;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Form_SetTimeInterview extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    B_ToolBar customToolbar;
    StringRequest requestForGetJson;
    String url;
    G queue;
    LinearLayout LinearLayout_loding;
    LinearLayout LinearLayout_mainView;
    TextView TextView_topMassage;
    TextView TextView_sendTime_btn;
    RecyclerView RecyclerView_timeList;
    /**
     * Only the get-calendar listener fills this list. The adapter shows this same list and
     * clickOnTime indexes into it, so a tapped position maps straight to the item built for it.
     */
    ArrayList<CalenderInterView> arrayList_calenderInterview = new ArrayList<>();
    CalenderInterView calenderInterView;
    /**
     * Null until the user taps a slot. onClickBTN checks it before sending, and the set-calendar
     * getParams reads its id.
     */
    CalenderInterView calenderInterviewSelected;
    /**
     * Both response listeners write to these two fields. Their values from one reply can still be
     * there when the next reply is handled.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    Adapter_calenderInterviewList adapter_calenderInterviewList;
    DataBase_UserInformation dataBase_userInformation;

    /**
     * The endpoint for each call is url plus the service name from string resources, and queue
     * gives access to the shared Volley request queue.
     */
    public Form_SetTimeInterview() {
        url = Json_Url.Api_path;
        queue = G.getInstance();
        customToolbar = new B_ToolBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_set_time_interview);
        // Runs before the toolbar setup. It also starts the slot request, so the views the
        // listener writes to must already be bound.
        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, getString(R.string.SetTimeInterview));
    }

    private void DefindeWidget() {
        dataBase_userInformation = new DataBase_UserInformation(this,null);
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        TextView_sendTime_btn = findViewById(R.id.TextView_sendTime_btn);
        RecyclerView_timeList = findViewById(R.id.RecyclerView_timeList);
        TextView_topMassage= findViewById(R.id.TextView_topMassage);
        // Called last so that TextView_topMassage and RecyclerView_timeList are set before any
        // response can arrive.
        CallWebServices(getString(R.string.webServices_getCalendar));
    }

    /**
     * Acts only on the send button's id. Any exception thrown while starting the request is logged
     * and not shown to the user.
     */
    public void onClickBTN(View view) {
        if (view.getId() == R.id.TextView_sendTime_btn) {
            try {
                // With no slot picked, nothing is sent and a dialog asks the user to choose one.
                if (calenderInterviewSelected!=null){
                    CallWebServices(getString(R.string.webServices_setCalendar));
                }
                else
                setError(getString(R.string.selectTimeInterviewForSend));


            } catch (Exception e) {
                Log.i("Error__Form_setTime", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Chooses the request by comparing the given name with the two string resources. A name that
     * matches neither queues nothing, though the loading view has already been shown.
     */
    private void CallWebServices(final String webServicesName) {
        // The token is stored in the static UserInformation.IpToken, and getHeaders and getParams
        // read it when Volley builds the request.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
        if (webServicesName.equals(getString(R.string.webServices_getCalendar))) {
            (requestForGetJson = new StringRequest(Request.Method.POST, url + webServicesName, getTimeListResponseListener(), errorListener()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // The token goes both in a header and, below, as a body parameter.
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put(getString(R.string.api_token), UserInformation.IpToken);

                    return map;
                }
            }).setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued after the retry policy is set: a 10000 ms timeout with Volley's default retry
            // count and backoff multiplier.
            queue.getRequestQueue().add(requestForGetJson);
        } else if (webServicesName.equals(getString(R.string.webServices_setCalendar))) {
            (requestForGetJson = new StringRequest(Request.Method.POST, url + webServicesName, setTimeListResponseListener(), errorListener()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put(getString(R.string.api_token), UserInformation.IpToken);
                    // Read when Volley builds the body, not when the request object is created.
                    // The non-null check in onClickBTN covers it.
                    map.put("interview_id", calenderInterviewSelected.getId());
                    return map;
                }
            }).setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> getTimeListResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is handled only when CheckIpToken returns an empty string. Otherwise
                // this listener does nothing, not even hiding the loading view.
                if (B_CheckIpTokenIsTrue.CheckIpToken(Form_SetTimeInterview.this, String.valueOf(response)).equals("")) {
                    try {
                        Log.i("jsonObject_getTimeList", String.valueOf(response));
                        // If parsing fails, jsonArray keeps its previous value, which is null on
                        // the first call. Then jsonArray.length() below throws, and the catch
                        // shows the empty-info error.
                        jsonArray = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        // An empty array puts the same message both in the top text and in an
                        // error dialog.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                calenderInterView = new CalenderInterView();
                                calenderInterView.setId(jsonObject.getString("id"));
                                calenderInterView.setDay(jsonObject.getString("day"));
                                calenderInterView.setDate(jsonObject.getString("date"));
                                calenderInterView.setHours(jsonObject.getString("hours"));
                                calenderInterView.setExpert_id(jsonObject.getString("expert_id"));
                                calenderInterView.setExpert_name(jsonObject.getString("expert_name"));
                                // Only "address" is optional. If any other key is missing,
                                // getString throws and the server-data error is shown. Items
                                // already added stay in the list: if the third object lacks
                                // "hours", the first two are still shown.
                                if (jsonObject.has("address")) {
                                    calenderInterView.setAddress(jsonObject.getString("address"));
                                }
                                arrayList_calenderInterview.add(calenderInterView);
                            }
                            TextView_topMassage.setText(getString(R.string.selectTimeInterview));

                        } else {
                            TextView_topMassage.setText(getString(R.string.fillAllTimeAndCallYou));
                            setError(getString(R.string.fillAllTimeAndCallYou));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                        setError(getString(R.string.empityInfoFromServer));
                    }
                    // Runs whether parsing succeeded, found nothing or failed.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);


                    // The adapter is attached even after an empty or failed parse, so the list may
                    // show no rows.
                    adapter_calenderInterviewList = new Adapter_calenderInterviewList(Form_SetTimeInterview.this, arrayList_calenderInterview, new Adapter_calenderInterviewList.ActionOnClick() {
                        @Override
                        public void clickOnTime(int position) {
                            // Each tap replaces the earlier choice, so the last slot tapped is the
                            // one sent.
                            calenderInterviewSelected = arrayList_calenderInterview.get(position);
                        }
                    });
                    RecyclerView_timeList.setLayoutManager(new LinearLayoutManager(Form_SetTimeInterview.this));
                    RecyclerView_timeList.setAdapter(adapter_calenderInterviewList);
                }
            }
        };
    }
    private Response.Listener<String> setTimeListResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (B_CheckIpTokenIsTrue.CheckIpToken(Form_SetTimeInterview.this, String.valueOf(response)).equals("")) {
                    try {
                        Log.i("jsonObject_setTimeList", String.valueOf(response));
                        // Cleared first, so a reply that cannot be read is not taken from the slot
                        // list or an earlier submit.
                        jsonObject = null;
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        // An empty object shows nothing and only hides the loading view.
                        if (jsonObject.length() != 0) {
                            // On success the response must carry a "level" object with "id" and
                            // "message". If either is missing, the exception is caught, the
                            // upload error is shown and the screen stays open.
                            if (jsonObject.getBoolean("result")){
                                JSONObject levelObject = jsonObject.getJSONObject("level");
                                String levelId=levelObject.getString("id");
                                String levelMessage=levelObject.getString("message");
                                // The new level is saved before finish() so that later screens
                                // reading the local database see it.
                                dataBase_userInformation.Update_levelUser(levelId,levelMessage);

                                finish();
                            }else {
                                setError(jsonObject.getString("message"));
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                        setError(getString(R.string.errorOnUploadDate));
                    }
                    // Also runs after finish(), and after an error, so the loading view is hidden
                    // in every branch of this listener.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);


                }
            }
        };
    }
    /**
     * Network and HTTP failures from both requests go to the shared ResponseErrorListener handler
     * for this activity.
     */
    private Response.ErrorListener errorListener() {


        return ResponseErrorListener.Error(this);
    }

    /**
     * Every error on this screen shows in the same dialog with a fixed title and button text.
     */
    private void setError(String massage) {
        B_AlertDialogManager.showSweatAlertMessage(this, getString(R.string.error), massage, getString(R.string.bashe));
    }

    /**
     * Returns true without acting, since this screen uses the toolbar without a drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu contents are decided by GlobalValue.UseMenu, which also gives the return value.
        return GlobalValue.UseMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toolbar item clicks are handled by B_ToolBar's drawer-less handler, which gets this
        // activity and the application context.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, this,getApplicationContext());
    }
}
