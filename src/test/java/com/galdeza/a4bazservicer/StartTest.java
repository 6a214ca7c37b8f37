/*
 * Checks the start of the app against the stub server: launch routing from MainActivity, phone
 * entry and SMS-code confirmation, what Home shows, sign-out, a rejected token, the push token, a
 * notification launch and error reporting. The helpers chain the login path: typePhone drives
 * Login, confirmCode follows the started intent to ConfirmCode, and confirm returns whatever that
 * screen starts next. Results are read from the stub store, the local SQLite user table, the
 * default SharedPreferences and the started intents.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_SetErrorInServer;
import com.galdeza.a4bazservicer.B_Functions.B_SharedPreferences;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.DataBase.DataBaseParameters;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.FCM.GetFirebaseIDToken;
import com.galdeza.a4bazservicer.Login.ConfirmCode;
import com.galdeza.a4bazservicer.Login.Login;
import com.galdeza.a4bazservicer.NotificationBar.NotificationList;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import stubserver.Store;
import stubserver.StubServer;

/** Issue 3: launch, sign-in, Home, sign-out, token rejection, push token, notification launch, error report. */
public class StartTest extends AppTest {
    /**
     * A user the stub store already holds.
     */
    static final String ALI = "09121111111";

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static SharedPreferences prefs() {
        // The default preferences, where the app keeps the phone and token under the
        // B_SharedPreferences labels.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The api_token of the stored user row, null when no row is stored. */
    static String storedToken() {
        // Opens the database by the app's own name; try-with-resources closes the cursor, so this
        // check leaves nothing open.
        try (Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase(DataBaseParameters.DATABASE_NAME, 0, null)
                .rawQuery("SELECT api_token FROM " + DataBaseParameters.TABLE_UserInformation, null)) {
            // Only the first row is read.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static String started(Intent intent) {
        // Returns null when nothing was started, so tests can compare the result with null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    Login typePhone(String phone) {
        // Opens a fresh Login on each call, so repeated calls in one test each start from an empty
        // screen.
        Login login = open(Login.class);
        ((EditText) login.findViewById(R.id.TextInputEditText_userName)).setText(phone);
        click(login, R.id.TextView_login_btn);
        return login;
    }

    ConfirmCode confirmCode(String phone) {
        typePhone(phone);
        return open(ConfirmCode.class, nextStarted());
    }

    Intent confirm(ConfirmCode screen, String code) {
        ((EditText) screen.findViewById(R.id.EditText_confirmCode)).setText(code);
        click(screen, R.id.TextView_sendConfirmCodeToServer_btn);
        // Null when confirming starts nothing, as with a wrong code.
        return nextStarted();
    }

    String smsCode(String phone) {
        // The code the stub server issued for this phone, read from its store; empty when none was
        // issued.
        return server.store().user(phone).optString("smsCode");
    }

    @Test
    public void launchWithoutStoredUserOpensLogin() {
        open(MainActivity.class);
        Intent next = nextStarted();
        assertEquals(Login.class.getName(), started(next));
        // With a default of true, this passes only if the update extra is present and false.
        assertFalse(next.getBooleanExtra("update", true));
    }

    @Test
    public void launchWithStoredUserOpensHomeAndANewerServerVersionShowsTheUpdateBanner() throws Exception {
        signIn(ALI);
        // A server version above the app's own makes the launch ask Home for the update banner;
        // the default of false below means the extra must be present and true.
        server.store().setVersion(48, "1.48.0");
        open(MainActivity.class);
        Intent next = nextStarted();
        assertEquals(Home.class.getName(), started(next));
        assertTrue(next.getBooleanExtra("update", false));
        Home home = open(Home.class, next);
        assertEquals(View.VISIBLE, home.findViewById(R.id.LinearLayout_show_update_message).getVisibility());
    }

    @Test
    public void loginWithAKnownPhoneIssuesACodeAndOpensConfirmCode() {
        typePhone(ALI);
        Intent next = nextStarted();
        assertEquals(ConfirmCode.class.getName(), started(next));
        assertEquals(ALI, next.getStringExtra("cellPhone"));
        // Issued codes have five characters.
        assertEquals(5, smsCode(ALI).length());
    }

    @Test
    public void theRightCodeStoresTheUserWithAFreshTokenAndOpensHome() {
        // A status of "true" in the server record arrives in UserInformation as "1".
        Store.put(server.store().user(ALI), "status", "true");
        ConfirmCode screen = confirmCode(ALI);
        Intent next = confirm(screen, smsCode(ALI));
        assertEquals(Home.class.getName(), started(next));
        String token = server.store().user(ALI).optString("api_token");
        // The token differs from the seeded one, so confirmation issued a new token, and the same
        // token must be in the local table and in the preferences under the password label.
        assertNotEquals("token-ali", token);
        assertEquals(token, storedToken());
        assertEquals(token, prefs().getString(B_SharedPreferences.perferance_label_password, ""));
        assertEquals(ALI, prefs().getString(B_SharedPreferences.perferance_label_userName, ""));
        assertEquals("1", UserInformation.Status);
    }

    @Test
    public void openingTheProfileStoreLeavesNoCursorOpen() {
        // The wrapper gives the app a cursor factory that records each cursor it creates, so every
        // cursor the constructor opened can be checked for being closed afterwards.
        List<Cursor> cursors = new ArrayList<>();
        new DataBase_UserInformation(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                return super.openOrCreateDatabase(name, mode, (db, driver, table, query) -> {
                    cursors.add(new SQLiteCursor(driver, table, query));
                    return cursors.get(cursors.size() - 1);
                });
            }
        }, null);
        // An empty list would mean no query ran, which would prove nothing.
        assertFalse(cursors.isEmpty());
        for (Cursor c : cursors) assertTrue(c.isClosed());
    }

