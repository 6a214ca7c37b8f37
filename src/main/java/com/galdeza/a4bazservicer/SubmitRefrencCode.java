/*
 * A screen where the user enters a referral code and sends it to the server. onClickBTN checks
 * that the field is not empty and calls CallWebServices. That method refreshes the API token,
 * shows the loading view and queues a Volley POST. The response listener checks the token result,
 * parses the JSON and shows either a success alert or the server's message, then hides the loading
 * view.
 */
package com.galdeza.a4bazservicer;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitRefrencCode extends AppCompatActivity  implements
        NavigationView.OnNavigationItemSelectedListener
{
    Toolbar toolbar;
    B_ToolBar customToolbar = new B_ToolBar();

    LinearLayout LinearLayout_loding,LinearLayout_mainView;
    TextView TextView_referCode_btn;
    EditText EditText_riferCode;

    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * The base API path; CallWebServices appends the endpoint resource string to it.
     */
    String url = Json_Url.Api_path;
    /**
     * Requests are added to the queue returned by this instance's getRequestQueue().
     */
    G queue = G.getInstance();
    StringRequest requestForGetJson ;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_refrenc_code);

        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this,toolbar,getString(R.string.riferCode));

    }

    private void DefindeWidget()
    {
        LinearLayout_loding=findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView=findViewById(R.id.LinearLayout_mainView);
        TextView_referCode_btn=findViewById(R.id.TextView_referCode_btn);
        EditText_riferCode=findViewById(R.id.EditText_riferCode);


    }


    /**
     * Acts only on the referral button's id; clicks from any other view are ignored.
     */
    public void onClickBTN(View target)
    {
        if(target.getId()==R.id.TextView_referCode_btn)
        {
            // An empty or whitespace-only code shows an error alert and focuses the field, and no
            // request is sent.
            if(EditText_riferCode.getText().toString().trim().equals(""))
            {
                B_AlertDialogManager.showSweatAlertMessage(SubmitRefrencCode.this, getString(R.string.error),getString(R.string.error_empityFild),getString(R.string.bashe));
                EditText_riferCode.requestFocus();
            }else
            {
                CallWebServices(getString(R.string.webServices_submitRefrencCode));
            }


        }
    }



    private void CallWebServices(final String url_)
    {
        // The token is fetched again before each request and stored in UserInformation.IpToken.
        // getHeaders and getParams read it from there when Volley sends the request.
        UserInformation.IpToken= B_GetApi_Token.Get(SubmitRefrencCode.this);
        // The loading view replaces the main view here and is restored only in the response
        // listener.
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
        // The endpoint is chosen by comparing resource strings; any other url_ only refreshes the
        // token and shows the loader.
        if(url_.equals(getString(R.string.webServices_submitRefrencCode)))
        {
            requestForGetJson = new StringRequest(Request.Method.POST,url+url_ , response_voroodie_3vom_sebmitRiferCode(), response_error_voroodie_4om())
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    Map<String, String> Paramas = new HashMap<String, String>();

                    Paramas.put(getString(R.string.api_token_header), UserInformation.IpToken);

                    return Paramas;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String, String> Paramas = new HashMap<String, String>();

                    Paramas.put(getString(R.string.api_token),UserInformation.IpToken);
                    // The code is read from the field when Volley builds the body, trimmed as in
                    // the empty check.
                    Paramas.put("promoter",EditText_riferCode.getText().toString().trim());

                    return Paramas;
                }

            };
            // A 10,000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.getRequestQueue().add(requestForGetJson);

        }


    }
    private Response.Listener<String> response_voroodie_3vom_sebmitRiferCode()
    {
        return new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // Only an empty string from CheckIpToken continues. Otherwise the reply is ignored
                // and the loading view stays.
                if (B_CheckIpTokenIsTrue.CheckIpToken(SubmitRefrencCode.this,String.valueOf(response)).equals(""))
                {

                    try
                    {
                        Log.i("jsonObject_send_riferCode",String.valueOf(response));

                        // Cleared first, so a reply that cannot be read does not replay the last one.
                        jsonObject = null;
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");

                    }
                    // If parsing failed, jsonObject is null and the length call throws. That is
                    // caught below, so no alert is shown but the loader is still hidden.
                    try
                    {
                        if (jsonObject.length() > 0)
                        {
                            // A true "result" shows the success message, and a false one shows the
                            // server's "message" text.
                            if(jsonObject.getBoolean("result"))
                            {
                                B_AlertDialogManager.showSweatAlertMessage(SubmitRefrencCode.this, getString(R.string.A),getString(R.string.successFullSetRiferCod),getString(R.string.bashe));
                            }else
                            {
                                B_AlertDialogManager.showSweatAlertMessage(SubmitRefrencCode.this, getString(R.string.error),jsonObject.getString("message"),getString(R.string.bashe));

                            }

                        }

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");

                    }

                   B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }

            }
        };
    }
    private Response.ErrorListener response_error_voroodie_4om()
    {
        // Network and HTTP errors are handled by the shared ResponseErrorListener.Error listener
        // for this activity.
        return ResponseErrorListener.Error(SubmitRefrencCode.this);
    }



    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Building the options menu is delegated to GlobalValue.UseMenu.
        return GlobalValue.UseMenu(menu, SubmitRefrencCode.this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Menu item handling is delegated to the toolbar helper's variant for screens without a
        // drawer.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,SubmitRefrencCode.this,getApplicationContext());
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Returns true without acting on the item.
        return true;
    }



}
