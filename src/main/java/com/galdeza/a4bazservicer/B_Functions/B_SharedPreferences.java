/*
 * Saves and clears the signed-in user's details in the app's default SharedPreferences. The public
 * key constants let other code read the same entries. The constructor writes the login fields from
 * a User and passes that User to UserInformation. removeShairPer later deletes the session keys
 * and passes UserInformation an empty User. Both paths assign the static preferences field, which
 * every instance shares.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdeza.a4bazservicer.B_Functions.Api.User;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;

public class B_SharedPreferences {
    /**
     * Static, so it holds the handle most recently resolved by any instance. It stays null until
     * the constructor runs with an activity, or removeShairPer runs with a service or activity.
     */
    public static SharedPreferences preferences;
    public static String perferance_label_password = "password";
    public static String perferance_label_cellPhone = "cellPhone";
    public static String perferance_label_userName = "userName";
    public static String perferance_label_fireBaseToken = "fireBaseToken";
    public static String perferance_label_OneSignalUserId = "oneSignalUserId";
    public static String perferance_label_serviceProccessID_onoff = "serviceProccessID_onoff";
    public static String perferance_label_serviceProccessID_showAlertService = "serviceProccessID_showAlertService";
    public static String perferance_label_GetServiceAlert = "GetServiceAlert";
    public static String perferance_label_ip_server = "ip_server";
    public static String perferance_label_port_server = "port_server";
    public static String perferance_label_vibrationOnPopup = "vibrationOnPopup";


    public static String perferance_label_flagShowPopUp = "flagShowPopUp";
    String userName;
    String api_token;
    Activity activity = null;
    Service service = null;

    /**
     * Stores the user's credentials in the default shared preferences
     */
    public B_SharedPreferences(Activity activity, User userInformation) {
        // With a null activity nothing is stored and the fields keep their defaults. A later
        // removeShairPer on such an instance then uses whatever the static preferences already
        // hold.
        if (activity != null) {

            this.userName = userInformation.getCellphone();
            this.api_token = userInformation.getIpToken();
            this.activity = activity;

            preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // The userName and cellPhone keys both receive the cellphone, and the password key
            // receives the User's IP token. Each put is committed on its own, synchronously.
            preferences.edit().putString(perferance_label_userName, userName).commit();
            preferences.edit().putString(perferance_label_password, api_token).commit();
            preferences.edit().putString(perferance_label_cellPhone, userInformation.getCellphone()).commit();
            new UserInformation(userInformation);
        }
    }

    public void removeShairPer_Servic(Service serviceMetod) {
        this.service = serviceMetod;
        removeShairPer();
    }

    public void removeShairPer() {
        // The service wins over the activity as the preferences context. removeShairPer_Servic
        // sets the service just before calling in.
        if (this.service != null)
            preferences = PreferenceManager.getDefaultSharedPreferences(this.service);
        else if (this.activity != null)
            preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);


        // Nine keys are removed here. cellPhone, oneSignalUserId and vibrationOnPopup stay in
        // place.
        preferences.edit().remove(perferance_label_userName).commit();
        preferences.edit().remove(perferance_label_password).commit();
        preferences.edit().remove(perferance_label_serviceProccessID_onoff).commit();
        preferences.edit().remove(perferance_label_serviceProccessID_showAlertService).commit();
        preferences.edit().remove(perferance_label_GetServiceAlert).commit();
        preferences.edit().remove(perferance_label_ip_server).commit();
        preferences.edit().remove(perferance_label_port_server).commit();
        preferences.edit().remove(perferance_label_flagShowPopUp).commit();
        preferences.edit().remove(perferance_label_fireBaseToken).commit();
        // After the keys are gone, an empty User is passed to UserInformation.
        User userInformation = new User();
        new UserInformation(userInformation);
    }
}