    @Test
    public void resendAfterTheCountdownIssuesANewCode() {
        ConfirmCode screen = confirmCode(ALI);
        String first = smsCode(ALI);
        assertEquals(View.GONE, screen.findViewById(R.id.LinearLayout_againSend_btn).getVisibility());
        // Advancing the main looper by 61 seconds ends the resend countdown without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LinearLayout_againSend_btn).getVisibility());
        click(screen, R.id.TextView_againSendSms_btn);
        assertNotEquals(first, smsCode(ALI));
        assertEquals(Home.class.getName(), started(confirm(screen, smsCode(ALI))));
    }

    @Test
    public void homeShowsTheUsersNameAndServicerCode() throws Exception {
        signIn(ALI);
        Home home = open(Home.class);
        assertEquals("علی رضایی", text(home, R.id.TextView_name));
        assertEquals("6001", text(home, R.id.TextView_codeServicer));
        // The weekly count is placed before the localized suffix with one space.
        assertEquals("7 " + s(R.string.serviceSuccessFullOfWeek), text(home, R.id.TextView_ratingOfWeek));
    }

    @Test
    public void anApostropheInTheProfileKeepsTheStoredUserOnTheNextLaunch() throws Exception {
        // Apostrophes in a stored text field; the user row must still be written and read back.
        Store.put(server.store().user(ALI), "about", "HP's and Canon's printers");
        signIn(ALI);
        UserInformation.Name = UserInformation.Family = ""; // the app starts afresh and reads its store
        Home home = open(Home.class);
        assertEquals("علی رضایی", text(home, R.id.TextView_name));
    }

