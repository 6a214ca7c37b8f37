/*
 * Fetches one text from the server and shows it in TextView_rules. onCreate binds the views, sends
 * the privacy-policy request and then sets up the toolbar. The request sends the service name as
 * "acl" and a servicer string as "loginBy", with the token only in a header. The listener takes
 * the reply's "data" field into the text view and then hides the loading layout.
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rules extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    B_ToolBar customToolbar;
    TextView TextView_rules;
    StringRequest requestForGetJson;
    String url;
    G queue;
    LinearLayout LinearLayout_loding;

    JSONArray jsonArray;
    JSONObject jsonObject;

    public Rules() {
        url = Json_Url.Api_path;
        queue = G.getInstance();
        customToolbar = new B_ToolBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        // Must run before CallWebServices, which at once calls setVisibility on
        // LinearLayout_loding, a field set here.
        DefindeWidget();
        CallWebServices(getString(R.string.webServices_privacyPolicy));
        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar,getString(R.string.rulesTitle));
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        TextView_rules = findViewById(R.id.TextView_rules);

    }

    /**
     * Only the privacy-policy name sends a request. Any other name just shows the loading layout.
     */
    private void CallWebServices(final String webServicesName) {
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        // Made visible before the request and hidden again only in the success listener.
        LinearLayout_loding.setVisibility(View.VISIBLE);
        if (webServicesName.equals( getString(R.string.webServices_privacyPolicy))){
            (requestForGetJson = new StringRequest(Request.Method.POST, url + webServicesName, privacyPolicyResponseListener(), errorListener()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // Unlike the interview screen, the token is not also put in the body.
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    // The service name is sent as the "acl" value too, besides being part of the
                    // URL.
                    map.put("acl",webServicesName);
                    map.put("loginBy",getString(R.string.servicer));

                    return map;
                }
            }).setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }

    }

    private Response.Listener<String> privacyPolicyResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is handled only when CheckIpToken returns an empty string. Otherwise
                // the loading layout stays visible.
                if (B_CheckIpTokenIsTrue.CheckIpToken(Rules.this, String.valueOf(response)).equals("")) {
                    try {
                        // If parsing fails, jsonObject keeps any earlier value, which is null on
                        // the first reply. The length() call below then throws, is caught, and the
                        // text stays unchanged.
                        jsonObject=new JSONObject(response);
                        Log.i("jsonObject_privacyPolicy", String.valueOf(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (jsonObject.length() != 0) {
                            // A missing "data" key throws. It is only logged, with no dialog, so
                            // the user sees an empty text.
                            TextView_rules.setText(jsonObject.getString("data"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // INVISIBLE hides the layout but keeps its space in the layout.
                    LinearLayout_loding.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    private Response.ErrorListener errorListener() {
        // Network and HTTP failures go to the shared ResponseErrorListener handler for this
        // activity.
        return ResponseErrorListener.Error(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true without acting, since this screen uses the toolbar without a drawer.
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

        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, this,getApplicationContext());
    }
}
