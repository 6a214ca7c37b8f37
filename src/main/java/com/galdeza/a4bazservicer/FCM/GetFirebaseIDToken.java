package com.galdeza.a4bazservicer.FCM;

import android.app.Activity;
import android.util.Log;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.B_SharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * The device's push token: SetToken asks the push service for it and stores it, GetToken reads
 * the stored one.
 */
public class GetFirebaseIDToken {

    Activity activity;

    public GetFirebaseIDToken(Activity activity) {
        this.activity = activity;
        GlobalValue.setPreferences(activity);
    }

    /**
     * Returns false when the push service gives no token; the stored one is then kept.
     */
    public boolean SetToken() {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && !token.equals("")) {
                GlobalValue.preferences.edit().putString(B_SharedPreferences.perferance_label_fireBaseToken, token).commit();
                Log.i("fireBaseToken", token);
                return true;
            }
        } catch (Exception e) {
            Log.e("Error_fireBaseToken", e.getMessage() + " ");
        }
        return false;
    }

    /**
     * Never null: "" when no token is stored, because the token is sent as a form parameter.
     */
    public String GetToken() {
        GlobalValue.setPreferences(activity);
        return GlobalValue.preferences.getString(B_SharedPreferences.perferance_label_fireBaseToken, "");
    }
}
