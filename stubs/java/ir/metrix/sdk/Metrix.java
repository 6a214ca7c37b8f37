// Stand-in for the Metrix SDK (no registry serves it): a plain stand-in of an attribution service that logs the
// events and keeps them in memory (getEvents) instead of sending them.
package ir.metrix.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Metrix {

    private static final Metrix instance = new Metrix();
    private final List<String> events = new ArrayList<>();

    private Metrix() {
    }

    public static void onCreate(MetrixConfig config) {
        Log.i("Metrix", "started for app " + config.appId);
    }

    public static Metrix getInstance() {
        return instance;
    }

    public void newEvent(String slug, Map<String, String> attributes, Map<String, Double> metrics) {
        Log.i("Metrix", "event " + slug + " " + attributes + " " + metrics);
        events.add(slug);
    }

    public List<String> getEvents() {
        return events;
    }
}
