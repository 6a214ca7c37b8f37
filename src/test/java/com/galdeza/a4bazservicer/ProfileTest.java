/*
 * Drives the profile screens through the app host against the stub server. It checks both what the
 * screens show and what lands in the server's user records. Each test seeds the store or signs in
 * a user, opens an activity and acts on its views with the shared click, type and pick helpers. It
 * then reads the stored user, the static UserInformation fields or the last dialog message. The
 * form helper follows the path a user takes, from an overview row to the intent it starts, so a
 * row that starts the wrong screen fails the test.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.Register.FixFileDefect;
import com.galdeza.a4bazservicer.Register.Form_CareerInfo;
import com.galdeza.a4bazservicer.Register.Form_ContactInfo;
import com.galdeza.a4bazservicer.Register.Form_PersonalInfo;
import com.galdeza.a4bazservicer.Register.Form_SetTimeInterview;
import com.galdeza.a4bazservicer.Register.Rules;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import stubserver.AccountServices;
import stubserver.Store;
import stubserver.StubServer;

/** Profile completion, the registration forms, the interview booking and the rules text. */
public class ProfileTest extends AppTest {
    /**
     * Phones of users the stub store already holds, each at a different point of registration as
     * the tests below use them: REZA has an incomplete profile, MAHDI can book an interview and
     * AMIR already holds slot 5.
     */
    static final String REZA = "09123333333", MAHDI = "09124444444", AMIR = "09125555555";

    /**
     * Writes into the EditText inside the expertise TextInputLayout, because the field is reached
     * through its layout rather than through an id of its own.
     */
    static void about(Activity a, String s) {
        ((TextInputLayout) a.findViewById(R.id.TextInputLayout_aboutExpertise)).getEditText().setText(s);
    }

