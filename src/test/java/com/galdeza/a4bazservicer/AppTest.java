/*
 * Base class for the app's Robolectric tests. Before each test it points the app's API, payment
 * and directions addresses at a fresh stub server, prepares the device and clears cached state.
 * Subclasses then seed a logged-in user, open activities, click views, type text, and read texts,
 * visibility, started intents, dialogs and server records. Opening an activity or clicking a view
 * returns only after AppHost.settle does.
 */
package com.galdeza.a4bazservicer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import host.AppHost;
import stubserver.AccountServices;
import stubserver.StubServer;

/** Starts the stub server on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back through port(), so a port still
        // held by an earlier run can't clash.
        server = StubServer.start(0);
        String base = "http://127.0.0.1:" + server.port() + "/";
        Json_Url.Api_path = base + "api/";
        Json_Url.Api_paymentOnline = base + "paymentOnline";
        Json_Url.Api_directions = base + "directions/";
        AppHost.prepareDevice();
        // The static user database left by an earlier test would otherwise carry that test's user
        // into this one.
        MainActivity.dataBase_userInformation = null;
        // FileProvider keeps the roots it read in a static cache; each test has other folders
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the seed user as the app does after a confirmed login. */
    protected JSONObject signIn(String phone) throws Exception {
        // The user JSON is built from the server's own store, so the profile the app saves matches
        // the one the stub server serves.
        JSONObject user = AccountServices.user(server.store(), server.store().user(phone));
        // A bare Activity gives the database and the preferences a context without launching any
        // app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataBase_UserInformation db = new DataBase_UserInformation(activity, user);
        db.FillUserInfo();
        db.Update_Data_UserInformation_Table();
        GlobalValue.setPreferences(activity);
        return user;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) {
        // This default intent names only the target class and carries no extras.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected Intent nextStarted() {
        // Robolectric takes the oldest start not yet read off its queue, or returns null when none
        // is left, so each call moves on to the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        AppHost.settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected JSONObject user(String phone) {
        return server.store().user(phone);
    }

    protected JSONObject ticket(String id) {
        return server.store().find("tickets", "ticketid", id);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void tap(View view) {
        view.performClick();
        AppHost.settle();
    }

    protected static void type(Activity activity, int id, String value) {
        ((android.widget.EditText) activity.findViewById(id)).setText(value);
    }

    /** The message of the latest dialog (B_AlertDialogManager's custom_material_dialobox). */
    protected static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown; the cast fails if the latest dialog has no
        // dialogMessage view.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString();
    }
}
