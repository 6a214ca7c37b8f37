/*
 * Forwards each broadcast it receives to the Metrix referrer receiver and then to the Google
 * Analytics campaign receiver, creating new instances every time.
 */
package com.galdeza.a4bazservicer.Metrix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import ir.metrix.sdk.MetrixReferrerReceiver;

public class RefferCode extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new MetrixReferrerReceiver().onReceive(context, intent);
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
