/*
 * Shows the help screen: onCreate binds the views, posts one request for help entries and builds
 * the toolbar and drawer through B_ToolBar. The request carries the stored API token as a header
 * and the help service name as its acl parameter. While the request runs, B_Loding shows the
 * loading layout in place of the main view. A reply that passes B_CheckIpTokenIsTrue is parsed
 * from its helps array into Help objects and shown in the RecyclerView through
 * Adapter_MainPageHelper, and then the main view returns. onClickBTN routes three buttons to the
 * dialer, AnswerSupport or Support, and back, menu and toolbar handling go to GlobalValue and
 * B_ToolBar.
 */
package com.galdeza.a4bazservicer.SupportAndHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_MainPageHelper;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Help;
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

/**
 * The navigation listener is implemented, but onNavigationItemSelected only returns true without
 * acting on the item.
 */
public class MainPageHelper extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * toggle, toolbar and GridView_list_drawer are never assigned in this class, so they reach
     * B_ToolBar.CreatToolBar with their default null values.
     */
    ActionBarDrawerToggle toggle;
    Toolbar toolbar;
    DrawerLayout drawer;
    GridView GridView_list_drawer;
    LinearLayout LinearLayout_loding, LinearLayout_mainView, LinearLayout_call_btn, LinearLayout_viewResponceSupport_btn;
    RelativeLayout RelativeLayout_sendPmSupport;
    RecyclerView RecyclerView_list;

    /**
     * jsonObjec holds the most recently parsed reply, and jsonObject_dakheli holds each element of
     * the helps array during the loop.
     */
    JSONObject jsonObjec, jsonObject_dakheli;
    JSONArray jsonArray;
    Adapter_MainPageHelper adapter_leaderPage;
    /**
     * This is the adapter's backing list. The response handler clears it before refilling it, so a
     * repeated reply replaces the entries instead of appending to them.
     */
    ArrayList<Help> arrayList_help = new ArrayList<Help>();
    Help help;

    StringRequest requestForGetJson;
    /**
     * The service name is appended to this base path to build each request URL, for example
     * Api_path followed by the webServices_help string.
     */
    String url = Json_Url.Api_path;
    G queue = G.getInstance();

    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page_helper);

        // This must run before CallWebServices, because that method hands LinearLayout_loding and
        // LinearLayout_mainView to B_Loding.
        DefindeWidget();  //این متود مربوط به ساخت کمپوننت می باشد

        // Volley delivers the reply later, on the main thread, so drawer and the toolbar below are
        // already set up by the time the list is filled.
        CallWebServices(getString(R.string.webServices_help));

        drawer = findViewById(R.id.drawer_layout);
        customToolbar.CreatToolBar(this, toolbar, drawer, GridView_list_drawer, getString(R.string.HelpPageTitle), LinearLayout_mainView, toggle);
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        LinearLayout_call_btn = findViewById(R.id.LinearLayout_call_btn);
        LinearLayout_viewResponceSupport_btn = findViewById(R.id.LinearLayout_viewResponceSupport_btn);
        RecyclerView_list = findViewById(R.id.RecyclerView_list);
        RelativeLayout_sendPmSupport = findViewById(R.id.RelativeLayout_sendPmSupport);
    }

    public void onClickBTN(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_call_btn:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + GlobalValue.callCenterNumber)));
                break;
            case R.id.LinearLayout_viewResponceSupport_btn:
                startActivity(new Intent(getApplicationContext(), AnswerSupport.class));
                break;
            case R.id.RelativeLayout_sendPmSupport:
                startActivity(new Intent(getApplicationContext(), Support.class));
                break;
        }
    }

    /**
     * The token is fetched again into the static UserInformation.IpToken before each request,
     * because getHeaders reads that field when Volley sends the request. Only the help service
     * name builds a request; any other name just switches to the loading view.
     */
    private void CallWebServices(String webServise) {

        UserInformation.IpToken = B_GetApi_Token.Get(MainPageHelper.this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

        if (webServise.equals(getString(R.string.webServices_help))) {

            requestForGetJson = new StringRequest(Request.Method.POST, url + webServise, response_voroodie_3vom(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("acl", getString(R.string.webServices_help));
                    return params;
                }
            };
            // The timeout is 10000 ms, with Volley's default of one retry and a backoff multiplier
            // of 1, so the retry waits 10000 + 10000 × 1 = 20000 ms.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                // The reply is processed only when CheckIpToken yields an empty string; for any
                // other result this listener does nothing more.
                if (B_CheckIpTokenIsTrue.CheckIpToken(MainPageHelper.this, String.valueOf(message)).equals("")) {
                    try {
                        Log.i("jsonObjec_help", String.valueOf(message));
                        jsonObjec = new JSONObject(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {

                        // If parsing failed, jsonObjec still holds null or the previous reply. A
                        // null makes length() throw into the catch below, which leaves
                        // arrayList_help unchanged.
                        if (jsonObjec.length() != 0) {
                            arrayList_help.clear();
                            // Worked cases: a reply of {} has length 0, so the old entries stay. A
                            // reply of {"a":1} clears the list, then getJSONArray throws, and the
                            // screen shows no entries.
                            jsonArray = jsonObjec.getJSONArray("helps");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject_dakheli = jsonArray.getJSONObject(i);
                                    help = new Help();
                                    // getString throws when Title or Body is missing, which ends
                                    // the loop. Entries added before that point stay; for example,
                                    // if the third item lacks Body, two entries are shown.
                                    help.setTitle(jsonObject_dakheli.getString("Title"));
                                    help.setBody(jsonObject_dakheli.getString("Body"));
                                    arrayList_help.add(help);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // The adapter and layout manager are rebuilt after both try blocks, so the
                    // list is attached even when parsing failed part way.
                    adapter_leaderPage = new Adapter_MainPageHelper(MainPageHelper.this, arrayList_help);
                    RecyclerView_list.setLayoutManager(new LinearLayoutManager(MainPageHelper.this));
                    RecyclerView_list.setAdapter(adapter_leaderPage);

                    // This undoes the SetLoding call made in CallWebServices before the request
                    // was queued.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        // Volley failures, such as a timeout after the retry, a network error or an HTTP error
        // status, are handed to ResponseErrorListener.Error with this activity.
        return ResponseErrorListener.Error(MainPageHelper.this);
    }

    @Override
    public void onBackPressed() {
        // drawer is assigned in onCreate, and BackBotton receives it here.
        GlobalValue.BackBotton(MainPageHelper.this, drawer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return GlobalValue.UseMenu(menu, MainPageHelper.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar items go to the same B_ToolBar instance that built the toolbar in onCreate,
        // together with the drawer.
        return customToolbar.OnOptionsItemSelected(item, MainPageHelper.this, getApplicationContext(), drawer);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

}
