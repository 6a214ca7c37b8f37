// Stand-in for the Google Maps SDK marker icon: the map renders through the Google Play services app, which Robolectric lacks.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
