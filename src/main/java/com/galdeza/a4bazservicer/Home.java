/*
 * Runs the servicer's home screen: it shows name, code, avatar, rating and level badges, and the
 * panel that matches the account's current level. onCreate binds views and loads the locally
 * stored user record into the static UserInformation fields, then requests notifications; every
 * onResume requests the on/off status. Volley responses write back to the local database and
 * shared preferences, set the heartbeat and suggestion-job intervals, and finally call SetView,
 * which picks panel visibility from UserInformation.LevelId and isChangeTimeInterView. Button
 * clicks arrive through onClickBTN, and a confirmed double back press leaves the screen.
 */
package com.galdeza.a4bazservicer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.NotificationBar;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_ChechPermissian;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_Set_ImageView;
import com.galdeza.a4bazservicer.B_Functions.B_SharedPreferences;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.FCM.GetFirebaseIDToken;
import com.galdeza.a4bazservicer.NotificationBar.PublicArryListToNotification;
import com.galdeza.a4bazservicer.On__Off.Check_Status;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.Register.FixFileDefect;
import com.galdeza.a4bazservicer.Register.Form_SetTimeInterview;
import com.galdeza.a4bazservicer.Service.PlayMusic;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Public static so code outside this activity can reach these views without a reference to it;
     * they hold whatever the most recent onCreate bound.
     */
    public static TextView TextView_on_btn, TextView_off_btn;
    public static SmoothProgressBar SmoothProgressBar_linerLoding;
    public static DrawerLayout drawer;
    JSONObject jsonObjec, jsonObject_notification;
    JSONArray jsonArray_notification;
    DataBase_UserInformation dataBase_userInformation;
    GridView GridView_list_drawer;
    /**
     * Obtained once in the constructor; every request in CallWebServices is added to its
     * getRequestQueue().
     */
    G queue;
    /**
     * update comes from the launching intent; isChangeTimeInterView is cleared in onResume, set
     * from the status response's level object, and read by SetView.
     */
    boolean doubleBackToExitPressedOnce = false, update = false, isChangeTimeInterView = false;
    StringRequest requestForGetJson, requestForGetJson_notification;
    /**
     * Base address; CallWebServices appends the service name string resource to it for every
     * request.
     */
    String url = Json_Url.Api_path;
    TextView TextView_connecttelegram_btn, TextView_name, TextView_codeServicer, TextView_defect, TextView_confirmUserText, TextView_rating, TextView_defectComment;
    EditText EditText_reasonChangeTmeInterView;
    LinearLayout LinearLayout_suggestionJob_Btn, LinearLayout_deleteTimeInterView_btn, LinearLayout_mainView, LinearLayout_connectPhone_btn, LinearLayout_defectText, LinearLayout_nime_2, LinearLayout_completProfile_btn, LinearLayout_confirmUserText, LinearLayout_loding, LinearLayout_show_update_message;
    AppCompatImageView AppCompatImageView_close_update_btn, AppCompatImageView_levelGold, AppCompatImageView_levelBronz, AppCompatImageView_levelSilver;
    Toolbar toolbar;
    B_ToolBar customToolbar;
    ActionBarDrawerToggle toggle;
    GetFirebaseIDToken getFirebaseIDToken;
    CircleImageView CircleImageView_avatar;
    ProgressBar ProgressBar_rating;
    TextView TextView_ratingOfWeek;

    Check_Status checkOnOffUser;

    /**
     * Runs before onCreate, so only objects that need no views or context are created here.
     */
    public Home() {
        queue = G.getInstance();
        customToolbar = new B_ToolBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("grantResults", grantResults.length + "__");
        Log.i("grantResults_1", requestCode + "__");
        Log.i("grantResults_2", B_ChechPermissian.FINE_LOCATION_REQUEST_CODE + "__");
        Log.i("grantResults_3", B_ChechPermissian.FINE_LOCATION_REQUEST_Permission + "__");
        // A cancelled permission request delivers an empty grantResults, so this length check
        // keeps grantResults[0] from throwing and ignores other request codes.
        if (requestCode == B_ChechPermissian.FINE_LOCATION_REQUEST_CODE && grantResults.length > 0) {
            //تنظیمات گی پی اس گوشی خاموش باشه
            if (!B_ChechPermissian.FINE_LOCATION_GPS_OnDevice) {
                // open gps on device
                B_AlertDialogManager.showSweatAlertMessage_isTrue(Home.this, getString(R.string.locationIsOffOnDevice), new B_AlertDialogManager.ActionAfterAlert() {
                    @Override
                    public void isTrue(Boolean tr) {
                        if (tr)
                            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    }

                    @Override
                    public void selectItem(int pos) {

                    }
                });

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && !B_ChechPermissian.FINE_LOCATION_REQUEST_Permission) {
                Log.i("grantResults_gra", grantResults[0] + "__");
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_user);
        // GetIntent must run before DefindeWidget, which reads the update flag it sets to decide
        // whether to show the update banner.
        GetIntent();
        DefindeWidget();
        drawer = findViewById(R.id.drawer_layout);
        // drawer is looked up just above because CreatToolBar receives it together with the drawer
        // grid and main view.
        customToolbar.CreatToolBar(this, toolbar, drawer, GridView_list_drawer, "", LinearLayout_mainView, toggle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalValue.setPreferences(getApplicationContext());
        // Cleared before the status request, so any SetView run before the response arrives hides
        // the reschedule controls; the response sets it again from the server.
        isChangeTimeInterView = false;
        CallWebServices(getString(R.string.webServices_getStatusOnOff));
        // Reloads the stored user record so the UserInformation fields, including Score, reflect
        // updates made by earlier responses or other screens.
        dataBase_userInformation.Select_All();
        // UserInformation.Score must hold a numeric string here, since Double.parseDouble throws
        // NumberFormatException otherwise.
        FillRatiing(Double.parseDouble(UserInformation.Score));
        if (PlayMusic.vibrator != null)
            PlayMusic.vibrator.cancel();
        // Asks the framework to rebuild the options menu, which calls onCreateOptionsMenu again.
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the heartbeat started through StartSendHeartBitToServer when the screen goes away.
        Check_Status.StopHeartBit();
    }


    private void GetIntent() {
        Intent intent = getIntent();
        // Without the extra, update keeps its default of false and no banner is shown.
        if (intent.hasExtra("update"))
            update = intent.getBooleanExtra("update", false);
    }

    private void DefindeWidget() {
        checkOnOffUser = new Check_Status(this);
        dataBase_userInformation = new DataBase_UserInformation(this, null);
        // Select_All runs before the name, code and avatar are read below, because those come from
        // the static UserInformation fields it fills.
        dataBase_userInformation.Select_All();
        getFirebaseIDToken = new GetFirebaseIDToken(this);
        GlobalValue.global_locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        TextView_connecttelegram_btn = findViewById(R.id.TextView_connecttelegram_btn);
        TextView_on_btn = findViewById(R.id.TextView_on_btn);
        TextView_off_btn = findViewById(R.id.TextView_off_btn);
        TextView_name = findViewById(R.id.TextView_name);
        TextView_codeServicer = findViewById(R.id.TextView_codeServicer);
        TextView_defect = findViewById(R.id.TextView_defect);
        TextView_defectComment = findViewById(R.id.TextView_defectComment);
        TextView_confirmUserText = findViewById(R.id.TextView_confirmUserText);
        TextView_rating = findViewById(R.id.TextView_rating);
        LinearLayout_connectPhone_btn = findViewById(R.id.LinearLayout_connectPhone_btn);
        CircleImageView_avatar = findViewById(R.id.CircleImageView_avatar);
        LinearLayout_nime_2 = findViewById(R.id.LinearLayout_nime_2);
        LinearLayout_defectText = findViewById(R.id.LinearLayout_defectText);
        LinearLayout_confirmUserText = findViewById(R.id.LinearLayout_confirmUserText);
        LinearLayout_completProfile_btn = findViewById(R.id.LinearLayout_completProfile_btn);
        LinearLayout_deleteTimeInterView_btn = findViewById(R.id.LinearLayout_deleteTimeInterView_btn);
        EditText_reasonChangeTmeInterView = findViewById(R.id.EditText_resoneChangeTmeInterView);
        SmoothProgressBar_linerLoding = findViewById(R.id.SmoothProgressBar_linerLoding);
        ProgressBar_rating = findViewById(R.id.ProgressBar_rating);
        // Tints only the progress drawable of the rating bar, leaving its layout untouched.
        ProgressBar_rating.getProgressDrawable().setColorFilter(getResources().getColor(R.color.n_abi_tire), PorterDuff.Mode.SRC_IN);
        TextView_ratingOfWeek = findViewById(R.id.TextView_ratingOfWeek);
        AppCompatImageView_levelBronz = findViewById(R.id.AppCompatImageView_levelBronz);
        AppCompatImageView_levelSilver = findViewById(R.id.AppCompatImageView_levelSilver);
        AppCompatImageView_levelGold = findViewById(R.id.AppCompatImageView_levelGold);
        SmoothProgressBar_linerLoding.setVisibility(View.GONE);
        Log.i("UserInformation_Name", "a_ " + UserInformation.Name);
        TextView_name.setText(UserInformation.Name + " " + UserInformation.Family);
        TextView_codeServicer.setText(UserInformation.CodeServicer);
        // An empty avatar string skips loading, so the default image of the circle view stays.
        if (!UserInformation.Avatar.equals("")) {
            new B_Set_ImageView(CircleImageView_avatar, UserInformation.Avatar, this, true);
        }
        AppCompatImageView_close_update_btn = findViewById(R.id.AppCompatImageView_close_update_btn);
        LinearLayout_show_update_message = findViewById(R.id.LinearLayout_show_update_message);
        if (update) {
            Toast.makeText(getApplicationContext(), getString(R.string.updateVersionApp), Toast.LENGTH_LONG).show();
            LinearLayout_show_update_message.setVisibility(View.VISIBLE);
        }
        // Notifications are requested once per creation, unlike the status request, which onResume
        // repeats.
        CallWebServices(getString(R.string.webServices_notifications));
    }

    /**
     * TimeInterval is in milliseconds; the status response multiplies the server's seconds by 1000
     * before calling this.
     */
    private void StartSendHeartBitToServer(int TimeInterval) {
        // The current heartBeat, if one exists, is stopped before Control_OnOff_btn is handed the
        // new interval.
        if (Check_Status.heartBeat != null)
            Check_Status.heartBeat.StopSendHeartBit();
        checkOnOffUser.Control_OnOff_btn(TimeInterval);
    }


    /**
     * getPackageInfo throws when the package is not installed; the catch turns that into false.
     */
    private boolean isTelegramAvailable(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            Log.i("error_telegram", e.getMessage());
        }

        return false;
    }

    public void onClickBTN(View view) {
        // Each case matches the id of the view that was clicked; ids not listed fall through and
        // do nothing.
        switch (view.getId()) {
            case R.id.TextView_connecttelegram_btn:
                // Opens the link only when the messaging app's package is installed; otherwise an
                // error dialog is shown.
                if (isTelegramAvailable("org.telegram.messenger")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel")));
                } else {
                    Log.i("error_telegram", "Telegram not Installed");
                    SetError(getString(R.string.telegramIsNotInestull));
                }
                break;
            case R.id.LinearLayout_suggestionJob_Btn:
                startActivity(new Intent(getApplicationContext(), PopupServiceList.class));
                break;
            case R.id.LinearLayout_connectPhone_btn:
                startActivity(new Intent(getApplicationContext(), Form_SetTimeInterview.class));
                break;
            case R.id.AppCompatImageView_close_update_btn:
                LinearLayout_show_update_message.setVisibility(View.GONE);
                break;
            case R.id.LinearLayout_completProfile_btn:
                startActivity(new Intent(getApplicationContext(), FixFileDefect.class));
                break;
            case R.id.LinearLayout_deleteTimeInterView_btn:
                // A blank or whitespace-only reason is rejected before any request is sent; the
                // same trimmed text is posted as reason_change.
                if (EditText_reasonChangeTmeInterView.getText().toString().trim().equals("")) {
                    SetError(getString(R.string.reasonChangeInterView));
                } else {
                    CallWebServices(getString(R.string.webServices_deleteCalendar));
                }
                break;
        }
    }

    /**
     * Shows the message in a dialog with the error title and a single confirm button.
     */
    private void SetError(String error) {
        B_AlertDialogManager.showSweatAlertMessage(Home.this, getString(R.string.error), error, getString(R.string.bashe));
    }

    //ارسال جیسون سمت وبسروسیس
    private void CallWebServices(final String WebServices) {
        // Refreshes the token before every call so the headers and params built below use the
        // current value.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        // The service name picks one of three request shapes; a name matching none of them sends
        // nothing.
        if (WebServices.equals(getString(R.string.webServices_getStatusOnOff))) {
            requestForGetJson = new StringRequest(Request.Method.POST, url + WebServices, response_voroodie_3vom_getStatus(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The token is sent both as a header and as a form field, together with the
                    // app version and the push token.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(getString(R.string.api_token), UserInformation.IpToken);
                    params.put("appversion", MainActivity.versionNameApp);
                    params.put("firebasetoken", getFirebaseIDToken.GetToken());
                    return params;
                }
            };
            // Allows 10000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        } else if (WebServices.equals(getString(R.string.webServices_deleteCalendar))) {
            // The loading overlay is shown before the request is queued and is hidden only at the
            // end of the delete response handler.
            B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

            requestForGetJson = new StringRequest(Request.Method.POST, url + WebServices, response_voroodie_3vom_deleteCalender(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("reason_change", EditText_reasonChangeTmeInterView.getText().toString().trim());
                    return params;
                }
            };
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        } else if (WebServices.equals(getString(R.string.webServices_notifications))) {
            // Both shared lists are replaced before the request, so the response appends to fresh
            // lists rather than adding to the last fetch.
            PublicArryListToNotification.arrayList_all_notificationBar = new ArrayList<>();
            PublicArryListToNotification.arrayList_notificationBar = new ArrayList<>();
            requestForGetJson_notification = new StringRequest(Request.Method.POST, url + WebServices, response_voroodie_3vom_notification(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // This request carries no form fields, only the token header.
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            requestForGetJson_notification.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson_notification);
        }
    }

    // handles the user status response of the web service
    private Response.Listener<String> response_voroodie_3vom_getStatus() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Processing goes on only when CheckIpToken returns an empty string; any other
                // result skips parsing and SetView.
                String result = B_CheckIpTokenIsTrue.CheckIpToken(Home.this, String.valueOf(response));
                if (result.equals("")) {
                    try {
                        Log.i("jsonObjec_getStatusUser", String.valueOf(response));
                        // If parsing fails, jsonObjec keeps whatever an earlier response left in
                        // it, and the next block works on that.
                        jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    // Any missing key throws into the catch below; steps done before it stay
                    // applied, later ones are skipped, and SetView still runs.
                    try {
                        // score stays 0 when the server sends an empty string or the text null for
                        // the score key.
                        double score = 0;
                        if (jsonObjec.length() != 0) {
                            String action = jsonObjec.getString("action");
                            JSONObject jsonObjec_level = jsonObjec.getJSONObject("level");
                            String level_id = jsonObjec_level.getString("id");
                            String level_message = jsonObjec_level.getString("message");
                            isChangeTimeInterView = jsonObjec_level.getBoolean("is_getInterviewDate");
                            if (!jsonObjec.getString("score").equals("") && !String.valueOf(jsonObjec.getString("score")).equals("null")) {
                                score = jsonObjec.getDouble("score");
                                Log.i("score__", String.valueOf(score));
                            }
                            String servicemancode = jsonObjec.getString("servicemancode");
                            String ip_server = jsonObjec.getString("nodeip");
                            int port_server = jsonObjec.getInt("nodeport");
                            // The values are stored in the local database so that Select_All in
                            // onResume brings them back into UserInformation.
                            dataBase_userInformation.Update_Action_Score_CodeServicer_LevelId(action, String.valueOf(score), servicemancode, level_id, level_message);
                            // The node address and port are saved with commit, so they are on disk
                            // before the next line runs.
                            GlobalValue.preferences.edit().putString(B_SharedPreferences.perferance_label_ip_server, ip_server).commit();
                            GlobalValue.preferences.edit().putInt(B_SharedPreferences.perferance_label_port_server, port_server).commit();

                            FillRatiing(score);
                            TextView_ratingOfWeek.setText(jsonObjec.getString("servicemansuccessfulservices") + " " + getString(R.string.serviceSuccessFullOfWeek));
                            int SanisLevelId = jsonObjec.getInt("servicemanlevelid");
                            // Ids 2, 3 and 4 highlight the bronze, silver or gold badge; any other
                            // id leaves the badge alphas as they were.
                            switch (SanisLevelId) {
                                case 2:
                                    SetAlpha(AppCompatImageView_levelBronz);
                                    break;
                                case 3:
                                    SetAlpha(AppCompatImageView_levelSilver);
                                    break;
                                case 4:
                                    SetAlpha(AppCompatImageView_levelGold);
                                    break;
                            }

                            if (jsonObjec.has("refreshTime")) {
                                // The server sends seconds; for example a value of 30 becomes
                                // 30000 ms for the heartbeat.
                                int refreshTime = jsonObjec.getInt("refreshTime") * 1000;
                                Home.this.StartSendHeartBitToServer(refreshTime);
                            }

                            // Reset to 60000 ms on each response, so a server that stops sending
                            // the key falls back to one minute; a value of 45 would make it 45000.
                            PopupServiceList.lenTime = 60000;
                            if (jsonObjec.has("refreshTimeSuggestionJob")) {
                                PopupServiceList.lenTime = jsonObjec.getInt("refreshTimeSuggestionJob") * 1000;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity_1: ", e.getMessage() + " ");
                    }
                    // Runs after the block above so the panels use isChangeTimeInterView and the
                    // level just received.
                    SetView();
                }

            }
        };
    }

    private Response.Listener<String> response_voroodie_3vom_deleteCalender() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String _response) {
                String result = B_CheckIpTokenIsTrue.CheckIpToken(Home.this, String.valueOf(_response));
                if (result.equals("")) {
                    try {
                        Log.i("jsonObjec_deleteCalendr", String.valueOf(_response));
                        jsonObjec = new JSONObject(_response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (jsonObjec.length() != 0) {
                            // A true result stores the new level id and message locally; a false
                            // result shows the server's message in a dialog.
                            Boolean _isTrue_deleteTimeInterView = jsonObjec.getBoolean("result");
                            if (_isTrue_deleteTimeInterView) {
                                JSONObject jsonObjec_data = new JSONObject();
                                JSONObject jsonObjec_level = jsonObjec.getJSONObject("level");
                                String level_id = jsonObjec_level.getString("id");
                                String level_message = jsonObjec_level.getString("message");
                                dataBase_userInformation.Update_levelUser(level_id, level_message);
                            } else {
                                SetError(jsonObjec.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity_1: ", e.getMessage() + " ");
                    }
                    // Redraws the panels and removes the overlay set in CallWebServices, including
                    // when parsing failed.
                    SetView();
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }


    private Response.Listener<String> response_voroodie_3vom_notification() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String _response) {
                String result = B_CheckIpTokenIsTrue.CheckIpToken(Home.this, String.valueOf(_response));
                if (result.equals("")) {
                    try {
                        Log.i("jsonObjec_notifications", String.valueOf(_response));
                        // The notification service answers with a JSON array, not an object.
                        jsonArray_notification = new JSONArray(_response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (jsonArray_notification.length() != 0) {
                            // Each element becomes one NotificationBar; keys absent from an
                            // element leave that field at the object's default.
                            for (int i = 0; i < jsonArray_notification.length(); i++) {
                                jsonObject_notification = jsonArray_notification.getJSONObject(i);
                                NotificationBar notificationBar = new NotificationBar();
                                if (jsonObject_notification.has("icon")) {
                                    notificationBar.setIcon(jsonObject_notification.getString("icon"));
                                }
                                if (jsonObject_notification.has("title")) {
                                    notificationBar.setTitle(jsonObject_notification.getString("title"));
                                }
                                if (jsonObject_notification.has("body")) {
                                    notificationBar.setBody(jsonObject_notification.getString("body"));
                                }
                                if (jsonObject_notification.has("time")) {
                                    notificationBar.setTime(jsonObject_notification.getString("time"));
                                }
                                if (jsonObject_notification.has("date")) {
                                    notificationBar.setDate(jsonObject_notification.getString("date"));
                                }
                                if (jsonObject_notification.has("isRead")) {
                                    notificationBar.setRead(jsonObject_notification.getBoolean("isRead"));
                                }
                                if (jsonObject_notification.has("isQuestion")) {
                                    notificationBar.setQuestion(jsonObject_notification.getBoolean("isQuestion"));
                                }
                                // Unread items go into both lists, read items only into the list
                                // of all notifications.
                                if (!notificationBar.isRead()) {
                                    PublicArryListToNotification.arrayList_notificationBar.add(notificationBar);
                                }
                                PublicArryListToNotification.arrayList_all_notificationBar.add(notificationBar);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // The menu is rebuilt after the lists are filled, so onCreateOptionsMenu sees
                    // the new contents.
                    invalidateOptionsMenu();
                }
            }
        };
    }


    private Response.ErrorListener response_error_voroodie_4om() {
        // All three request types share this error handler.
        return ResponseErrorListener.Error(this);
    }

    /**
     * All three badges are dimmed to 0.2 first, so exactly the given one ends at full opacity.
     */
    private void SetAlpha(AppCompatImageView AppCompatImageView_item) {
        AppCompatImageView_levelBronz.setAlpha((float) 0.2);
        AppCompatImageView_levelSilver.setAlpha((float) 0.2);
        AppCompatImageView_levelGold.setAlpha((float) 0.2);

        AppCompatImageView_item.setAlpha((float) 1.);
    }

    private void FillRatiing(double score) {
        // The score is shown in brackets followed by the localized word for score.
        TextView_rating.setText("( " + String.valueOf(score) + " " + getString(R.string.score) + " )");
        // The score is scaled by 100 and truncated; a score of 4.5 becomes progress 450, and 3.25
        // becomes 325.
        int progress = (int) (score * 100);
        Log.e("scor___", String.valueOf(progress));
        ProgressBar_rating.setProgress(progress);
    }

    private void SetView() {

        // Falls back to 1 when LevelId is null or not an integer, so the screen then shows the
        // profile-completion panel.
        int level_id = 1;
        try {
            level_id = Integer.parseInt(UserInformation.LevelId);
        } catch (Exception ex) {
        }
// پروفایل ادمین تایید نشده
        if (level_id == 1) {
            LinearLayout_nime_2.setVisibility(View.GONE);
            LinearLayout_defectText.setVisibility(View.VISIBLE);
            TextView_defect.setText(getString(R.string.defect) + " " + getString(R.string.forWorkinInA4baz));
            TextView_defectComment.setText(getString(R.string.contactToA4baz));
            LinearLayout_connectPhone_btn.setVisibility(View.GONE);
            LinearLayout_completProfile_btn.setVisibility(View.VISIBLE);
            LinearLayout_deleteTimeInterView_btn.setVisibility(View.GONE);
            EditText_reasonChangeTmeInterView.setVisibility(View.GONE);
        }
        // ادمین فعالت برای پیدا کردن شماره هماهنگ نشده است
        if (level_id == 2) {
            LinearLayout_nime_2.setVisibility(View.GONE);
            LinearLayout_defectText.setVisibility(View.VISIBLE);
            TextView_defect.setText(getString(R.string.selectTimeForInterView));
            TextView_defectComment.setText(UserInformation.LevelMessage);
            LinearLayout_connectPhone_btn.setVisibility(View.VISIBLE);
            LinearLayout_completProfile_btn.setVisibility(View.GONE);
            LinearLayout_deleteTimeInterView_btn.setVisibility(View.GONE);
            EditText_reasonChangeTmeInterView.setVisibility(View.GONE);

        }
        // ادمین فعالت برای مصاحبه پرینت پاکسا انتخاب شده است
        // فعال ادمین برای مصاحبه انتخاب شده نمی باشد
        // ادمین برای مصاحبه رد شده است
        if (level_id > 2 && level_id < 6) {
            if (isChangeTimeInterView && level_id == 3) {
                TextView_defect.setText(getString(R.string.reSelectTimeForInterView));
                LinearLayout_deleteTimeInterView_btn.setVisibility(View.VISIBLE);
                EditText_reasonChangeTmeInterView.setVisibility(View.VISIBLE);
            } else {
                TextView_defect.setText(getString(R.string.A));
                LinearLayout_deleteTimeInterView_btn.setVisibility(View.GONE);
                EditText_reasonChangeTmeInterView.setVisibility(View.GONE);
            }
            LinearLayout_nime_2.setVisibility(View.GONE);
            LinearLayout_defectText.setVisibility(View.VISIBLE);
            TextView_defectComment.setText(UserInformation.LevelMessage);

            LinearLayout_connectPhone_btn.setVisibility(View.GONE);
            LinearLayout_completProfile_btn.setVisibility(View.GONE);
        } else if (level_id >= 6) {
            LinearLayout_defectText.setVisibility(View.GONE);
            LinearLayout_confirmUserText.setVisibility(View.GONE);
            LinearLayout_connectPhone_btn.setVisibility(View.GONE);
            LinearLayout_completProfile_btn.setVisibility(View.GONE);
            LinearLayout_deleteTimeInterView_btn.setVisibility(View.GONE);
            EditText_reasonChangeTmeInterView.setVisibility(View.GONE);
            LinearLayout_nime_2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        // A second press within the window asks for confirmation; only a positive answer runs the
        // normal back behaviour.
        if (doubleBackToExitPressedOnce) {
            B_AlertDialogManager.showSweatAlertMessage_isTrue(Home.this, getString(R.string.areSureExit), new B_AlertDialogManager.ActionAfterAlert() {
                @Override
                public void isTrue(Boolean tr) {
                    if (tr) {
                        Home.super.onBackPressed();
                    }
                }

                @Override
                public void selectItem(int pos) {

                }
            });
        } else {
            // A first press only arms the flag and shows a hint; the flag is cleared again after
            // 2000 ms.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.dubleClickToExit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built by the shared GlobalValue helper, which receives this activity.
        return GlobalValue.UseMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item handling is delegated to the custom toolbar, which also receives the drawer.
        return customToolbar.OnOptionsItemSelected(item, Home.this, getApplicationContext(), drawer);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item selection is reported as handled without any action here.
        return true;
    }
}