    static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Settling after the selection lets the screen finish reacting to the new choice before
        // the test reads views or clicks again.
        AppHost.settle();
    }

    /**
     * Clicks the child view at that index, which matches the adapter position only while every row
     * is laid out on screen, then settles so the tap's effects can be read.
     */
    static void tapRow(Activity a, int list, int row) {
        ((RecyclerView) a.findViewById(list)).getChildAt(row).performClick();
        AppHost.settle();
    }

    static String s(int id) {
        // Resolves resource text through the running application, so assertions follow the app's
        // own strings.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String empty(int label) {
        // Builds the empty-field message as the first error text, the field's label in guillemets,
        // then the second error text; the personal and contact tests compare dialogs against it.
        return s(R.string.error_fild_1) + " «" + s(label) + "» " + s(R.string.error_fild_2);
    }

    static void refuses(Activity a, int button, String message) {
        // The dialog must show exactly this message and the activity must still be open, so a form
        // that sends and closes anyway fails here.
        click(a, button);
        assertEquals(message, dialogMessage());
        assertFalse(a.isFinishing());
    }

    /** Opens the overview as the user, taps a section row and opens the form it starts. */
    <T extends Activity> T form(String phone, int row, Class<T> type) {
        signIn(phone);
        FixFileDefect overview = open(FixFileDefect.class);
        click(overview, row);
        // The intent the row asked for is checked by class name before it is opened, so a wrong
        // row-to-form mapping can't pass, and its extras reach the form as they would in the app.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    @Override
    protected JSONObject signIn(String phone) {
        // Rethrows any failure unchecked, so tests and helpers can call signIn without throws
        // clauses while a failure still ends the test.
        try {
            return super.signIn(phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills Form_PersonalInfo's choices (not the national code) and picks 20 Ordibehesht of a listed year. */
    static String fillPersonal(Form_PersonalInfo f) {
        type(f, R.id.EditText_email, "reza@example.com");
        type(f, R.id.EditText_lastDegree, "مکانیک");
        click(f, R.id.RadioButton_male);
        click(f, R.id.RadioButton_moteAhel);
        // Degree position 4 is the value the personal test later expects to be stored as degree
        // "4".
        pick(f, R.id.Spinner_LastDegree, 4);
        // Opens the date picker; the year, month and day spinners below belong to it, and the date
        // is taken only when TextView_select is clicked.
        click(f, R.id.LinearLayout_Calender);
        pick(f, R.id.Spinner_year, 30);
        pick(f, R.id.Spinner_month, 2);
        pick(f, R.id.Spinner_day, 20);
        click(f, R.id.TextView_select);
        click(f, R.id.CheckBox_policy);
        // Rebuilds the expected date from the year spinner's own item at position 30, so the test
        // doesn't depend on which years it lists; month position 2 and day position 20 appear
        // unchanged, giving that year followed by /2/20.
        return ((Spinner) f.findViewById(R.id.Spinner_year)).getItemAtPosition(30) + "/2/20";
    }

    @Test
    public void homeOpensTheOverviewWhoseIncompleteRowsOpenTheirForms() {
        JSONObject u = user(REZA);
        // Marking personal info done and seeding a national code and phone lets the overview show
        // a finished personal section and filled-in values without going through the form.
        Store.put(u, "personalDone", true);
        Store.put(u, "nid", "0012345679");
        Store.put(u, "phone", "02188776655");
        signIn(REZA);
        Home home = open(Home.class);
        assertTrue(shown(home, R.id.LinearLayout_completProfile_btn));
        click(home, R.id.LinearLayout_completProfile_btn);
        FixFileDefect f = open(FixFileDefect.class, nextStarted());

        assertEquals(s(R.string.name) + "  :     رضا", text(f, R.id.TextView_name));
        assertEquals(s(R.string.codeMeli) + "  :     0012345679", text(f, R.id.TextView_codeMeli));
        assertEquals(s(R.string.homePhon) + "  :     02188776655", text(f, R.id.TextView_homePhon));
        // The section image shows only for unfinished sections: it is hidden for personal, which
        // was marked done, and shown for contact. The finished row starts nothing when tapped.
        assertFalse(shown(f, R.id.AppCompatImageView_personal));
        assertTrue(shown(f, R.id.AppCompatImageView_contact));
        click(f, R.id.LinearLayout_edit_personalInfo_btn);
        assertNull(nextStarted());
        click(f, R.id.LinearLayout_edit_contactInfo_btn);
        Intent contact = nextStarted();
        assertEquals(Form_ContactInfo.class.getName(), contact.getComponent().getClassName());
        // The overview passes the known home phone on to the contact form as the homePhone extra.
        assertEquals("02188776655", contact.getStringExtra("homePhone"));
    }

    @Test
    public void personalInfoIsSentStoredAndTheFormCloses() {
        Form_PersonalInfo f = form(REZA, R.id.LinearLayout_edit_personalInfo_btn, Form_PersonalInfo.class);
        assertEquals("رضا", text(f, R.id.EditText_name));
        // The name comes from the server record and is shown but can't be edited.
        assertFalse(f.findViewById(R.id.EditText_name).isEnabled());
        String date = fillPersonal(f);
        assertEquals(date, text(f, R.id.TextView_dateBirth_text));
        type(f, R.id.EditText_codeMeli, "0012345679");
        click(f, R.id.TextView_confirm_btn);

        assertTrue(f.isFinishing());
        JSONObject u = user(REZA);
        assertEquals("0012345679", u.optString("nid"));
        assertEquals(date, u.optString("birthdate"));
        // Radio choices are stored as codes: RadioButton_male gives sexid "0" and
        // RadioButton_moteAhel gives married "1". The degree spinner's position 4 is stored as
        // "4".
        assertEquals("0", u.optString("sexid"));
        assertEquals("1", u.optString("married"));
        assertEquals("4", u.optString("degree"));
        assertTrue(u.optBoolean("personalDone"));
        // The email is also kept in the static UserInformation, not only on the server.
        assertEquals("reza@example.com", UserInformation.Email);
    }

    @Test
    public void contactInfoPicksACityFromTheServerAndIsStored() {
        Form_ContactInfo f = form(REZA, R.id.LinearLayout_edit_contactInfo_btn, Form_ContactInfo.class);
        assertTrue(shown(f, R.id.Spinner_city));
        // The city list comes from the server. Position 2 is stored below with cityid "3", so the
        // id is taken from the server item, not from the spinner position.
        assertEquals("اصفهان", ((Spinner) f.findViewById(R.id.Spinner_city)).getItemAtPosition(2));
        pick(f, R.id.Spinner_city, 2);
        type(f, R.id.EditText_homePhone, "03132221100");
        type(f, R.id.EditText_address, "اصفهان، خیابان نظر");
        type(f, R.id.EditText_plaqueAddress, "12");
        type(f, R.id.EditText_unitAddress, "2");
        type(f, R.id.EditText_postalCode, "8174673111");
        click(f, R.id.TextView_confirm_btn);

        assertTrue(f.isFinishing());
        JSONObject u = user(REZA);
        assertEquals("3", u.optString("cityid"));
        assertEquals("اصفهان", u.optString("cityname"));
        assertEquals("03132221100", u.optString("phone"));
        assertTrue(u.optBoolean("contactDone"));
    }

    @Test
    public void careerInfoCompletesTheProfileAndRaisesTheLevel() {
        Store.put(user(REZA), "personalDone", true);
        Store.put(user(REZA), "contactDone", true);
        Form_CareerInfo f = form(REZA, R.id.LinearLayout_edit_careerInfo_btn, Form_CareerInfo.class);
        // The five skills seeded in the stub store are listed.
        assertEquals(5, ((RecyclerView) f.findViewById(R.id.RecyclerView_list)).getAdapter().getItemCount());
        // Rows 0 and 2 are the skills with ids 1 and 3, and the form joins the picked ids with
        // commas into "1,3".
        tapRow(f, R.id.RecyclerView_list, 0);
        tapRow(f, R.id.RecyclerView_list, 2);
        // Spinner positions are stored one lower: year position 4 becomes "3" and month position 6
        // becomes "5", so position 0 carries no value.
        pick(f, R.id.Spinner_year, 4);
        pick(f, R.id.Spinner_month, 6);
        click(f, R.id.CheckBox_iHaveRepairShop);
        type(f, R.id.EditText_repairShopDescription, "مغازه در میدان");
        about(f, "تعمیر پرینتر و موبایل");
        click(f, R.id.TextView_confirm_btn);

        assertTrue(f.isFinishing());
        JSONObject u = user(REZA);
        assertEquals("1,3", u.optString("skills"));
        assertEquals("3", u.optString("year"));
        assertEquals("5", u.optString("month"));
        assertTrue(u.optBoolean("repairShop"));
        assertEquals("مغازه در میدان", u.optString("repairShopDescription"));
        // Finishing the career section raises the level to 2 both on the server and in
        // UserInformation.
        assertEquals(2, u.optInt("level"));
        assertEquals("2", UserInformation.LevelId);
    }

    @Test
    public void careerSkillPicksAreExactAndFreshOnEachVisit() {
        // A sixth skill with id 12 lands at row 5, after the five seeded ones.
        server.store().add("skills", StubServer.obj("id", "12", "name", "لوازم صوتی", "icon", ""));
        Form_CareerInfo first = form(REZA, R.id.LinearLayout_edit_careerInfo_btn, Form_CareerInfo.class);
        // The first visit picks row 0 without confirming; the second visit must start with nothing
        // picked, which the refusal below shows.
        tapRow(first, R.id.RecyclerView_list, 0);

        Form_CareerInfo f = form(REZA, R.id.LinearLayout_edit_careerInfo_btn, Form_CareerInfo.class);
        refuses(f, R.id.TextView_confirm_btn, s(R.string.empitySeletSkill));
        tapRow(f, R.id.RecyclerView_list, 5);
        // Tapping row 0 twice selects and then clears it, so only the new skill's id "12" is sent;
        // a toggle that added duplicates or kept the earlier visit's pick would change the stored
        // list.
        tapRow(f, R.id.RecyclerView_list, 0);
        tapRow(f, R.id.RecyclerView_list, 0);
        pick(f, R.id.Spinner_year, 1);
        pick(f, R.id.Spinner_month, 1);
        about(f, "صوتی");
        click(f, R.id.TextView_confirm_btn);
        assertEquals("12", user(REZA).optString("skills"));
    }

    @Test
    public void homeBooksAnInterviewSlotAndStoresTheNewLevel() {
        signIn(MAHDI);
        Home home = open(Home.class);
        // For MAHDI, Home offers the interview booking button.
        assertTrue(shown(home, R.id.LinearLayout_connectPhone_btn));
        click(home, R.id.LinearLayout_connectPhone_btn);
        Form_SetTimeInterview f = open(Form_SetTimeInterview.class, nextStarted());
        assertEquals(s(R.string.selectTimeInterview), text(f, R.id.TextView_topMassage));
        // Four free slots are listed, and sending before one is picked is refused.
        assertEquals(4, ((RecyclerView) f.findViewById(R.id.RecyclerView_timeList)).getAdapter().getItemCount());
        refuses(f, R.id.TextView_sendTime_btn, s(R.string.selectTimeInterviewForSend));
        // Row 1 is the slot with id "2", which the store then marks as booked by MAHDI.
        tapRow(f, R.id.RecyclerView_timeList, 1);
        click(f, R.id.TextView_sendTime_btn);

        assertTrue(f.isFinishing());
        assertEquals("2", user(MAHDI).optString("interview"));
        assertEquals(MAHDI, server.store().find("slots", "id", "2").optString("bookedBy"));
        // Re-reading the local user table shows the booking reply was stored: level 3 and a level
        // message naming the booked hour range.
        new DataBase_UserInformation(f, null).Select_All();
        assertEquals("3", UserInformation.LevelId);
        assertTrue(UserInformation.LevelMessage.contains("11:00 تا 12:00"));
    }

    @Test
    public void aFullCalendarSaysAllTimesAreTaken() {
        // Marking every unbooked slot as taken leaves nothing to list, so the screen shows the
        // full-calendar text both in its header and in a dialog.
        for (JSONObject slot : server.store().select("slots", "bookedBy", "")) Store.put(slot, "bookedBy", AMIR);
        signIn(MAHDI);
        Form_SetTimeInterview f = open(Form_SetTimeInterview.class);
        assertEquals(s(R.string.fillAllTimeAndCallYou), text(f, R.id.TextView_topMassage));
        assertEquals(s(R.string.fillAllTimeAndCallYou), dialogMessage());
    }

    @Test
    public void homeCancelsTheInterviewTimeOnlyWithAReason() {
        signIn(AMIR);
        Home home = open(Home.class);
        assertTrue(shown(home, R.id.LinearLayout_deleteTimeInterView_btn));
        assertEquals(s(R.string.reSelectTimeForInterView), text(home, R.id.TextView_defect));
        // Cancelling with an empty reason is refused, and AMIR keeps slot "5".
        refuses(home, R.id.LinearLayout_deleteTimeInterView_btn, s(R.string.reasonChangeInterView));
        assertEquals("5", user(AMIR).optString("interview"));

        type(home, R.id.EditText_resoneChangeTmeInterView, "سفر کاری دارم");
        click(home, R.id.LinearLayout_deleteTimeInterView_btn);
        // With a reason, the server drops the level back to 2 and frees slot 5. Home then swaps
        // the cancel button for the booking button without being reopened.
        assertEquals(2, user(AMIR).optInt("level"));
        assertEquals("", server.store().find("slots", "id", "5").optString("bookedBy"));
        assertEquals("2", UserInformation.LevelId);
        assertTrue(shown(home, R.id.LinearLayout_connectPhone_btn));
        assertFalse(shown(home, R.id.LinearLayout_deleteTimeInterView_btn));
    }

    @Test
    public void rulesShowsThePolicyText() {
        Rules r = open(Rules.class);
        // The rules text is the policy from the server settings, and the loader is hidden once it
        // arrives.
        assertEquals(server.store().settings().optString("policy"), text(r, R.id.TextView_rules));
        assertFalse(shown(r, R.id.LinearLayout_loding));
    }

    @Test
    public void nationalCodeChecksLengthDigitsAndCheckDigit() {
        Form_PersonalInfo f = form(REZA, R.id.LinearLayout_edit_personalInfo_btn, Form_PersonalInfo.class);
        fillPersonal(f);
        // Three refusals in turn: nine digits trip the length check, ten digits that differ from
        // an accepted code only in the last digit trip the check-digit test, and a letter trips
        // the digit check.
        String[][] refused = {{"001234567", s(R.string.lenghOfColeMeliIs10Number)},
                {"0012345678", s(R.string.insertColeMeliIsError)}, {"00123a5679", s(R.string.ErrorProcessingColeMeli)}};
        for (String[] c : refused) {
            type(f, R.id.EditText_codeMeli, c[0]);
            refuses(f, R.id.TextView_confirm_btn, c[1]);
        }
        // None of the refused codes reached the server.
        assertEquals("", user(REZA).optString("nid"));
        // A different code that passes every check is stored as this user's national code.
        type(f, R.id.EditText_codeMeli, "1234567891");
        click(f, R.id.TextView_confirm_btn);
        assertEquals("1234567891", user(REZA).optString("nid"));
    }

    @Test
    public void personalFormRefusesFieldsInTheCodesOrderAndShowsAServerRefusal() {
        signIn(REZA);
        // Opened directly rather than from the overview, so the name starts empty and is the first
        // field refused.
        Form_PersonalInfo f = open(Form_PersonalInfo.class);
        int ok = R.id.TextView_confirm_btn;
        refuses(f, ok, empty(R.string.name));
        type(f, R.id.EditText_name, "رضا");
        type(f, R.id.EditText_family, "محمدی");
        type(f, R.id.EditText_email, "reza");
        type(f, R.id.EditText_codeMeli, "0012345679");
        refuses(f, ok, empty(R.string.dateBirth));
        click(f, R.id.LinearLayout_Calender);
        pick(f, R.id.Spinner_year, 30);
        pick(f, R.id.Spinner_month, 2);
        pick(f, R.id.Spinner_day, 20);
        click(f, R.id.TextView_select);
        // Choice fields end with the third error text instead of the empty-field ending, and each
        // label is formatted into %s.
        String chosen = s(R.string.error_fild_1) + " «%s» " + s(R.string.error_fild_3);
        refuses(f, ok, String.format(chosen, s(R.string.yourSex)));
        click(f, R.id.RadioButton_fmale);
        refuses(f, ok, String.format(chosen, s(R.string.taAhol)));
        click(f, R.id.RadioButton_mojarad);
        refuses(f, ok, String.format(chosen, s(R.string.LastDegree)));
        pick(f, R.id.Spinner_LastDegree, 2);
        refuses(f, ok, empty(R.string.DegreeField));
        type(f, R.id.EditText_lastDegree, "برق");
        refuses(f, ok, s(R.string.areYouStudyPolicyToRegister));
        click(f, R.id.CheckBox_policy);
        // With every field filled the form sends, and the reply shows the upload-error message;
        // personalDone staying false shows nothing was stored.
        refuses(f, ok, s(R.string.errorOnUploadDate));
        assertFalse(user(REZA).optBoolean("personalDone"));
    }

    @Test
    public void contactAndCareerFormsRefuseFieldsInTheCodesOrder() {
        Form_ContactInfo c = form(REZA, R.id.LinearLayout_edit_contactInfo_btn, Form_ContactInfo.class);
        int ok = R.id.TextView_confirm_btn;
        // Each empty contact field is refused in turn, in this order: home phone, address, plaque,
        // unit, postal code.
        refuses(c, ok, empty(R.string.homePhon));
        type(c, R.id.EditText_homePhone, "02188776655");
        refuses(c, ok, empty(R.string.address));
        type(c, R.id.EditText_address, "تهران");
        refuses(c, ok, empty(R.string.plaqueAddress));
        type(c, R.id.EditText_plaqueAddress, "4");
        refuses(c, ok, empty(R.string.unitAddress));
        type(c, R.id.EditText_unitAddress, "1");
        refuses(c, ok, empty(R.string.codePosti));

        Form_CareerInfo f = form(REZA, R.id.LinearLayout_edit_careerInfo_btn, Form_CareerInfo.class);
        // Picking row 1 gets the skill check past, so the month check comes first and the year
        // check after it.
        tapRow(f, R.id.RecyclerView_list, 1);
        refuses(f, ok, s(R.string.empityMonth));
        pick(f, R.id.Spinner_month, 1);
        refuses(f, ok, s(R.string.empityYear));
        pick(f, R.id.Spinner_year, 1);
        // Ticking the repair-shop box makes its description required; unticking it drops that
        // check, and the about text is refused next.
        click(f, R.id.CheckBox_iHaveRepairShop);
        refuses(f, ok, s(R.string.repairShopNotDescription));
        click(f, R.id.CheckBox_iHaveRepairShop);
        refuses(f, ok, s(R.string.empityAboutExpiec));
        // Neither form stored anything on the server.
        assertFalse(user(REZA).optBoolean("contactDone") || user(REZA).optBoolean("proDone"));
    }

    @Test
    public void birthDatePickerRefusesAnIncompleteOrNonexistentDate() {
        Form_PersonalInfo f = open(Form_PersonalInfo.class);
        click(f, R.id.LinearLayout_Calender);
        pick(f, R.id.Spinner_year, 30);
        // With a year and month picked but no day, the picker refuses, keeps the date text empty
        // and stays open.
        pick(f, R.id.Spinner_month, 10);
        click(f, R.id.TextView_select);
        assertEquals(s(R.string.dontTrueSelectDate), dialogMessage());
        assertEquals("", text(f, R.id.TextView_dateBirth_text));
        assertTrue(shown(f, R.id.LinearLayout_jalaliCalender));
        pick(f, R.id.Spinner_day, 31); // Dey has 30 days
        // Day 31 of month 10 is refused as well, and the date text stays empty.
        click(f, R.id.TextView_select);
        assertEquals("", text(f, R.id.TextView_dateBirth_text));
        pick(f, R.id.Spinner_day, 15);
        click(f, R.id.TextView_select);
        // A real day is accepted: the text ends with month and day, and the picker closes.
        assertTrue(text(f, R.id.TextView_dateBirth_text).endsWith("/10/15"));
        assertFalse(shown(f, R.id.LinearLayout_jalaliCalender));
    }

    /** A reply that is not JSON. */
    void unreadable(String service) {
        // Every call to this service gets an HTML page instead of JSON, so the screen's parser
        // meets text it can't read.
        server.register(service, true, c -> "<html>خطای سرور</html>");
    }

    @Test
    public void anUnreadableOrFailedOverviewLoadNeitherCrashesNorOpensAForm() {
        unreadable("checkRegisterInfo");
        signIn(REZA);
        FixFileDefect f = open(FixFileDefect.class);
        // After the unreadable overview reply the loader is hidden, and a section row starts
        // nothing because no data was loaded.
        assertFalse(shown(f, R.id.LinearLayout_loding));
        click(f, R.id.LinearLayout_edit_personalInfo_btn);
        assertNull(nextStarted());

        // Pointing the API base at an unreachable local port makes the request fail to connect,
        // which the screen reports with the network error message.
        Json_Url.Api_path = "http://127.0.0.1:1/api/";
        f = open(FixFileDefect.class);
        assertEquals(s(R.string.errorConnectToNetWork), dialogMessage());
        click(f, R.id.LinearLayout_edit_contactInfo_btn);
        assertNull(nextStarted());
    }

    @Test
    public void anUnreadableBookingReplyIsReportedAndTheFormStaysOpen() {
        unreadable("setCalendar");
        signIn(MAHDI);
        Form_SetTimeInterview f = open(Form_SetTimeInterview.class);
        tapRow(f, R.id.RecyclerView_timeList, 1);
        click(f, R.id.TextView_sendTime_btn);
        // The slots load normally and only the send reply is unreadable: it is reported with the
        // upload-error message, the form stays open and the loader is hidden.
        assertEquals(s(R.string.errorOnUploadDate), dialogMessage());
        assertFalse(f.isFinishing());
        assertFalse(shown(f, R.id.LinearLayout_loding));
    }
}
