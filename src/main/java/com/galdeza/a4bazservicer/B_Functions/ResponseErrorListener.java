package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;

/**
 * The error listener of every request: on a network or server failure the screen is made usable
 * again and the user is told that the connection failed.
 */
public class ResponseErrorListener {

    public static Response.ErrorListener Error(final Activity activity) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY_ERROR", error + " ");
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    // A screen that shows the loading overlay gets its controls back.
                    View loding = activity.findViewById(R.id.LinearLayout_loding);
                    View mainView = activity.findViewById(R.id.LinearLayout_mainView);
                    if (loding instanceof LinearLayout && mainView instanceof LinearLayout) {
                        B_Loding.UnSetLoding((LinearLayout) loding, (LinearLayout) mainView);
                    } else if (loding != null) {
                        loding.setVisibility(View.GONE);
                    }
                    // The start screen offers its try-again button.
                    View tryAgain = activity.findViewById(R.id.LinearLayout_tryAgain);
                    if (tryAgain != null) {
                        tryAgain.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e("VOLLEY_ERROR_loding", e.getMessage() + " ");
                }
                B_AlertDialogManager.showSweatAlertMessage(activity, activity.getString(R.string.error), activity.getString(R.string.errorConnectToNetWork), activity.getString(R.string.bashe));
            }
        };
    }

    /**
     * For requests sent without a screen: the message is a Toast, from the service or the
     * application.
     */
    public static Response.ErrorListener Error_service(final Service service) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY_ERROR_service", error + " ");
                Context context = service != null ? service : G.getInstance();
                if (context != null) {
                    Toast.makeText(context, context.getString(R.string.errorConnectToNetWork), Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
