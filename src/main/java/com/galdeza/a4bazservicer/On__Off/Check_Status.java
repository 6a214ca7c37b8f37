/*
 * Drives the on/off toggle on the Home screen from the user's stored status, and keeps a heartbeat
 * running while that status is on. Control_OnOff_btn reads UserInformation.Status and shows the
 * matching button through SetOnOffToServer.ChangeBotton. It then uses a stored process id to
 * decide whether the heartbeat must be started again, and wires both buttons' click handlers. The
 * constructor must run first, because it loads the preferences and creates the static heartBeat
 * that RunHeartBit and StopHeartBit use.
 */
package com.galdeza.a4bazservicer.On__Off;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_ChechPermissian;
import com.galdeza.a4bazservicer.HeartBit.HeartBeat;
import com.galdeza.a4bazservicer.Home;
import com.galdeza.a4bazservicer.R;

public class Check_Status {
    /**
     * This is static so StopHeartBit works without an instance. It stays null until a Check_Status
     * is constructed, which is why StopHeartBit checks it.
     */
    public static HeartBeat heartBeat ;
    Activity activity;
    SharedPreferences preferences ;
    String on = "1";
    String off = "0";
    String status ;
    String serviceProccessID_onoff = "serviceProccessID_onoff";
    //! serviceProccessID_onoff zakhire shode dakhele kharej az barname
    int previousProcessID = -2 ;
    //! id bar name
    int currentProcessID = -1 ;
    int timmLenForHeartBit = 0;
    SetOnOffToServer setOnOffToServer ;


    public Check_Status (Activity activity) {
        this.activity = activity ;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        GlobalValue.setPreferences(activity);
        heartBeat = new HeartBeat(activity);
    }


    //? baraye check kardan dokma on off hanguame bazkardan barname
    public void  Control_OnOff_btn(int timmLenForHeartBit) {
        this.timmLenForHeartBit = timmLenForHeartBit;
        status = UserInformation.Status ;

        if (on.equals(status)) {
            // When permission is missing, CheckPermisstionLocation has already switched to the off
            // state and shown an alert, so nothing else runs in this branch.
            if (CheckPermisstionLocation()) {

                //! 1.control dokme haye UI
                onBtn();

                //? goshi san dastgahe ke app bare awalie nasb mishe GetRunServiceThisApplication() meghdar true khahad dasht
                if(GetRunServiceThisApplication()) {
                    Log.i("first_install" , "yes");
                    // An empty or "null" stored process id starts the heartbeat outright.
                    RunHeartBit(timmLenForHeartBit);
                } else if(previousProcessID != currentProcessID){
                    //! goshi restart bde va ID process avaz shode
                    Log.i("first_install" , "no but device restart");
                    // This branch is reached only after GetRunServiceThisApplication returned
                    // false, and that call has just filled both ids. For example, a stored 1234
                    // against a current pid of 5678 starts the heartbeat again.
                    RunHeartBit(timmLenForHeartBit);
                }
                else {
                    // The stored id matches the current pid, so the heartbeat is not started
                    // again.
                    Log.i("first_install" , "no");
                }

            }

        } else if (status == null || status.equals(off) || status.equals("null")) {

            // Null, "0" or the literal text "null" all show the off state. Any other non-"1" value
            // leaves the buttons unchanged.
            offBtn();
        }

        //! BTN_ON action
        Home.TextView_on_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextView_on_btn is the button shown while the status is on, so tapping it sends
                // "0" and stops the heartbeat. ChangeBotton hides the progress bar again once the
                // reply is handled.
                Home.SmoothProgressBar_linerLoding.setVisibility(View.VISIBLE);
                try {
                    SetStatusToServer(off);
                    StopHeartBit();
                    Log.i("OnAKKKKKKKKK", "click");
                } catch (Exception e){
                    Log.e("Error_", e.getMessage());
                }
            }
        }) ;
        //! BTN_OFF action
        Home.TextView_off_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckPermisstionLocation()) {
                    Home.SmoothProgressBar_linerLoding.setVisibility(View.VISIBLE);
                    SetStatusToServer(on);
                    RunHeartBit(timmLenForHeartBit);
                }
            }
        });

    }

    /**
     * Returns true when nothing usable is stored under serviceProccessID_onoff, meaning empty or
     * "null". Otherwise it parses the stored id into previousProcessID and records the current
     * pid, which Control_OnOff_btn then compares.
     */
    private boolean GetRunServiceThisApplication() {
        boolean status =false;
        if(preferences.getString(serviceProccessID_onoff,"").equals("") ||
                preferences.getString(serviceProccessID_onoff,"").equals("null")  ){
            status = true;
        }else {
            previousProcessID = Integer.parseInt(preferences.getString(serviceProccessID_onoff,""));
            currentProcessID = android.os.Process.myPid();
            status = false ;
        }
        return status;
    }
    /**
     * Returns true only when Permission_Location grants access. Otherwise it hides the progress
     * bar, forces the off state and shows the GPS alert before returning false.
     */
    private Boolean CheckPermisstionLocation() {
        Boolean status = false;
        if (B_ChechPermissian.Permission_Location(activity)) {
            status = true;
        } else {
            status = false;
            Home.SmoothProgressBar_linerLoding.setVisibility(View.GONE);
            offBtn();

            B_AlertDialogManager.showSweatAlertMessage(
                    activity,
                    activity.getString(R.string.errorGPS),
                    activity.getString(R.string.error_permission_GPS),
                    activity.getString(R.string.bashe));
        }
        return status;
    }

    private void onBtn() {
        SetOnOffToServer.ChangeBotton(on);
    }
    private void offBtn() {
        SetOnOffToServer.ChangeBotton(off);
    }
    /**
     * The constructor call must come first, because it sets the static activity and database that
     * SetOnOffToServer's response listener relies on.
     */
    private void SetStatusToServer(String status) {
        setOnOffToServer =new SetOnOffToServer(activity);
        SetOnOffToServer.SetStatus(status);
    }
    private void RunHeartBit(int timmLenForHeartBit){
        heartBeat.StartSendHeartBeat(timmLenForHeartBit);
    }
    public static void StopHeartBit(){
        if(heartBeat !=null)
            heartBeat.StopSendHeartBit();
    }

}
