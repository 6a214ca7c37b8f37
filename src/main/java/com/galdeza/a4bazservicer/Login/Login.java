/*
 * Collects a mobile number, checks it locally and posts it to the login web service through the
 * shared Volley queue. When the server reports the number as registered, the screen moves on to
 * ConfirmCode. onCreate stores preferences, reads the incoming extras and binds the views. The
 * button handler validates the entry and calls CallWebServices, and that method's success listener
 * parses the reply. The update flag from the launching intent and the number typed here are both
 * passed to ConfirmCode unchanged.
 */
package com.galdeza.a4bazservicer.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    TextInputLayout TextInputLayout_userName;

    TextInputEditText TextInputEditText_userName;

    TextView TextView_login_btn;

    /**
     * Holds the trimmed number from the last button press. getParams reads it when Volley builds
     * the request body, and the success listener forwards it, so it must be set before
     * CallWebServices runs.
     */
    String cellPhone = "" ;

    LinearLayout LinearLayout_loding, LinearLayout_mainView;

    /**
     * Base service path; each call appends its endpoint name taken from resources.
     */
    String url = Json_Url.Api_path;

    StringRequest requestForGetJson;

    /**
     * Application-wide singleton whose request queue carries every call made from this screen.
     */
    G queue = G.getInstance();

    JSONObject jsonObjec;

    /**
     * Stays false when the launching intent has no update extra; it is only forwarded to
     * ConfirmCode.
     */
    boolean update ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs first so the shared preferences are in place before the intent extras are handled
        // or any request is built.
        GlobalValue.setPreferences(getApplicationContext());

        GetIntent();
        DefindeWidget();


    }

    private void GetIntent() {

        Intent intent = getIntent();

        if (intent.hasExtra("update")){

            update = intent.getBooleanExtra("update",false);

        }

        // A launching screen can pass a server_error message, which is shown in a dialog as soon
        // as this screen opens.
        if (intent.hasExtra("server_error")) {

            String error = intent.getStringExtra("server_error");
            B_AlertDialogManager.showSweatAlertMessage(this,getString(R.string.error),error,getString(R.string.bashe));
        }
    }

    private void DefindeWidget() {

        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        TextView_login_btn =  findViewById(R.id.TextView_login_btn);
        TextInputLayout_userName =  findViewById(R.id.TextInputLayout_userName);
        TextInputEditText_userName=findViewById(R.id.TextInputEditText_userName);

    }


    //----------------------onClick
    public void onClickBTN(View view) {

        if (view.getId() == R.id.TextView_login_btn) {


            //-------------- مربوط به ورود کاربر
            cellPhone = TextInputLayout_userName.getEditText().getText().toString().trim();


            // Only emptiness and an exact length of 11 characters are checked. For example, a
            // 10-character entry gets the 11-digit message, while any 11-character entry is sent
            // on.
            if (cellPhone.isEmpty() || cellPhone == null) {
                SetErrorFile(TextInputLayout_userName, getString(R.string.error_empityFild));

            } else if (cellPhone.length() != 11) {

                SetErrorFile(TextInputLayout_userName, getString(R.string.insertMobileNumberIs11Number));

            } else {

                CallWebServices( getString(R.string.webServices_login));
            }
        }
    }

    /**
     * Reports the problem in an alert rather than on the field, then moves focus back to the field
     * so it can be corrected.
     */
    private void SetErrorFile(TextInputLayout inputLayout, String text) {

        B_AlertDialogManager.showSweatAlertMessage(this,"", text, getString(R.string.bashe));

        inputLayout.requestFocus();
    }


    //--------------------گرفتن پارامتر های وب سرویس ---------------------

    private void CallWebServices(String WhichCall) {
        // Refreshes the shared token before any request is built; other screens send
        // UserInformation.IpToken as a header.
        UserInformation.IpToken = B_GetApi_Token.Get(this);

        // The loading overlay replaces the main view until the success listener hides it.
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);


        //*************login
        if (WhichCall.equals(getString(R.string.webServices_login))) {

            // POST to the base path plus the endpoint name, with a form body built by getParams;
            // the login call sends no token header.
            requestForGetJson = new StringRequest(Request.Method.POST, url + WhichCall,
                    response_voroodie_3vom_login(), response_error_voroodie_4om())
            {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();

                    params.put("cellphone", cellPhone);
                    params.put("loginBy", getString(R.string.loginByServicer));


                    return params;
                }


            };
            // Uses a 10-second initial timeout with Volley's default retry count and backoff
            // multiplier, so a slow server is retried rather than failing at once.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }

    }

    //**********login***********
    private Response.Listener<String> response_voroodie_3vom_login() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The reply is processed only when the token check returns an empty string.
                String resultByCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(Login.this, String.valueOf(response));
                if (resultByCheckIpToken.equals("")) {
                    try {
                        Log.i("jsonObjec_login", String.valueOf(response));
                        jsonObjec = new JSONObject(response);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {

                        // An empty object skips both branches. getBoolean throws if isRegister is
                        // missing, and the catch below logs that.
                        if (jsonObjec.length() != 0) {

                            if (jsonObjec.getBoolean("isRegister")) {

                                // A registered number goes on to code confirmation, carrying the
                                // number and the update flag. finish removes this screen, so
                                // pressing back does not return to it.
                                Intent intent = new Intent(getApplicationContext(), ConfirmCode.class);
                                intent.putExtra("update",update);
                                intent.putExtra("cellPhone", cellPhone);


                                startActivity(intent);
                                finish();
                            }

                            else{
                                // When isRegister is false, the user stays on this screen and sees
                                // a message.
                                B_AlertDialogManager.showSweatAlertMessage(Login.this,"",getString(R.string.disableUserNameOrPassword),getString(R.string.bashe));

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    // Runs after either branch and after any caught exception, so the form becomes
                    // usable again.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);

                }
            }
        };
    }

    /**
     * Network failures go to the shared error handler built for this activity.
     */
    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
