/*
 * Shows the notifications held in the shared static lists, posts the readNotifications request,
 * and rebuilds the toolbar menu when the server accepts it. onCreate binds the views and fills the
 * RecyclerView from PublicArryListToNotification, or shows an alert when that list is empty. It
 * then sends the request, and only after that looks up the drawer and builds the toolbar through
 * B_ToolBar. The reply clears one of the static lists and invalidates the options menu. Drawer
 * selections do nothing, while toolbar items are handled by B_ToolBar.
 */
package com.galdeza.a4bazservicer.NotificationBar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;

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
import com.galdeza.a4bazservicer.Adapters.Adapter_Notifications;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.NotificationBar;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.galdeza.a4bazservicer.SupportAndHelper.AnswerSupport;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    RecyclerView RecyclerView_notificationList;

    Toolbar toolbar;

    ActionBarDrawerToggle toggle;

    /**
     * Set in onCreate; the toolbar menu handler uses it.
     */
    public DrawerLayout drawer;
    GridView GridView_list_drawer;

    LinearLayout LinearLayout_loding, LinearLayout_mainView;



    String url = Json_Url.Api_path;

    StringRequest requestForGetJson;

    G queue = G.getInstance();

    /**
     * Builds the toolbar and drawer and handles toolbar item clicks for this screen.
     */
    B_ToolBar customToolbar = new B_ToolBar();


    NotificationBar notification;

    //------------------adapter
    Adapter_Notifications adapter_notification;

    //----------------json objec
    JSONObject jsonObject_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);



        DefindeWidget();

        // Runs before the request, so the list shows whatever the static list holds right now; the
        // later response does not refresh the adapter.
        SetValue();

        // Volley delivers the reply on the main thread after onCreate returns, so drawer is
        // already set by the time the menu is invalidated.
        CallWebServices( getString(R.string.webServices_readNotifications));


        // Must be assigned before CreatToolBar and before any toolbar item click, since both use
        // it.
        drawer = findViewById(R.id.drawer_layout);

        customToolbar.CreatToolBar(this, toolbar, drawer, GridView_list_drawer, getString(R.string.notifications), LinearLayout_mainView,toggle);


    }

    private void DefindeWidget() {


        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);

        RecyclerView_notificationList = findViewById(R.id.RecyclerView_notificationList);
    }

    /**
     * Builds the adapter only when the all-notifications list has entries. An empty list shows an
     * alert and leaves the RecyclerView with no adapter or layout manager.
     */
    private void SetValue() {

        if (PublicArryListToNotification .arrayList_all_notificationBar.size() > 0){
            adapter_notification = new Adapter_Notifications(this, PublicArryListToNotification .arrayList_all_notificationBar , new Adapter_Notifications.ActionOnClick() {
                // The position is ignored: every item opens the same AnswerSupport screen.
                @Override
                public void gotoSupportIntent(int position) {

                    Intent gotoSupport = new Intent(getApplicationContext(), AnswerSupport.class);
                    startActivity(gotoSupport);
                }
            });
            RecyclerView_notificationList.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView_notificationList.setAdapter(adapter_notification);

        }
        else{

            B_AlertDialogManager.showSweatAlertMessage(this, getString(R.string.notifications), getString(R.string.noNotification), getString(R.string.bashe));

        }

    }


    //--------------------گرفتن پارامتر های وب سرویس ---------------------

    private void CallWebServices(String WhichCall) {

        // Refreshes the shared token; getHeaders reads it when Volley sends the request.
        UserInformation.IpToken = B_GetApi_Token.Get(this);


        //*************readNotifications************
        if (WhichCall.equals(getString(R.string.webServices_readNotifications))) {

            // POST with the token in the header named by the api_token_header resource and an
            // empty form body.
            requestForGetJson = new StringRequest(Request.Method.POST, url + WhichCall,
                    response_voroodie_3vom_notification(), response_error_voroodie_4om())
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put(getString(R.string.api_token_header), UserInformation.IpToken);

                    return params;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();

                    return params;
                }


            };
            // Uses a 10-second initial timeout with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }

    }

    //******************* Notification ***********
    private Response.Listener<String> response_voroodie_3vom_notification() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String resultByCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(NotificationList.this, String.valueOf(response));
                // Continues only when the token check returns an empty string.
                if (resultByCheckIpToken.equals("")) {
                    try {

                        jsonObject_notification = new JSONObject(response);
                        Log.i("json_notification_read", String.valueOf(jsonObject_notification));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }


                    try {

                        // An empty object or a false result leaves both static lists untouched.
                        if (jsonObject_notification.length() != 0) {

                            if (jsonObject_notification.getBoolean("result")) {
                                // Only arrayList_notificationBar is cleared.
                                // arrayList_all_notificationBar, which backs the adapter, keeps
                                // its entries, so the visible list does not change.
                                PublicArryListToNotification.arrayList_notificationBar.clear();
                                // Makes Android call onCreateOptionsMenu again, so
                                // GlobalValue.UseMenu rebuilds the toolbar menu after the list
                                // change.
                                invalidateOptionsMenu();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure here, including a missing result key, is logged and
                        // otherwise ignored.
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {

        // Network failures go to the shared error handler built for this activity.
        return  ResponseErrorListener.Error(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //-----------------------toolBar Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu content comes from the shared helper, which runs again after every
        // invalidateOptionsMenu.
        return GlobalValue.UseMenu(menu, this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toolbar items are handed to B_ToolBar along with the drawer.
        return customToolbar .OnOptionsItemSelected(item, this, getApplicationContext(), drawer);

    }


    //-----------------------END toolBar Menu

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Drawer navigation selections are consumed without any action.
        return true;
    }
}
