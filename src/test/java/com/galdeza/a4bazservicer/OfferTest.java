/*
 * Tests the job-offer popup opened from Home: its rows and level colour, the countdown that
 * refreshes the list, accepting and declining, the test offer chosen from the drawer, and the
 * server's refusals. @Before clears the three static PopupServiceList flags, which the test-offer
 * tests set, and signs in. The helpers open the popup from Home or from the last started intent
 * and lay out its list at a fixed size so rows are bound. They also long-press a row's button and
 * move a ticket to another servicer in the stub store. A successful accept or decline closes the
 * popup, so the new popup is opened from the intent it started.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.Job.JobActive;
import com.galdeza.a4bazservicer.Job.JobCommentList;
import com.galdeza.a4bazservicer.Job.ViewImageUploaded;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import host.AppHost;
import stubserver.Store;

/** Job offers (issue 6): the list, its countdown, accept, decline and the test offer. */
public class OfferTest extends AppTest {
    /**
     * ALI is the signed-in servicer's number; TAKEN is the server's message when a ticket already
     * belongs to another servicer.
     */
    static final String ALI = "09121111111", TAKEN = "این کار توسط سرویس‌کار دیگری پذیرفته شده است.";
    /**
     * The current test's Home screen, set by offers or directly; drawerItem6AndConfirm reads its
     * drawer.
     */
    Home home;

    @Before
    public void signInAli() throws Exception {
        PopupServiceList.isTestOffer = false;
        PopupServiceList.isAssingTestOffer = false;
        PopupServiceList.isCancelTestOffer = false;
        signIn(ALI);
    }

    /** Home, then its offers button, as the servicer does. */
    private PopupServiceList offers() {
        home = open(Home.class);
        click(home, R.id.LinearLayout_suggestionJob_Btn);
        return next();
    }

    /**
     * Minutes times 60 plus seconds from the two chronometer views; for example, 1 and 30 give 90.
     */
    private static int secondsLeft(PopupServiceList p) {
        return Integer.parseInt(text(p, R.id.TextView_chronometer_min)) * 60 + Integer.parseInt(text(p, R.id.TextView_chronometer_second));
    }

