/*
 * Holds the server host and port in static fields: the constructor trims the IP and builds an http
 * address that SetConfig later reads, so a Config must be constructed first. register wraps a
 * phone number as single-quoted JSON through CreatObject and returns null if parsing fails.
 */
package com.galdeza.a4bazservicer.ConfigSoket;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class Config extends Activity
{
    public static String ipServer;
    public static int portServer;
    public static String SERVER_ADDRESS;


    public Config(String tempIPServer, int tempPortServer)
    {

        //update static port
        portServer = tempPortServer;
        ipServer = tempIPServer.trim();

        //update static server address
        SERVER_ADDRESS = "http://" + ipServer + ":" + tempPortServer;
        Log.i("SERVER_ADDRESS", String.valueOf(SERVER_ADDRESS));
    }


    public static JSONObject register(String connectString)
    {
        JSONObject jsonObject = null;

        String tempjsono = "{" +
                "'cellphone':'" + connectString + "'" +
                "}";
        jsonObject = SocketStting.CreatObject(tempjsono);
        return jsonObject;
    }

}
