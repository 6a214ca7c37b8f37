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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckGpsSetting;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the user's position and the destination passed in the launching intent, then draws a
 * driving route from the Directions web service. The route work is a chain of tasks. GetUrlTask
 * builds the URL, DownloadTask fetches it, and ParserTask turns the reply into a polyline on the
 * UI thread.
 */
public class RoutingByGoogleMap extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap global_googleMap;
    String TAG = "RoutingByGoogleMap ";
    PolylineOptions currPolylineOptions;
    /**
     * Camera() sets both of these, but only origin_camera is returned and used.
     */
    CameraPosition origin_camera, destination_camera;
    LatLng origin, destination;
    /**
     * Holds origin, then destination. CreateDirection uses its size to pick marker colours and to
     * decide whether to fetch a route, so it must be filled before that call.
     */
    ArrayList<LatLng> markerPoints = new ArrayList<>();
    LinearLayout LinearLayout_waze;

    LocationManager locationManager;
    double lat_1, lng_1, lat_2, lng_2;
    SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routing_by_google_map);

        GetIntent();


        // If there is no SupportMapFragment at R.id.map, this only shows a toast, and onMapReady
        // never runs.
        try {
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            Log.i("tag_location_Error", e.getMessage());
            Toast.makeText(getApplicationContext(), "GoogleMap.class : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }//end try()



        // The Waze button needs only lat_2/lng_2 from GetIntent, so it works even when the map
        // never loads.
        DefinedWidget();


    }//end OnCreate()

    /**
     * Reads the destination from the string extras "lat" and "lng". A missing extra leaves that
     * coordinate at 0.0. A non-numeric one makes parseDouble throw NumberFormatException out of
     * onCreate.
     */
    private void GetIntent() {
        Intent intent=getIntent();
        if(intent.hasExtra("lat")){
            lat_2=Double.parseDouble(intent.getStringExtra("lat"));
        }
        if(intent.hasExtra("lng")){
            lng_2=Double.parseDouble(intent.getStringExtra("lng"));
        }

        // LatLng clamps latitude to [-90, 90] and wraps longitude into [-180, 180), so
        // out-of-range extras are normalised rather than rejected.
        destination=new LatLng(lat_2,lng_2);
    }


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
     * has none. Returns null when no provider is enabled. A missing cached fix also gives null,
     * and so does having neither location permission. requestPermissions is asynchronous, so on a
     * first run this returns before the user answers, and onRequestPermissionsResult runs
     * onMapReady again once the user allows. Also sets lat_1/lng_1 when a fix is found.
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
            if (!gps_enabled && !network_enabled) {
                B_AlertDialogManager.showSweatAlertMessage(this,
                        getString(R.string.errorGPS), getString(R.string.error_GPS_Or_Network), getString(R.string.bashe) );
            } else {


                if (lm!=null){

                    // getLastKnownLocation returns a cached fix without starting updates, so the
                    // fix may be stale or null. GPS's fix is read when the network provider is off
                    // or has none.
                    if (network_enabled)
                        location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location == null && gps_enabled)
                        location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    if (location != null){
                        // Logic to handle location object
                        lat_1 = location.getLatitude();
                        lng_1 = location.getLongitude() ;
                    }

                    // Without either permission, the call above throws SecurityException first.
                    // That lands in the catch below and leaves location null.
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
     * Returns true only when both fine and coarse location are granted.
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
        if (requestCode == 1 && global_googleMap != null &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            onMapReady(global_googleMap);
        }
    }//end onRequestPermissionsResult()


    /**
     * The route is requested only when getLocation yields a fix. With no fix, nothing is drawn and
     * no message is shown.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        global_googleMap = googleMap;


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

        // When this is false, only the alert is shown and no markers or route are added.
        if ( B_CheckGpsSetting.chackLocationSettings(this) ){   //GPS Is On

            Location location = getLocation();

            if(location != null){

                //get latitude , longitude and other info from this
                lat_1 = location.getLatitude() ;
                lng_1 = location.getLongitude() ;

                origin = new LatLng(lat_1, lng_1);
                // Clearing first keeps exactly two entries, so CreateDirection colours both
                // markers and starts the route fetch.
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
     * Adds the origin and destination markers. Marker errors are caught on their own, so the route
     * fetch below still runs.
     */
    private void CreateDirection(LatLng origin2 ,LatLng destination2){

        try {
            // Instantiating MarkerOptions class
            MarkerOptions options = new MarkerOptions();
            MarkerOptions options_2 = new MarkerOptions();
            // Setting position for the MarkerOptions
            options.position(origin2);
            options_2.position(destination2);

            // With one point, the origin is green and the destination keeps the default marker.
            // With two, they are azure and orange.
            if (markerPoints.size() == 1) {     // origin only

                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

            } else if (markerPoints.size() == 2) {      // origin and destination

                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                options_2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            }

            // Add new marker to the Google Map Android API V2
            global_googleMap.addMarker(options);
            global_googleMap.addMarker(options_2);

        }catch(Exception e){
            Log.e(TAG,"Error_CreateDirection : "+e.getMessage());
            Toast.makeText(getApplication(),"Error_CreateDirection",Toast.LENGTH_SHORT).show();
        }


        /** draw Path */

        try {

            // GetUrlTask reads the origin and destination fields, not this method's arguments.
            if (markerPoints.size() == 2) {
                GetUrlTask getUrlTask=new GetUrlTask();
                getUrlTask.execute();

            }
        }catch(Exception e){

            Log.e("Error_GoogleRouting_getUrlTask",e.getMessage());

        }

    }//end  private void CreateDirection()

    /**
     * Builds the Directions URL off the UI thread. It returns "" on failure.
     */
    private class GetUrlTask extends AsyncTask<String , String , String> {     // GetUrlTask ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~1
        String url="" ;
        @Override
        protected String doInBackground(String... params) {

            try {
                url = getDirectionsUrl(origin, destination);
                // the API key is masked before logging
                Log.i("GoogleRouting_urlMap", url.replace(getString(R.string.apiKye_GoogleMap), "***"));
            }catch (Exception e){
                Log.e("Error_GoogleRouting_getUrlTask_2",e.getMessage());
            }
            return url;
        }//end doInBack..

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);

            // An empty string means URL building failed, so no download starts.
            if (!url.equals("")){
                // Start downloading json data from Google Directions API
                new DownloadTask().execute(url);
            }

        }//end onPostExecute()

    }//end class GetUrlTask extends AsyncTask<String , String , String>{     // GetUrlTask ~~~~~~~~~~


    /**
     * Example: origin (35.7, 51.4) and destination (35.8, 51.5) give
     * ".../directions/json?origin=35.7,51.4&destination=35.8,51.5&sensor=false&mode=driving&key=...".
     * Coordinates use Double.toString and are not URL-encoded.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest){

        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;

        // Building the parameters to the web service
        String apiKey ="key="+getString(R.string.apiKye_GoogleMap);

        String parameters = str_origin+"&"+str_dest+"&sensor=false&mode=driving"+"&"+apiKey;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = Json_Url.Api_directions+output+"?"+parameters;

        return url;

    }//end private String getDirectionsUrl(LatLng origin, LatLng dest)


    /**
     * On any failure, data stays "" and is still passed to ParserTask. The JSON parse there then
     * fails and returns null.
     */
    private class DownloadTask extends AsyncTask<String, String, String>{      // DownloadTask ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~2
        String data = "";
        @Override
        protected String doInBackground(String... url) {

            try {
                data = downloadUrl(url[0]);
                Log.i("GoogleRouting_DownloadTask",data);
            }catch (Exception e){
                Log.e("Error_GoogleRouting_data",e.toString());
            }
            return data;
        }//end doInBackground()

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Invokes the thread for parsing the JSON data
            new ParserTask().execute(result);
        }//end onPostExecute()

    }//end private class DownloadTask extends AsyncTask<String, String, String>{      // DownloadTask ~~~~~~


    /**
     * Reads the whole reply into one string, dropping line breaks, which JSON tolerates. The
     * reader uses the platform default charset. Most failures, including the IOException that
     * getInputStream throws for HTTP error codes, are logged and give "". Only close() in finally
     * can throw out.
     */
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }
            data = sb.toString();

            // The finally block still closes the stream when this line is not reached.
            br.close();

        }catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }//end private String downloadUrl(String strUrl) throws IOException{


    /** A class to parse the Google Directions response in JSON format */
    private class ParserTask extends AsyncTask<String , Integer , List<List<HashMap<String,String>>> > {      // ParserTask ~~~~~~~~~~~
        // Parsing the data in non-ui thread

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // null marks unparseable input; onPostExecute returns early on it.
            List<List<HashMap<String, String>>> routes = null;
            try{
                JSONObject jObject = new JSONObject(jsonData[0]);
                Log.i("GoogleRouting_1",""+jObject);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                // Each inner list is read below as one route of maps holding "lat" and "lng"
                // strings.
                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }//end doInBackground()


        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            if (result == null) {
                return;
            }
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for(int i=0;i<result.size();i++){
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for(int j=0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);

                    // A missing key becomes the string "null". parseDouble then throws
                    // NumberFormatException, which is not caught inside this loop.
                    String lat = String.valueOf( point.get("lat") ) ;
                    String lng = String.valueOf( point.get("lng") ) ;

                    double lat_2 = Double.parseDouble(lat) ;
                    double lng_2 = Double.parseDouble(lng) ;

                    LatLng position = new LatLng(lat_2, lng_2);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                try {

                    lineOptions.addAll(points);
                    // Width is in screen pixels. geodesic draws each segment as a great-circle
                    // arc.
                    lineOptions.width(9);
                    lineOptions.color(getResources().getColor(R.color.abi_sazmani_tire));
                    lineOptions.geodesic(true);

                }catch(Exception e){}

            }// for(int i=0;i<result.size();i++)

            try {

                // The camera moves only if adding the polyline succeeds. Any exception here is
                // logged and the camera stays put.
                global_googleMap.addPolyline(lineOptions);

                GoToOrigin();

            }catch (NullPointerException e) {
                Log.e("Error_GoogleRouting_addPolyLine_1",e.getMessage());
            }catch (Exception e){
                Log.e("Error_GoogleRouting_addPolyLine_2",e.getMessage());
            }

        }//end onPostExecute()

    }//end class ParserTask     ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~3



    private boolean checkReady() {
        if (global_googleMap == null) {
            Toast.makeText(this, "Error : map_not_ready", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void GoToOrigin(){

        if (!checkReady()) {
            return;
        }
        changeCamera(CameraUpdateFactory.newCameraPosition(Camera()),  new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                Toast.makeText(getBaseContext(),getString(R.string.gotoOrigin), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getBaseContext(), "Animation to Sydney canceled", Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Zoom 15, bearing 300 degrees clockwise from north, tilt 50 degrees. Also sets
     * destination_camera as a side effect.
     */
    private CameraPosition Camera(){

        origin_camera = new CameraPosition.Builder()
                .target(origin)
                .zoom(15)
                .bearing(300)
                .tilt(50)
                .build();

        destination_camera = new CameraPosition.Builder()
                .target(destination)
                .zoom(15)
                .bearing(0)
                .tilt(50)
                .build();

        return origin_camera;

    }//end private CameraPosition Camera()


    /**
     * Uses the intent destination (lat_2, lng_2), not the route origin. The dialog appears only if
     * no installed app can open the URL.
     */
    private void OpenWaze() {

        try{

            String ll="ll="+String.valueOf(lat_2)+","+String.valueOf(lng_2);
            String z ="&z=10&navigate=yes";

            String url="https://waze.com/ul?"+ll+z;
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

        // Math.max(4000, 1) is always 4000 ms. onCancel runs if another camera move interrupts
        // this one.
        global_googleMap.animateCamera(update, Math.max(4000, 1), callback);

    }//end private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback)


}//end class RoutingByGoogleMap