    /**
     * Asserts the last started intent targets the popup before opening it, so a start of any other
     * screen fails here.
     */
    private PopupServiceList next() {
        Intent intent = nextStarted();
        assertEquals(PopupServiceList.class.getName(), intent.getComponent().getClassName());
        return open(PopupServiceList.class, intent);
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // measure(0, 0) and a 1000x8000 layout make the list bind its rows without a window, so
        // holders can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    private static View row(Activity a, int listId, int i) {
        return list(a, listId).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The accept and decline buttons are long-pressed, then AppHost.settle runs before the caller
     * checks the outcome.
     */
    private static void longPress(Activity a, int i, int button) {
        row(a, R.id.RecyclerView_popupList, i).findViewById(button).performLongClick();
        AppHost.settle();
    }

    /**
     * A list with no adapter counts as zero rows.
     */
    private int rows(Activity a) {
        RecyclerView.Adapter<?> adapter = list(a, R.id.RecyclerView_popupList).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Another servicer takes the ticket meanwhile. */
    private void takenByHossein(String id) {
        // Writes servicer 09122222222 and status 2, the values a successful accept stores, so the
        // ticket belongs to another servicer.
        Store.put(ticket(id), "servicer", "09122222222");
        Store.put(ticket(id), "status", "2");
    }

    /**
     * Drawer item 6 is the test offer, and its confirm dialog's accept button goes ahead. Called
     * again after the test offer was accepted, it turns the test offer off.
     */
    private void drawerItem6AndConfirm() {
        ((GridView) home.findViewById(R.id.GridView_list_drawer)).performItemClick(null, 6, 6);
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.TextView_dialogAcceptBtn).performClick();
        AppHost.settle();
    }

    @Test
    public void offersListShowsTheOffersWithTheirFieldsAndLevelColour() {
        PopupServiceList p = offers();
        assertEquals(2, rows(p));
        View first = row(p, R.id.RecyclerView_popupList, 0);
        // Ticket 1001 is first: its id, its address, a transport cost of 30,000, and the silver
        // level at 70%, whose colour is the level strip's background.
        assertTrue(text(first, R.id.TextView_ticetId).endsWith("1001"));
        assertTrue(text(first, R.id.TextView_address).endsWith("تهران > قیطریه"));
        assertTrue(text(first, R.id.TextView_transPortaionCost).contains("۳۰٬۰۰۰"));
        assertTrue(text(first, R.id.TextView_percentTitle).endsWith("نقره‌ای( 70% )"));
        assertEquals(p.getResources().getColor(R.color.silver),
                ((ColorDrawable) first.findViewById(R.id.LinearLayout_backLevel).getBackground()).getColor());
        assertTrue(text(row(p, R.id.RecyclerView_popupList, 1), R.id.TextView_ticetId).endsWith("1002"));
        // 1002 is second, and with no test offer chosen the test-case notice stays hidden.
        assertEquals(View.GONE, p.findViewById(R.id.TextView_testCaseMessage).getVisibility());
    }

    @Test
    public void countdownRunsFromTheServersTimeAndThenRefreshesTheList() {
        // The server's refreshTimeSuggestionJob of 90 seconds sets the countdown's start.
        Store.put(server.store().settings(), "refreshTimeSuggestionJob", 90);
        PopupServiceList p = offers();
        // Reports the popup as the top task through the shadow ActivityManager.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(p, PopupServiceList.class);
        shadowOf((ActivityManager) p.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // Checks within one second: 90 at the start, 45 after 45 seconds.
        assertEquals(90, secondsLeft(p), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(45, secondsLeft(p), 1);
        assertFalse(p.isFinishing());
        // 46 more seconds pass the 90-second mark, so the popup finishes and a new popup with both
        // offers is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertTrue(p.isFinishing());
        assertEquals(2, rows(next()));
    }

    /**
     * Accepting 1001 shows the success dialog, stores the servicer with status 2 and closes the
     * popup; the relaunched list holds only 1002.
     */
    @Test
    public void acceptingAnOfferAssignsItToTheServicerAndRefreshesTheList() {
        PopupServiceList p = offers();
        longPress(p, 0, R.id.TextView_acceptService_btn);
        assertEquals(p.getString(R.string.successfullAcceptService), dialogMessage());
        assertEquals(ALI, ticket("1001").optString("servicer"));
        assertEquals("2", ticket("1001").optString("status"));
        assertTrue(p.isFinishing());
        PopupServiceList again = next();
        assertEquals(1, rows(again));
        assertTrue(text(row(again, R.id.RecyclerView_popupList, 0), R.id.TextView_ticetId).endsWith("1002"));
    }

    @Test
    public void decliningAnOfferTakesItOffTheList() {
        PopupServiceList p = offers();
        longPress(p, 0, R.id.TextView_cancleService_btn);
        // Declining adds the servicer to 1001's declined array with action clickBotton and leaves
        // its servicer empty; the new list holds only 1002.
        assertEquals(ALI, ticket("1001").optJSONArray("declined").optString(0));
        assertEquals("clickBotton", ticket("1001").optString("declineAction"));
        assertEquals("", ticket("1001").optString("servicer"));
        PopupServiceList again = next();
        assertEquals(1, rows(again));
        assertTrue(text(row(again, R.id.RecyclerView_popupList, 0), R.id.TextView_ticetId).endsWith("1002"));
    }

    @Test
    public void testOfferShowsTheSampleAndItsAcceptMakesTheJobScreensShowTheirSamples() {
        home = open(Home.class);
        drawerItem6AndConfirm();
        PopupServiceList p = next();
        assertEquals(View.VISIBLE, p.findViewById(R.id.TextView_testCaseMessage).getVisibility());
        // With the test offer chosen, the popup shows the notice and a sample row Test181.
        assertTrue(text(row(p, R.id.RecyclerView_popupList, 0), R.id.TextView_ticetId).endsWith("Test181"));
        longPress(p, 0, R.id.TextView_acceptService_btn);
        assertTrue(p.isFinishing());
        // Accepting the sample closes the popup but assigns no real ticket, so 1001 stays without
        // a servicer.
        assertEquals("", ticket("1001").optString("servicer"));

        JobActive active = open(JobActive.class);
        View job = row(active, R.id.RecyclerView_jobActiveList, 0);
        assertTrue(text(job, R.id.TextView_ticetId).endsWith("Test181"));
        assertEquals(View.VISIBLE, active.findViewById(R.id.TextView_message).getVisibility());
        job.findViewById(R.id.LinearLayout_note_view_btn).performClick();
        Activity comments = open(JobCommentList.class, nextStarted());
        // The job list, notes and photos then show sample content and their notice: comment row 1
        // has a fixed text and there are two images.
        assertEquals("سلام. چطور میتونم کمکتون کنم؟", text(row(comments, R.id.RecyclerView_commentList, 1), R.id.TextView_comment));
        job.findViewById(R.id.LinearLayout_view_camera_pic).performClick();
        Activity images = open(ViewImageUploaded.class, nextStarted());
        assertEquals(2, list(images, R.id.RecyclerView_listImage).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, images.findViewById(R.id.TextView_message).getVisibility());
    }

    // ---- rules

    @Test
    public void refusedAcceptShowsTheServersErrorAndLeavesTheScreenUsable() {
        // Once 1001 is taken by another servicer, accept shows TAKEN and the ticket keeps that
        // servicer. The popup stays open with the loading view hidden and the button enabled
        // again.
        PopupServiceList p = offers();
        takenByHossein("1001");
        longPress(p, 0, R.id.TextView_acceptService_btn);
        assertEquals(TAKEN, dialogMessage());
        assertEquals("09122222222", ticket("1001").optString("servicer"));
        assertFalse(p.isFinishing());
        assertEquals(View.GONE, p.findViewById(R.id.LinearLayout_loding).getVisibility());
        assertTrue(row(p, R.id.RecyclerView_popupList, 0).findViewById(R.id.TextView_acceptService_btn).isEnabled());
        // a refused decline (no longer offered) leaves it usable too
        longPress(p, 0, R.id.TextView_cancleService_btn);
        assertFalse(p.isFinishing());
        assertEquals(View.GONE, p.findViewById(R.id.LinearLayout_loding).getVisibility());
        assertTrue(row(p, R.id.RecyclerView_popupList, 0).findViewById(R.id.TextView_cancleService_btn).isEnabled());
    }

    /**
     * With both offers taken the list is empty, and the error text is the local
     * noViewNewServiceList string followed by the server's message.
     */
    @Test
    public void emptyListShowsTheServersMessage() {
        takenByHossein("1001");
        takenByHossein("1002");
        PopupServiceList p = offers();
        assertEquals(0, rows(p));
        assertEquals(p.getString(R.string.noViewNewServiceList) + "در حال حاضر پیشنهاد کاری برای شما وجود ندارد.",
                text(p, R.id.TextView_errorMessage));
    }

    @Test
    public void choosingTheTestOfferAgainTurnsItOffAndTheListIsLiveAgain() {
        home = open(Home.class);
        drawerItem6AndConfirm();
        // Accepting the test offer sets isAssingTestOffer. Choosing item 6 again then shows the
        // un-select message, clears both flags, and the offers button opens the live list with
        // 1001 and no notice.
        longPress(next(), 0, R.id.TextView_acceptService_btn);
        assertTrue(PopupServiceList.isAssingTestOffer);
        drawerItem6AndConfirm();
        assertEquals(home.getString(R.string.youUnSelectedTestOffer), dialogMessage());
        assertFalse(PopupServiceList.isTestOffer);
        assertFalse(PopupServiceList.isAssingTestOffer);
        click(home, R.id.LinearLayout_suggestionJob_Btn);
        PopupServiceList p = next();
        assertEquals(View.GONE, p.findViewById(R.id.TextView_testCaseMessage).getVisibility());
        assertTrue(text(row(p, R.id.RecyclerView_popupList, 0), R.id.TextView_ticetId).endsWith("1001"));
    }
}
