// Stand-in for the Metrix SDK's install-referrer receiver (no registry serves the SDK): a plain stand-in of an
// attribution service that only logs the referrer.
package ir.metrix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MetrixReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Metrix", "referrer: " + intent.getStringExtra("referrer"));
    }
}
