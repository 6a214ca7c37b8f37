/*
 * Checks the verification code sent for a phone number and, once the server accepts it, opens
 * Home. onCreate reads the cellPhone and update extras, then starts a 60-second countdown that
 * keeps the resend button hidden until it ends; resending restarts the countdown and posts the
 * login service again. Submitting a non-empty code posts cellphone and verificationCode. When the
 * reply's islogin is true, the user data is stored through DataBase_UserInformation, a device
 * token is sent, and Home is started with the update flag if the name, family or token is filled.
 * Both reply handlers share the jsonObject field and hide the loading overlay.
 */
package com.galdeza.a4bazservicer.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.galdeza.a4bazservicer.B_Functions.Api.User;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_ClearCatchCircleImage;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.FCM.GetFirebaseIDToken;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.Home;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmCode extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared singleton whose request queue receives both the verification request and the resend
     * request.
     */
    G queue = G.getInstance();//گرفتن همزمان بودن سرویس ها
    /**
     * Holds the last parsed reply; both listeners write to it and read from it.
     */
    JSONObject jsonObject;// دیتا دریافتی توسط ولی باز از سرور
    JSONArray jsonArray;
    User user;

    StringRequest requestForGetJson;

    Toolbar toolbar;

    DataBase_UserInformation dataBase_userInformation;

    String name = "";
    String family = "";
    String email = "";
    String cellPhone = "";
    String credit = "";
    String referCode = "";
    String serviceManCode = "";
    String avatar = "";
    /**
     * Holds the trimmed code captured when the user submits; getParams reads it when Volley builds
     * the request body.
     */
    String verifycode = "";
    TextView TextView_sendConfirmCodeToServer_btn
            , TextView_againSendSms_btn
            , TextView_chronometerText, TextView_chronometer;
    EditText EditText_confirmCode;
    TextView TextView_phoneNumber;
    LinearLayout LinearLayout_chronometer, LinearLayout_againSend_btn
            , LinearLayout_loding, LinearLayout_mainView;
    /**
     * update is false unless the intent carries it, and it is passed on to Home unchanged.
     */
    boolean accept = false, update;
    /**
     * timerMin keeps the running countdown so onDestroy can cancel it.
     */
    CountDownTimer timerSecond, timerMin;
    /**
     * Each tick is 1000 ms over 60000 ms in total, so the countdown lasts 60 seconds.
     */
    int stepTimeSecond = 1000, startTime = 60000;

    String url = Json_Url.Api_path;

    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_code);

        // Runs with the application context before the intent is read and the views are set up.
        GlobalValue.setPreferences(getApplicationContext());
        GetIntent();
        DefindeWidget();

        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, this.getString(R.string.confirmCodeTitle));

    }

    private void GetIntent() {
        Intent intent = getIntent();

        if (intent.hasExtra("update")) {
            // Falls back to false when the extra holds no boolean.
            update = intent.getBooleanExtra("update", false);
        }
        // cellPhone is sent by both requests, so without this extra they post an empty phone
        // number.
        if (intent.hasExtra("cellPhone")) {
            cellPhone = intent.getStringExtra("cellPhone");

        }

    }

    //------------------------------------------------------------------------------------------------------------------------DefindeWidget
    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        TextView_phoneNumber = findViewById(R.id.TextView_phoneNumber);
        TextView_sendConfirmCodeToServer_btn = findViewById(R.id.TextView_sendConfirmCodeToServer_btn);
        TextView_againSendSms_btn = findViewById(R.id.TextView_againSendSms_btn);
        TextView_chronometerText = findViewById(R.id.TextView_chronometerText);
        TextView_chronometer = findViewById(R.id.TextView_chronometer);
        EditText_confirmCode = findViewById(R.id.EditText_confirmCode);
        LinearLayout_chronometer = findViewById(R.id.LinearLayout_chronometer);
        LinearLayout_againSend_btn = findViewById(R.id.LinearLayout_againSend_btn);

        // Shows the same number that both requests send.
        TextView_phoneNumber.setText(cellPhone);


        //ارسال مجدد پیامک تایید
        TextView_againSendSms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The countdown restarts before the request, so the resend button is hidden at
                // once and cannot be tapped again for 60 s.
                Chornometer();
                CallWebServices(getString(R.string.webServices_login));

            }
        });


        // The first countdown starts as soon as the screen opens, so resend is unavailable for the
        // first 60 s.
        Chornometer();


    }  // end private void DefindeWidget() {


    //------------------------------------------------------------------------------------------------------------------------onClickBTN
