/*
 * Creates and tracks one Socket.IO connection, held in the static globalSocket.
 * DefinedGlobalSocket builds it from Config's address, registers connect, disconnect and error
 * listeners, connects and, when a phone number is stored, emits a join event; DesConnectSoket
 * removes those listeners and disconnects. The listeners run on the socket's thread and post their
 * work to the main looper, where isConnected is read and changed. Static helpers build the JSON
 * payloads and strings sent as event data.
 */
package com.galdeza.a4bazservicer.ConfigSoket;

import android.app.Service;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.galdeza.a4bazservicer.R;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketStting extends AppCompatActivity
{
    String TAG = "Socket_Setting"; // for Log
    //service used for reading strings and preferences
    Service service;

    SharedPreferences preferences;

    /**
     * Replaced on each DefinedGlobalSocket call; DesConnectSoket acts on whichever socket it holds
     * at that moment, so it must run after DefinedGlobalSocket.
     */
    public static Socket globalSocket;

    /**
     * Starts true, so the first connect logs nothing; only a connect that follows a disconnect
     * logs.
     */
    private Boolean isConnected = true;

    public Boolean DefinedGlobalSocket(Service tempService)
    {
        this.service = tempService;
        // The service is stored before connecting because the listeners read strings from it.
        globalSocket = new SetConfig().getmSocket();
        //connect event
        globalSocket.on(Socket.EVENT_CONNECT, onConnect_Service);
        globalSocket.on(Socket.EVENT_DISCONNECT, onDisconnect_Service);
        globalSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError_Service);

        globalSocket.connect();

        preferences = PreferenceManager.getDefaultSharedPreferences(tempService);

        if (!preferences.getString("cellPhone", "").equals(""))
        {
            String cellPhone = preferences.getString("cellPhone", "");
            // Socket.IO buffers emits made while not yet connected and sends them once the
            // connection opens, so join can be sent right after connect(); true is returned only
            // when a phone number is stored.
            globalSocket.emit("join", Config.register(cellPhone));
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * off removes only the listener instances this object registered; listeners added by another
     * SocketStting object stay attached.
     */
    public void DesConnectSoket()
    {
        //DesConnectSoket
        globalSocket.off(Socket.EVENT_CONNECT, onConnect_Service);
        globalSocket.off(Socket.EVENT_DISCONNECT, onDisconnect_Service);
        globalSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError_Service);

        globalSocket.disconnect();
    }


    private Emitter.Listener onConnect_Service = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            try
            {
                // Socket.IO calls listeners on its own thread; posting to the main looper keeps
                // the isConnected check and update on one thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        if (!isConnected)
                        {
                            isConnected = true;
                            Log.i(TAG, "onConnect_Service" + service.getString(R.string.connect));
                        }
                    }
                });
            }
            catch (NullPointerException e)
            {
                Log.e("tag_c0", "Error_emit_onConnect  :NullPointerException : " + e.getMessage());

            }
            catch (Exception e)
            {
                Log.e("tag_c0", "Error_emit_onConnect :Exception : " + e.getMessage());

            }

        }
    };

    private Emitter.Listener onConnectError_Service = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            try
            {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        Log.i(TAG, "onConnectError_Service" + service.getString(R.string.error_connect));
                    }
                });
            }
            catch (NullPointerException e)
            {
                Log.e("tag_c0", "Error_emit_onConnectError  :NullPointerException : " + e.getMessage());
            }
            catch (Exception e)
            {
                Log.e("tag_c0", "Error_emit_onConnectError :Exception : " + e.getMessage());
            }
        }
    };
    private Emitter.Listener onDisconnect_Service = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {

            try
            {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        // Cleared here so that the next successful connect logs its message.
                        isConnected = false;
                        Log.i(TAG, "onDisconnect_Service" + service.getString(R.string.disconnect));
                    }
                });
            }
            catch (NullPointerException e)
            {
                Log.e("tag_c0", "Error_emit_onDisconnect  :NullPointerException : " + e.getMessage());
            }
            catch (Exception e)
            {
                Log.e("tag_c0", "Error_emit_onDisconnect :Exception : " + e.getMessage());
            }
        }
    };


    /**
     * Parses with org.json, which accepts the single-quoted strings built by register and
     * SetStringToEvent; invalid text prints a stack trace and returns null, which callers pass on.
     */
    public static JSONObject CreatObject(String stringObject)
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(stringObject);
            Log.i("CreatObject", String.valueOf(jsonObject));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //event بدون عکس - برای ارسال استرینگ
    public static String SetStringToEvent(HashMap<String, String> hashMap)
    {


        String message = "";

        // Walks the keys with an explicit counter so a comma follows every entry except the last;
        // an empty map yields {}, and a null value fails at indexOf.
        Iterator<String> iterator = hashMap.keySet().iterator();
        int size = hashMap.size();

        //envelop

        message += "{";

        for (int i = 0; i < size; i++)
        {
            String key = iterator.next();
            String tempMsg = hashMap.get(key);


            // Values containing brackets or braces are inserted unquoted as nested JSON. For
            // example, {id=5, list=[1,2]} becomes {'id':'5','list':[1,2]}, in whatever order the
            // map yields. In a quoted value, backslashes and apostrophes are escaped, so I'm
            // becomes 'I\'m'.
            if (tempMsg.indexOf("[") >= 0 || tempMsg.indexOf("]") >= 0 || tempMsg.indexOf("{") >= 0 || tempMsg.indexOf("}") >= 0)
            {
                tempMsg = "\'" + key + "\'" + ":" + tempMsg + "";
            }
            else
            {
                tempMsg = "\'" + key + "\'" + ":" + "\'" + tempMsg.replace("\\", "\\\\").replace("\'", "\\\'") + "\'";
            }
            message += tempMsg;

            if (i != size - 1)
            {
                message += ",";
            }
        }

        //Envelop
        message += "}";


        Log.i("message", message);
        return message;
    }

    //encodes the string as Base64
    private static String Chang_to_String_64Bit(String message)
    {
        // getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks into
        // the result.
        byte[] data = message.getBytes();
        String android_base64 = Base64.encodeToString(data, Base64.DEFAULT);
        Log.d("base64", String.valueOf(android_base64));
        return android_base64;
    }


    public static String AdminLogString(String id, String description)
    {

        String message = "";
        return message;
    }


    public static String ChangeStatusString()
    {

        String message = "";
        return message;
    }


}
