/*
 * Checks and requests the storage, camera and location runtime permissions for an Activity and,
 * for location, whether a GPS or network provider is on. Each public method stores the Activity in
 * a static field used by the private helpers, then runs a CheckSelfPermission step that either
 * finds the permission held or starts a request, through an explanation dialog or directly, and
 * returns at once. Requests complete asynchronously, so each returned Boolean reflects the state
 * at call time, while the system's answer reaches the Activity's permission-result callback under
 * the request codes kept here. The location outcome is also stored in two public static flags.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galdeza.a4bazservicer.R;

public class B_ChechPermissian {

    /**
     * Request codes passed to requestPermissions; the Activity's result callback receives the same
     * value and can tell from it which request finished.
     */
    public static int READ_EXTERNAL_STORAGE_REQUEST_CODE = 300;
    public static int FINE_LOCATION_REQUEST_CODE = 100;
    public static int Camera_REQUEST_CODE = 200;
    /**
     * Activity from the latest public call; the request and set helpers read it, so they work only
     * after a public method has stored it.
     */
    static Activity activity;
    /**
     * Overwritten on every Permission_Location call with its return value.
     */
    public static boolean FINE_LOCATION_REQUEST_Permission;
    /**
     * Written only when both location permissions are held; otherwise it keeps its earlier value.
     */
    public static boolean FINE_LOCATION_GPS_OnDevice;

    public B_ChechPermissian() {
    }

    /**
     * Returns true only if READ_EXTERNAL_STORAGE was already granted when called; if not, the
     * check step has started a request and this returns false.
     */
    public static Boolean Permission_Media(Activity activity) {
        B_ChechPermissian.activity = activity;

        boolean outPorC = false;
        if (CheckSelfPermission_Media(activity)) {
            requestPermissionStorage();
            outPorC = setStoragePermission();
        }
        return outPorC;
    }

    /**
     * Returns true only when CAMERA and WRITE_EXTERNAL_STORAGE are both granted; the check step
     * reports true whenever at least one is held, and setCameraPermission makes the final call.
     */
    public static Boolean Permission_Camera(Activity activity) {
        B_ChechPermissian.activity = activity;

        boolean outPorC = false;
        if (CheckSelfPermission_Camera(activity)) {
            requestPermissionCamera();
            outPorC = setCameraPermission();
        }
        return outPorC;
    }

    /**
     * Returns true only when fine and coarse location are both granted and a provider is on; for
     * example, fine granted and coarse denied gives false even though the check step reports true.
     */
    public static Boolean Permission_Location(Activity activity) {
        B_ChechPermissian.activity = activity;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        boolean permissionGranted = CheckSelfPermission_Location(B_ChechPermissian.activity) ;
        boolean outPorC = false;
        if(permissionGranted && setLocationPermission()) {
            try {

                        boolean GPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean NetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        // Either provider being on is enough; only both off marks the device flag
                        // false.
                        if (!GPSEnabled && !NetworkEnabled) {
                            FINE_LOCATION_GPS_OnDevice = false;
                        } else {
                            FINE_LOCATION_GPS_OnDevice = true;
                            outPorC = true;
                        }

            }catch (Exception e){
                Log.e("error_permission",e.getMessage()+" ");
            }
        }

        // Also false when the permission test failed, since outPorC starts false.
        FINE_LOCATION_REQUEST_Permission = outPorC;
        return outPorC;
    }

    private static void requestPermissionStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);

    }

    private static void requestPermissionCamera() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Camera_REQUEST_CODE);

    }


    /**
     * Reads the current grant; a request issued just before has not been answered yet, so this
     * reflects the state before the user's reply.
     */
    private static boolean setStoragePermission() {

        boolean outPorC = false;

        int permissionForREAD_Storage = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionForREAD_Storage == PackageManager.PERMISSION_GRANTED) {
            outPorC = true;

        }
        return outPorC;
    }

    /**
     * True only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
     */
    private static boolean setCameraPermission() {

        boolean outPorC = false;
        int permissionForCamera = activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        int permissionForWRITE_EXTERNAL_STORAGE = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionForCamera == PackageManager.PERMISSION_GRANTED && permissionForWRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
            outPorC = true;

        }
        return outPorC;
    }

    private static Boolean CheckSelfPermission_Media(Activity activity) {
        // One-element array so the dialog callback can write to it; that callback runs after this
        // method has returned, so its write does not reach the returned value.
        final Boolean[] outPorC = new Boolean[1];
        outPorC[0] = false;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


            // Datas Access Permission Should show an explanation to the user *asynchronously
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Shown when the system asks for an explanation first, as after an earlier
                // refusal; accepting runs the request with READ_EXTERNAL_STORAGE_REQUEST_CODE.
                B_AlertDialogManager.showSweatAlertMessage_getRequestPermission(activity, activity.getString(R.string.error), activity.getString(R.string.isSetPermissionStorage), activity.getString(R.string.bale), READ_EXTERNAL_STORAGE_REQUEST_CODE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new B_AlertDialogManager.ActionAfterAlert() {
                    @Override
                    public void isTrue(Boolean isTrue) {
                        if (isTrue) {
                            outPorC[0] = isTrue;
                            Log.i("isTrue", isTrue + "");
                        }

                    }

                    @Override
                    public void selectItem(int item) {

                    }
                });

            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
            }
            // A missing permission yields false whichever path ran; the direct request above uses
            // code 99 rather than READ_EXTERNAL_STORAGE_REQUEST_CODE, so the result callback sees
            // a different code on that path.
            outPorC[0] = false;

            Log.i("tag_permition", "no Access ToLocation in manifest App");
        } else {
            outPorC[0] = true;
        }

        return outPorC[0];

    }

    private static Boolean CheckSelfPermission_Camera(Activity activity) {
        final Boolean[] outPorC = new Boolean[1];
        outPorC[0] = false;

        // Enters the request path only when both are missing; with camera held and storage denied
        // it takes the else branch and returns true, leaving the final answer to
        // setCameraPermission.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


            // Camera Access Permission Should show an explanation to the user *asynchronously
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                B_AlertDialogManager.showSweatAlertMessage_getRequestPermission(activity, activity.getString(R.string.error), activity.getString(R.string.isSetPermissionCameraAndWriteSdCard), activity.getString(R.string.bale), Camera_REQUEST_CODE, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new B_AlertDialogManager.ActionAfterAlert() {
                    @Override
                    public void isTrue(Boolean isTrue) {
                        if (isTrue) {
                            outPorC[0] = isTrue;
                            Log.i("isTrue", isTrue + "");
                        }

                    }

                    @Override
                    public void selectItem(int item) {

                    }
                });

            } else {
                // No explanation needed; request the permission
               requestPermissionCamera();
            }
            // The dialog's answer comes later, so a missing pair returns false here.
            outPorC[0] = false;

            Log.i("tag_permition", "no Access To Camera in manifest App");
        } else {
            outPorC[0] = true;
        }

        return outPorC[0];

    }

    private static Boolean CheckSelfPermission_Location(Activity activity) {
        final Boolean[] outPorC = new Boolean[1];
        outPorC[0] = false;

        // Same both-missing test as the camera check: holding either location permission skips the
        // request and returns true.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            // Location Access Permission Should show an explanation to the user *asynchronously
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                B_AlertDialogManager.showSweatAlertMessage_getRequestPermission(activity,
                        activity.getString(R.string.error),
                        activity.getString(R.string.isSetPermissionLocation),
                        activity.getString(R.string.bale),
                        FINE_LOCATION_REQUEST_CODE, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        new B_AlertDialogManager.ActionAfterAlert() {
                            @Override
                            public void isTrue(Boolean isTrue) {
                                // Runs after this method has returned, so it does not change the
                                // value returned.
                                if (isTrue == true)
                                    outPorC[0] = true;
                                else
                                    outPorC[0] = false;

                            }

                            @Override
                            public void selectItem(int item) {

                            }
                        });

            } else {
                // No explanation needed; request the permission
                requestPermissionLocation();

                // The direct-request path reports true before the user answers;
                // Permission_Location still requires setLocationPermission, which reads the real
                // grants.
                outPorC[0] = true;
            }

            Log.i("tag_permition", "no Access ToLocation in manifest App");
        } else {
            outPorC[0] = true;
        }

        return outPorC[0];

    }

    private static void requestPermissionLocation() {
        ActivityCompat.requestPermissions(activity,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                FINE_LOCATION_REQUEST_CODE);
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    private static boolean setLocationPermission() {
        boolean outPorC = false;
        int permissionCheck_COARSE = activity.
                checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        int permissionCheck = activity.
                checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck_COARSE == PackageManager.PERMISSION_GRANTED && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            outPorC = true;
        }

        return outPorC;
    }


}