//------------------------------------------------------------------------------------------------------
    public void onClickBTN(View v) {


        if (v.getId() == R.id.TextView_sendConfirmCodeToServer_btn) {


            // Input is trimmed before the check, so whitespace only, such as "  ", counts as empty
            // and nothing is sent.
            if (!(EditText_confirmCode.getText().toString().trim().length() == 0)) {//اگر خالی نبود

                verifycode = EditText_confirmCode.getText().toString().trim();

                //فراخوانی متد ارسال درخواست
                CallWebServices(getString(R.string.webServices_verificationCellPhone));
            }
        }


    }//end public void onClickBTN(View v) {

    //------------------------------------------------------------------------------------------------------------------------CallWebServices
//---------------------------------------------------------------------------------------------------------------
    private void CallWebServices(String webServices) {

        // The token is refreshed into UserInformation.IpToken before either request, although
        // neither request adds it as a header here.
        UserInformation.IpToken = B_GetApi_Token.Get(this);


        //If webservice is verificationCellPhone
        if (webServices.equals(getString(R.string.webServices_verificationCellPhone))) {

            /*SetLoding*/
            B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

            //متد پاس دادن جیسون متغییر به سمت تابع json
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom(), response_error_voroodie_4om()) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();


                    params.put("cellphone", cellPhone);
                    params.put("verificationCode", verifycode);


                    return params;
                }
            };
            // Sets a 10000 ms timeout with one retry; with multiplier 1.0 the retry waits up to
            // 20000 ms.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            queue.getRequestQueue().add(requestForGetJson);
        }
        //else if webService is login
        else if (webServices.equals(getString(R.string.webServices_login))) {

            // Resending uses a different listener, which only reports errors and never navigates.
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom_reSendConfirmCode(), response_error_voroodie_4om()) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("cellphone", cellPhone);
                    // The loginBy value comes from a string resource.
                    params.put("loginBy", ConfirmCode.this.getString(R.string.loginByServicer));

                    return params;
                }
            };
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            queue.getRequestQueue().add(requestForGetJson);

        }
    }   // end private void CallWebServices(String webServices) {


    //------------------------------------------------------------------------------------------------------------------------Response.Listener<String> > response_voroodie_3vom
