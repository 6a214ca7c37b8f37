/*
 * Launch screen that checks the network, asks the server for the current servicer app version and
 * then routes to Login or Home. Control runs from onCreate to CheckInternet, then CallWebServices
 * posts the update request, and the success listener compares the installed version code with the
 * online one before IfUserLogined picks the next screen. The comparison result travels to that
 * screen as the boolean extra "update". Version numbers and the user database are kept in static
 * fields, so other classes can read them after this activity finishes.
 */
package com.galdeza.a4bazservicer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckInternet;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_SharedPreferences;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.FCM.PaeseDataNotification;
import com.galdeza.a4bazservicer.Login.Login;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public static DataBase_UserInformation dataBase_userInformation = null;
    public static int versionCodeApp = 0;
    public static int versionCodeOnline = 0;
    public static String versionNameApp = "";
    public static String versionNameOnline = "";
    LinearLayout LinearLayout_tryAgain_btn;
    ProgressBar ProgressBar_loding;
    JSONObject jsonObjec;
    StringRequest requestForGetJson;
    boolean update = false;
    B_CheckInternet haveInternet = new B_CheckInternet();
    String url = Json_Url.Api_path;
    G queue = G.getInstance();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // When SetPars returns true, the intent is treated as a notification and handled there, so
        // the widgets and network check are skipped.
        if (new PaeseDataNotification(this).SetPars()) {
            return;
        }
        DefindeWidget();
        CheckInternet();
    }

    private void DefindeWidget() {
        // Opens the user-information database before any network work and exposes it through the
        // static field.
        dataBase_userInformation = new DataBase_UserInformation(this, null);
        this.LinearLayout_tryAgain_btn = findViewById(R.id.LinearLayout_tryAgain);
        this.ProgressBar_loding = findViewById(R.id.ProgressBar_loding);
        this.LinearLayout_tryAgain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.ProgressBar_loding.setVisibility(View.VISIBLE);
                MainActivity.this.CheckInternet();
            }
        });
    }

    private void CheckInternet() {
        // With a connection, the update check starts and the method returns; without one, the
        // try-again button is shown, the spinner is hidden and an alert is raised.
        if (this.haveInternet.haveNetworkConnection(getApplicationContext())) {
            CallWebServices(getString(R.string.webServices_update));
            return;
        }
        this.LinearLayout_tryAgain_btn.setVisibility(View.VISIBLE);
        this.ProgressBar_loding.setVisibility(View.INVISIBLE);
        B_AlertDialogManager.showSweatAlertMessage(this, getString(R.string.error), getString(R.string.errorConnectToNetWork), getString(R.string.bashe));
    }

    private void CallWebServices(String webServiceName) {
        // The token is fetched before the request is built because getHeaders reads
        // UserInformation.IpToken when Volley sends the request.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        // Only the update service name is handled; any other name leaves the method without
        // sending a request.
        if (webServiceName.equals(getString(R.string.webServices_update))) {
            versionNameApp = GlobalValue.GetVersionNameApp(this, null);
            versionCodeApp = GlobalValue.GetVersionNumberApp(this, null);
            Log.i("version", versionNameApp + "__" + versionCodeApp);
            // getParams is sent as the form body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, this.url + webServiceName, response_voroodie_3vom_update(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    // The token goes in a header whose name comes from a string resource.
                    headers.put(MainActivity.this.getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap params = new HashMap();
                    params.put("acl", MainActivity.this.getString(R.string.webServices_update));
                    params.put("type", MainActivity.this.getString(R.string.servicer));
                    return params;
                }
            };
            this.requestForGetJson = stringRequest;
            // A 10000 ms timeout with one retry; Volley grows the timeout by timeout × multiplier,
            // so the retry waits up to 20000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            this.queue.getRequestQueue().add(this.requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom_update() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any response that CheckIpToken answers with a non-empty string is not parsed,
                // and no navigation happens from this listener.
                if (B_CheckIpTokenIsTrue.CheckIpToken(MainActivity.this, String.valueOf(response)).equals("")) {
                    try {
                        Log.i("jsonObjec_update", String.valueOf(response));
                        // If parsing fails, jsonObjec keeps its earlier value. When that value is
                        // null, the length call below throws, the second catch handles it, and
                        // versionCodeOnline stays at its prior value (0 at first), so update ends
                        // up false.
                        MainActivity.this.jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (MainActivity.this.jsonObjec.length() != 0) {
                            // Both keys must be present. A missing key throws into the catch, and
                            // fields already read keep their new values.
                            MainActivity.versionCodeOnline = MainActivity.this.jsonObjec.getInt("versionCode");
                            MainActivity.versionNameOnline = MainActivity.this.jsonObjec.getString("versionName");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e2.getMessage() + " ");
                    }
                    // An update is flagged only when the server's code is higher; for example, app
                    // 46 and online 47 gives true, while 47 and 47 gives false.
                    if (MainActivity.versionCodeApp >= MainActivity.versionCodeOnline) {
                        MainActivity.this.update = false;
                    } else {
                        MainActivity.this.update = true;
                    }
                    MainActivity.this.IfUserLogined();
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        // The progress bar shows while the request runs and is hidden when an error arrives; the
        // shared listener then offers the try-again button.
        final Response.ErrorListener error = ResponseErrorListener.Error(this);
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MainActivity.this.ProgressBar_loding.setVisibility(View.INVISIBLE);
                error.onErrorResponse(volleyError);
            }
        };
    }

    private void IfUserLogined() {
        // setPreferences must run before GlobalValue.preferences is read on the next lines.
        GlobalValue.setPreferences(getApplicationContext());
        String userName = GlobalValue.preferences.getString(B_SharedPreferences.perferance_label_userName, "");
        String password = GlobalValue.preferences.getString(B_SharedPreferences.perferance_label_password, "");
        // commit writes the popup flag synchronously, so it is stored before the next screen
        // starts.
        GlobalValue.preferences.edit().putBoolean(B_SharedPreferences.perferance_label_flagShowPopUp, true).commit();
        // Login is chosen only when both stored credentials are empty. If either one is present,
        // Home opens. Both branches call finish so Back does not return here.
        if (userName.equals("") && password.equals("")) {
            Intent intent = new Intent(getApplicationContext(), Login.class);
            intent.putExtra("update", this.update);
            startActivity(intent);
            finish();
            return;
        }
        Intent homeIntent = new Intent(getApplicationContext(), Home.class);
        homeIntent.putExtra("update", this.update);
        startActivity(homeIntent);
        finish();
    }
}
