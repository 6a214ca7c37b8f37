package com.galdeza.a4bazservicer.FCM;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.B_SharedPreferences;
import com.galdeza.a4bazservicer.NotificationBar.NotificationList;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.SupportAndHelper.AnswerSupport;

/**
 * Reads the push payload the activity was launched with: "type" names the screen it concerns
 * ("offer", "support" or "notification"), "title" and "body" are its text.
 */
public class PaeseDataNotification {

    Activity activity;

    public PaeseDataNotification(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the payload's screen and finishes the activity, returning true. A launch without a
     * known type, or without a stored user, returns false and changes nothing.
     */
    public boolean SetPars() {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra("type")) {
            return false;
        }
        String type = String.valueOf(intent.getStringExtra("type"));
        Class page = null;
        if (type.equals("offer")) {
            page = PopupServiceList.class;
        } else if (type.equals("support")) {
            page = AnswerSupport.class;
        } else if (type.equals("notification")) {
            page = NotificationList.class;
        }
        GlobalValue.setPreferences(activity);
        String userName = GlobalValue.preferences.getString(B_SharedPreferences.perferance_label_userName, "");
        String password = GlobalValue.preferences.getString(B_SharedPreferences.perferance_label_password, "");
        if (page == null || (userName.equals("") && password.equals(""))) {
            return false;
        }
        Log.i("notification", type + ": " + intent.getStringExtra("title") + " " + intent.getStringExtra("body"));
        Intent open = new Intent(activity, page);
        open.putExtras(intent);
        activity.startActivity(open);
        activity.finish();
        return true;
    }
}
