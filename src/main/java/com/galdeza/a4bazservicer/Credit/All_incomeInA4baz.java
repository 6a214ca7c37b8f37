/*
 * Shows the serviceman's total income and a paged list of income tickets fetched from the web
 * service. onCreate finds the views and sends the first POST request for offset 0, and the "more
 * items" button sends the next page's request. Each reply first passes a token check, then sets
 * the total text and appends one All_Income_item per ticket to arrayList_allIncome. The first
 * page's reply creates the adapter over that list, and later replies only notify the existing
 * adapter. The offset field is shared between the click handler and the response listener, so the
 * listener judges the page by the field's value at reply time.
 */
package com.galdeza.a4bazservicer.Credit;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.galdeza.a4bazservicer.Adapters.Adapter_All_Income;
import com.galdeza.a4bazservicer.B_Functions.Api.All_Income_item;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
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

public class All_incomeInA4baz extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    // Other Var & Objects
    Adapter_All_Income adapter_all_income ;
    /**
     * Owned by this activity and handed to the adapter as is, so appending here is how new rows
     * reach the screen; the shown code never clears it, so pages accumulate.
     */
    ArrayList<All_Income_item> arrayList_allIncome = new ArrayList<All_Income_item>();

    All_Income_item all_income_item ;
    /**
     * Start index of the most recently requested page; the response handler reads it to decide
     * between building the adapter (0) and notifying an existing one.
     */
    int offsetGetResponce = 0 ;
    /**
     * Page span: a request covers offset to offset+step, e.g. 0 to 7.
     */
    int step = 7 ;

    // Define Json_Url Objects
    String url = Json_Url.Api_path ;
    /**
     * The request and the parse results live in fields and are overwritten by each request and
     * reply.
     */
    StringRequest requestForGetJson ;
    JSONArray jsonArray ;
    JSONObject jsonObjec,jsonObject_dakheli;
    /**
     * Shared singleton whose request queue carries every call made here.
     */
    G queue = G.getInstance();

    // ToolBar Objects
    Toolbar toolbar ;
    

    // Widgets
    RecyclerView RecyclerView_list ;
    LinearLayout LinearLayout_loding ,LinearLayout_mainView,LinearLayout_moreItem_btn ;
    TextView TextView_allAmount ;
    ProgressBar ProgressBar_moreItem ;


    // Finol ActionBar(Top Bar)
    B_ToolBar customToolbar = new B_ToolBar();





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_income_in_a4baz);


        // Runs after setContentView so the views exist, and it also sends the first request, so
        // every view the reply touches is already found.
        DefindeWidget();

        // ToolBar
        customToolbar.CreatToolBar_widthoutDrawerMenu(this,toolbar,getString(R.string.allIncomeTitle));

    }




    /////////////** DEFINE OBJECTS **/////////////
    ///////////////////////////////////////////////////////////////////////////////////
    private void DefindeWidget (){

        // Get Linear
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);

        // TextView
        TextView_allAmount = findViewById(R.id.TextView_allAmount);

        // Get LinearLayout
        LinearLayout_moreItem_btn = findViewById(R.id.LinearLayout_moreItem_btn);

        // Get ProgressBar
        ProgressBar_moreItem = findViewById(R.id.ProgressBar_moreItem);

        // Get RecyclerView
        RecyclerView_list = findViewById(R.id.RecyclerView_list);


        // Call Web Services
        CallWebServices(getString(R.string.webServices_allIncome_request_income),offsetGetResponce);
    }


    // **-----------------------------------------**
    //=============== Event Widgets ===============
    // **-----------------------------------------**

    public void onClickBTN(View view){

        // Only the "more items" button is handled; any other view passed in is ignored.
        if(view.getId() == R.id.LinearLayout_moreItem_btn){


            // For example, going from 0 gives 0+7+1 = 8. The first page is fetched with offset 0,
            // which the response handler reads as "build the adapter". With no list yet (the
            // first page failed) it asks for the first page again.
            offsetGetResponce = adapter_all_income == null ? 0 : offsetGetResponce+step+1 ;

            // ProgressBar
            ProgressBar_moreItem.setVisibility(View.VISIBLE);

            // Call Web Services
            CallWebServices(getString(R.string.webServices_allIncome_request_income),offsetGetResponce);

        }
    }

    // **-----------------------------------------**
    //==============/ Event Widgets ===============
    // **-----------------------------------------**



    /////////////** Web Services **/////////////
    ///////////////////////////////////////////////////////////////////////////////////
    private void CallWebServices(final String requestName, final int offset){

        // Get Token
        UserInformation.IpToken = B_GetApi_Token.Get(this);


        // Set Loding
        B_Loding.SetLoding(LinearLayout_loding,LinearLayout_mainView);


        // Call Web Service For Get Income
        if(requestName.equals(getString(R.string.webServices_allIncome_request_income))){
            // The request name is appended to the API base path, and the name also picks the
            // branch above, so only the income request name sends anything.
            requestForGetJson = new StringRequest(Request.Method.POST, url + requestName, response_voroodie_3vom(), response_error_voroodie_4om()){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request carries the stored token under the header name from resources,
                    // read when Volley builds the request.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>   MyData = new HashMap<String, String>();
                    // Sent as form fields: for offset 8 this gives offset=8 and end=15.
                    MyData.put("offset",String.valueOf(offset));
                    MyData.put("end",String.valueOf(offset+step));


                    return MyData;
                }
            };


            // A 10000 ms timeout, one retry, and a backoff multiplier of 1, so the retry uses the
            // same 10 s timeout.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1f));
            queue.getRequestQueue().add(requestForGetJson);
        }

    }


    // **-----------------------------------------**
    //============ Voroodie Web Services ============
    // **-----------------------------------------**

    private Response.Listener<String> response_voroodie_3vom() {
        // Runs on the main thread for each successful reply, whichever page it answers.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Check Token
                String toke = B_CheckIpTokenIsTrue.CheckIpToken(All_incomeInA4baz.this,String.valueOf(response));
                // An empty result from the token check means the reply can be used; any other
                // result skips all handling below, so the spinners are not hidden here.
                if(toke.equals("")) {
                    // YES
                    try {
                        Log.i("jsonObjec_all_income", String.valueOf(response));
                        jsonObjec = null; // a reply that does not parse adds nothing
                        jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    // If parsing failed, jsonObjec is null and length() throws; the general catch
                    // below absorbs it and control goes straight to hiding the spinners.
                    try {
                        if (jsonObjec.length() > 0) {


                            // The total is replaced on every page rather than summed, so it shows
                            // whatever the latest reply reports.
                            if(jsonObjec.has("income")){
                                TextView_allAmount.setText(getString(R.string.allIncomeText)+ GlobalValue.setPrice(getApplicationContext(),jsonObjec.getString("income")));
                            }
                            if (jsonObjec.has("tickets")){
                                jsonArray = jsonObjec.getJSONArray("tickets");
                                if (jsonArray.length() > 0) {
                                    // A ticket missing any of these keys throws JSONException,
                                    // which ends the loop; tickets before it in the same reply
                                    // stay in the list.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // get json object From Json Array
                                        jsonObject_dakheli = jsonArray.getJSONObject(i);

                                        // A fresh object each pass is required because the list
                                        // stores references; reusing one instance would make every
                                        // row show the last ticket.
                                        all_income_item = new All_Income_item() ;

                                        // set Value
                                        all_income_item.setTicket_id(jsonObject_dakheli.getString("ticket_id"));
                                        all_income_item.setCustomer_name(jsonObject_dakheli.getString("customer_name"));
                                        all_income_item.setTicket_amount(jsonObject_dakheli.getString("ticket_amount"));
                                        all_income_item.setPercent(jsonObject_dakheli.getString("percent"));
                                        all_income_item.setService(jsonObject_dakheli.getString("service"));
                                        all_income_item.setPart(jsonObject_dakheli.getString("part"));
                                        all_income_item.setTransportation(jsonObject_dakheli.getString("transportation"));
                                        all_income_item.setReward(jsonObject_dakheli.getString("reward"));
                                        all_income_item.setServiceman_share(jsonObject_dakheli.getString("serviceman_share"));


                                        // add Item to ArrayList
                                        arrayList_allIncome.add(all_income_item);
                                    }
                                }
                            }



                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }


                    // ProgressBar
                    ProgressBar_moreItem.setVisibility(View.GONE);


                    // Set Loding
                    B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);


                    // Set RecyclerView Adapter
                    if(offsetGetResponce==0){
                        // First page: the adapter wraps the shared list and is attached with a
                        // vertical layout manager; later pages reuse this adapter.
                        adapter_all_income = new Adapter_All_Income(All_incomeInA4baz.this,arrayList_allIncome);
                        RecyclerView_list.setLayoutManager(new LinearLayoutManager(All_incomeInA4baz.this));
                        RecyclerView_list.setAdapter(adapter_all_income);
                        adapter_all_income.notifyDataSetChanged();
                    }else {
                        // Later pages only signal changes, and the full refresh that follows
                        // covers however many rows were appended.
                        adapter_all_income.notifyItemInserted(arrayList_allIncome.size()-1);
                        adapter_all_income.notifyDataSetChanged();
                    }


                }

            }
        };
    }
    /**
     * Network errors are handled entirely by the shared ResponseErrorListener for this activity.
     */
    private Response.ErrorListener response_error_voroodie_4om() {

        /////////**  Response.ErrorListener **/////////
        ///////////////////////////////////////////////////////////////////////////////////
        return ResponseErrorListener.Error(this);
    }
    // **-----------------------------------------**
    //=============/Voroodie Web Services ============
    // **-----------------------------------------**



    /////////////** Defind Action **/////////////
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }



    /////////////** setOnItemSelectedListener **/////////////
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // No drawer items are handled here; every selection is reported as consumed.
        return true;
    }



    /////////////** Menu Bar **/////////////
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Menu inflation is delegated to the shared GlobalValue helper.
        return GlobalValue.UseMenu(menu,this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu item taps are routed to the toolbar helper's no-drawer handler.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,this,getApplicationContext());

    }




}
