/*
 * Checks a server response for a true "server_error" flag and, when it finds one, signs the user
 * out. It deletes every row of the user information table, clears the shared preferences through
 * B_SharedPreferences, and opens Login in a fresh task with the server's message attached. The
 * parsed object lives in a static field that each call resets before parsing. The return value is
 * that message, or "" for every other response, so callers treat "" as "carry on".
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galdeza.a4bazservicer.B_Functions.Api.User;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.Login.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class B_CheckIpTokenIsTrue {

    /**
     * Static, so every call shares it; it holds only the object parsed by the latest call.
     */
    static JSONObject jsonObject;

    public static String CheckIpToken(Activity activity, String jsonObjec_response) {
        String message = "";
        // The response must not be null, since equals is called before any try.
        // String.valueOf(null) gives "null", which is skipped here just like empty text.
        if (!jsonObjec_response.equals("") && !jsonObjec_response.equals("null")) {

            // Cleared first so that an object from an earlier response is never acted on for this
            // one.
            jsonObject = null;
            try {
                Log.i("jsonObjec_response", jsonObjec_response);

                String trimmed = jsonObjec_response.trim();

                // Only text whose first non-blank character is "{" is parsed as an object;
                // anything else, blank text included, leaves jsonObject null.
                String jsonn = trimmed.isEmpty() ? "" : trimmed.substring(0, 1);

                if (jsonn.equals("{")) {
                    jsonObject = new JSONObject(jsonObjec_response.trim());

                }

            } catch (JSONException E) {
                E.printStackTrace();
                Log.e("Error_CheckIpToken: ", E.getMessage() + " ");
            } catch (NullPointerException E) {
                E.printStackTrace();
                Log.e("Error_CheckIpTokenIsNull: ", E.getMessage() + " ");
            }
            try {

                // jsonObject holds this response's object; when it did not parse it is null and the
                // catch below only logs.
                if (jsonObject.length() > 0) {

                    if (jsonObject.has("server_error")) {
                        boolean serverError = jsonObject.getBoolean("server_error");
                        if (serverError) {
                            message = jsonObject.getString("message");

                            DataBase_UserInformation dataBase_userInformation = new DataBase_UserInformation(activity, null);
                            dataBase_userInformation.Delete_All_Rows();

                            User user = new User();
                            B_SharedPreferences b_sharedPreferences = new B_SharedPreferences(activity, user);

                            b_sharedPreferences.removeShairPer();
                            // The three flags start Login as the root of a new task and drop the
                            // current back stack; the reason travels in the "server_error" extra.
                            Intent intent = new Intent(activity, Login.class);
                            intent.putExtra("server_error", message);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            activity.startActivity(intent);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Error_CheckIpToken_2: ", e.getMessage() + " ");
            }
        }
        return message;
    }
}
