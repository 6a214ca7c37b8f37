/*
 * Shows the comment thread of one ticket, whose id comes from the "tiketId" intent extra. When
 * PopupServiceList.isAssingTestOffer is false it POSTs the ticket id and the user's cellphone with
 * the API token. Otherwise it parses a fixed JSON sample held in the code, so the screen can be
 * shown without the server. Both paths end in fillArrayList_commentList, which rebuilds
 * arrayList_comment from the "comnts" array, and then SetAdapter, which binds a new adapter and
 * hides the loading overlay.
 */
package com.galdeza.a4bazservicer.Job;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_jobCommentList;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.JobComment;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCommentList extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    RecyclerView RecyclerView_commentList;
    LinearLayout LinearLayout_loding;
    LinearLayout LinearLayout_mainView;
    JSONArray jsonArray;
    JSONObject jsonObjec;
    JSONObject jsonObject_dakheli;
    StringRequest requestForGetJson;
    JobComment comment;
    /**
     * Rebuilt on each fill rather than appended to, since fillArrayList_commentList clears it
     * first.
     */
    ArrayList<JobComment>arrayList_comment= new ArrayList<>();
    Adapter_jobCommentList adapter_jobCommentList;
    /**
     * Stays null when the intent has no "tiketId" extra; it is sent as the ticketid form field.
     */
    String tiketId;
    Toolbar toolbar;
    String url=Json_Url.Api_path;
    G queue=G.getInstance();
    B_ToolBar customToolbar= new B_ToolBar();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_comment_list);
        // GetIntent must run before DefindeWidget, because DefindeWidget may queue the request
        // whose getParams sends tiketId.
        GetIntent();
        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(JobCommentList.this, toolbar, getString(R.string.tiketPMListSendOnJob));
    }
    private void DefindeWidget() {
        LinearLayout_loding=findViewById(R.id.LinearLayout_loding);
        RecyclerView_commentList=findViewById(R.id.RecyclerView_commentList);
        // This static flag picks the built-in sample instead of the server call.
        if(PopupServiceList.isAssingTestOffer==false){
            CallWebServices(getString(R.string.webServices_jobCommentList));
        }else {
            CallWebServicesCommentListTest();
        }


    }

    /**
     * Runs the same fill and bind steps as a server reply, but on a fixed sample of three
     * comments. If anything throws, the exception is only printed and SetAdapter is skipped.
     */
    private void CallWebServicesCommentListTest() {
        try{
            jsonObjec =new JSONObject("{\n" +
                    "    \"comnts\": [\n" +
                    "        {\n" +
                    "            \"comnt\": \"سلام. خسته نباشید. \n" +
                    "سوالی داشتم\n" +
                    "\",\n" +
                    "            \"sender\": \"\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"comnt\": \"سلام. چطور میتونم کمکتون کنم؟\",\n" +
                    "            \"sender\": \"پشتیبانی\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"comnt\": \"آدرس مشتری کمی دور است. آیا امکان دریافت ایاب و ذهاب وجود دارد؟\",\n" +
                    "            \"sender\": \"\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}");
            fillArrayList_commentList();
            SetAdapter();
        }catch (Exception e){
                e.printStackTrace();
            }
    }

    private void GetIntent() {
        Intent intent=getIntent();
        // The extra is read only when present, so tiketId is left untouched otherwise.
        if(intent.hasExtra("tiketId")){
            tiketId=intent.getStringExtra("tiketId");
            Log.i("tiketId :",tiketId);
        }
    }

    private void CallWebServices(final String WebServices) {
        UserInformation.IpToken= B_GetApi_Token.Get(this);
        // Only the overlay is shown here; SetAdapter hides it again once a reply is handled.
        LinearLayout_loding.setVisibility(View.VISIBLE);
        if(WebServices.equals(getString(R.string.webServices_jobCommentList))){
            requestForGetJson=new StringRequest(Request.Method.POST,url+WebServices,response_voroodie_3vom(),response_error_voroodie_4om()){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String>headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String>map=new HashMap<String, String>();
                    // acl repeats the service name, cellphone comes from UserInformation, and
                    // ticketid comes from the intent.
                    map.put("acl",getString(R.string.webServices_jobCommentList));
                    map.put("cellphone", UserInformation.Cellphone);
                    map.put("ticketid",tiketId);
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

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only replies for which CheckIpToken returns an empty string are processed. Any
                // other reply leaves the overlay showing.
                if(B_CheckIpTokenIsTrue.CheckIpToken(JobCommentList.this,String.valueOf(response)).equals("")){
                    try {
                        Log.i("jsonObjec_commentList", String.valueOf(response));
                        // If this throws, jsonObjec keeps its earlier value. On a first reply it
                        // is still null, and the exception that follows is caught inside
                        // fillArrayList_commentList.
                        jsonObjec = new JSONObject(response);

                    }catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        fillArrayList_commentList();
                    }catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // Runs even when parsing or filling failed, so the overlay is always hidden
                    // and the list shows whatever arrayList_comment holds.
                    SetAdapter();
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(JobCommentList.this);
    }

    private void fillArrayList_commentList() {
        try{
            if(jsonObjec.length()!=0){
                // The list is cleared only once the object is known to be non-empty, so an empty
                // object {} leaves the previous comments in place. A reply with entries replaces
                // them instead of adding to them.
                arrayList_comment.clear();
                // A missing "comnts" key throws here after the list was already cleared, so the
                // screen then shows no comments.
                jsonArray = jsonObjec.getJSONArray("comnts");
                if(jsonArray.length()!=0){

                    for(int i = 0; i < jsonArray.length(); i++) {
                        jsonObject_dakheli = jsonArray.getJSONObject(i);
                        comment= new JobComment();
                        // getString throws when "sender" or "comnt" is missing. The loop stops
                        // there, and the comments added before it stay in the list.
                        comment.setSender(jsonObject_dakheli.getString("sender"));
                        comment.setComnt(jsonObject_dakheli.getString("comnt"));
                        arrayList_comment.add(comment);
                    }
                }else {
                    // An empty array shows the no-comment alert, and the list stays cleared.
                    B_AlertDialogManager.showSweatAlertMessage(JobCommentList.this,"",getString(R.string.noJobComment), getString(R.string.bashe));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A new adapter is made on every call instead of updating the old one, so each load replaces
     * what the RecyclerView shows.
     */
    private void SetAdapter() {
        adapter_jobCommentList=new Adapter_jobCommentList(JobCommentList.this,arrayList_comment);
        RecyclerView_commentList.setLayoutManager(new LinearLayoutManager(JobCommentList.this));
        RecyclerView_commentList.setAdapter(adapter_jobCommentList);
        adapter_jobCommentList.notifyDataSetChanged();
        LinearLayout_loding.setVisibility(View.GONE);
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
        return GlobalValue.UseMenu(menu,JobCommentList.this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return  customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,JobCommentList.this,getApplicationContext());
    }
}
