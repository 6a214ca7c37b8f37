// Stand-in for the Google Maps SDK callback: the map renders through the Google Play services app, which Robolectric lacks.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
