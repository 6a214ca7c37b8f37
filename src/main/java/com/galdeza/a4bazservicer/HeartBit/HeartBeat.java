/*
 * Reports the user's position and status to a server at a fixed interval, but only while the
 * status is "1". StartSendHeartBeat schedules a Timer whose task posts each beat to a Handler on
 * the thread that built this object. Each beat registers network and GPS location listeners, then
 * queues a Volley POST with the latest coordinates, the status, a timestamp and the app version.
 * The listeners write into the shared location, currentLat and currentLng fields, which getParams
 * reads, and they also copy the coordinates into SetOnOffToServer. StopSendHeartBit cancels the
 * timer, any pending beats and the location updates.
 */
package com.galdeza.a4bazservicer.HeartBit;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.MainActivity;
import com.galdeza.a4bazservicer.On__Off.SetOnOffToServer;
import com.galdeza.a4bazservicer.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeat {

    /**
     * Replaced on each start; a cancelled Timer cannot be rescheduled, so StartSendHeartBeat
     * creates a new one every time.
     */
    private Timer mTimer = null;
    Activity activity;
    /**
     * Coordinates sent with every beat. They start as "0.0" because the listener constructors read
     * them from an empty Location, and they stay so until a first fix arrives.
     */
    String currentLat="", currentLng="";

    /**
     * Minimum of 1000 ms and 10 metres between updates, passed to requestLocationUpdates for both
     * providers.
     */
    private static final int LOCATION_INTERVAL = 1000;
    private static final float LOCATION_DISTANCE = 10;
    String gps_provider = LocationManager.GPS_PROVIDER;
    String network_provider = LocationManager.NETWORK_PROVIDER;
    /**
     * Shared by both listeners. The network listener is constructed last, so its Location is the
     * one held here, and each fix from either provider is copied into it.
     */
    Location location;


    LocationListener gps = new LocationListener(LocationManager.GPS_PROVIDER);
    LocationListener network = new LocationListener(network_provider);
    /**
     * Index 0 is GPS and index 1 is network; updateLocation and StopSendHeartBit rely on this
     * order.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            gps,
            network};


    private LocationManager mLocationManager = null;


    /*----------------------------------------------webServices-----------------*/
    String url = Json_Url.Api_path;

    /**
     * The activity supplies string resources and the location service, and is used to read the API
     * token.
     */
    public HeartBeat(Activity activity) {
        this.activity = activity;
    }

    /**
     * Start Heart beat
     *
     * @param minute interval between beats in milliseconds
     */
    public void StartSendHeartBeat(int minute) {
        // Cancelling the earlier timer keeps repeated starts from running two beat schedules at
        // once.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();


        try {
            Log.i("Send_HeartBit_To_Server", minute + "");

            // A delay of 0 fires the first beat at once, then one every minute ms, so 60000 gives
            // one beat per minute. A period of zero or less makes scheduleAtFixedRate throw; that
            // is caught below, and no beats run.
            mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, minute);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stop Heart beat
     */
    public void StopSendHeartBit() {
        if (mTimer != null)
            mTimer.cancel();
        // A beat already posted is dropped and the location listeners are removed, so GPS stops
        // and the activity is let go. The next start registers them again at its first beat.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListeners[0]);
            mLocationManager.removeUpdates(mLocationListeners[1]);
        }
    }


    /**
     * Runs on the Timer's background thread and only hands the beat to mHandler, so location
     * registration and the request happen on the handler's thread.
     */
    class TimeDisplay extends TimerTask {
        @Override
        public void run() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SendParametersOffHeartBeat();

                }
            });
        }
    }

    /**
     * Heart beat Code
     */
    private void SendParametersOffHeartBeat() {
        try {

            // Beats while the status is not "1" do nothing. A null status throws
            // NullPointerException, which is caught and logged.
            if (UserInformation.Status.equals("1")) {
                // Registration happens just before sending, so a fix produced by this beat's
                // registration reaches only later beats, unless a fix was already present.
                updateLocation();
                Log.i("Send_HeartBit_To_Server", "I_am_Live");

                CallWebServices(activity.getString(R.string.webServices_heartBeat));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs HeartBeat; that
     * thread must have a Looper, as the main thread does.
     */
    private Handler mHandler = new Handler();

    public static String GetCurrentTime() {
        Date currentTime = Calendar.getInstance().getTime();

        // Gives 14 digits from year to second in the device's local zone; for example, 09:05:03
        // ends the string with 090503.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
        String CurTime = format1.format(currentTime);
        Log.i("currentTime", CurTime);
        return CurTime;
    }

    /*----------------------------------------------webServices_voroodie_29ivm---------------------------*/
    JSONObject jsonObjec, jsonObject_notification;
    JSONArray jsonArray_notification;
    StringRequest requestForGetJson, requestForGetJson_notification;

    G queue = G.getInstance();

    //--------------------------------------------------------------------------------------------------------
    private void CallWebServices(String WebServicesName) {

        // The token is read again before every beat, so a token replaced elsewhere is used from
        // the next request on.
        UserInformation.IpToken = B_GetApi_Token.Get(activity);


        if (WebServicesName.equals(activity.getString(R.string.webServices_heartBeat))) {

            requestForGetJson = new StringRequest(Request.Method.POST, url + WebServicesName,
                    response_voroodie_3vom_sendHeartBit(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> map = new HashMap<String, String>();

                    map.put(activity.getString(R.string.api_token_header), UserInformation.IpToken); // فرستادن به صورت هدر توکن صادره از سمت سرور

                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the body, so the coordinates and time are
                    // those at send time, not at queue time.
                    Map<String, String> params = new HashMap<>();
                    String CurrentTime = GetCurrentTime();
                    params.put("lat", currentLat); //  عرض جغرافیایی
                    params.put("long", currentLng); // طول جغرافیایی
                    params.put("status", UserInformation.Status);
                    params.put("currentTime", CurrentTime);
                    params.put("versionNameApp", MainActivity.versionNameApp);
                    params.put("versionCodeApp", String.valueOf(MainActivity.versionCodeApp));

                    return params;
                }
            };
            // TimeOut Request
            int socketTimeout = 10000;//10 seconds
            // Each attempt waits up to 10 seconds. Volley's default retry count and backoff
            // multiplier decide how many further attempts follow and how much longer each one
            // waits.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);

            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    // 3V_RESPONSE
    private Response.Listener<String> response_voroodie_3vom_sendHeartBit() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String ReplyCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(activity, String.valueOf(response)); //برای بسیار امن

                //اگر توکن تطابق داشت
                if (ReplyCheckIpToken.equals("")) {

                    try {
                        Log.i("jsonObjec_sendHeartBit", String.valueOf(response));
                        jsonObjec = new JSONObject(response);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }


                    try {
                        // If parsing failed and no earlier response was parsed, jsonObjec is null,
                        // so this throws and the failure is logged.
                        jsonObjec.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity_1: ", e.getMessage() + " ");
                    }

                }
            }
        };
    }


    //---------error---------------------------------------------------------
    // 4V
    private Response.ErrorListener response_error_voroodie_4om() {
        // Network and server errors are handled by the shared listener built for this activity.
        return ResponseErrorListener.Error(activity);
    }

    //------------------------------------------------------------getLocation--------------------

    private void updateLocation() {
        // The manager is fetched once and cached, so later beats reuse it.
        initializeLocationManager();

        try {
            // Registering the same listener again replaces its earlier request instead of adding
            // another, so calling this every beat does not multiply callbacks. A missing
            // permission or provider is logged and skipped, and the GPS request below is still
            // tried.
            mLocationManager.requestLocationUpdates(
                    network_provider, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Log.e("updateLocation_HeartBit", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.e("updateLocation_HeartBit", "network provider does not exist, " + ex.getMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.e("updateLocation_HeartBit", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.e("updateLocation_HeartBit", "gps provider does not exist " + ex.getMessage());
        }

    }

    private void initializeLocationManager() {
        Log.i("initializeLocationManager_HeartBit", "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    private class LocationListener implements android.location.LocationListener {

        String TAG = "getLocation_From_User_For_HeartBit";


        public LocationListener(String provider) {
            // Overwrites the shared location. A new Location has latitude and longitude 0.0, which
            // gives the initial "0.0" coordinates.
            location = new Location(provider);
            Log.e(TAG, "LocationListener " + provider);
            Log.e(TAG, String.valueOf(location));
            currentLat=String.valueOf(location.getLatitude());
            currentLng=String.valueOf(location.getLongitude());
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG, "onLocationChanged: " + location);
            // Copying into the shared object keeps one current position, whichever provider
            // delivered it.
            HeartBeat.this.location.set(location);
            currentLat=String.valueOf(HeartBeat.this.location.getLatitude());
            currentLng=String.valueOf(HeartBeat.this.location.getLongitude());

            // Publishes the same coordinates to SetOnOffToServer, so its requests also use the
            // latest fix.
            SetOnOffToServer.currentLat=currentLat;
            SetOnOffToServer.currentLng=currentLng;
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }


    }

}
