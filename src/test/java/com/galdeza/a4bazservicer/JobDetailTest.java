/*
 * Exercises the per-job screens of a signed-in servicer under Robolectric: adding and listing
 * notes, taking and uploading a photo, a customer signature followed by a rating, the storage
 * permission prompt, and the two map screens. The @Before method resets a static flag and signs
 * in, so each test starts signed in. Tests open screens with the inherited open helper and drive
 * them with the row and tap helpers from JobActiveTest. They then check both the dialogs shown and
 * the ticket JSON in the stub server's store. finished builds the extras the signature and rating
 * screens are opened with, fixAt seeds the shadow LocationManager, and map waits for a screen's
 * map fragment to hand over its GoogleMap.
 */
package com.galdeza.a4bazservicer;

import static com.galdeza.a4bazservicer.JobActiveTest.row;
import static com.galdeza.a4bazservicer.JobActiveTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.Camera.B_CameraAction;
import com.galdeza.a4bazservicer.GoogleMap.RoutingByGoogleMap;
import com.galdeza.a4bazservicer.GoogleMap.RoutingByGoogleMap_2;
import com.galdeza.a4bazservicer.Job.JobActive;
import com.galdeza.a4bazservicer.Job.JobCommentList;
import com.galdeza.a4bazservicer.Job.RatingJob;
import com.galdeza.a4bazservicer.Job.SignatureCustomer;
import com.galdeza.a4bazservicer.Job.ViewImageUploaded;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

/** What is done on one job: notes, photos, signature and rating, the customer's place and route. */
@Config(qualifiers = "h8000dp")
public class JobDetailTest extends AppTest {
    /**
     * The Robolectric application, set before every test and used as the Context for intents and
     * system services.
     */
    Application app;

    @Before
    public void signInAli() throws Exception {
        // PopupServiceList.isAssingTestOffer is static and OfferTest sets it to true, so it is
        // cleared before each test here.
        PopupServiceList.isAssingTestOffer = false;
        app = RuntimeEnvironment.getApplication();
        signIn(JobActiveTest.ALI);
    }

    /**
     * Builds the extras for the signature and rating screens: ticket 1008 plus a customer name, a
     * date and a category text. The ticket key is spelled tiketId, and a later putExtra on that
     * key replaces the value, which the rating test uses to switch to ticket 1005.
     */
    Intent finished(Class<?> screen) {
        return new Intent(app, screen).putExtra("customerName", "پریسا کاظمی").putExtra("tiketId", "1008")
                .putExtra("date", "1405/09/23").putExtra("catName", "پرینتر، پلاتر، اسکنر");
    }

    /** GPS on, the network provider on or off, and a last fix at 35.7, 51.4 from the given provider. */
    void fixAt(String provider, boolean networkOn) {
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The network provider's state is what the two location tests vary. The route test turns
        // it on and takes the fix from it, while the GPS-only test turns it off so only the GPS
        // fix exists.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkOn);
        Location here = new Location(provider);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        // Only the named provider is given this last known location.
        shadowOf(lm).setLastKnownLocation(provider, here);
    }

    /**
     * getMapAsync hands the map to a callback, so the one-element array carries it out of the
     * lambda. AppHost.settle is called before reading the array so the callback can run; if it has
     * not run, null is returned.
     */
    static GoogleMap map(AppCompatActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        AppHost.settle();
        return map[0];
    }

    @Test
    public void noteIsAddedAndTheJobsNotesTellOwnFromTheOffices() throws Exception {
        JobActive a = open(JobActive.class);
        // Row 1005 is one of the signed-in servicer's active jobs; its note button opens the note
        // input that the next two lines fill and send.
        tap(row(a, "1005").findViewById(R.id.LinearLayout_note_insert_btn));
        JobActiveTest.type(a, R.id.EditText_note_insert, "کارتریج تحویل گرفته شد.");
        tap(a.findViewById(R.id.TextView_note_send_btn));
        assertEquals(a.getString(R.string.successfullAddComment), dialogMessage());

        tap(row(a, "1005").findViewById(R.id.LinearLayout_note_view_btn));
        // The comment list is opened from the intent the note-view button started, so it gets the
        // extras the job row put there.
        RecyclerView rows = open(JobCommentList.class, nextStarted()).findViewById(R.id.RecyclerView_commentList);
        assertEquals(3, rows.getChildCount());
        // Three rows in order: the support office's note first, then the servicer's earlier note,
        // and last the note just sent, with the servicer as sender.
        assertEquals("پشتیبانی A4baz", JobActiveTest.text(rows.getChildAt(0), R.id.TextView_sender));
        assertEquals("علی رضایی", JobActiveTest.text(rows.getChildAt(1), R.id.TextView_sender));
        assertEquals("کارتریج تحویل گرفته شد.", JobActiveTest.text(rows.getChildAt(2), R.id.TextView_comment));
        assertEquals("علی رضایی", JobActiveTest.text(rows.getChildAt(2), R.id.TextView_sender));
    }

