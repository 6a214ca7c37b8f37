// Stand-in for the Google Maps SDK marker icons: the map renders through the Google Play services app, which
// Robolectric lacks. Hues are colour-wheel degrees.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
