/*
 * Shows a paged list of jobs fetched from the server, and lets the user load more pages or swipe
 * to start over. onCreate asks for the first page at offset 0, and the more button and the swipe
 * refresh call CallWebServices again with a new offset. Each POST carries the stored API token as
 * a header and an offset/end row range in its body. Its reply goes to the listener built by
 * response_voroodie_3vom_factorsWithoutPaymentList, which appends the parsed jobs to
 * arrayList_Jobs, the list the adapter shares. That listener then reads the field offsetGetJob to
 * choose between building a new adapter and notifying the existing one.
 */
package com.galdeza.a4bazservicer.Job;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_FactorWithoutPayment;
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

public class FactorsWithoutPayment extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    LinearLayout LinearLayout_loding;
    LinearLayout LinearLayout_mainView;
    RecyclerView RecyclerView_factorWithoutPaymentList;
    LinearLayout LinearLayout_moreItem_btn;
    ProgressBar ProgressBar_moreItem;
    JSONArray jsonArray;
    JSONObject jsonObjec;
    JSONObject jsonObject_dakheli;
    StringRequest requestForGetJson;
    SwipeRefreshLayout swiperefresh;
    Job job;
    String tiketId="";
    /**
     * Backing list given to the adapter. Pages are appended to it and only a swipe refresh clears
     * it, so the adapter sees every job loaded so far.
     */
    ArrayList<Job>arrayList_Jobs= new ArrayList<>();
    Adapter_FactorWithoutPayment adapter_factorWithoutPayment;
    /**
     * Start row of the page most recently asked for. The reply handler reads this field, not the
     * request's own offset, to choose between a fresh adapter and an append and to pick which
     * empty-page alert to show.
     */
    int offsetGetJob=0;
    /**
     * Width of a page range: a request covers offset to offset+step, so 5 gives six rows per page,
     * e.g. 0..5.
     */
    int step=5;
    Toolbar toolbar;
    String url= Json_Url.Api_path;
    G queue=G.getInstance();
    B_ToolBar customToolbar= new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factors_widthout_payment);
        DefindeWidget();
        // The first page always starts at offset 0, so its reply builds the adapter.
        CallWebServices(getString(R.string.webServices_factorsWithoutPaymentList),offsetGetJob);
        customToolbar.CreatToolBar_widthoutDrawerMenu(FactorsWithoutPayment.this, toolbar, getString(R.string.FactorsWithoutPaymentTitle));
    }

    private void DefindeWidget() {

        LinearLayout_loding=findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView=findViewById(R.id.LinearLayout_mainView);
        RecyclerView_factorWithoutPaymentList=findViewById(R.id.RecyclerView_factorWithoutPaymentList);
        LinearLayout_moreItem_btn=findViewById(R.id.LinearLayout_moreItem_btn);
        ProgressBar_moreItem=findViewById(R.id.ProgressBar_moreItem);
        swiperefresh=findViewById(R.id.swiperefresh);//Todo:برای رفرش صفحه است
        swiperefresh.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.narenji_3), //Todo:برای رفرش صفحه است
                ContextCompat.getColor(getApplicationContext(), R.color.abi_sazmani));
        LinearLayout_moreItem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages advance by step+1 rows: 0..5, then 6..11, then 12..17. This matches "end"
                // = offset+step sent in getParams. With no list yet (the first page failed) it
                // asks for the first page again.
                offsetGetJob=adapter_factorWithoutPayment==null?0:offsetGetJob+step+1;
                // Shown here and hidden again only by the reply handler.
                ProgressBar_moreItem.setVisibility(View.VISIBLE);
                CallWebServices(getString(R.string.webServices_factorsWithoutPaymentList),offsetGetJob);
            }
        });
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { //Todo:برای رفرش صفحه است
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the response handler build a fresh adapter. Clearing the
                // list before the request keeps old rows from being listed twice. The more button
                // comes back, as the end of the list may have hidden it.
                offsetGetJob=0;
                arrayList_Jobs.clear();
                LinearLayout_moreItem_btn.setVisibility(View.VISIBLE);
                CallWebServices(getString(R.string.webServices_factorsWithoutPaymentList),offsetGetJob);
            }
        });
    }

    /**
     * Builds and queues one POST for the given service and row offset. The token is read again and
     * stored in the static UserInformation.IpToken first, because getHeaders reads that field when
     * Volley sends the request. The loading overlay is turned on before the service name is
     * checked.
     */
    private void CallWebServices(final String WebServices,final int offset) {
        UserInformation.IpToken= B_GetApi_Token.Get(this);
        B_Loding.SetLoding(LinearLayout_loding,LinearLayout_mainView);
        if(WebServices.equals(getString(R.string.webServices_factorsWithoutPaymentList))){
            // The anonymous subclass supplies the header and form fields. A new success listener
            // is made for each request, and errors go to the shared ResponseErrorListener.
            requestForGetJson=new StringRequest(Request.Method.POST,url+WebServices,response_voroodie_3vom_factorsWithoutPaymentList(),response_error_voroodie_4om()){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String>headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String>map=new HashMap<String, String>();
                    map.put("offset", String.valueOf(offset));
                    // For offset 6 and step 5 the body is offset=6, end=11.
                    map.put("end", String.valueOf(offset+step));
                    return map;
                }
            };


            // Each attempt waits up to 10000 ms; the retry count and backoff are Volley's
            // defaults.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }



    }

    private Response.Listener<String> response_voroodie_3vom_factorsWithoutPaymentList() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Handling goes on only when CheckIpToken returns an empty string. For any other
                // reply nothing below runs, so the overlay, the more progress bar and the refresh
                // spinner stay as they are.
                if(B_CheckIpTokenIsTrue.CheckIpToken(FactorsWithoutPayment.this,String.valueOf(response)).equals("")){
                    try {
                        Log.i("jsonObjec_FactorWithout", String.valueOf(response));
                        jsonObjec = null; // a reply that does not parse adds nothing
                        jsonObjec = new JSONObject(response);

                    }catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    // If parsing failed, jsonObjec is null and the length call throws. The catch
                    // turns that into a log line, and the adapter step below still runs.
                    try {
                        if(jsonObjec.length()!=0){
                            // A reply without a "jobs" array also throws here and adds nothing.
                            jsonArray = jsonObjec.getJSONArray("jobs");
                            if(jsonArray.length()!=0){
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject_dakheli = jsonArray.getJSONObject(i);
                                    job = new Job();
                                    // Each element is mapped by Job_SetJsonObject, which copies
                                    // only the keys present, and is added after the jobs from
                                    // earlier pages.
                                    job = Job_SetJsonObject.SetJsonObject(jsonObject_dakheli);

                                    arrayList_Jobs.add(job);
                                }
                            }else {
                                // An empty first page only shows an alert. An empty later page
                                // also hides the more button, since nothing is left to load, and a
                                // swipe refresh shows it again.
                                if (offsetGetJob==0){
                                    B_AlertDialogManager.showSweatAlertMessage(FactorsWithoutPayment.this,"",getString(R.string.noItem), getString(R.string.bashe));
                                }else {
                                    B_AlertDialogManager.showSweatAlertMessage(FactorsWithoutPayment.this,"",getString(R.string.noJobActiveMoreItem), getString(R.string.bashe));
                                    LinearLayout_moreItem_btn.setVisibility(View.GONE);
                                }

                            }

                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // The branch follows the requested offset, not whether rows arrived. Offset 0,
                    // at start or after a refresh, always gets a new adapter over the shared list,
                    // even an empty one, so a failed first reply still leaves an empty working
                    // list.
                    if(offsetGetJob==0){
                        adapter_factorWithoutPayment = new Adapter_FactorWithoutPayment(FactorsWithoutPayment.this,arrayList_Jobs);
                        RecyclerView_factorWithoutPaymentList.setLayoutManager(new LinearLayoutManager(FactorsWithoutPayment.this));
                        RecyclerView_factorWithoutPaymentList.setAdapter(adapter_factorWithoutPayment);
                    }else {
                        // The adapter already holds arrayList_Jobs, so appended rows only need a
                        // notify. notifyDataSetChanged then rebinds every row, which covers all
                        // rows of the new page.
                        adapter_factorWithoutPayment.notifyItemInserted(arrayList_Jobs.size() - 1);
                        adapter_factorWithoutPayment.notifyDataSetChanged();
                    }
                    // These three resets run after every accepted reply, including empty or
                    // unparsable ones, so the spinners stop in each case.
                    ProgressBar_moreItem.setVisibility(View.GONE);
                    B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);
                    swiperefresh.setRefreshing(false);//Todo:برای رفرش صفحه است
                }
            }
        };
    }

    /**
     * Failed requests are handled by the shared listener from ResponseErrorListener; this method
     * itself does not reset the loading views.
     */
    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(FactorsWithoutPayment.this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Selecting a navigation item does nothing except report it as handled.
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is built by GlobalValue.UseMenu.
        return GlobalValue.UseMenu(menu,FactorsWithoutPayment.this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar item clicks go to the B_ToolBar helper used for the toolbar without a drawer.
        return  customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,FactorsWithoutPayment.this,getApplicationContext());
    }
}