//------------------------------------------------------------------------------------------------------------------------------------
    private Response.Listener<String> response_voroodie_3vom() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The reply is handled only when CheckIpToken returns an empty string; otherwise
                // the overlay stays as it is.
                if (B_CheckIpTokenIsTrue.CheckIpToken(ConfirmCode.this, String.valueOf(response)).equals("")) {

                    // Declared outside the try blocks so the third block can read it. It stays
                    // false if parsing fails or islogin is missing, and that leads to the
                    // invalid-code alert.
                    boolean isLogin = false;

                    try {

                        Log.i("jsonObject_confirm", String.valueOf(response));

                        // If this throws, jsonObject keeps its previous value, which is null on
                        // the first reply, and the next block's call then throws into its catch.
                        jsonObject = new JSONObject(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {

                        if (jsonObject.length() != 0) {

                            // getBoolean throws when islogin is absent; the catch logs it and
                            // isLogin remains false.
                            isLogin = jsonObject.getBoolean("islogin");

                            if (isLogin) {

                                //انتساب دیتای سرور به وسیله کلاس سوژ به فیلد های دیتابیس

                                dataBase_userInformation = new DataBase_UserInformation(ConfirmCode.this, jsonObject);

                                //Chek dataBase user information created ?
                                if (dataBase_userInformation.FillUserInfo()) {
                                    dataBase_userInformation.Update_Data_UserInformation_Table();
                                }

                                // The device token is sent after the user data is stored, and only
                                // on a successful login.
                                new GetFirebaseIDToken(ConfirmCode.this).SetToken();

                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    try {

                        if (isLogin) {
                            // Constructed only for its side effect; no reference is kept.
                            new B_ClearCatchCircleImage(getApplicationContext());

                            //check userInformation
                            if (!UserInformation.Name.equals("") && !UserInformation.Name.isEmpty() && !String.valueOf(UserInformation.Name).equals("null")
                                    || !UserInformation.Family.equals("") && !UserInformation.Family.isEmpty()
                                    && !String.valueOf(UserInformation.Family).equals("null")
                                    || !UserInformation.IpToken.equals("") && !UserInformation.IpToken.isEmpty()
                                    && !String.valueOf(UserInformation.IpToken).equals("null")
                            ) {


                                Intent intent = new Intent(getApplicationContext(), Home.class);
                                intent.putExtra("update", update);
                                startActivity(intent);
                                // finish removes this screen, so back from Home does not return to
                                // code entry.
                                finish();
                            }

                        } else {

                            // Shown whenever isLogin is false, including after a parse failure or
                            // a missing islogin key.
                            B_AlertDialogManager.showSweatAlertMessage(ConfirmCode.this, "", getString(R.string.noValidVerifyCode),
                                    getString(R.string.bashe));

                        }
                    } catch (Exception e) {
                        Log.e("error_gotoProfile_page ", e.getMessage());
                    }
                    //loading
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    private Response.Listener<String> response_voroodie_3vom_reSendConfirmCode() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (B_CheckIpTokenIsTrue.CheckIpToken(ConfirmCode.this, String.valueOf(response)).equals("")) {

                    /*User*/
                    new User();

                    try {

                        Log.i("jsonObjec_reSend", String.valueOf(response));

                        jsonObject = new JSONObject(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {

                        if (jsonObject.length() != 0) {

                            // The alert appears only when isRegister is false and shows the
                            // server's Error text. A missing key throws and is only logged.
                            if (!jsonObject.getBoolean("isRegister")) {
                                B_AlertDialogManager.showSweatAlertMessage(ConfirmCode.this,
                                        getString(R.string.error),
                                        jsonObject.getString("Error")
                                        , getString(R.string.bashe));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    //loading
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }


    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(this);
    }

    //------------------------------------------------------------------------------------------------------------------------Chornometer
//------------------------------------------------------------------------------------------------------
    private void Chornometer() {

        // The countdown is shown and the resend button hidden for the full duration.
        LinearLayout_chronometer.setVisibility(View.VISIBLE);
        LinearLayout_againSend_btn.setVisibility(View.GONE);

        timerMin = new CountDownTimer(startTime, stepTimeSecond) {

            public void onTick(long millisUntilFinished) {
                int second = 0;

                // The cast applies to millisUntilFinished before the division, and integer
                // division truncates: 59998 / 1000 gives 59, so the display counts down from about
                // 59.
                second = (int) millisUntilFinished / stepTimeSecond;

                TextView_chronometer.setText(String.valueOf(second));


            }

            public void onFinish() {

                // Set explicitly because the last tick can leave 1 on screen.
                TextView_chronometer.setText("0");

                LinearLayout_chronometer.setVisibility(View.GONE);
                // Only here does the resend button become available again.
                LinearLayout_againSend_btn.setVisibility(View.VISIBLE);
            }
        }.start();


    }  // end private void Chornometer() {

    // The countdown would otherwise go on updating this screen's views after it is gone.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerMin != null) {
            timerMin.cancel();
        }
    }


    //    ---------------------------------------- onBackPressed ----------------------------------------
//------------------------------------------------------------------------------------------------------------------------onBackPressed
//------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //- -------------------------------------- onCreate Toolbar ----------------------------------------
//------------------------------------------------------------------------------------------------------------------------onCreateOptionsMenu
    //---------------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isUse = true;
        // The starting value of isUse is always overwritten by the result of GlobalValue.UseMenu.
        isUse = GlobalValue.UseMenu(menu, this);

        return isUse;
    }

//------------------------------------------------------------------------------------------------------------------------onOptionsItemSelected
    //---------------------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isUse = true;
        // Menu item handling is delegated to the toolbar helper, which also receives the
        // application context.
        isUse = customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,
                this, getApplicationContext());
        return isUse;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation items are reported as handled without doing anything.
        return true;
    }

}
