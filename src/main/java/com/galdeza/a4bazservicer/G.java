/*
 * Application entry point that sets up process-wide state before any activity runs: a static
 * instance reachable through getInstance, a default font and language, vector resource support,
 * Metrix tracking and a lazily built Volley queue. Activities read getInstance() in their field
 * initializers and send network calls through getRequestQueue or addToRequestQueue. Tags set on
 * requests here are the keys that cancelPendingRequests later matches.
 */
package com.galdeza.a4bazservicer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galdeza.a4bazservicer.B_Functions.B_Language;
import com.galdeza.a4bazservicer.B_Functions.B_TypeFace;

import ir.metrix.sdk.Metrix;
import ir.metrix.sdk.MetrixConfig;

import java.util.Calendar;
import java.util.Date;

public class G extends MultiDexApplication {
    public static final String TAG = "G";
    /**
     * Assigned in onCreate, so getInstance returns null if it is read before the application has
     * been created.
     */
    private static G mInstance;
    Date endTime;
    private RequestQueue mRequestQueue;
    Date startTime;

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = Calendar.getInstance().getTime();
        Log.i("startTime", startTime + "");
        Log.i("endTime", startTime + "");
        // Published before the font, language and Metrix setup so that code run from those calls
        // can already reach the instance.
        mInstance = this;
        B_TypeFace.setDefaultFont(this, "MONOSPACE", "font/IRANSansMobile_numberFa.ttf");
        B_Language.SetLanguage(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Metrix.onCreate(new MetrixConfig(this, "YOUR_METRIX_APP_ID"));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only warns the user with a long toast; nothing is released here.
        Toast.makeText(this, "حافظه دستگاه برای اجرای برنامه آچارباز کافی نیست!", Toast.LENGTH_LONG).show();
    }

    private void RunService(Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the instance stored in onCreate.
     */
    public static synchronized G getInstance() {
        return mInstance;
    }

    /**
     * Builds the queue on the first call from the application context, so the one queue outlives
     * any activity that uses it and later calls reuse it.
     */
    public RequestQueue getRequestQueue() {
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return this.mRequestQueue;
    }

    /**
     * A null or empty tag falls back to TAG, so addToRequestQueue(r, "") and addToRequestQueue(r)
     * both tag r as "G".
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        String requestTag = TAG;
        if (!TextUtils.isEmpty(tag)) {
            requestTag = tag;
        }
        request.setTag(requestTag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    /**
     * If no queue has been created yet, there is nothing pending and the call does nothing.
     */
    public void cancelPendingRequests(Object tag) {
        RequestQueue requestQueue = this.mRequestQueue;
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed in attachBaseContext, which runs before onCreate, so classes from secondary
        // dex files can load when onCreate first needs them.
        MultiDex.install(this);
    }
}
