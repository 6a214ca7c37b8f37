/*
 * Covers the servicer's list screens reached from the action list: the paged job archive and its
 * search, scheduled jobs, product buy prices and unpaid invoices. Tests sign in, then open a
 * screen directly or through openFromMenu. They read the visible ticket ids with ids and compare
 * them, or the stub server's ticket JSON, with what the screen should show. search drives the
 * archive's toolbar search box, and row scrolls a RecyclerView so the wanted holder is bound
 * before it is read.
 */
package com.galdeza.a4bazservicer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.Job.ActionListOnServices;
import com.galdeza.a4bazservicer.Job.AllJobs;
import com.galdeza.a4bazservicer.Job.FactorsWithoutPayment;
import com.galdeza.a4bazservicer.Job.ProductBuyPrice;
import com.galdeza.a4bazservicer.Job.ScheduledJobs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import stubserver.JobServices;

/** Job archive with search, scheduled jobs, product buy prices and unpaid invoices (issue 8). */
public class JobListsTest extends AppTest {

    /**
     * The first page shows six jobs, 1014 down to 1009. More adds 1008, 1007 and 1005 as items 6
     * to 8, and a further More finds nothing, shows the no-more dialog and hides the button.
     */
    @Test
    public void archiveListsAllTheServicersJobsPageByPage() throws Exception {
        signIn("09121111111");
        AllJobs a = openFromMenu(2, AllJobs.class);
        assertEquals(asList("1014", "1013", "1012", "1011", "1010", "1009"), ids(a, R.id.RecyclerView_allJobsList));
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(asList("1008", "1007", "1005"), ids(a, R.id.RecyclerView_allJobsList).subList(6, 9));
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(a.getString(R.string.noJobActiveMoreItem), dialogMessage());
        assertEquals(View.GONE, a.findViewById(R.id.LinearLayout_moreItem_btn).getVisibility());
    }

    @Test
    public void archiveSearchFiltersByStatusTicketIdAndFamily() throws Exception {
        signIn("09121111111");
        AllJobs a = open(AllJobs.class);
        // Search type 1 is status, 2 is ticket id and 3 is customer family name; each search
        // replaces the shown list.
        search(a, 1, "پایان کار");
        assertEquals(asList("1013", "1012", "1011", "1008"), ids(a, R.id.RecyclerView_allJobsList));
        // The ninth status title matches only 1014.
        search(a, 1, a.getString(R.string.tiket_status_title_9));
        assertEquals(asList("1014"), ids(a, R.id.RecyclerView_allJobsList));
        search(a, 2, "1007");
        assertEquals(asList("1007"), ids(a, R.id.RecyclerView_allJobsList));
        search(a, 3, "صالحی");
        assertEquals(asList("1014", "1011"), ids(a, R.id.RecyclerView_allJobsList));
        // A family name with no match gives the no-jobs dialog and an empty list.
        search(a, 3, "ناشناس");
        assertEquals(a.getString(R.string.noJobs), dialogMessage());
        assertEquals(0, ids(a, R.id.RecyclerView_allJobsList).size());
    }

    /**
     * After one More, a blank family-name search sends nothing, so the list keeps its filter and
     * paging. The next More therefore reaches the end with all nine jobs still shown.
     */
    @Test
    public void aSearchThatSendsNothingLeavesMoreOnTheShownListsFilterAndPage() throws Exception {
        signIn("09121111111");
        AllJobs a = open(AllJobs.class);
        click(a, R.id.LinearLayout_moreItem_btn);
        search(a, 3, ""); // a blank family name: nothing is sent
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(a.getString(R.string.noJobActiveMoreItem), dialogMessage());
        assertEquals(9, ids(a, R.id.RecyclerView_allJobsList).size());

        a = open(AllJobs.class);
        search(a, 3, "صالحی");
        // Type 0 only prompts for a search type, so the following More continues the family-name
        // filter and adds nothing beyond 1014 and 1011.
        search(a, 0, ""); // no search type: only the prompt
        assertEquals(a.getString(R.string.selectOneTypeSearch), dialogMessage());
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(asList("1014", "1011"), ids(a, R.id.RecyclerView_allJobsList));
    }