    @Test
    public void logoutFromTheDrawerClearsTheUserAndTheNextLaunchOpensLogin() throws Exception {
        signIn(ALI);
        Home home = open(Home.class);
        GridView drawer = home.findViewById(R.id.GridView_list_drawer);
        // Position 7 of the drawer grid is the sign-out item, which asks for confirmation before
        // anything is cleared.
        drawer.performItemClick(null, 7, 7);
        assertEquals(s(R.string.areSureExitFromYourAccount), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.TextView_dialogAcceptBtn).performClick();
        AppHost.settle();
        Intent login = nextStarted();
        assertEquals(Login.class.getName(), started(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0); // Back can't return to Home
        // Sign-out empties the local user table and both preference entries, so the next launch
        // routes to Login.
        assertNull(storedToken());
        assertEquals("", prefs().getString(B_SharedPreferences.perferance_label_userName, ""));
        assertEquals("", prefs().getString(B_SharedPreferences.perferance_label_password, ""));
        open(MainActivity.class);
        assertEquals(Login.class.getName(), started(nextStarted()));
    }

    @Test
    public void aRejectedTokenReturnsToLoginWithTheServersMessage() throws Exception {
        signIn(ALI);
        // Changing the token on the server makes the locally stored one stale, so Home's first
        // request is rejected.
        Store.put(server.store().user(ALI), "api_token", "issued-elsewhere");
        open(Home.class);
        Intent next = nextStarted();
        assertEquals(Login.class.getName(), started(next));
        // The server's message travels to Login as the server_error extra, and Login shows it in a
        // dialog.
        assertEquals(StubServer.TOKEN_ERROR, next.getStringExtra("server_error"));
        assertNull(storedToken());
        open(Login.class, next);
        assertEquals(StubServer.TOKEN_ERROR, dialogMessage());

        // a later reply that is not an object is not read as the old one, and blank text does not crash
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        signIn(ALI);
        server.register("getStatusOnOff", true, c -> "<html></html>");
        open(Home.class);
        // Each time Home is opened after these replies it must start nothing, so neither reply
        // sends the user back to Login.
        assertNull(nextStarted());
        server.register("getStatusOnOff", true, c -> " ");
        open(Home.class);
        assertNull(nextStarted());
    }

    @Test
    public void loginStoresThePushTokenAndHomeSendsIt() {
        ConfirmCode screen = confirmCode(ALI);
        Intent home = confirm(screen, smsCode(ALI));
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token Firebase reports must be the one GetFirebaseIDToken returns after login, and
        // opening Home sends it to the server record.
        assertEquals(token, new GetFirebaseIDToken(screen).GetToken());
        open(Home.class, home);
        assertEquals(token, server.store().user(ALI).optString("firebasetoken"));
    }

    @Test
    public void aNotificationLaunchOpensItsScreen() throws Exception {
        signIn(ALI);
        // A type extra of "notification" routes the launch to NotificationList; MainActivity
        // finishes and nothing else, such as Home, is started after it.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "notification");
        MainActivity main = open(MainActivity.class, launch);
        assertEquals(NotificationList.class.getName(), started(nextStarted()));
        assertTrue(main.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void anErrorReportReachesTheServer() throws Exception {
        signIn(ALI);
        new B_SetErrorInServer(open(Home.class), null, "empty list");
        // Settling lets the report's request reach the server before the bug list is read; the
        // report carries the message and the signed-in phone.
        AppHost.settle();
        JSONObject bug = server.store().list("bugs").getJSONObject(0);
        assertEquals("empty list", bug.optString("message"));
        assertEquals(ALI, bug.optString("user"));
    }

    @Test
    public void aNetworkFailureLeavesLoginUsableAndSaysSo() {
        // An unreachable API base makes the phone request fail, and Login must hide its loader,
        // keep its button enabled and start nothing.
        Json_Url.Api_path = "http://127.0.0.1:1/api/";
        Login login = typePhone(ALI);
        assertEquals(s(R.string.errorConnectToNetWork), dialogMessage());
        assertEquals(View.GONE, login.findViewById(R.id.LinearLayout_loding).getVisibility());
        assertTrue(login.findViewById(R.id.TextView_login_btn).isEnabled());
        assertNull(nextStarted());
    }

    @Test
    public void phoneNumberChecks() {
        // Refusals in order: empty text, ten digits where eleven are required, then an
        // eleven-digit phone the server doesn't know. No screen starts, and no code is issued for
        // ALI.
        typePhone("");
        assertEquals(s(R.string.error_empityFild), dialogMessage());
        typePhone("0912111111");
        assertEquals(s(R.string.insertMobileNumberIs11Number), dialogMessage());
        typePhone("09129999999");
        assertEquals(s(R.string.disableUserNameOrPassword), dialogMessage());
        assertNull(nextStarted());
        assertEquals("", smsCode(ALI));
    }

    @Test
    public void aWrongCodeIsRefusedAndStoresNothing() {
        ConfirmCode screen = confirmCode(ALI);
        // A five-digit code other than the issued one starts nothing, shows the invalid-code
        // message, keeps the screen open and leaves no token saved.
        assertNull(confirm(screen, "00000"));
        assertEquals(s(R.string.noValidVerifyCode), dialogMessage());
        assertFalse(screen.isFinishing());
        assertEquals("", prefs().getString(B_SharedPreferences.perferance_label_password, ""));
    }
}
