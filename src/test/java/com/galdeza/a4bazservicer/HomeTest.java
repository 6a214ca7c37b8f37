/*
 * Robolectric tests of Home and the screens around it: filling in the status, going on and off
 * duty, the location heartbeat, the notification badge and list, settings, the alarm player, the
 * update banner, back handling and the level-dependent panels. Tests seed users and settings in
 * the stub server, sign in through AppTest and open activities, then read both the views and the
 * server's stored user objects. The heartbeat runs on a timer, so tests wait in real time and then
 * settle. Statics in SetOnOffToServer, MainActivity and Check_Status outlive a test, so reset()
 * and stopBeats() set them back around each one.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.NotificationBar.NotificationList;
import com.galdeza.a4bazservicer.On__Off.Check_Status;
import com.galdeza.a4bazservicer.On__Off.SetOnOffToServer;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.Service.PlayMusic;
import com.galdeza.a4bazservicer.Setting.SettingApp;
import com.galdeza.a4bazservicer.SupportAndHelper.AnswerSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

public class HomeTest extends AppTest {
    /**
     * The Robolectric application whose shadows grant permissions, simulate locations and install
     * packages below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // SetOnOffToServer keeps the first server's url and queue in statics.
        SetOnOffToServer.url = Json_Url.Api_path;
        // G.getInstance() becomes the request queue, and the last known position is cleared so the
        // first beat goes out without coordinates.
        SetOnOffToServer.queue = G.getInstance();
        SetOnOffToServer.currentLat = SetOnOffToServer.currentLng = null;
        // Fixed version values; the status call and every beat report them, as the appversion and
        // versionNameApp assertions check.
        MainActivity.versionNameApp = "1.47.1";
        MainActivity.versionCodeApp = 47;
    }

    @After
    public void stopBeats() {
        // Stops the heartbeat timer so beats from this test cannot reach the next test's server.
        Check_Status.StopHeartBit();
    }

    private void grantLocation() {
        // Both permissions plus an enabled GPS provider are needed before duty can be switched on;
        // without them the GPS-permission dialog appears instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void moveTo(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // A current timestamp keeps the fix recent; settle then delivers it to the registered
        // listeners.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        AppHost.settle();
    }

    private static void waitBeats(long ms) throws InterruptedException {
        // Beats run on wall-clock time, so the test really sleeps and then settles so their
        // results are applied.
        Thread.sleep(ms);
        AppHost.settle();
    }

    @Test
    public void statusFillsHomeWithScoreWeeklyCountAndRank() throws Exception {
        // The server gives seconds: 45 becomes PopupServiceList.lenTime 45000 in milliseconds.
        server.store().settings().put("refreshTimeSuggestionJob", 45);
        signIn("09121111111");
        Home home = open(Home.class);
        assertEquals("علی رضایی", text(home, R.id.TextView_name));
        assertTrue(text(home, R.id.TextView_rating).contains("4.5"));
        // A rating of 4.5 is scaled by 100, filling the progress bar to 450.
        assertEquals(450, ((ProgressBar) home.findViewById(R.id.ProgressBar_rating)).getProgress());
        assertTrue(text(home, R.id.TextView_ratingOfWeek).startsWith("7 "));
        // The reached level is drawn fully opaque and the higher one dimmed to 0.2.
        assertEquals(1f, home.findViewById(R.id.AppCompatImageView_levelSilver).getAlpha(), 0);
        assertEquals(0.2f, home.findViewById(R.id.AppCompatImageView_levelGold).getAlpha(), 0.01);
        assertTrue(shown(home, R.id.LinearLayout_nime_2));
        assertTrue(shown(home, R.id.TextView_off_btn));
        assertEquals(45000, PopupServiceList.lenTime);
        // Opening Home also reports the app version, stored on the user as appversion.
        assertEquals("1.47.1", user("09121111111").optString("appversion"));
    }

    @Test
    public void goingOnAndOffDutyIsStoredOnTheServerAndInTheDatabase() throws Exception {
        grantLocation();
        signIn("09121111111");
        Home home = open(Home.class);
        // The off button is the one shown while off duty; tapping it switches duty on, sets status
        // 1 on the server and swaps in the on button.
        click(home, R.id.TextView_off_btn);
        assertEquals("1", user("09121111111").optString("status"));
        assertTrue(shown(home, R.id.TextView_on_btn));
        assertFalse(shown(home, R.id.TextView_off_btn));
        // Select_All reloads UserInformation's static fields from the local database, showing the
        // new status was saved there too.
        MainActivity.dataBase_userInformation.Select_All();
        assertEquals("1", UserInformation.Status);

        click(home, R.id.TextView_on_btn);
        assertEquals("0", user("09121111111").optString("status"));
        assertTrue(shown(home, R.id.TextView_off_btn));
        MainActivity.dataBase_userInformation.Select_All();
        assertEquals("0", UserInformation.Status);
    }

    @Test
    public void heartbeatSendsAtTheRefreshTimeAndStopsOffDutyOrWhenHomeCloses() throws Exception {
        // A refreshTime of 1 makes beats come about every second, so waits of 1100 to 1300 ms are
        // long enough to see one or to miss one.
        server.store().settings().put("refreshTime", 1);
        grantLocation();
        signIn("09122222222");
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        waitBeats(300);
        // This user is on duty on the server, so Home starts beating as soon as it opens, before
        // any location fix.
        assertTrue(shown(c.get(), R.id.TextView_on_btn));
        JSONObject u = user("09122222222");
        // With no fix yet, the first beat carries 0.0 and the server stores no location.
        assertEquals("0.0", u.getJSONObject("lastBeat").optString("lat"));
        assertNull(u.opt("location"));
        moveTo(35.7, 51.4);
        waitBeats(1100);
        // u is the store's own object, so it is read again after the wait without another lookup.
        JSONObject beat = u.getJSONObject("lastBeat");
        assertTrue(u.optInt("beats") >= 2);
        assertEquals("35.7", beat.optString("lat"));
        assertEquals(51.4, u.getJSONObject("location").getDouble("lng"), 1e-9);
        assertEquals("1", beat.optString("status"));
        assertEquals("1.47.1", beat.optString("versionNameApp"));
        assertEquals("47", beat.optString("versionCodeApp"));
        // currentTime is checked only for its length of 14 characters.
        assertEquals(14, beat.optString("currentTime").length());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // Destroying Home must remove its location listener and stop beats; the count taken
        // afterwards is unchanged after 1300 ms.
        c.pause().stop().destroy();
        AppHost.settle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty()); // GPS off, Home let go
        int beats = u.optInt("beats");
        waitBeats(1300);
        assertEquals(beats, u.optInt("beats"));

        // Reopening Home while still on duty restarts both the location listener and the beats.
        Home home = open(Home.class);
        waitBeats(1100);
        assertTrue(u.optInt("beats") > beats);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // Going off duty through the on button removes the listener at once and stops further
        // beats.
        click(home, R.id.TextView_on_btn);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        beats = u.optInt("beats");
        waitBeats(1300);
        assertEquals(beats, u.optInt("beats"));
    }

    @Test
    public void badgeCountsUnreadAndTheListMarksThemRead() throws Exception {
        signIn("09121111111");
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        AppHost.settle();
        Home home = c.get();
        // Two of this user's notifications are unread, and the badge shows that count.
        assertEquals("2", text(home, R.id.hotlist_hot));
        home.findViewById(R.id.notificationNumber).performClick();
        Intent intent = nextStarted();
        assertEquals(NotificationList.class.getName(), intent.getComponent().getClassName());

        NotificationList list = open(NotificationList.class, intent);
        RecyclerView rows = list.findViewById(R.id.RecyclerView_notificationList);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Opening the list marks each of the user's notifications as read on the server.
        for (JSONObject n : server.store().select("notifications", "user", "09121111111"))
            assertTrue(n.optBoolean("isRead"));
        // Measure and layout make the RecyclerView create its children so one can be clicked; row
        // 1 opens a support answer.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.getChildAt(1).performClick();
        assertEquals(AnswerSupport.class.getName(), nextStarted().getComponent().getClassName());

        // Returning to Home refreshes the count; with none unread the badge is made invisible
        // rather than gone.
        c.pause().stop().restart().start().resume();
        AppHost.settle();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.hotlist_hot).getVisibility());
    }

    @Test
    public void vibrateSwitchKeepsItsValueAcrossOpenings() {
        // Clearing the cached preferences makes SettingApp read the stored value; the switch
        // defaults to checked, and a click is kept for the next opening.
        GlobalValue.preferences = null;
        SettingApp s = open(SettingApp.class);
        Switch sw = s.findViewById(R.id.Switch_vibreOnPopup);
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(((Switch) open(SettingApp.class).findViewById(R.id.Switch_vibreOnPopup)).isChecked());
    }

    @Test
    public void aSecondAlarmSilencesTheFirst() {
        // Shadow players need media info to prepare, so every source gets a 1000 ms duration here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SettingApp s = open(SettingApp.class);
        PlayMusic.PlayActivity(s);
        MediaPlayer first = PlayMusic.player;
        // A second alarm replaces PlayMusic.player and Stop acts on that second one, so the first
        // must already have been stopped by the replacement.
        PlayMusic.PlayActivity(s);
        PlayMusic.Stop();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
    }

    @Test
    public void telegramUpdateBannerAndDoubleBack() throws Exception {
        signIn("09121111111");
        // The update extra makes Home show its update banner.
        Home home = open(Home.class, new Intent(app, Home.class).putExtra("update", true));
        // Without the messenger's package installed, the button only shows the not-installed
        // dialog; once it is installed, the button starts a VIEW intent for the channel.
        click(home, R.id.TextView_connecttelegram_btn);
        assertEquals(home.getString(R.string.telegramIsNotInestull), dialogMessage());
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(app.getPackageManager()).installPackage(telegram);
        click(home, R.id.TextView_connecttelegram_btn);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://t.me/example_channel", intent.getDataString());

        assertTrue(shown(home, R.id.LinearLayout_show_update_message));
        click(home, R.id.AppCompatImageView_close_update_btn);
        assertFalse(shown(home, R.id.LinearLayout_show_update_message));

        // One back press shows the press-again toast; a second asks for confirmation in a dialog
        // instead of finishing.
        home.onBackPressed();
        assertEquals(home.getString(R.string.dubleClickToExit), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertEquals(home.getString(R.string.areSureExit), dialogMessage());
        assertFalse(home.isFinishing());
    }

    @Test
    public void levelPanelsFollowTheServersLevel() throws Exception {
        // Each seeded user sits at a different level, and Home picks its panels and defect text
        // from the level the server returns on each opening.
        signIn("09123333333");
        Home home = open(Home.class);
        assertTrue(shown(home, R.id.LinearLayout_completProfile_btn));
        assertFalse(shown(home, R.id.LinearLayout_nime_2));
        signIn("09124444444");
        home = open(Home.class);
        assertEquals(home.getString(R.string.selectTimeForInterView), text(home, R.id.TextView_defect));
        assertTrue(shown(home, R.id.LinearLayout_connectPhone_btn));
        signIn("09125555555");
        home = open(Home.class);
        assertEquals(home.getString(R.string.reSelectTimeForInterView), text(home, R.id.TextView_defect));
        assertTrue(shown(home, R.id.LinearLayout_deleteTimeInterView_btn));
        // Changing the stored level and reopening shows the level 4 text and hides both the
        // delete-interview button and the panel.
        user("09125555555").put("level", 4);
        home = open(Home.class);
        assertEquals(home.getString(R.string.A), text(home, R.id.TextView_defect));
        assertFalse(shown(home, R.id.LinearLayout_deleteTimeInterView_btn));
        assertFalse(shown(home, R.id.LinearLayout_nime_2));
    }

    @Test
    public void withoutLocationPermissionDutyStaysOffWithTheGpsMessage() throws Exception {
        signIn("09121111111");
        Home home = open(Home.class);
        // Without the location permission, going on duty is refused with the GPS dialog and the
        // server status stays 0.
        click(home, R.id.TextView_off_btn);
        assertEquals(home.getString(R.string.error_permission_GPS), dialogMessage());
        assertEquals("0", user("09121111111").optString("status"));
        assertTrue(shown(home, R.id.TextView_off_btn));

        // A user already on duty on the server gets the same dialog on opening, is still shown as
        // off, and sends no beat.
        signIn("09122222222");
        home = open(Home.class);
        assertEquals(home.getString(R.string.error_permission_GPS), dialogMessage());
        assertTrue(shown(home, R.id.TextView_off_btn));
        assertNull(user("09122222222").opt("lastBeat"));
    }

    @Test
    public void noUnreadHidesTheBadgeAndAnEmptyListSaysSo() throws Exception {
        signIn("09123333333");
        Home home = open(Home.class);
        // This user has no unread notification, so the badge is invisible and the empty list shows
        // a dialog.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.hotlist_hot).getVisibility());
        open(NotificationList.class);
        assertEquals(app.getString(R.string.noNotification), dialogMessage());
    }
}
