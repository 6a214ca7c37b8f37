/*
 * Reports whether a Wi-Fi or mobile network is connected by scanning every NetworkInfo that
 * ConnectivityManager returns.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class B_CheckInternet {
    public boolean haveNetworkConnection(Context mContext) {
        boolean  haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            // Type names are matched case-insensitively and all other types are ignored, so a
            // device connected only through, say, Ethernet reports false.
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
}
