/*
 * Shows a map with two markers, one at the device's last known location and one at a destination
 * from the launching intent, then animates the camera to the destination. onCreate stores the
 * destination and asks for the map. When the map arrives, onMapReady styles it, checks location
 * settings and reads a cached fix through getLocation, then hands both points to CreateDirection.
 * If location permission was missing, getLocation asks for it, and onRequestPermissionsResult runs
 * onMapReady again once the user allows. A separate button opens Waze with the same destination.
 */
package com.galdeza.a4bazservicer.GoogleMap;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckGpsSetting;
import com.galdeza.a4bazservicer.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class RoutingByGoogleMap_2 extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; checkReady and onRequestPermissionsResult test it for null before
     * the map is used.
     */
    private GoogleMap global_googleMap;
    String TAG = "RoutingByGoogleMap ";
    PolylineOptions currPolylineOptions;
    LatLng origin, destination;
    /**
     * Refilled by onMapReady with origin then destination, so its size is 2 when CreateDirection
     * reads it. Clearing it first keeps a second onMapReady run from growing it to 4.
     */
    ArrayList<LatLng> markerPoints = new ArrayList<>();
    LinearLayout LinearLayout_waze;
    LocationManager locationManager;
    /**
     * lat_1/lng_1 hold the device fix; lat_2/lng_2 hold the destination from the intent and stay
     * 0.0 when an extra is absent. OpenWaze reads lat_2/lng_2 directly.
     */
    double lat_1, lng_1, lat_2, lng_2;
    SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routing_by_google_map);

        // Runs before getMapAsync, so destination is already set by the time onMapReady can read
        // it.
        GetIntent();

        try {
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // onMapReady is called later with the map. If the fragment is not found, the cast
            // gives null and the call throws; the catch only shows a toast, so no markers are ever
            // drawn.
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            Log.i("tag_location_Error", e.getMessage());
            Toast.makeText(getApplicationContext(), "GoogleMap.class : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }//end try()

        DefinedWidget();

    }//end OnCreate()

    /**
     * Extras arrive as strings and are parsed, so "35.7" becomes 35.7. A missing extra leaves the
     * coordinate at 0.0. Text that is not a number throws NumberFormatException, which nothing
     * here catches.
     */
    private void GetIntent() {
        Intent intent=getIntent();
        if(intent.hasExtra("lat")){
            lat_2=Double.parseDouble(intent.getStringExtra("lat"));
        }
        if(intent.hasExtra("lng")){
            lng_2=Double.parseDouble(intent.getStringExtra("lng"));
        }

        destination=new LatLng(lat_2,lng_2);
    }


    /**
     * Wires the Waze button; it must run after setContentView or findViewById finds no view.
     */
    private void DefinedWidget() {

        LinearLayout_waze=findViewById(R.id.LinearLayout_waze);

        LinearLayout_waze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenWaze();
            }
        });

    }//end DefinedWidget()


    /**
     * Returns the last network-provider fix, or the GPS one when the network provider is off or
     * has none, or null. Null comes back when providers are off, no fix is cached, or permission
     * is missing. requestPermissions does not wait for the user's answer; onRequestPermissionsResult
     * runs onMapReady again once the user allows.
     */
    public Location getLocation(){

        // Both are asked in one request, and only while neither is granted; the answer comes to
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        checkLocationPermission();

        Location location = null;

        try {
            LocationManager lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off the user gets a dialog and location stays null.
            if (!gps_enabled && !network_enabled) {
                B_AlertDialogManager.showSweatAlertMessage(this,
                        getString(R.string.errorGPS), getString(R.string.error_GPS_Or_Network), getString(R.string.bashe) );
            } else {


                if (lm!=null){

                    // Returns a cached fix without starting updates, so it may be stale or null.
                    // GPS's fix is read when the network provider is off or has none.
                    if (network_enabled)
                        location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location == null && gps_enabled)
                        location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (location != null){
                        // Logic to handle location object
                        lat_1 = location.getLatitude();
                        lng_1 = location.getLongitude() ;
                    }

                    // When neither permission is granted, getLastKnownLocation above throws
                    // SecurityException first; the catch below then shows a toast and null is
                    // returned.
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ){
                        Log.d("tag_permition", "no Access ToLocation in manifest App") ;
                        return null;
                    }

                }//end if(lm!=null) { NETWORK_PROVIDER, then GPS_PROVIDER

            }//end if (!gps_enabled && !network_enabled)


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "GoogleMap.class : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return location;

    }//end getLocation()


    /**
     * Gives true only when both permissions are granted; a single grant gives false.
     */
    public boolean checkLocationPermission() {
        int FINE_LOCATION = this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int COARSE_LOCATION = this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        if (FINE_LOCATION == PackageManager.PERMISSION_GRANTED
                && COARSE_LOCATION == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }//end checkLocationPermission()


    /**
     * Once the user allows location in getLocation's request, the map's steps run again, so the
     * screen needs no reopening.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in getLocation. Either permission is enough, and the map
        // must already exist so that onMapReady can be rerun safely.
        if (requestCode == 1 && global_googleMap != null &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            onMapReady(global_googleMap);
        }
    }//end onRequestPermissionsResult()


    @Override
    public void onMapReady(GoogleMap googleMap) {
        global_googleMap = googleMap;


        // A missing or invalid style resource is only logged; the map keeps its default look.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = global_googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style_json));

            if (!success) {
                Log.e("Color_Map", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("Color_Map", "Can't find style. Error: ", e);
        }



        global_googleMap.getUiSettings().setZoomControlsEnabled(false);
        global_googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

        // When this check fails, a dialog is shown and no markers are drawn.
        if ( B_CheckGpsSetting.chackLocationSettings(this) ){   //GPS Is On

            Location location = getLocation();

            // A null fix, caused by providers being off, no cached fix or missing permission, ends
            // here with nothing drawn.
            if(location != null){

                //get latitude , longitude and other info from this
                lat_1 = location.getLatitude() ;
                lng_1 = location.getLongitude() ;

                origin = new LatLng(lat_1, lng_1);
                markerPoints.clear();
                markerPoints.add(origin);
                markerPoints.add(destination);
                CreateDirection(origin , destination);

            }//end if(location != null)

        }else {     //GPS Is Off
            Log.e("tag_location_2_", "no gps");
            B_AlertDialogManager.showSweatAlertMessage(this,
                    getString(R.string.errorGPS), getString(R.string.error_GPS_Or_Network), getString(R.string.bashe) );
        }

    }//end onMapReady()



    /**
     * Adds both markers, then animates to the destination. Any exception along the way, such as a
     * null map, is logged and shown as a short toast.
     */
    private void CreateDirection(LatLng origin2 ,LatLng destination2){

        try {
            // Instantiating MarkerOptions class
            MarkerOptions options = new MarkerOptions();
            MarkerOptions options_2 = new MarkerOptions();
            // Setting position for the MarkerOptions
            options.position(origin2);
            options_2.position(destination2);


            // Called from onMapReady the list always holds 2 points, so the origin is azure and
            // the destination orange. The green branch applies only to a one-point list.
            if (markerPoints.size() == 1) {     // origin only
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            } else if (markerPoints.size() == 2) {      // origin and destination
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                options_2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            }

            // Add new marker to the Google Map Android API V2
            global_googleMap.addMarker(options);
            global_googleMap.addMarker(options_2);

            // The destination's label string becomes the toast shown when the animation finishes.
            GoToLocatin(destination2,getString(R.string.gotoDestination));


        }catch(Exception e){
            Log.e(TAG,"Error_CreateDirection : "+e.getMessage());
            Toast.makeText(getApplication(),"Error_CreateDirection",Toast.LENGTH_SHORT).show();
        }



    }//end  private void CreateDirection()



    private boolean checkReady() {
        if (global_googleMap == null) {
            Toast.makeText(this, "Error : map_not_ready", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns quietly after a toast when the map is not ready. Otherwise the camera moves and
     * makerText is toasted if the move completes.
     */
    private void GoToLocatin(LatLng latLng,String makerText){

        if (!checkReady()) {
            return;
        }
        changeCamera(CameraUpdateFactory.newCameraPosition(Camera(latLng)),  new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                Toast.makeText(getBaseContext(),makerText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getBaseContext(), "Animation to Location canceled", Toast.LENGTH_SHORT).show();
            }
        });

    }//end GoToLocatin(LatLng latLng,String makerText)



    /**
     * Zoom 15 shows a street-level view. Bearing 270 puts west at the top of the screen, and tilt
     * 50 angles the view by 50 degrees.
     */
    private CameraPosition Camera(LatLng latLng){

        return new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)
                .bearing(270)
                .tilt(50)
                .build();

    }//end private CameraPosition Camera(LatLng latLng)





    private void OpenWaze() {

        try{

            String ll="ll="+String.valueOf(lat_2)+","+String.valueOf(lng_2);
            String z ="&z=10&navigate=yes";

            String url="waze://?"+ll+z;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

        } catch (ActivityNotFoundException anfe) {

            B_AlertDialogManager.showSweatAlertMessage(this,
                    getString(R.string.notInastallWazeTitle),
                    getString(R.string.notInastallWaze),
                    getString(R.string.bashe) );
        }

    }//end private void OpenWaze()


    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {

        // Math.max(4000, 1) evaluates to 4000, so the animation lasts 4000 ms. A gesture or
        // another camera move during that time calls onCancel instead of onFinish.
        global_googleMap.animateCamera(update, Math.max(4000, 1), callback);

    }//end private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback)


}//end class RoutingByGoogleMap_2