    @Test
    public void moreAfterAFailedFirstPageLoadsTheFirstPage() throws Exception {
        signIn("09121111111");
        // The archive handler throws, so the first page fails with the network error dialog.
        server.register("allJobs", true, c -> {
            throw new IllegalStateException("down");
        });
        AllJobs a = open(AllJobs.class);
        assertEquals(a.getString(R.string.errorConnectToNetWork), dialogMessage());
        // The normal job services are registered again, and More must then load page one, not page
        // two.
        JobServices.register(server);
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(asList("1014", "1013", "1012", "1011", "1010", "1009"), ids(a, R.id.RecyclerView_allJobsList));
    }

    @Test
    public void scheduledJobsListsLaterDaysSoonestFirstAndRefreshes() throws Exception {
        signIn("09121111111");
        // Moving 1005 to a later day makes it scheduled; the list is soonest first, so 1005
        // follows 1010.
        ticket("1005").put("days", "1499/01/01");
        ScheduledJobs a = openFromMenu(3, ScheduledJobs.class);
        assertEquals(asList("1010", "1005"), ids(a, R.id.RecyclerView_allJobsList));
        click(a, R.id.LinearLayout_moreItem_btn);
        assertEquals(a.getString(R.string.noJobActiveMoreItem), dialogMessage());
        // 1009 is moved a day after 1005, so after the refresh it comes last.
        ticket("1009").put("days", "1499/01/02");
        // SwipeRefreshLayout keeps its listener in the private mListener field, read by
        // reflection. Calling onRefresh runs the same refresh a swipe would.
        SwipeRefreshLayout s = a.findViewById(R.id.swiperefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(s, "mListener")).onRefresh();
        AppHost.settle();
        assertEquals(asList("1010", "1005", "1009"), ids(a, R.id.RecyclerView_allJobsList));
        assertTrue(shown(a, R.id.LinearLayout_moreItem_btn)); // hidden at the end, back after the refresh
    }