    @Test
    public void photoIsTakenUploadedListedAndZoomed() throws Exception {
        // Grants the camera and storage permissions, turns on the camera feature and registers an
        // app that resolves ACTION_IMAGE_CAPTURE, so the capture intent from the job row has a
        // handler.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        JobActive a = open(JobActive.class);
        tap(row(a, "1005").findViewById(R.id.LinearLayout_add_camera_pic));
        // The capture is started for a result, and its EXTRA_OUTPUT must be a content Uri under
        // the app's FileProvider authority.
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("com.galdeza.a4bazservicer.fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // Writes a 1600x1200 JPEG to the path the app chose before the result comes back.
        try (FileOutputStream out = new FileOutputStream(B_CameraAction.mCurrentPhotoPath)) { // the camera app's photo
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        B_CameraAction.mCurrentPhotoPath = ""; // the system killed the app while the camera app was open
        // The result carries a null data Intent, because a capture to EXTRA_OUTPUT writes the file
        // rather than returning the image.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        AppHost.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.LinearLayout_perviewImageCamera).getVisibility());
        ImageView preview = a.findViewById(R.id.AppCompatImageView_perviewImageCamera);
        // 1600 pixels wide becomes 800, so the preview is half the taken width.
        assertEquals(800, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth()); // the photo, made smaller
        tap(a.findViewById(R.id.TextView_upload_image_btn));
        assertEquals(a.getString(R.string.successfullUploadimage), dialogMessage());

        tap(row(a, "1005").findViewById(R.id.LinearLayout_view_camera_pic));
        ViewImageUploaded photos = open(ViewImageUploaded.class, nextStarted());
        // Tapping the first listed photo must show the zoom view.
        tap(photos.<RecyclerView>findViewById(R.id.RecyclerView_listImage).getChildAt(0));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.B_ZoomImage_zoom).getVisibility());
        // The stub server serves uploads under /images/, named by the id of the ticketImages
        // record for ticket 1005. Their bytes must equal the decoded B_CameraAction.imageBase64,
        // so what was sent is what was stored.
        String url = "http://127.0.0.1:" + server.port() + "/images/"
                + server.store().find("ticketImages", "ticketid", "1005").getString("id") + ".jpg";
        assertTrue(Arrays.equals(Base64.decode(B_CameraAction.imageBase64, Base64.DEFAULT), new URL(url).openStream().readAllBytes()));
    }

    @Test
    public void customerSignsThenRatesTheFinishedJob() throws Exception {
        SignatureCustomer sign = open(SignatureCustomer.class, finished(SignatureCustomer.class));
        View pad = sign.findViewById(R.id.SignatureView);
        long t = SystemClock.uptimeMillis();
        // A down at 20,20 and an up at 120,60 fifty milliseconds later draw a stroke, so the pad
        // holds a signature when it is sent.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 120, 60, 0));
        tap(sign.findViewById(R.id.TextView_send_btn));
        // Sending stores a non-empty signature on ticket 1008 and closes the signature screen.
        assertFalse(ticket("1008").getString("signature").isEmpty());
        assertTrue(sign.isFinishing());

        // Sending the signature also started the rating screen, which is opened from that intent
        // and shows the same ticket id.
        RatingJob rating = open(RatingJob.class, nextStarted());
        assertEquals("1008", text(rating, R.id.TextView_ticetId));
        ((RatingBar) rating.findViewById(R.id.RatingBar_ratting)).setRating(5);
        // A full 5 is sent directly, without the low-rating reason box, and is stored as the
        // ticket's rating.
        tap(rating.findViewById(R.id.TextView_sendRating_btn));
        assertEquals(rating.getString(R.string.successfullAddRating), dialogMessage());
        assertEquals(5, ticket("1008").getInt("rating"));
    }

