/*
 * Builds a Socket.IO client for Config.SERVER_ADDRESS, so Config's constructor must run first. A
 * malformed address is rethrown as a RuntimeException; other failures are only logged, leaving
 * getmSocket to return null.
 */
package com.galdeza.a4bazservicer.ConfigSoket;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class SetConfig
{
    Socket mSocket;

    public SetConfig()
    {
        try
        {
            IO.Options opts = new IO.Options();
            opts.port = Config.portServer;

            mSocket = IO.socket(Config.SERVER_ADDRESS);
            Log.i("SetConfig_SERVER_ADDRES", Config.SERVER_ADDRESS);

        }
        catch (URISyntaxException e)
        {
            Log.e("SetConfig_Socket_Error ", "localURISyntaxException : " + e.getMessage());
            // Rethrown unchecked, so the caller's connect attempt stops here.
            throw new RuntimeException(e);
        }
        catch (NullPointerException e)
        {
            Log.e("SetConfig_Socket_Error ", "NullPointerException : " + e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("SetConfig_Socket_Error ", "e : " + e.getMessage());
        }
    }

    public Socket getmSocket()
    {
        return mSocket;
    }

}
