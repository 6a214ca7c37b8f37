/*
 * Drives the support, help, invite and referrer screens end to end against the stub server, signed
 * in as ALI with storage and camera permissions granted. Helpers reach each screen as a user
 * would: drawer taps a drawer row on the invite screen, and follow taps a button; both assert the
 * class that was started before opening it. Results are checked in the stub server's store (ALI's
 * supportTickets rows and the user's referredBy) as well as in dialogs and views. AsyncTask work
 * runs inline, and AppHost.settle drains the main looper and pending requests, so each step's
 * effects are visible to the next line.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.SupportAndHelper.AnswerSupport;
import com.galdeza.a4bazservicer.SupportAndHelper.MainPageHelper;
import com.galdeza.a4bazservicer.SupportAndHelper.Support;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.List;

import host.AppHost;
import stubserver.Store;

public class SupportTest extends AppTest {
    /**
     * The signed-in user's phone number; tickets() and the store's user() look rows up by it.
     */
    static final String ALI = "09121111111";

    @Before
    public void signInAli() throws Exception {
        signIn(ALI);
        // With these granted up front the app's permission checks pass, so attach only has to skip
        // the repeated request intents instead of answering them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // Support's success dialog comes from an AsyncTask
    }

    /** Taps drawer row {@code row} of a drawer screen and opens the screen it starts. */
    <T extends Activity> T drawer(Class<T> type, int row) {
        // ShareReferCode only serves as a screen that carries the drawer grid; the row picks the
        // target, as 4 for MainPageHelper, 2 for ShareReferCode and 5 for SubmitRefrencCode in the
        // tests below.
        Activity from = open(ShareReferCode.class);
        GridView grid = from.findViewById(R.id.GridView_list_drawer);
        // A null view is passed because only the position and id reach the item listener; the
        // screen this starts is read back with nextStarted.
        grid.performItemClick(null, row, row);
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    <T extends Activity> T follow(Activity from, int button, Class<T> type) {
        // The assertion below fails the test before any code runs against an activity of the wrong
        // type.
        click(from, button);
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // RecyclerView binds view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition returns null; the 5000 pixel height has to hold every
        // row a test reads, up to row 7 below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /**
     * Throws a NullPointerException for a row that was not laid out, so callers pass a list that
     * came from laidOut.
     */
    static String rowText(RecyclerView list, int row, int id) {
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id))
                .getText().toString();
    }

    /**
     * The tests expect two tickets for ALI before they submit, so a new submission lands at index
     * 2 and a refused one leaves the size at 2.
     */
    List<JSONObject> tickets() {
        return server.store().select("supportTickets", "user", ALI);
    }

    Support supportForm() {
        // Help is drawer row 4, and its send-message button starts the Support form.
        return follow(drawer(MainPageHelper.class, 4), R.id.RelativeLayout_sendPmSupport, Support.class);
    }

    void pickDepartment(Support s, int position) {
        ((Spinner) s.findViewById(R.id.Spinner_department)).setSelection(position);
        // Settling lets the spinner's selection listener run before the next step relies on the
        // chosen department.
        AppHost.settle();
    }

    /** Answers the image-source dialog with choice 0 (gallery) or 1 (camera). */
    Intent attach(Support s, int choice) {
        click(s, R.id.TextView_attachImage_btn);
        // The latest dialog must be an androidx AlertDialog whose list holds the image sources and
        // whose layout has the accept button; the row is chosen first, then accepted.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ListView list = ((androidx.appcompat.app.AlertDialog) d).getListView();
        list.performItemClick(null, choice, choice);
        d.findViewById(R.id.TextView_dialogAcceptBtn).performClick();
        AppHost.settle();
        Intent started; // pass over the permission requests B_ChechPermissian repeats for granted permissions
        // When nothing remains to be started for a result, getNextStartedActivityForResult returns
        // null and reading .intent throws a NullPointerException.
        do started = shadowOf(s).getNextStartedActivityForResult().intent;
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()));
        return started;
    }

    /**
     * The text is set exactly as given, spaces included, so the tests can check that the app trims
     * it and refuses whitespace alone.
     */
    void submit(Support s, String text, boolean call) {
        ((EditText) s.findViewById(R.id.EditText_supportText)).setText(text);
        ((android.widget.CheckBox) s.findViewById(R.id.CheckBox_callMe)).setChecked(call);
        click(s, R.id.TextView_submit_btn);
    }

    @Test
    public void helpFromTheDrawerListsTheEntriesAndDialsTheCentre() {
        MainPageHelper help = drawer(MainPageHelper.class, 4);
        RecyclerView list = laidOut(help, R.id.RecyclerView_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("پذیرش و رد پیشنهاد", rowText(list, 1, R.id.TextView_title));
        click(help, R.id.LinearLayout_call_btn);
        Intent dial = nextStarted();
        // The call button opens the dialer with ACTION_DIAL and does not place the call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02100000000", dial.getDataString());
    }

    @Test
    public void supportMessageGoesWithDepartmentCallWishAndGalleryImage() throws Exception {
        Support s = supportForm();
        assertEquals(ALI, text(s, R.id.TextView_cellPhone));
        // Four entries. Position 0 acts as no department, because a submit without a pick is
        // refused, and position 2 is stored as department "2".
        assertEquals(4, ((Spinner) s.findViewById(R.id.Spinner_department)).getCount());
        pickDepartment(s, 2);
        Intent pick = attach(s, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/1");
        // A supplier gives a fresh stream for each open, so the bytes are not used up if the app
        // opens the uri more than once.
        shadowOf(s.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // RESULT_OK with the uri as data plays the gallery's answer; the close icon becoming
        // visible shows that the form took the image.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, s.findViewById(R.id.AppCompatImageView_closeAtachImage).getVisibility());
        // The text is padded with spaces and the stored ticket is expected without them; true
        // ticks the call-me box, which is stored as "1".
        submit(s, "  فاکتور باز نمی‌شود ", true);
        assertTrue(dialogMessage().startsWith(s.getString(R.string.successfullSendSupportText)));
        JSONObject t = tickets().get(2);
        assertEquals("2", t.optString("department"));
        assertEquals("فاکتور باز نمی‌شود", t.optString("text"));
        assertEquals("1", t.optString("call"));
        assertFalse(t.optString("image").isEmpty());
        assertEquals("", text(s, R.id.EditText_supportText));
    }

    @Test
    public void supportImageFromTheCameraComesFromTheFileProviderFile() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Declaring a camera feature and an activity that resolves ACTION_IMAGE_CAPTURE gives the
        // app's camera path a camera to start.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Take";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Support s = supportForm();
        pickDepartment(s, 1);
        Intent take = attach(s, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galdeza.a4bazservicer.fileprovider", out.getAuthority());
        // The camera result carries no data, so the app reads the photo from the file it created,
        // held in B_CameraAction.mCurrentPhotoPath; writing bytes there plays the camera saving
        // its picture.
        try (FileOutputStream f = new FileOutputStream(com.galdeza.a4bazservicer.Camera.B_CameraAction.mCurrentPhotoPath)) {
            f.write(new byte[]{1, 2, 3});
        }
        shadowOf(s).receiveResult(take, Activity.RESULT_OK, null);
        submit(s, "عکس خطا", false);
        assertFalse(tickets().get(2).optString("image").isEmpty());
    }

    @Test
    public void answersShowWaitingOrAnswerPageByPageAndOpeningMarksSeen() {
        // Six unanswered tickets, ids 10 to 15, join the two already stored for ALI, eight in all.
        for (int i = 0; i < 6; i++)
            server.store().add("supportTickets", stubserver.StubServer.obj("id", 10 + i, "user", ALI, "text", "q" + i,
                    "question_date", Store.now(), "answer", "", "answer_date", "", "seen_at", ""));
        AnswerSupport a = follow(drawer(MainPageHelper.class, 4), R.id.LinearLayout_viewResponceSupport_btn,
                AnswerSupport.class);
        RecyclerView list = laidOut(a, R.id.RecyclerView_responceList);
        assertEquals(6, list.getAdapter().getItemCount());
        // Row 0 is q5, the last one added, so newer tickets come first.
        assertEquals("q5", rowText(list, 0, R.id.TextView_question));
        assertEquals(a.getString(R.string.waitingForAnswer), rowText(list, 0, R.id.TextView_viewAnswer));
        click(a, R.id.LinearLayout_moreItem_btn);
        list = laidOut(a, R.id.RecyclerView_responceList);
        // More adds the two older tickets (6 + 2 = 8); row 7 is answered, so it shows its answer
        // text instead of the waiting label.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.viewAnsver), rowText(list, 7, R.id.TextView_viewAnswer));
        assertEquals("تسویه هر هفته روز سه‌شنبه انجام می‌شود.", rowText(list, 7, R.id.TextView_responce));
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        AppHost.settle();
        // Opening the answered row records a seen time on ticket id 1 in the store.
        assertFalse(server.store().find("supportTickets", "id", "1").optString("seen_at").isEmpty());
    }

    @Test
    public void inviteCodeIsShownAndEveryShareCarriesIt() throws Exception {
        ShareReferCode share = drawer(ShareReferCode.class, 2);
        assertTrue(text(share, R.id.TextView_code).endsWith("ALI6001"));
        click(share, R.id.AppCompatImageView_email);
        // Email and Telegram go through a chooser, so the share intent is the EXTRA_INTENT of the
        // started one; SMS starts directly with an sms: uri and the text in sms_body.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(share.getString(R.string.linkCustomerInvatationA4baz) + "ALI6001"));
        click(share, R.id.AppCompatImageView_sms_servicer);
        Intent sms = nextStarted();
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(share.getString(R.string.linkServicerInvatationA4baz) + "ALI6001"));
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // With a package of that name installed, the Telegram share is expected to name it as its
        // intent's package.
        shadowOf(share.getPackageManager()).installPackage(telegram);
        click(share, R.id.AppCompatImageView_telegram);
        Intent tg = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.telegram.messenger", tg.getPackage());
        assertTrue(tg.getStringExtra(Intent.EXTRA_TEXT).contains("ALI6001"));
    }

    /**
     * Returns the same screen so that one SubmitRefrencCode instance can take several codes in a
     * row.
     */
    SubmitRefrencCode referrer(SubmitRefrencCode r, String code) {
        ((EditText) r.findViewById(R.id.EditText_riferCode)).setText(code);
        click(r, R.id.TextView_referCode_btn);
        return r;
    }

    @Test
    public void referrerCodeIsAcceptedOnce() {
        // The code goes in lower case with spaces around it and is stored trimmed and upper case,
        // as HOS6002.
        SubmitRefrencCode r = referrer(drawer(SubmitRefrencCode.class, 5), " hos6002 ");
        assertEquals(r.getString(R.string.successFullSetRiferCod), dialogMessage());
        assertEquals("HOS6002", server.store().user(ALI).optString("referredBy"));
        // Once a code is set, a second one is refused and referredBy keeps the first.
        referrer(r, "AMI3005");
        assertEquals("شما قبلاً کد معرف ثبت کرده‌اید.", dialogMessage());
        assertEquals("HOS6002", server.store().user(ALI).optString("referredBy"));
    }

    @Test
    public void referrerCodeRefusesEmptyUnknownAndOwnCodes() {
        // Opened directly, not from the drawer; spaces alone count as an empty field.
        SubmitRefrencCode r = referrer(open(SubmitRefrencCode.class), "  ");
        assertEquals(r.getString(R.string.error_empityFild), dialogMessage());
        referrer(r, "NOPE99");
        assertEquals("کد معرف معتبر نیست.", dialogMessage());
        // ALI's own invite code is refused, and after all three refusals referredBy is still
        // empty.
        referrer(r, "ALI6001");
        assertEquals("نمی‌توانید کد معرف خودتان را وارد کنید.", dialogMessage());
        assertEquals("", server.store().user(ALI).optString("referredBy"));
    }

    @Test
    public void supportFormRefusesNoDepartmentAndNoText() {
        Support s = supportForm();
        submit(s, "سلام", false);
        // The department is checked before the text: this submit has text but no department and
        // gets the department error.
        assertEquals(s.getString(R.string.doNotSelectedDepartment), dialogMessage());
        pickDepartment(s, 1);
        // Whitespace alone is refused as missing text even with the call box ticked, and neither
        // refusal adds a ticket.
        submit(s, "   ", true);
        assertEquals(s.getString(R.string.doNotInsertSupportText), dialogMessage());
        assertEquals(2, tickets().size());
    }

    @Test
    public void aFailedFirstAnswersPageThenMoreShowsTheNextPage() {
        // A one-element array lets the lambda keep a count; the first call throws and each later
        // call returns one unanswered ticket, q6.
        int[] calls = {0};
        server.register("getResponceSupport", true, c -> {
            if (calls[0]++ == 0) throw new IllegalStateException("first page lost");
            return new JSONArray().put(stubserver.StubServer.obj("id", "10", "question", "q6", "question_date", Store.now(),
                    "answer", "", "answer_date", "", "seen_at", ""));
        });
        AnswerSupport a = open(AnswerSupport.class);
        // The throwing handler reaches the app as a failed request, which it shows as the
        // connection error dialog.
        assertEquals(a.getString(R.string.errorConnectToNetWork), dialogMessage());
        click(a, R.id.LinearLayout_moreItem_btn);
        RecyclerView list = laidOut(a, R.id.RecyclerView_responceList);
        // After the failed first load, More gives exactly one row, so nothing from the lost page
        // is left in the list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("q6", rowText(list, 0, R.id.TextView_question));
    }

    @Test
    public void aPickedImageReachesTheFormRecreatedMeanwhile() {
        // Built through its own controller, without the drawer, so that recreate can be called on
        // it.
        ActivityController<Support> c = Robolectric.buildActivity(Support.class).setup();
        AppHost.settle();
        Intent pick = attach(c.get(), 0);
        // recreate replaces the activity that asked for the image, and the result is delivered to
        // the new instance.
        Support s = c.recreate().get();
        AppHost.settle();
        Uri uri = Uri.parse("content://media/external/images/2");
        shadowOf(s.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, s.findViewById(R.id.AppCompatImageView_closeAtachImage).getVisibility());
    }

    @Test
    public void anUnreadableSubmitReplyDoesNotRepeatTheEarlierSuccess() {
        Support s = supportForm();
        pickDepartment(s, 1);
        // The first send succeeds and clears the text box.
        submit(s, "اول", false);
        assertEquals("", text(s, R.id.EditText_supportText));
        // From here on the support endpoint answers with HTML instead of its usual reply.
        server.register("support", true, c -> "<html>خطای سرور</html>");
        submit(s, "دوم", false);
        // The text stays in place, so the unreadable reply was not handled as a success the way
        // the first reply was.
        assertEquals("دوم", text(s, R.id.EditText_supportText));
    }
}
