/*
 * Robolectric tests of the finance screens reached from Home's drawer: the credit report, its day
 * and month chart, the payment list and the income list. Each test signs in through AppTest, opens
 * Home or a report screen, and compares the labels with figures seeded in the stub server.
 * Expected amounts go through n() so their digits and grouping match what the screens print.
 * report() and follow() chain screens by checking the intent each tap starts and then opening its
 * target with that same intent. ReportCredit_1 keeps its report and its day and month lists in
 * statics, so reset() empties them before every test.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.Credit.All_incomeInA4baz;
import com.galdeza.a4bazservicer.Credit.Chart;
import com.galdeza.a4bazservicer.Credit.PaymentByA4baz;
import com.galdeza.a4bazservicer.Credit.ReportCredit_1;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import host.AppHost;
import stubserver.Store;
import stubserver.StubServer;

public class CreditTest extends AppTest {
    static final String ALI = "09121111111";

    @Before
    public void reset() {
        // Statics outlive a single test, so each test's report starts empty and its month list is
        // refilled from this test's server.
        ReportCredit_1.report = null;
        ReportCredit_1.arrayList_day.clear();
        ReportCredit_1.arrayList_month.clear();
    }

    /**
     * Builds expected strings the way the screens format them, e.g. 1250000 with the app's
     * grouping, instead of hard-coding separators.
     */
    private static String n(long v) {
        return GlobalValue.numberFormat.format(v);
    }

    /** Taps drawer item 1 on Home, which shows the stored credit, and returns what it started (null if nothing). */
    private Intent drawerFinance(String phone) throws Exception {
        signIn(phone);
        Home home = open(Home.class);
        while (nextStarted() != null) ;
        GridView grid = home.findViewById(R.id.GridView_list_drawer);
        // Builds position 1's row straight from the adapter, so the credit label can be read
        // without laying out the grid; the same view is then clicked.
        View row = grid.getAdapter().getView(1, null, grid);
        // The drawer shows the user's credit as stored on the server, followed by the currency
        // unit.
        assertEquals(n(user(phone).getLong("credit")) + " تومان", text(row, R.id.TextView_Left_etebar));
        grid.performItemClick(row, 1, 1);
        // Runs pending work so the click's outcome is in place before the started intent is read.
        AppHost.settle();
        return nextStarted();
    }

    private ReportCredit_1 report() throws Exception {
        Intent intent = drawerFinance(ALI);
        assertEquals(ReportCredit_1.class.getName(), intent.getComponent().getClassName());
        // Opens the report with the very intent the drawer started, so any extras it carries reach
        // the screen.
        return open(ReportCredit_1.class, intent);
    }

    private <T extends Activity> T follow(Activity from, int button, Class<T> type) {
        // Clicks a button on one screen, asserts that the started intent targets type, and opens
        // that screen with the intent; fails if the click starts something else.
        click(from, button);
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The row a list's adapter makes for a position. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        // A fresh holder is created and bound for the position, so rows that are off screen or not
        // yet laid out can still be read.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** Adds n older payments of Ali's (no tickets) and n older finished tickets (copies of 1013). */
    private void addOlder(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Dates 100 + i days back keep every added item older than the seeded ones, and a
            // larger i is older, so the i = 5 payment and ticket 205 come last in the paging test.
            String day = LocalDate.now().minusDays(100 + i).toString();
            server.store().add("payments", StubServer.obj("user", ALI, "paidOn", day, "bank_name", "بانک " + i));
            // Round-trips 1013 through its string form to get a separate copy, so changing the id
            // and date leaves the stored 1013 as it was.
            JSONObject t = new JSONObject(server.store().find("tickets", "ticketid", "1013").toString());
            t.put("ticketid", "20" + i);
            t.put("doneOn", day);
            server.store().add("tickets", t);
        }
    }

    @Test
    public void financeReportShowsTheServersFiguresForToday() throws Exception {
        ReportCredit_1 r = report();
        // credit: paid shares 1011 (1250000) + 1012 (1120000) + 1013 (137000) - payment 1 (1012 + 1013)
        assertEquals(n(1250000) + " تومان", text(r, R.id.TextView_creaditA4baz));
        // Store.date() is the stub server's date text for today, which the screen prefixes with
        // the word for today.
        assertEquals("امروز " + Store.date(), text(r, R.id.TextView_toDatDay));
        // Unlike the headline credit, this received-credit figure is printed without grouping
        // separators.
        assertEquals("1250000 تومان اعتبار دریافتی", text(r, R.id.TextView_creaditGived));
        assertEquals("3 درخواست سرویس", text(r, R.id.TextView_requestService));
        assertEquals("1 سرویس پذیرفته شده", text(r, R.id.TextView_acceptServiced));
        // Characters 5–6 of Store.date() are read as the month number and made zero-based, e.g.
        // month 02 reads index 1 of the month list the report filled; the current-month label must
        // equal that entry's price.
        String month = ReportCredit_1.arrayList_month.get(Integer.parseInt(Store.date().substring(5, 7)) - 1).getPrice();
        assertEquals(n(Long.parseLong(month)) + " تومان", text(r, R.id.TextView_curentMonth));
    }

    @Test
    public void drawerRefusesTheReportBelowLevelSix() throws Exception {
        // A servicer below level six gets no intent from this drawer item, only the no-access
        // toast.
        assertNull(drawerFinance("09123333333"));
        assertEquals("دسترسی ندارید", ShadowToast.getTextOfLatestToast());
    }

    /**
     * xhdpi means 2 pixels per dp, so the 2dp floor of a zero bar is checked as 4 pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void chartShowsBarsPerDayAndPerMonth() throws Exception {
        Chart c = follow(report(), R.id.LinearLayout_viewCreaditOnChart_btn, Chart.class);
        assertEquals(n(1250000) + " تومان", text(c, R.id.TextView_toDayPrice));
        RecyclerView bars = c.findViewById(R.id.RecyclerView_chart);
        assertEquals(7, bars.getAdapter().getItemCount());
        // Day-of-week values run from 1 (Monday) to 7 (Sunday); adding 1 modulo 7 puts Saturday at
        // 0, e.g. Monday 1 gives index 2 and Sunday 7 gives 1.
        int today = (LocalDate.now().getDayOfWeek().getValue() + 1) % 7; // Saturday first
        View bar = row(bars, today);
        assertEquals(n(1250000), text(bar, R.id.TextView_valueTop));
        // the highest bar fills the chart's height (in pixels on a dense screen too), a zero one is 2dp high
        int height = c.findViewById(R.id.LinearLayout_aerChart).getMeasuredHeight();
        assertEquals(height, bar.findViewById(R.id.LinearLayout_culomChart).getLayoutParams().height);
        // Tomorrow's bar has no income and shows only its minimum height; the modulo wraps
        // Friday's next day back to Saturday at index 0.
        assertEquals(4, row(bars, (today + 1) % 7).findViewById(R.id.LinearLayout_culomChart).getLayoutParams().height);
        c.findViewById(R.id.TextView_chartByMonth_btn).performClick();
        AppHost.settle();
        // The same RecyclerView then holds twelve month bars, the first labelled with the first
        // month of the Persian calendar.
        assertEquals(12, bars.getAdapter().getItemCount());
        assertEquals("فروردین", text(row(bars, 0), R.id.TextView_label));
    }

    @Test
    public void paymentsListShowsPaymentsAndARowOpensItsItems() throws Exception {
        PaymentByA4baz p = follow(report(), R.id.LinearLayout_viewDetailPaymentA4baz_btn, PaymentByA4baz.class);
        RecyclerView list = p.findViewById(R.id.RecyclerView_list);
        // ALI has one payment of 1257000, which is 1120000 + 137000 for tickets 1012 and 1013, so
        // its details list those two tickets.
        assertEquals(1, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals(n(1257000) + " تومان", text(first, R.id.TextView_price));
        assertEquals("بانک ملت", text(first, R.id.TextView_bankName));
        // Tapping the first row reveals the details panel and fills the detail list with the
        // tickets the payment covered.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.LinearLayout_showListDetails).getVisibility());
        assertEquals(2, p.RecyclerView_listDetails.getAdapter().getItemCount());
    }

    @Test
    public void incomeListShowsTotalAndEachTicketsShares() throws Exception {
        All_incomeInA4baz a = follow(report(), R.id.LinearLayout_viewAllIncome_btn, All_incomeInA4baz.class);
        // 1013 + 1012 + 1011 + 1008 (70% of 180000 + 20000)
        assertEquals("درآمد کل: " + n(2653000) + " تومان", text(a, R.id.TextView_allAmount));
        RecyclerView list = a.findViewById(R.id.RecyclerView_list);
        // The four rows are tickets 1011, 1012, 1013 and 1008, and 1250000 + 1120000 + 137000 +
        // 146000 = 2653000, where 146000 is 126000 (70% of 180000) plus 20000.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // The ticket text carries a prefix, so only its end is compared; each row shows the
        // servicer's share next to the amount received.
        assertTrue(text(first, R.id.TextView_tiketId).endsWith("1011"));
        assertEquals("سهم سرویسکار: " + n(350000) + " تومان", text(first, R.id.TextView_servicemanPrice));
        assertEquals("دریافتی شما: " + n(1250000) + " تومان", text(first, R.id.TextView_getAmount));
    }

    @Test
    public void morePagesComeInSixesAndEightsAndStopAtTheEnd() throws Exception {
        // Signs in directly and opens both lists without the report, after adding six older
        // payments and six older tickets.
        signIn(ALI);
        addOlder(6);
        PaymentByA4baz p = open(PaymentByA4baz.class);
        RecyclerView list = p.findViewById(R.id.RecyclerView_list);
        // Payment pages hold six: with seven in all, the first page shows 6, the more button adds
        // the last one, and a further tap adds nothing.
        assertEquals(6, list.getAdapter().getItemCount());
        click(p, R.id.LinearLayout_moreItem_btn);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("بانک 5", text(row(list, 6), R.id.TextView_bankName));
        click(p, R.id.LinearLayout_moreItem_btn);
        assertEquals(7, list.getAdapter().getItemCount());

        All_incomeInA4baz a = open(All_incomeInA4baz.class);
        list = a.findViewById(R.id.RecyclerView_list);
        // Income pages hold eight: ten tickets give 8 and then 10, with ticket 205, the oldest
        // copy, last.
        assertEquals(8, list.getAdapter().getItemCount());
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 9), R.id.TextView_tiketId).endsWith("205"));
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(10, list.getAdapter().getItemCount());
        // The total covers all ten tickets: 2653000 + 6 × 137000 = 3475000, each added ticket
        // being a copy of 1013.
        assertEquals("درآمد کل: " + n(3475000) + " تومان", text(a, R.id.TextView_allAmount));
    }
}