    @Test
    public void buyPriceUpdateStoresThePriceAndTheCompanyBox() throws Exception {
        signIn("09121111111");
        ProductBuyPrice a = openFromMenu(4, ProductBuyPrice.class);
        RecyclerView list = a.findViewById(R.id.RecyclerView_ProductBuyPriceList);
        assertEquals(5, list.getAdapter().getItemCount());
        // Row 3 of the five products is the laptop RAM line on ticket 1009.
        View row = row(list, 3);
        assertEquals("رم 8GB DDR4 لپ‌تاپ", text(row, R.id.TextView_productName));
        ((EditText) row.findViewById(R.id.EditText_buyPrice)).setText("850000");
        ((CheckBox) row.findViewById(R.id.CheckBox_productBuyFromA4baz)).setChecked(true);
        tap(row.findViewById(R.id.TextView_update_btn));
        // The price 850000 and the ticked company box are stored on 1009's first product as
        // buyprice 850000 and isa4baz 1.
        JSONObject p = ticket("1009").getJSONArray("products").getJSONObject(0);
        assertEquals("850000", p.getString("buyprice"));
        assertEquals("1", p.getString("isa4baz"));
        // After the update the screen starts ProductBuyPrice again.
        assertEquals(ProductBuyPrice.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedBuyPriceUpdateShowsTheReasonAndKeepsTheOldPrice() throws Exception {
        signIn("09121111111");
        ProductBuyPrice a = open(ProductBuyPrice.class);
        View row = row(a.findViewById(R.id.RecyclerView_ProductBuyPriceList), 1);
        ((EditText) row.findViewById(R.id.EditText_buyPrice)).setText("0");
        // A price of 0 is refused with the server's message, and ticket 1012 in row 1 keeps
        // buyprice 750000.
        tap(row.findViewById(R.id.TextView_update_btn));
        assertEquals("قیمت خرید باید عددی بزرگ‌تر از صفر باشد.", dialogMessage());
        assertEquals("750000", ticket("1012").getJSONArray("products").getJSONObject(0).getString("buyprice"));
    }

    @Test
    public void unpaidInvoicesOpenOnlinePaymentForTheirTicket() throws Exception {
        signIn("09121111111");
        FactorsWithoutPayment a = openFromMenu(5, FactorsWithoutPayment.class);
        // The unpaid invoices are 1008 and 1007; paying the second opens a view intent on the
        // online payment URL with id=1007, type=1 and from=app.
        assertEquals(asList("1008", "1007"), ids(a, R.id.RecyclerView_factorWithoutPaymentList));
        tap(row(a.findViewById(R.id.RecyclerView_factorWithoutPaymentList), 1).findViewById(R.id.TextView_onlinePayment));
        Intent pay = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(Json_Url.Api_paymentOnline + "?id=1007&type=1&from=app", pay.getDataString());
    }

    @Test
    public void listsWithNothingToShowSaySo() throws Exception {
        // This servicer has nothing to list. The product and invoice screens show noItem, the job
        // screens show noJobs, and each dialog is read before the next screen opens.
        signIn("09123333333");
        String noItem = RuntimeEnvironment.getApplication().getString(R.string.noItem);
        String noJobs = RuntimeEnvironment.getApplication().getString(R.string.noJobs);
        open(ProductBuyPrice.class);
        assertEquals(noItem, dialogMessage());
        open(ScheduledJobs.class);
        assertEquals(noJobs, dialogMessage());
        open(FactorsWithoutPayment.class);
        assertEquals(noItem, dialogMessage());
        open(AllJobs.class);
        assertEquals(noJobs, dialogMessage());
    }

    /**
     * Opens the action list and taps the item at position. It then checks that the started intent
     * targets the expected class and opens the screen from that intent, so the menu's extras reach
     * it. Positions used: 2 archive, 3 scheduled, 4 buy prices, 5 unpaid invoices.
     */
    private <T extends Activity> T openFromMenu(int position, Class<T> type) {
        tap(row(open(ActionListOnServices.class).findViewById(R.id.RecyclerView_ActionListOnService), position));
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Opens the search box from the toolbar icon, picks the search type and value, and searches. */
    private static void search(AllJobs a, int type, String value) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        // The search icon is found as an ImageButton child of the toolbar; every such child is
        // tapped.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) tap(bar.getChildAt(i));
        ((Spinner) a.findViewById(R.id.Spinner_selectTypeSearch)).setSelection(type);
        // Settles after the type is chosen so that type's input is shown before it is filled.
        AppHost.settle();
        // Type 1 selects the status spinner entry equal to value. Type 2 fills the ticket-id
        // field, and any other type, 0 included, fills the family-name field.
        if (type == 1) {
            Spinner status = a.findViewById(R.id.Spinner_statusList);
            for (int i = 0; i < status.getCount(); i++) if (status.getItemAtPosition(i).equals(value)) status.setSelection(i);
        } else ((EditText) a.findViewById(type == 2 ? R.id.EditText_ticketId : R.id.EditText_familyCustomer)).setText(value);
        AppHost.settle();
        click(a, R.id.TextView_search_btn);
    }

    /**
     * Holders are bound only near the visible range, so the list scrolls and settles first;
     * findViewHolderForAdapterPosition returns null if the row is still unbound.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppHost.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> ids(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        List<String> ids = new ArrayList<>();
        // Keeps only the digits of each row's ticket label, so a label ending in 1014 yields 1014.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            ids.add(text(row(list, i), R.id.TextView_ticetId).replaceAll("[^0-9]", ""));
        return ids;
    }

}
