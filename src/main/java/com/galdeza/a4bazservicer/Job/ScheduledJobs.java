/*
 * Shows a paged list of scheduled jobs fetched from the server, and lets the user load more or
 * refresh. Each load goes through CallWebServices, which posts an offset and an end to the
 * scheduled-jobs service with the stored API token as a header. The reply listener turns the
 * returned jobs array into Job objects and appends them to arrayList_Jobs. A reply for offset 0
 * attaches a new adapter over that shared list, while later replies only notify the existing
 * adapter. The more button and swipe refresh change offsetGetJob and call the same path again, and
 * the loading view stays up until a reply passes the token check.
 */
package com.galdeza.a4bazservicer.Job;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_scheduleJob;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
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
 * The fields below are shared between the click handler, the refresh handler and the reply
 * listener, so they carry the paging state across requests.
 */
public class ScheduledJobs extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Replies append to this list and refresh clears it; the same list object is passed to each
     * new adapter.
     */
    ArrayList<Job> arrayList_Jobs = new ArrayList<>();
    LinearLayout LinearLayout_loding, LinearLayout_mainView;
    RecyclerView RecyclerView_allJobsList;
    /**
     * Start index of the page last requested; 0 marks a first page, which the reply listener uses
     * to choose between attaching a new adapter and notifying the current one.
     */
    int offsetGetJob = 0;
    /**
     * Page width: each request sends end = offset + step, so with 5 and offset 6 the server gets 6
     * and 11.
     */
    int step = 5;
    LinearLayout LinearLayout_moreItem_btn;
    ProgressBar ProgressBar_moreItem;
    StringRequest requestForGetJson;
    JSONObject jsonObjec;
    /**
     * Base API path; the service name from resources is appended to it to form each request URL.
     */
    String url = Json_Url.Api_path;
    /**
     * Shared holder of the Volley request queue used for every call here.
     */
    G queue = G.getInstance();
    JSONArray jsonArray;
    JSONObject jsonObject_dakheli;
    Job job;
    /**
     * Stays null until the first reply that passes the token check arrives; the more button checks
     * this so it does not page with no adapter.
     */
    Adapter_scheduleJob scheduleJob;
    SwipeRefreshLayout swiperefresh;
    Toolbar toolbar;
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_jobs);

        // Binds the views and queues the first request for offset 0 before the toolbar is set up.
        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, getString(R.string.ScheduleJobTitle));
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        RecyclerView_allJobsList = findViewById(R.id.RecyclerView_allJobsList);

        swiperefresh = findViewById(R.id.swiperefresh);
        swiperefresh.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.narenji_3), ContextCompat.getColor(getApplicationContext(), R.color.abi_sazmani));

        LinearLayout_moreItem_btn = findViewById(R.id.LinearLayout_moreItem_btn);
        ProgressBar_moreItem = findViewById(R.id.ProgressBar_moreItem);

        // First page load at offset 0; its reply creates the adapter.
        CallWebServices(getString(R.string.webServices_scheduledJobs), offsetGetJob);

        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting the offset and clearing the list before the call sends the
                        // reply down the offset 0 path, which attaches a fresh adapter over the
                        // emptied list. The "more" button is shown again because an earlier
                        // end-of-list response may have hidden it.
                        offsetGetJob = 0;
                        arrayList_Jobs.clear();
                        LinearLayout_moreItem_btn.setVisibility(View.VISIBLE);
                        Log.i("refresh", "onRefresh called from SwipeRefreshLayout");
                        CallWebServices(getString(R.string.webServices_scheduledJobs), offsetGetJob);
                    }
                }
        );

    }

    /**
     * Click handler for views that route here; only the more button is acted on.
     */
    public void onClickBTN(View view) {
        if (view.getId() == R.id.LinearLayout_moreItem_btn) {
            // The next offset starts past the previous end. With step 5, the first page sends
            // offset 0 and end 5, the first click sends 6 and 11, and the next sends 12 and 17.
            // With no list yet (the first page failed) it asks for the first page again.
            offsetGetJob = scheduleJob == null ? 0 : offsetGetJob + step + 1;
            // Shows the small spinner at the button; the reply listener hides it again.
            ProgressBar_moreItem.setVisibility(View.VISIBLE);
            CallWebServices(getString(R.string.webServices_scheduledJobs), offsetGetJob);
        }
    }




    //==========================================================================================
    private void CallWebServices(String WebServicesName, int offsetGetJob) {
        // Reads the token fresh for every call and stores it in the shared UserInformation field,
        // which getHeaders reads when the request is sent.
        UserInformation.IpToken = B_GetApi_Token.Get(ScheduledJobs.this);

        // Hides the main view behind the loading view; only a reply that passes the token check in
        // the listener undoes this.
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

        // Any other service name only shows the loading view and sends nothing.
        if (WebServicesName.equals(getString(R.string.webServices_scheduledJobs))) {
            requestForGetJson = new StringRequest(Request.Method.POST, url + WebServicesName,
                    response_voroodie_3vom(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // This is the method parameter captured at call time, not the field, so a
                    // later change to the field does not alter a queued request.
                    params.put("offset", String.valueOf(offsetGetJob));
                    params.put("end", String.valueOf(offsetGetJob + step));
                    return params;
                }
            };
            // Ten-second initial timeout in milliseconds, with Volley's default retry count and
            // backoff multiplier.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            // Queued on the shared queue; the reply arrives at the listener built by
            // response_voroodie_3vom.
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The reply is handled only when the token check returns an empty string;
                // otherwise nothing below runs, so the loading view and the refresh spinner stay
                // as they are.
                if (B_CheckIpTokenIsTrue.CheckIpToken(ScheduledJobs.this, String.valueOf(response)).equals("")) {
                    //==========dat json array==============
                    try {
                        Log.i("jsonObjec_schedule_job", String.valueOf(response));
                        // Cleared first, so on a parse failure jsonObjec is null and the
                        // exception from length() is caught by the next block.
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    //=========namayesh field ha va enteghalate data==============
                    try {
                        // A reply without an Error key adds nothing, but it still falls through to
                        // the adapter update below.
                        if (jsonObjec.length() != 0) {
                            if (jsonObjec.has("Error")) {
                                // An empty Error value means success; any other text is shown to
                                // the user as the error message.
                                if (jsonObjec.getString("Error").equals("")) {

                                    jsonArray = jsonObjec.getJSONArray("jobs");

                                    if(jsonArray.length()!=0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject_dakheli = jsonArray.getJSONObject(i);
                                            job = new Job();
                                            // Each element is turned into a Job by
                                            // Job_SetJsonObject and appended after the items
                                            // already loaded.
                                            job = Job_SetJsonObject.SetJsonObject(jsonObject_dakheli);

                                            arrayList_Jobs.add(job);
                                        }
                                    }else{
                                        // An empty first page tells the user there are no jobs. An
                                        // empty later page tells them there are no more and hides
                                        // the more button, so no further page is asked for.
                                        if(offsetGetJob==0){
                                            B_AlertDialogManager.showSweatAlertMessage(ScheduledJobs.this,
                                                    "",
                                                    getString(R.string.noJobs),
                                                    getString(R.string.bashe));

                                        }else{
                                            B_AlertDialogManager.showSweatAlertMessage(ScheduledJobs.this,
                                                    "",
                                                    getString(R.string.noJobActiveMoreItem),
                                                    getString(R.string.bashe));
                                            LinearLayout_moreItem_btn.setVisibility(View.GONE);
                                        }

                                    }
                                } else {
                                    B_AlertDialogManager.showSweatAlertMessage(ScheduledJobs.this,
                                            getString(R.string.error),
                                            jsonObjec.getString("Error"),
                                            getString(R.string.bashe));
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    // This runs even after a parse or server error. On refresh it replaces the old
                    // adapter with one over the cleared and refilled list.
                    if(offsetGetJob==0) {
                        scheduleJob = new Adapter_scheduleJob(ScheduledJobs.this, arrayList_Jobs);
                        RecyclerView_allJobsList.setLayoutManager(new LinearLayoutManager(ScheduledJobs.this));
                        RecyclerView_allJobsList.setAdapter(scheduleJob);
                        scheduleJob.notifyDataSetChanged();
                    }else {
                        // Later pages are added to arrayList_Jobs, the list passed to the adapter,
                        // and the adapter is notified so it redraws them.
                        scheduleJob.notifyItemInserted(arrayList_Jobs.size() - 1);
                        scheduleJob.notifyDataSetChanged();
                    }

                    ProgressBar_moreItem.setVisibility(View.GONE);

                    // Ends both the full-screen loading state and the pull-to-refresh spinner,
                    // whichever of them started this request.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                    swiperefresh.setRefreshing(false);
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        // Network failures are handed to the shared ResponseErrorListener; the cleanup in the
        // success listener above does not run for them.
        return ResponseErrorListener.Error(ScheduledJobs.this);
    }

    //==========================================================================================
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Navigation selections are accepted without any action.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu content comes from GlobalValue.UseMenu.
        return GlobalValue.UseMenu(menu, ScheduledJobs.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar item clicks are handled by the same helper that built the toolbar.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,ScheduledJobs.this,getApplicationContext());
    }

}
