/*
 * Plays a phone for the app inside Robolectric. run boots the launcher activity, then a reader
 * thread feeds typed lines through a queue to execute, which hands each command word to its
 * handler. After every command, settle replays the activities the app started or finished on a
 * stack of controllers. Permission requests and camera or gallery requests are kept as Asked
 * records until an allow, deny, photo or cancel command answers them. While no line arrives,
 * nextLine keeps settling and repeats a gps fix once a second.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of the app's start (stand-in of a phone with a person at it): boots the manifest's application and
 * launcher activity, plays the activity stack, and takes one command per line on standard input (see HELP). After
 * each command it waits for the main looper and the network to settle. Started by {@link Driver}; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverSession {
    static final String HELP = "launch | show | tap ID | long ID | type ID TEXT | row LIST POS [ID] | in LIST POS COMMAND"
            + " | back | menu [ID|home] | allow | deny | gps LAT LNG | photo FILE | cancel | stars ID N | draw ID"
            + " | push TYPE TITLE BODY | open SCREEN [KEY=VALUE ...] | png FILE | wait SECONDS | quit";
    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final ComponentName CAMERA = new ComponentName("com.android.camera2", "com.android.camera.CaptureActivity");
    static final ComponentName GALLERY = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity");
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Permission requests not answered yet (the system's dialog), the newest last. */
    private final List<Asked> permissionsAsked = new ArrayList<>();
    private PrintStream out;
    private Application app;
    private String last = "";
    /** The row that "in LIST POS" aims the next command at. */
    private View scope;
    /** The last request that the camera or gallery app answers. */
    private Asked imageAsked;
    private int picked;
    /** The device's position once "gps" has turned location on (latitude, longitude), else null. */
    private double[] fix;
    private long fixSent;

    /** What an activity asked of the system or of another app, to be answered later. */
    private static final class Asked {
        final Activity activity;
        final Intent intent;
        final int requestCode;

        Asked(Activity activity, Intent intent, int requestCode) {
            this.activity = activity;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void run() throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        AppHost.prepareDevice();
        installCameraAndGallery();
        command("launch", null, null);
        settle();
        out.println("commands: " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String l; (l = in.readLine()) != null; ) lines.put(l);
            } catch (Exception e) {
                // the input has ended
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        for (String line; !(line = nextLine(lines).trim()).equals("quit"); ) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                execute(line);
            } catch (Throwable e) {
                out.println("error: " + e);
            } finally {
                scope = null;
            }
            settle();
        }
    }

    /**
     * The next line typed; while the person thinks, the phone goes on (its timers and network replies), and with
     * location on, the device reports its position every second as GPS does.
     */
    private String nextLine(BlockingQueue<String> lines) throws InterruptedException {
        for (String line; ; settle()) {
            if ((line = lines.poll(200, TimeUnit.MILLISECONDS)) != null) return line;
            if (fix != null && System.currentTimeMillis() - fixSent >= 1000) reportFix();
        }
    }

    private void execute(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        command(w[0], w.length > 1 ? w[1] : null, w.length > 2 ? w[2] : null);
    }

    private void command(String c, String a, String rest) throws Exception {
        if (stack.isEmpty() && !c.equals("launch") && !c.equals("push") && !c.equals("open")) c = "launch?";
        switch (c) {
            case "launch": start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())); break;
            case "show": show(); break;
            case "tap": find(a).performClick(); break;
            case "long": find(a).performLongClick(); break;
            case "type": type(find(a), rest == null ? "" : rest); break;
            case "row": row(a, rest.split("\\s+")); break;
            case "in": in(a, rest.split("\\s+", 2)); break;
            case "back": back(); break;
            case "menu": menu(a); break;
            case "allow": case "deny": answerPermissions(c.equals("allow")); break;
            case "gps": gps(Double.parseDouble(a), Double.parseDouble(rest)); break;
            case "photo": case "cancel": answerImage(a); break;
            case "stars": ((RatingBar) find(a)).setRating(Float.parseFloat(rest)); break;
            case "draw": draw(find(a)); break;
            case "open": open(a, rest == null ? new String[0] : rest.split("\\s+")); break;
            case "push": push(a, rest == null ? new String[]{""} : rest.split("\\s+", 2)); break;
            case "png": png(a); break;
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(a) * 1000))); break;
            case "launch?": out.println("no screen: launch starts the app again"); break;
            default: out.println("commands: " + HELP);
        }
    }

    /** The device's camera and gallery apps, which answer capture and pick requests with "photo FILE". */
    private void installCameraAndGallery() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        pm.addActivityIfNotPresent(CAMERA);
        pm.addIntentFilterForActivity(CAMERA, capture);
        pm.addActivityIfNotPresent(GALLERY);
        pm.addIntentFilterForActivity(GALLERY, pick);
    }

    /** Answers the newest permission request as the system's dialog does: grants or denies, then tells the activity. */
    private void answerPermissions(boolean allow) {
        if (permissionsAsked.isEmpty()) {
            out.println("no permission request to answer");
            return;
        }
        // Only the newest request is answered, and every name in it gets the same result;
        // Android's dialog asks about each permission on its own, so a mix of granted and denied
        // can occur there but never here.
        Asked asked = permissionsAsked.remove(permissionsAsked.size() - 1);
        String[] names = asked.intent.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        Intent answer = new Intent().putExtra(PERMISSION_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(asked.activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, answer);
    }

    private boolean granted(String[] names) {
        for (String name : names) {
            if (app.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Turns the device's location on (GPS and network) with this fix, and delivers it to the app's listeners. */
    private void gps(double lat, double lng) {
        fix = new double[]{lat, lng};
        reportFix();
    }

    private void reportFix() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched on and given the same fix with a fixed accuracy of 5,
        // whereas on a device network and GPS fixes come separately and differ.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!lm.isProviderEnabled(provider)) shadowOf(lm).setProviderEnabled(provider, true);
            Location l = new Location(provider);
            l.setLatitude(fix[0]);
            l.setLongitude(fix[1]);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setLastKnownLocation(provider, l);
            shadowOf(lm).simulateLocation(l);
        }
        fixSent = System.currentTimeMillis();
    }

    /** The camera or gallery app answers the last request: with FILE's image, or cancelled (no FILE). */
    private void answerImage(String file) throws Exception {
        if (imageAsked == null) {
            out.println("no camera or gallery request to answer");
            return;
        }
        Asked asked = imageAsked;
        imageAsked = null;
        if (file == null) {
            shadowOf(asked.activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        byte[] image = Files.readAllBytes(Paths.get(file));
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream o = asked.activity.getContentResolver().openOutputStream(output)) {
                o.write(image);
            }
            shadowOf(asked.activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        } else {
            Uri uri = Uri.parse("content://media/external/images/media/" + (++picked));
            shadowOf(asked.activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
            shadowOf(asked.activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
    }

    /** A finger's stroke across the view: down, moves, up. */
    private static void draw(View v) {
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f, 0));
        for (int k = 1; k < 8; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, w * (0.1f + 0.1f * k),
                    h * (k % 2 == 0 ? 0.3f : 0.7f), 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f, 0));
    }

    /** Starts a screen of the app by its class name (".GoogleMap.RoutingByGoogleMap"), with text extras, as a developer's "am start". */
    private void open(String screen, String[] extras) throws Exception {
        Intent intent = new Intent().setClassName(app, screen.startsWith(".") ? app.getPackageName() + screen : screen);
        for (String e : extras) intent.putExtra(e.substring(0, e.indexOf('=')), e.substring(e.indexOf('=') + 1));
        start(intent);
    }

    /** The person taps the notification the push service delivered: the launcher starts with its payload. */
    private void push(String type, String[] titleAndBody) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.putExtra("type", type).putExtra("title", titleAndBody[0])
                .putExtra("body", titleAndBody.length > 1 ? titleAndBody[1] : "");
        start(intent);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the looper and the network, then plays the activities the app started or finished. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            boolean changed = false;
            try {
                AppHost.settle();
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; changed = true) start(i);
                for (int k = stack.size() - 1; k >= 0; k--) {
                    if (stack.get(k).get().isFinishing()) {
                        boolean wasTop = k == stack.size() - 1;
                        close(k);
                        changed = true;
                        if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    }
                }
            } catch (Throwable e) {
                out.println("error in the app: " + e);
            }
            if (!changed) break;
        }
        String now = stack.isEmpty() ? "(no screen: the app has closed)" : "screen " + top().getClass().getSimpleName()
                + (dialogs().isEmpty() ? "" : " + " + dialogs().size() + " dialog");
        if (!now.equals(last)) out.println(last = now);
        if (ShadowToast.shownToastCount() > 0) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private void start(Intent intent) throws Exception {
        ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(top()).peekNextStartedActivityForResult();
        boolean logged = forResult != null && forResult.intent.filterEquals(intent);
        if (logged) shadowOf(top()).getNextStartedActivityForResult();
        if (!logged || forResult.requestCode < 0) forResult = null;
        if (PERMISSIONS.equals(intent.getAction()) && forResult != null) {
            permissionsAsked.add(new Asked(top(), intent, forResult.requestCode));
            if (granted(intent.getStringArrayExtra(PERMISSION_NAMES))) {
                answerPermissions(true); // the system grants again, without a dialog, what the person allowed
                return;
            }
            out.println("(the app asks for permission: " + String.join(", ",
                    intent.getStringArrayExtra(PERMISSION_NAMES)) + "; allow | deny)");
            return;
        }
        ComponentName c = intent.getComponent();
        ResolveInfo r = c == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (r != null) c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            boolean image = CAMERA.equals(c) || GALLERY.equals(c);
            if (image && forResult != null) imageAsked = new Asked(top(), intent, forResult.requestCode);
            out.println("(opens outside the app" + (forResult != null ? ", for a result" : "") + ": " + describe(intent)
                    + (image ? "; photo FILE | cancel" : "") + ")");
            return;
        }
        Class<? extends Activity> type = Class.forName(c.getClassName()).asSubclass(Activity.class);
        int f = intent.getFlags();
        // Only CLEAR_TASK with NEW_TASK and CLEAR_TOP are played, and the manifest's launch modes
        // are not read; where Android would reuse a single-top or singleTask activity and call
        // onNewIntent, this always builds a new instance on top.
        if ((f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.size() - 1);
        } else if ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int k = stack.size() - 1; k >= 0; k--) {
                if (stack.get(k).get().getClass() == type) {
                    while (stack.size() > k) close(stack.size() - 1);
                    break;
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) below.stop();
    }

    /** An intent as it leaves the app: action, whole data, type, and the text extras other apps show. */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getType() != null) s.append(" type ").append(intent.getType());
        for (String key : new String[]{Intent.EXTRA_TEXT, "sms_body", Intent.EXTRA_EMAIL, Intent.EXTRA_SUBJECT}) {
            Object v = intent.getExtras() == null ? null : intent.getExtras().get(key);
            if (v != null) s.append(' ').append(key).append('=').append(v instanceof String[] ? Arrays.toString((String[]) v) : v);
        }
        Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (chosen != null) s.append(" [choose an app for: ").append(describe(chosen)).append(']');
        return s.toString();
    }

    private void close(int k) {
        boolean wasTop = k == stack.size() - 1;
        ActivityController<? extends Activity> ac = stack.remove(k);
        try {
            if (wasTop) ac.pause().stop();
            ac.destroy();
        } catch (Throwable e) {
            out.println("error closing " + ac.get().getClass().getSimpleName() + ": " + e);
        }
    }

    /** The showing dialogs of the top screen, the newest last. */
    private List<Dialog> dialogs() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) list.add(d);
        }
        return list;
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("unknown id " + name);
        return id;
    }

    private String name(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The view of that id name in the row "in" aims at, else in the newest dialog, else on the screen. */
    private View find(String name) {
        int id = id(name);
        if (scope != null) {
            View v = scope.findViewById(id);
            if (v == null) throw new IllegalArgumentException("no " + name + " in that row");
            return v;
        }
        List<Dialog> ds = dialogs();
        for (int k = ds.size() - 1; k >= 0; k--) {
            View v = ds.get(k).findViewById(id);
            if (v != null) return v;
        }
        View v = top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no " + name + " on this screen");
        return v;
    }

    private void type(View v, String text) {
        View field = editText(v);
        if (field == null) throw new IllegalArgumentException(name(v) + " takes no text");
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    private static View editText(View v) {
        if (v instanceof EditText) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static View clickable(View v) {
        if (v.isClickable()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** Picks row POS of a list (or item POS of a spinner); with an id, taps that view inside the row. */
    private void row(String list, String[] args) {
        View v = find(list);
        int pos = Integer.parseInt(args[0]);
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(pos);
            return;
        } else if (v instanceof AdapterView && args.length == 1) {
            AdapterView<?> av = (AdapterView<?>) v;
            av.performItemClick(av.getChildAt(pos - av.getFirstVisiblePosition()), pos, av.getItemIdAtPosition(pos));
            return;
        }
        View row = rowView(v, list, pos);
        View target = args.length > 1 ? row.findViewById(id(args[1])) : clickable(row);
        if (target == null) throw new IllegalArgumentException("nothing to tap in row " + pos);
        target.performClick();
    }

    /** Runs a command (tap, long, type, row of a spinner, stars, draw, show) on the views inside row POS of a list. */
    private void in(String list, String[] args) throws Exception {
        View row = rowView(find(list), list, Integer.parseInt(args[0]));
        scope = row;
        execute(args[1]);
    }

    private View rowView(View v, String list, int pos) {
        View row;
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            row = av.getChildAt(pos - av.getFirstVisiblePosition());
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(pos);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            row = h == null ? null : h.itemView;
        } else {
            throw new IllegalArgumentException(list + " is not a list");
        }
        if (row == null) throw new IllegalArgumentException("no row " + pos + " in " + list);
        return row;
    }

    private void back() {
        List<Dialog> ds = dialogs();
        if (!ds.isEmpty()) ds.get(ds.size() - 1).onBackPressed();
        else top().onBackPressed();
    }

    private Menu optionsMenu(Activity a) {
        // The menu is built anew for each menu command through onCreateOptionsMenu and
        // onPrepareOptionsMenu, unlike Android, which keeps one Menu object per activity, so
        // changes the app makes on a Menu it stored earlier are not seen here.
        Menu m = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    /** Lists the options menu, or picks an item of it ("home" is the toolbar's navigation button). */
    private void menu(String item) {
        Activity a = top();
        Menu m = optionsMenu(a);
        if (item == null) {
            for (int i = 0; i < m.size(); i++) {
                MenuItem it = m.getItem(i);
                if (it.isVisible()) out.println("menu " + a.getResources().getResourceEntryName(it.getItemId()) + ": " + it.getTitle());
            }
            out.println("menu home: (toolbar's navigation button)");
            return;
        }
        int id = item.equals("home") ? android.R.id.home : id(item);
        MenuItem it = m.findItem(id);
        if (it != null) a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, it);
        else shadowOf(a).clickMenuItem(id);
    }

    private void show() {
        if (scope != null) {
            dump(scope, "  ");
            return;
        }
        out.println("screen " + top().getClass().getName());
        dump(top().getWindow().getDecorView(), "  ");
        if (top() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
                if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(this::showMap);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Dialog d : dialogs()) {
            out.println("dialog:");
            dump(d.getWindow().getDecorView(), "  ");
        }
    }

    /** What the maps stand-in holds: the markers and lines the app added. */
    private void showMap(GoogleMap map) {
        out.println("  map: " + map.getMarkers().size() + " markers, " + map.getPolylines().size() + " lines");
        for (MarkerOptions m : map.getMarkers()) out.println("    marker at " + point(m.getPosition()));
        for (PolylineOptions l : map.getPolylines()) {
            List<LatLng> p = l.getPoints();
            out.println("    line of " + p.size() + " points" + (p.isEmpty() ? ""
                    : " from " + point(p.get(0)) + " to " + point(p.get(p.size() - 1))));
        }
    }

    private static String point(LatLng p) {
        return p == null ? "(none)" : p.latitude + "," + p.longitude;
    }

    /** Visible texts with their id names; [tap] marks what can be tapped, [row N] the rows of lists. */
    private void dump(View v, String p) {
        if (v.getVisibility() != View.VISIBLE && !(v.getParent() instanceof DrawerLayout)) return;
        if (v.getVisibility() != View.VISIBLE) p += "(closed drawer) ";
        String n = name(v), tap = v.isClickable() ? " [tap]" : v.isLongClickable() ? " [long]" : "";
        if (v instanceof RatingBar) {
            RatingBar r = (RatingBar) v;
            out.println(p + n + " (rating bar): " + r.getRating() + " of " + r.getNumStars() + " stars");
            return;
        }
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            View sel = s.getSelectedView();
            out.println(p + n + " (spinner, " + s.getCount() + " items): "
                    + (sel instanceof TextView ? ((TextView) sel).getText() : String.valueOf(s.getSelectedItem())));
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String check = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
            for (View up = v; n.isEmpty() && v instanceof EditText && up.getParent() instanceof View; ) n = name(up = (View) up.getParent());
            if (v instanceof EditText) out.println(p + n + ": \"" + t.getText() + "\" (field: " + t.getHint() + ")");
            else if (t.getText().length() > 0 || !tap.isEmpty()) out.println(p + (n.isEmpty() ? "" : n + ": ") + t.getText() + check + tap);
        } else if (!tap.isEmpty() && !n.isEmpty() && !(v instanceof AdapterView)) {
            out.println(p + n + tap);
        }
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        boolean list = v instanceof AdapterView || v instanceof RecyclerView;
        if (list) out.println(p + n + " (list)");
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            int pos = v instanceof AdapterView ? ((AdapterView<?>) v).getFirstVisiblePosition() + i
                    : list ? ((RecyclerView) v).getChildAdapterPosition(child) : -1;
            dump(child, list ? p + "[row " + pos + "] " : p);
        }
    }

    /** Saves the screen and its dialogs as a PNG file. */
    private void png(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        root.draw(c);
        if (!dialogs().isEmpty()) c.drawColor(0x66000000);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            c.save();
            // Each dialog is drawn centred over a dimmed screen, whereas Android places a dialog
            // window by its gravity and layout attributes, so a dialog set to the top or bottom
            // appears elsewhere on a device.
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("saved " + file);
    }
}
