/*
 * Reports an error message to the server as a POST through the shared Volley queue from G, sent as
 * soon as the object is built. The endpoint name comes from a string resource of the activity,
 * else of the service, else "getbug", and is appended to Json_Url.Api_path. The reply first goes
 * through B_CheckIpTokenIsTrue, which can sign the user out; only when that returns "" is the
 * "Result" flag read and logged. Failures of any kind are only logged.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.app.Service;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class B_SetErrorInServer {
    String webService = "getbug";
    String url = Json_Url.Api_path;
    StringRequest requestForGetJson;
    G queue;
    Activity activity;
    Service service;
    JSONObject jsonObjec;
    String messageError;

    public B_SetErrorInServer(Activity activity, Service service, String messageError) {
        this.queue = G.getInstance();
        this.activity = activity;
        this.service = service;

        this.messageError = messageError;

        // The activity's resource wins when both an activity and a service are given.
        if (activity != null) {
            this.webService = activity.getString(R.string.webServices_SetErrorInServer);
        } else if (service != null) {
            this.webService = service.getString(R.string.webServices_SetErrorInServer);
        } else if (activity == null && service == null) {
            this.webService = "getbug";
        }

        CallWebServices(this.webService);

    }


    private void CallWebServices(String function) {

        // Get returns "NoData" when no token is stored, and that text is then sent as the header
        // value.
        String ip = B_GetApi_Token.Get(activity);
        UserInformation.IpToken = ip;

        requestForGetJson = new StringRequest(Request.Method.POST, url + function, response_voroodie_3vom(), response_error_voroodie_4om()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Reads the static UserInformation.IpToken when Volley builds the headers, so the
                // value in force at send time is the one used.
                headers.put(queue.getString(R.string.api_token_header), UserInformation.IpToken);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // A null message is sent as the text "null".
                params.put("message", String.valueOf(messageError));
                return params;
            }
        };
        // Sets a 10000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.getRequestQueue().add(requestForGetJson);
    }

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // String.valueOf keeps a null response from throwing; it becomes "null", which
                // CheckIpToken ignores.
                String ipCheked = B_CheckIpTokenIsTrue.CheckIpToken(activity, String.valueOf(response));

                boolean Jagdida = (ipCheked.equals("")) ? true : false;
                if (Jagdida) {

                    try {
                        // If parsing fails, jsonObjec stays null because each instance sends only
                        // once, and the length call below then throws into the catch.
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_setError", String.valueOf(response));
                    } catch (JSONException E) {
                        E.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", E.getMessage() + " ");
                    }
                    try {
                        if ((jsonObjec.length() != 0)) {
                            // A reply without a boolean "Result" throws JSONException, which the
                            // catch below also logs.
                            boolean Result = jsonObjec.getBoolean("Result");

                            if (Result)
                                Log.i("SetErrorInServer", "Error_message successFull set in server");
                               else
                                Log.e("SetErrorInServer", "Error_message un_SuccessFull set in server");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY_ERROR : ", error.getMessage() + " ");
            }
        };
    }

}
