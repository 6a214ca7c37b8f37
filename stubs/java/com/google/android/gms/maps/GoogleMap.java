// Stand-in for the Google Maps SDK map: the map renders through the Google Play services app, which Robolectric
// lacks. It keeps the markers and polylines added (getMarkers/getPolylines) and the last camera position.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Records markers, polylines and the camera position without drawing. Unlike the Maps SDK,
 * setMapStyle always returns true, and animateCamera ignores durationMs, moving at once and
 * posting onFinish.
 */
public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition cameraPosition;

    GoogleMap() {
    }

    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cameraPosition = update.position;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }
}
