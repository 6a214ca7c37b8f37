/*
 * Sends the user's on/off status to the "onoff" web service through Volley, then mirrors the reply
 * in the Home buttons and the local user database. All state is static: building an instance only
 * sets the shared activity and DataBase_UserInformation that the response listener uses, so it
 * must happen before SetStatus. The listener checks the token, stores the status when the server
 * reports isStatus, and calls ChangeBotton.
 */
package com.galdeza.a4bazservicer.On__Off;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.Home;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetOnOffToServer {

  static String TAG = "SetOnOffToServer" ;
  public static StringRequest requestForGetJson ;
  /**
   * Reset to null before each parse so that a failed parse never reuses the previous reply.
   */
  public static JSONObject jsonObjec;
  static Activity activity ;
  public static String url = Json_Url.Api_path;
  public static G queue = G.getInstance();
  static SharedPreferences preferences  ;
  static DataBase_UserInformation dataBase_userInformation;


  public SetOnOffToServer(Activity mactivity) {
    try {
      activity = mactivity;
      dataBase_userInformation = new DataBase_UserInformation(activity, null);
    }catch (NullPointerException e){
      Log.e("SetOnOff_myPid_error",  e.getMessage());
    }catch (Exception e){
      Log.e("SetOnOff_myPid_error",  e.getMessage());
    }
  }

  static String on = "1";
  static String off = "0";

  /**
   * These are read when Volley asks for the request body, not when CallWebServices is called.
   */
  public static String currentLat;
  public static String currentLng;
  private static String webService = "onoff";


  public static void SetStatus(String status) {
      CallWebServices(webService,status);
  }

  //! Request
  public static void CallWebServices(String action , final String sStatus) {
    // Only the "onoff" action is handled, and only "1" or "0" builds a request. Any other value
    // returns without doing anything.
    if (action.equals(webService)) {
      Log.i("curentLocation", "currentLat: " + currentLat + "      currentLng: " + currentLng);

      boolean status = false ;
      if(sStatus.equals(on) || sStatus.equals(off))
        status = true;

      if (status) {
        requestForGetJson = new StringRequest(Request.Method.POST,
            url + action,
            response_voroodie_3vom_status(sStatus) ,
            response_error_voroodie_4om()
        ) {
          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();

            headers.put("api-token", UserInformation.IpToken);
            return headers;
          }

          @Override
          protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();

            Log.i("currentStatus___send", sStatus);
            // The action field carries the status value, not the endpoint name.
            params.put("action", sStatus);
            params.put("lat", String.valueOf(currentLat));
            // A null coordinate goes out as the text "null", since String.valueOf on a null object
            // gives that.
            params.put("lan", String.valueOf(currentLng));



            return params;
          }
        };
        // Each attempt has a 10000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
            10000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.getRequestQueue().add(requestForGetJson);

      }
    }

  }

  public static Response.Listener<String> response_voroodie_3vom_status(final String sStatus) {
    return response -> {
      // An empty result from CheckIpToken lets processing go on. Any other value skips the rest of
      // the listener, leaving the buttons and progress bar as they are.
      String koplogin = B_CheckIpTokenIsTrue.CheckIpToken(activity, String.valueOf(response));

      if (koplogin.equals("")) {

      try {
        Log.i("jsonObjec_status_setOnOffToServer", String.valueOf(response));
        jsonObjec = null;
        jsonObjec = new JSONObject(response);

      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
      }

      try {

        // If parsing failed, jsonObjec is null and the catch below logs it.
        if (jsonObjec.length() != 0 ) {
          // The local status is updated only when isStatus is true. A missing key throws into the
          // catch below.
          if (jsonObjec.getBoolean("isStatus")) {
            dataBase_userInformation.Update_Status(sStatus);
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
        Log.e("VOLLEY_ERROR_empity_1: ", e.getMessage() + " ");
      }
      try {
        // This runs even if the database update was skipped or failed, so the buttons always
        // follow the requested sStatus.
        ChangeBotton(sStatus);
      } catch (Exception e){
        Log.e("stopService", "در زمانی که خارج از برنامه بودید تابع تغییر دکمه ها اعمال شد");
      }

      }
    };
  }

  public static Response.ErrorListener response_error_voroodie_4om() {
    return ResponseErrorListener.Error_service(null);
  }

  private static void ShowSnackBar(String msg) {
    try {
      Snackbar.make(Home.drawer, msg, Snackbar.LENGTH_LONG).show();
    } catch (Exception e) {
    }
  }

  /**
   * "1" shows TextView_on_btn and hides TextView_off_btn, "0" does the reverse, and any other
   * value leaves both as they are. The progress bar is hidden in every case.
   */
  public static void ChangeBotton(String status) {
    if(status.equals(on)){
      Home.TextView_on_btn.setVisibility(View.VISIBLE);
      Home.TextView_off_btn.setVisibility(View.GONE);

    }else if(status.equals(off)){
      Home.TextView_on_btn.setVisibility(View.GONE);
      Home.TextView_off_btn.setVisibility(View.VISIBLE);
    }
    Home.SmoothProgressBar_linerLoding.setVisibility(View.GONE);
  }

}