    @Test
    public void storageDeniedOnceIsAskedForAgainWithTheReason() {
        // With the platform asking for a rationale, opening the signature screen shows the reason
        // dialog first. Its accept button then requests WRITE_EXTERNAL_STORAGE.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SignatureCustomer sign = open(SignatureCustomer.class, finished(SignatureCustomer.class));
        assertEquals(sign.getString(R.string.isSetPermissionStorage), dialogMessage());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.TextView_dialogAcceptBtn));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(sign).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void ratingBelowFiveNeedsAReasonAndOnlyAFinishedJobIsRated() throws Exception {
        // A rating of 3 opens the reason box, and sending it empty shows the below-five prompt and
        // stores nothing on ticket 1008. Once a reason is typed, both the 3 and the reason are
        // stored.
        RatingJob rating = open(RatingJob.class, finished(RatingJob.class));
        ((RatingBar) rating.findViewById(R.id.RatingBar_ratting)).setRating(3);
        tap(rating.findViewById(R.id.TextView_sendRating_btn));
        assertEquals(View.VISIBLE, rating.findViewById(R.id.LinearLayout_whyRatingIsLow).getVisibility());
        tap(rating.findViewById(R.id.TextView_sendRatingAndText_btn));
        assertEquals(rating.getString(R.string.yourRateLower5ForCustomwr), dialogMessage());
        assertFalse(ticket("1008").has("rating"));
        JobActiveTest.type(rating, R.id.EditText_whyRatingIsLow, "دیر رسیدم");
        tap(rating.findViewById(R.id.TextView_sendRatingAndText_btn));
        assertEquals(3, ticket("1008").getInt("rating"));
        assertEquals("دیر رسیدم", ticket("1008").getString("ratingComment"));

        // Reuses the finished extras but overrides tiketId with 1005, which is still an active
        // job. A 5 for it is refused with the server's message, and no rating is stored.
        rating = open(RatingJob.class, finished(RatingJob.class).putExtra("tiketId", "1005"));
        ((RatingBar) rating.findViewById(R.id.RatingBar_ratting)).setRating(5);
        tap(rating.findViewById(R.id.TextView_sendRating_btn));
        assertEquals("امتیاز پس از پایان کار ثبت می‌شود.", dialogMessage());
        assertFalse(ticket("1005").has("rating"));
    }

    @Test
    public void customersPlaceShowsTwoMarkersAndTheRouteScreenDrawsTheServersDirections() throws Exception {
        // Location permissions are granted, and the network provider holds a fix at 35.7, 51.4.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        fixAt(LocationManager.NETWORK_PROVIDER, true);

        JobActive a = open(JobActive.class);
        tap(row(a, "1005").findViewById(R.id.ImageView_location_btn));
        Intent place = nextStarted();
        RoutingByGoogleMap_2 customer = open(RoutingByGoogleMap_2.class, place);
        GoogleMap map = map(customer);
        // Two markers: the servicer's fix and the customer's place, the second at longitude
        // 51.355.
        assertEquals(2, map.getMarkers().size());
        assertEquals(51.355, map.getMarkers().get(1).getPosition().longitude, 1e-9); // the customer's
        // The navigation-app button starts an intent whose Uri carries navigate=yes.
        tap(customer.findViewById(R.id.LinearLayout_waze));
        assertEquals("yes", nextStarted().getData().getQueryParameter("navigate"));

        // The route screen is given the same extras as the place screen, so both target the same
        // customer location.
        map = map(open(RoutingByGoogleMap.class, new Intent(app, RoutingByGoogleMap.class).putExtras(place)));
        // The directions arrive asynchronously from the stub server. The loop idles the main
        // looper and sleeps in 50 ms steps until a polyline exists, giving up after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; map.getPolylines().isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The server's route has five points, running from the fix's latitude 35.7 to the
        // customer's longitude 51.355.
        assertEquals(5, route.size());
        assertEquals(35.7, route.get(0).latitude, 1e-5);
        assertEquals(51.355, route.get(4).longitude, 1e-5);
    }

    @Test
    public void routeScreenAsksOnceForLocationAndWhenAllowedMarksAGpsOnlyFix() throws Exception {
        // Only GPS holds a fix, and the network provider is off; no location permission has been
        // granted yet.
        fixAt(LocationManager.GPS_PROVIDER, false);

        RoutingByGoogleMap route = open(RoutingByGoogleMap.class,
                new Intent(app, RoutingByGoogleMap.class).putExtra("lat", "35.804").putExtra("lng", "51.433"));
        GoogleMap map = map(route);
        // Without permission the map has no markers, and the screen has asked for two permissions
        // in a single request.
        assertEquals(0, map.getMarkers().size());
        ShadowActivity.PermissionsRequest asked = shadowOf(route).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        // Granting the permissions and delivering the result by hand must add both markers. The
        // first marker sits at the GPS fix's longitude 51.4.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        route.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppHost.settle();
        assertEquals(2, map.getMarkers().size());
        assertEquals(51.4, map.getMarkers().get(0).getPosition().longitude, 1e-9);
    }
}
