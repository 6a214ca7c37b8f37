/*
 * Returns the API token stored in the user information database, or "NoData" when there is none,
 * and copies the raw value into UserInformation.IpToken. Beforehand it updates the security
 * provider through ProviderInstaller and builds a TLSv1.2 context; failures there are only logged.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.util.Log;

import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.MainActivity;
import com.google.android.gms.security.ProviderInstaller;

import javax.net.ssl.SSLContext;

public class B_GetApi_Token {

    public static String Get(Context context) {
        String ipToken = "";

        try {
            ProviderInstaller.installIfNeeded(context);
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();

        } catch (Exception e) {
            Log.e("B_SSL_", String.valueOf(e.getMessage()));
        }

        try {
            if (MainActivity.dataBase_userInformation == null) {
                MainActivity.dataBase_userInformation = new DataBase_UserInformation(context, null);
            }
            ipToken = MainActivity.dataBase_userInformation.Select_api_Token();
            UserInformation.IpToken = ipToken;
        } catch (Exception e) {
        }
        // Null, empty or the text "null" all become "NoData". A failed database read leaves
        // ipToken as "", so it also gives "NoData".
        return ((ipToken == null) || (ipToken.isEmpty()) || (ipToken.equals("")) || (String.valueOf(ipToken).equals("null"))) ? "NoData" : ipToken;
    }
}
