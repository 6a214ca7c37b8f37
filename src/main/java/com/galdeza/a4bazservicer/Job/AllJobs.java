/*
 * Shows a paged, searchable list of jobs fetched from the server, plus a list of job statuses that
 * fills a status picker used for searching. Every request goes through CallWebServices, which
 * posts to the API with the stored token and hands the reply to one of two listeners. One listener
 * rebuilds arrayList_status and both spinners; the other appends parsed jobs to arrayList_Jobs and
 * rebinds or refreshes the RecyclerView adapter. Paging state (offsetGetJob, step) and the active
 * filter (search_key, search_value) are fields shared by the refresh, more and search actions, and
 * the filter fields change only when a jobs reply is answered, so later pages keep the filter that
 * produced the shown list.
 */
package com.galdeza.a4bazservicer.Job;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_allJob;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.StatuseJobActive;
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

public class AllJobs extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawer;
    /**
     * The toolbar's home button (B_ToolBar) opens it on the AllJobs it is given.
     */
    public LinearLayout LinearLayout_showSearchBox;
    Toolbar toolbar;
    ActionBarDrawerToggle toggle;
    GridView GridView_list_drawer;
    LinearLayout LinearLayout_loding,LinearLayout_mainView;

    /**
     * Parse results shared by both response listeners and overwritten by each reply; Volley
     * delivers replies on the main thread, so one handler finishes before the next starts.
     */
    JSONObject jsonObjec, jsonObject_dakheli;
    JSONArray jsonArray;
    Job job;
    /**
     * Holds only the most recently built request; each CallWebServices call replaces it.
     */
    StringRequest requestForGetJson;

    Spinner Spinner_statusList, Spinner_selectTypeSearch;
    LinearLayout LinearLayout_searchByStatusJob,
            LinearLayout_searchByTiketId,
            LinearLayout_searchByFamilyCustomer,
            LinearLayout_searchByDate;

    TextView TextView_startDate,
            TextView_endDate,
            TextView_search_btn;

    EditText EditText_ticketId,
            EditText_familyCustomer;

    RecyclerView RecyclerView_allJobsList;
    Adapter_allJob adapter_allJob;

    LinearLayout LinearLayout_moreItem_btn;
    ProgressBar ProgressBar_moreItem;

    SwipeRefreshLayout swiperefresh;

    /**
     * The adapter is built over this same list, so jobs are cleared and added in place and the
     * adapter sees them after a notify call.
     */
    ArrayList<Job> arrayList_Jobs = new ArrayList<>();
    /**
     * Index i here matches position i of Spinner_statusList, since that spinner's entries are
     * built from this list in order.
     */
    ArrayList<StatuseJobActive> arrayList_status = new ArrayList<>();

    /**
     * Position chosen in Spinner_selectTypeSearch; 0 is the prompt entry and means no search type
     * is chosen.
     */
    int positionSearch = 0;
    /**
     * statusJobForSearch stays "-1" until a status is picked; search_key and search_value hold the
     * filter of the last answered jobs request and are reused by the more button.
     */
    String statusJobForSearch = "-1", search_key = "", search_value = "";
    /**
     * Start of the next page; each request asks for rows offsetGetJob to offsetGetJob + step, so
     * offset 0 sends end 5.
     */
    int offsetGetJob = 0, step = 5;

    /**
     * Base API path; CallWebServices appends the web service name to it.
     */
    String url = Json_Url.Api_path;
    /**
     * Singleton whose RequestQueue sends every request built here.
     */
    G queue = G.getInstance();
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_jobs);

        // Runs first because it finds LinearLayout_mainView, which the toolbar setup below
        // receives.
        DefindeWidget();

        drawer = findViewById(R.id.drawer_layout);
        customToolbar.CreatToolBar(this, toolbar, drawer, GridView_list_drawer, getString(R.string.AllJobTitle), LinearLayout_mainView, toggle);

    }

    private void DefindeWidget() {

        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);

        Spinner_selectTypeSearch = findViewById(R.id.Spinner_selectTypeSearch);
        Spinner_statusList = findViewById(R.id.Spinner_statusList);

        LinearLayout_searchByStatusJob = findViewById(R.id.LinearLayout_searchByStatusJob);
        LinearLayout_searchByTiketId = findViewById(R.id.LinearLayout_searchByTiketId);
        LinearLayout_searchByFamilyCustomer = findViewById(R.id.LinearLayout_searchByFamilyCustomer);
        LinearLayout_searchByDate = findViewById(R.id.LinearLayout_searchByDate);

        TextView_startDate = findViewById(R.id.TextView_startDate);
        TextView_endDate = findViewById(R.id.TextView_endDate);
        TextView_search_btn = findViewById(R.id.TextView_search_btn);

        EditText_ticketId = findViewById(R.id.EditText_ticketId);
        EditText_familyCustomer = findViewById(R.id.EditText_familyCustomer);

        // The status list request starts before the rest of the views are found; Volley posts its
        // reply to the main thread, so the handler runs only after onCreate returns and every view
        // is set.
        CallWebServices(getString(R.string.webServices_statusJabActiveList), offsetGetJob, "", "");

        LinearLayout_showSearchBox = findViewById(R.id.LinearLayout_showSearchBox);

        RecyclerView_allJobsList = findViewById(R.id.RecyclerView_allJobsList);
        LinearLayout_moreItem_btn = findViewById(R.id.LinearLayout_moreItem_btn);
        ProgressBar_moreItem = findViewById(R.id.ProgressBar_moreItem);

        swiperefresh = findViewById(R.id.swiperefresh);
        // Colors of the pull-to-refresh spinner.
        swiperefresh.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.narenji_3)
                , ContextCompat.getColor(getApplicationContext(), R.color.abi_sazmani));
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh restarts paging from the first page and drops the shown jobs.
                        offsetGetJob = 0;
                        arrayList_Jobs.clear();

                        // Shown again because the last empty page hides it.
                        LinearLayout_moreItem_btn.setVisibility(View.VISIBLE);
                        Log.i("refresh", "onRefresh called from SwipeRefreshLayout");

                        // Sends an empty filter; the filter fields become empty only once this
                        // reply is answered.
                        CallWebServices(getString(R.string.webServices_allJobs), offsetGetJob, "", "");

                    }
                }
        );

        // First unfiltered page of jobs, offset 0 to 5.
        CallWebServices(getString(R.string.webServices_allJobs), offsetGetJob, "", "");

    }



    /**
     * Handles both the more button and the search button, told apart by the clicked view's id.
     */
    public void onClickBTN(View view) {

        switch (view.getId()) {

            case R.id.LinearLayout_moreItem_btn:
                // The next offset skips step + 1 rows. From 0 with step 5 the next request is
                // offset 6, end 11, then offset 12, end 17. With no list yet (the first page
                // failed) it asks for the first page again.
                offsetGetJob = adapter_allJob == null ? 0 : offsetGetJob+step+1;
                // Hidden again by the jobs response listener once the page is answered.
                ProgressBar_moreItem.setVisibility(View.VISIBLE);
                // Passes the filter fields, so the next page keeps the filter of the shown list.
                CallWebServices(getString(R.string.webServices_allJobs), offsetGetJob, search_key, search_value);
                break;

            case R.id.TextView_search_btn:

                // The fields keep the shown list's filter until this search is answered.
                String search_key = "", search_value = "";

                // Position 0 is the prompt entry, so it leads to the alert below.
                if (positionSearch != 0) {

                    switch (positionSearch) {
                        case 1:
                            search_key = getString(R.string.typeSearchIsStatus);
                            search_value = statusJobForSearch;
                            break;

                        case 2:

                            search_key = getString(R.string.typeSearchIsTicketId);
                            search_value = EditText_ticketId.getText().toString().trim();

                            break;

                        case 3:
                            search_key = getString(R.string.typeSearchIsFamily);
                            search_value = EditText_familyCustomer.getText().toString().trim();
                            break;

                    }

                    // With a blank ticket id or family field the value is empty and nothing is
                    // sent, with no message.
                    if (!search_key.equals("") && !search_value.equals("")) {

                        // A new search restarts at the first page and empties the list before its
                        // results arrive.
                        offsetGetJob = 0;
                        arrayList_Jobs.clear();

                        CallWebServices(getString(R.string.webServices_allJobs), offsetGetJob, search_key, search_value);

                    }

                } else {
                    B_AlertDialogManager.showSweatAlertMessage(this, getString(R.string.error), getString(R.string.selectOneTypeSearch), getString(R.string.bashe));
                }
                break;

        }

    }

    /**
     * Builds and queues one POST request, chosen by comparing webServices with the two service
     * name resources; any other name builds no request.
     */
    private void CallWebServices(String webServices, int offsetGetJob, String search_key, String search_value) {

        // getHeaders reads this static field when the request is sent, so the token is refreshed
        // on every call.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        // Shows the loading view; each response listener hides it again.
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

        if (webServices.equals(getString(R.string.webServices_allJobs))) {

            // This reads the search_key field, not the parameter of the same name. The field holds
            // the key of the last answered request.
            ifSearchThenThisAction(offsetGetJob);

            requestForGetJson = new StringRequest(
                    Request.Method.POST, url + webServices,
                    response_voroodie_3vom(search_key,search_value), response_error_voroodie_4om()) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Here offsetGetJob is this method's parameter, not the field; offset 6 with
                    // step 5 sends offset 6 and end 11.
                    params.put("offset", String.valueOf(offsetGetJob));
                    params.put("end", String.valueOf(offsetGetJob + step));
                    // The parameters, not the filter fields, are sent, so a search uses its new
                    // filter even though the fields still hold the old one.
                    params.put("search_key", search_key);
                    params.put("search_value", search_value);
                    return params;
                }
            };
            // 10 second timeout with Volley's default retry count and backoff multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);

        } else if (webServices.equals(getString(R.string.webServices_statusJabActiveList))) {
            // The status list takes no parameters; only the token header is sent.
            requestForGetJson = new StringRequest(
                    Request.Method.POST, url + webServices,
                    response_voroodie_3vom_jobStatusList(), response_error_voroodie_4om()) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);

        }

    }

    /**
     * At offset 0, after an answered status or ticket-id search, the list is emptied so results do
     * not append to the old ones. A new search is cleared in onClickBTN.
     */
    private void ifSearchThenThisAction(int offsetGetJob) {

        // Compares the filter field, so this reacts to the filter of the list on screen rather
        // than the one being requested.
        if (search_key.equals(getString(R.string.typeSearchIsStatus)) || search_key.equals(getString(R.string.typeSearchIsTicketId))) {
            if(offsetGetJob==0){
                arrayList_Jobs.clear();
            }
        }

    }

    /**
     * Builds the listener that turns the status reply into arrayList_status and then fills both
     * spinners.
     */
    private Response.Listener<String> response_voroodie_3vom_jobStatusList() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Continues only when the token check on the reply returns an empty string.
                if (B_CheckIpTokenIsTrue.CheckIpToken(AllJobs.this, String.valueOf(response)).equals("")) {
                    try {

                        // jsonObjec is not reset before parsing here, so after a parse failure it
                        // still holds whatever was parsed last, or null.
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_statusList", String.valueOf(jsonObjec));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {

                        // A null jsonObjec throws here and the catch below leaves arrayList_status
                        // as it was.
                        if (jsonObjec.length() != 0) {

                            jsonArray = new JSONArray();
                            jsonArray = jsonObjec.getJSONArray("status");

                            // Cleared only after the status array has been read, so a reply
                            // without it keeps the earlier statuses.
                            arrayList_status.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObject_dakheli = jsonArray.getJSONObject(i);
                                StatuseJobActive statuseJobActive = new StatuseJobActive();
                                statuseJobActive.setId(jsonObject_dakheli.getString("id"));
                                statuseJobActive.setName(jsonObject_dakheli.getString("name"));
                                arrayList_status.add(statuseJobActive);

                            }

                            // one more status appended after the ones from the server
                            StatuseJobActive statuseJobActive = new StatuseJobActive();
                            // Added last, so this status takes the final position in the status
                            // spinner.
                            statuseJobActive.setId(getString(R.string.tiket_status_id_9));
                            statuseJobActive.setName(getString(R.string.tiket_status_title_9));
                            arrayList_status.add(statuseJobActive);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    // Runs even after a failed parse, rebuilding the spinners from whatever
                    // arrayList_status holds.
                    AddSpinner();
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);

                }

            }
        };

    }

    /**
     * The inputs are the filter this request was sent with; they become the filter fields only
     * when the reply is handled.
     */
    private Response.Listener<String> response_voroodie_3vom(String search_key_input, String search_value_input) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (B_CheckIpTokenIsTrue.CheckIpToken(AllJobs.this, String.valueOf(response)).equals("")) {

                    try {

                        Log.i("jsonObjec_all_job", String.valueOf(response));
                        // Cleared first, so a reply that does not parse adds nothing.
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {

                        if (jsonObjec.length() != 0) {
                            // Jobs are read only when the reply has an "Error" key whose value is
                            // empty; without the key nothing is added and no message is shown.
                            if (jsonObjec.has("Error")) {
                                if (jsonObjec.getString("Error").equals("")) {

                                    jsonArray = jsonObjec.getJSONArray("jobs");

                                    if (jsonArray.length() != 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            jsonObject_dakheli = jsonArray.getJSONObject(i);
                                            job = new Job();
                                            // Job_SetJsonObject builds each Job from its array
                                            // element, and it is appended after the jobs already
                                            // listed.
                                            job = Job_SetJsonObject.SetJsonObject(jsonObject_dakheli);
                                            arrayList_Jobs.add(job);

                                        }

                                    } else if (offsetGetJob == 0) {
                                        B_AlertDialogManager.showSweatAlertMessage(AllJobs.this, "", getString(R.string.noJobs), getString(R.string.bashe));
                                    } else {
                                        B_AlertDialogManager.showSweatAlertMessage(AllJobs.this, "", getString(R.string.noJobActiveMoreItem), getString(R.string.bashe));
                                        // Hidden so no further pages are asked for; a refresh
                                        // shows it again.
                                        LinearLayout_moreItem_btn.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A non-empty "Error" value is shown to the user as is.
                                    B_AlertDialogManager.showSweatAlertMessage(AllJobs.this, getString(R.string.error), jsonObjec.getString("Error"), getString(R.string.bashe));
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    // A first page gets a new adapter and layout manager over the same list; later
                    // pages only refresh the adapter, which exists because the more button asks
                    // for offset 0 while it is null.
                    if (offsetGetJob == 0) {

                        adapter_allJob = new Adapter_allJob(AllJobs.this, arrayList_Jobs);
                        RecyclerView_allJobsList.setLayoutManager(new LinearLayoutManager(AllJobs.this));
                        RecyclerView_allJobsList.setAdapter(adapter_allJob);
                        adapter_allJob.notifyDataSetChanged();

                    } else {
                        // Signals the last index as inserted, then refreshes every row.
                        adapter_allJob.notifyItemInserted(arrayList_Jobs.size() - 1);
                        adapter_allJob.notifyDataSetChanged();
                    }

                    ProgressBar_moreItem.setVisibility(View.GONE);
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                    swiperefresh.setRefreshing(false);
                    // Any answered jobs reply closes the search box.
                    LinearLayout_showSearchBox.setVisibility(View.GONE);

                    // Stored last, so the filter fields describe the list now on screen; after a
                    // refresh both become empty.
                    search_key = search_key_input;
                    search_value = search_value_input;

                }

            }
        };

    }

    /**
     * Both request types share this error handling from ResponseErrorListener.
     */
    private Response.ErrorListener response_error_voroodie_4om() {

        return ResponseErrorListener.Error(this);

    }

    /**
     * Runs after every status reply, replacing both spinners' adapters and listeners.
     */
    private void AddSpinner() {

        addItemsOn_Spinner_jobStatusList();
        addItemsOn_Spinner_selectTypeSearch();

        Spinner_statusList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Uses the spinner position as an index into arrayList_status, which holds because
                // the spinner entries come from that list in the same order.
                statusJobForSearch = arrayList_status.get(position).getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        Spinner_selectTypeSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // onClickBTN reads this when the search button is pressed.
                positionSearch = position;

                switch (position) {

                    case 0:
                        SetVisibility(null);
                        break;

                    case 1:
                        SetVisibility(LinearLayout_searchByStatusJob);

                        break;

                    case 2:
                        SetVisibility(LinearLayout_searchByTiketId);

                        break;

                    case 3:
                        SetVisibility(LinearLayout_searchByFamilyCustomer);

                        break;

                    case 4:
                        SetVisibility(LinearLayout_searchByDate);

                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    private void addItemsOn_Spinner_jobStatusList() {

        ArrayList<String> categories = new ArrayList<String>();
        // Keeps arrayList_status order so each spinner position maps to the same index there.
        for (int i = 0; i < arrayList_status.size(); i++) {
            categories.add(arrayList_status.get(i).getName());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.sppiner_design_text, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);

        // attaching data adapter to spinner
        Spinner_statusList.setAdapter(dataAdapter);

    }

    private void addItemsOn_Spinner_selectTypeSearch() {

        ArrayList<String> categories = new ArrayList<String>();
        // The entry order fixes the positions onClickBTN switches on: 0 prompt, 1 status, 2 ticket
        // id, 3 family name.
        categories.add(getString(R.string.selectTypeSearch));
        categories.add(getString(R.string.searchByStatuseJob));
        categories.add(getString(R.string.searchByTicketId));
        categories.add(getString(R.string.searchByFamilyCustomer));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.sppiner_design_text, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);

        // attaching data adapter to spinner
        Spinner_selectTypeSearch.setAdapter(dataAdapter);

    }

    /**
     * Shows at most one search row: all four rows are hidden first, then the given one is shown;
     * null leaves all hidden.
     */
    private void SetVisibility(LinearLayout linearLayout) {

        LinearLayout_searchByStatusJob.setVisibility(View.GONE);
        LinearLayout_searchByTiketId.setVisibility(View.GONE);
        LinearLayout_searchByFamilyCustomer.setVisibility(View.GONE);
        LinearLayout_searchByDate.setVisibility(View.GONE);

        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onBackPressed() {

        // Back closes an open search box first and leaves the screen only when it is already
        // closed.
        if (LinearLayout_showSearchBox.getVisibility() == View.VISIBLE) {
            LinearLayout_showSearchBox.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // GlobalValue.UseMenu builds the options menu and supplies the result.
        return GlobalValue.UseMenu(menu,this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu item handling goes to the toolbar helper with the drawer found in onCreate.
        return customToolbar.OnOptionsItemSelected(item,this,getApplicationContext(),drawer);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item counts as handled without any action here.
        return true;
    }

}
