/*
 * Reads whether the GPS and network location providers are on, toasting any exception raised while
 * reading, and shows the location-settings prompt unless both are on; it returns the GPS state
 * alone.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import com.galdeza.a4bazservicer.R;

public class B_CheckGpsSetting {

    public static boolean chackLocationSettings(Activity activity) {

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Both start false, so a provider whose check throws counts as off.
        boolean enabled_GPS = false;

        boolean enabled_net = false;

// getting status of GPS , internet
        try {
            enabled_GPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (Exception e){
            Log.e("tag_gps",e.getMessage());
            Toast.makeText(activity,"E : "+e.getMessage(),Toast.LENGTH_LONG).show();
        }
        try {
            enabled_net = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch (Exception e){
            Toast.makeText(activity,"E2 : "+e.getMessage(),Toast.LENGTH_LONG).show();

        }

        // Either provider off shows the prompt: GPS on with network off still prompts yet returns
        // true.
        if (!enabled_GPS || !enabled_net) {



            B_AlertDialogManager.showSweatAlertMessage_openGPS(activity, activity.getString(R.string.errorGPS), activity.getString(R.string.gps_network_not_enabled), activity.getString(R.string.bale));

        }
        return enabled_GPS;
    }
}
