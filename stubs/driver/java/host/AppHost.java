package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galdeza.a4bazservicer.G;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * The host's part of the app's start (stand-in of a device): Robolectric plays Android; this gives it a connected
 * Wi-Fi network as a phone reports it, and waits until the main looper and the app's Volley queue are quiet.
 */
public final class AppHost {
    private AppHost() {
    }

    public static void prepareDevice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.CONNECTED);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.DetailedState.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Runs the main looper until no request is in flight and nothing is due, for at most 20 s. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = inFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static int inFlight() {
        try {
            Object queue = G.getInstance().getRequestQueue();
            Field field = queue.getClass().getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            Set<?> requests = (Set<?>) field.get(queue);
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
