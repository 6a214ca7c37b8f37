/*
 * Robolectric tests of the active-jobs list and the menu that leads to it, run as ALI unless a
 * test signs in someone else. Tests change tickets in the stub server through ticket() and open
 * JobActive. They then find a row by its ticket id among the laid-out children, act on its
 * spinner, buttons and invoice dialogs, and check both the views and the stored ticket. Actions
 * are followed by AppHost.settle() so server replies are applied before asserting. The tall-screen
 * qualifier lets every row be laid out at once so row() can find it; one test narrows the screen
 * to force scrolling.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.Job.ActionListOnServices;
import com.galdeza.a4bazservicer.Job.AllJobs;
import com.galdeza.a4bazservicer.Job.FactorsWithoutPayment;
import com.galdeza.a4bazservicer.Job.JobActive;
import com.galdeza.a4bazservicer.Job.ProductBuyPrice;
import com.galdeza.a4bazservicer.Job.ScheduledJobs;
import com.galdeza.a4bazservicer.Job.SignatureCustomer;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import host.AppHost;

/** The servicer's active jobs (JobActive and its rows): list, status, invoice, payment, dialing. */
@Config(qualifiers = "h8000dp") // every row of the list laid out
public class JobActiveTest extends AppTest {
    static final String ALI = "09121111111";

    @Before
    public void signInAli() throws Exception {
        // Clears a static flag that another test may have set, since statics outlive a test.
        PopupServiceList.isAssingTestOffer = false;
        signIn(ALI);
    }

    /**
     * Searches only the children the RecyclerView has laid out and matches the ticket id text
     * exactly; returns null for a row that is scrolled away or absent.
     */
    static View row(JobActive a, String ticketId) {
        RecyclerView list = a.findViewById(R.id.RecyclerView_jobActiveList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.TextView_ticetId)).getText().toString().equals(ticketId)) return row;
        }
        return null;
    }

    static void longPress(View v) {
        // Update buttons react to long clicks; settle applies the server reply before the caller
        // asserts.
        v.performLongClick();
        AppHost.settle();
    }

    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position, false); // as a user's choice: one onItemSelected, from the layout
        AppHost.settle();
    }

    String price(String value) {
        // Formats a price the same way the app does, so expected texts have the same grouping.
        return GlobalValue.setPrice(RuntimeEnvironment.getApplication(), value);
    }

    void assertPrice(JobActive a, String ticketId, String value) {
        // Only the end is compared because the row adds a prefix before the price; the ticket id
        // serves as the failure message.
        assertTrue(ticketId, text(row(a, ticketId), R.id.TextView_price).endsWith(price(value)));
    }

    @Test
    public void drawerServicesItemOpensTheMenuWhoseSixRowsOpenTheirScreens() {
        ActionListOnServices menu = open(ActionListOnServices.class);
        GridView drawer = menu.findViewById(R.id.GridView_list_drawer);
        // Drawer item 3 starts ActionListOnServices again as the services entry; the six rows
        // below open their pages in the order of the array.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        assertEquals(ActionListOnServices.class.getName(), nextStarted().getComponent().getClassName());

        RecyclerView rows = menu.findViewById(R.id.RecyclerView_ActionListOnService);
        assertEquals(6, rows.getChildCount());
        Class<?>[] pages = {PopupServiceList.class, JobActive.class, AllJobs.class, ScheduledJobs.class,
                ProductBuyPrice.class, FactorsWithoutPayment.class};
        for (int i = 0; i < 6; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(pages[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "h2700dp") // four rows on screen: rows scroll away and are bound again
    public void activeJobsListRefreshesAndPagesAndRowsKeepTheirOwnPrice() throws Exception {
        JobActive a = open(JobActive.class);
        View row = row(a, "1010");
        assertTrue(text(row, R.id.TextView_name).endsWith("محمد جعفری"));
        assertTrue(text(row, R.id.TextView_address).endsWith("تجریش، خیابان دربند، پلاک ۷"));
        assertEquals("پذیرفته شده", text(row, R.id.TextView_status));
        assertPrice(a, "1010", "30000");

        // Giving ALI four more tickets in status 2 makes the active list longer, and a refresh is
        // needed to see them.
        for (String id : new String[]{"1001", "1002", "1003", "1004"}) {
            ticket(id).put("servicer", ALI);
            ticket(id).put("status", "2");
        }
        // The refresh listener is read from SwipeRefreshLayout's private mListener field, so the
        // refresh runs without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(a.findViewById(R.id.swiperefresh), "mListener").onRefresh();
        AppHost.settle();
        RecyclerView list = a.findViewById(R.id.RecyclerView_jobActiveList);
        // The first page holds six jobs; scrolling to the bottom reaches the more button, and the
        // next page brings the total to nine.
        assertEquals(6, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        tap(a.findViewById(R.id.LinearLayout_moreItem_btn));
        assertEquals(9, list.getAdapter().getItemCount());
        list.scrollBy(0, -100000);
        // Scrolls 600 pixels at a time, six times; each visible row, whether new or rebound from a
        // recycled view, must show its own ticket's price.
        for (int i = 0; i < 6; i++) {
            list.scrollBy(0, 600);
            AppHost.settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                String id = text(list.getChildAt(c), R.id.TextView_ticetId);
                assertPrice(a, id, ticket(id).getString("price"));
            }
        }
        // With all nine loaded, another tap shows the no-more dialog and hides the button.
        tap(a.findViewById(R.id.LinearLayout_moreItem_btn));
        assertEquals(a.getString(R.string.noJobActiveMoreItem), dialogMessage());
        assertEquals(View.GONE, a.findViewById(R.id.LinearLayout_moreItem_btn).getVisibility());
    }

    @Test
    public void aServicerWithoutActiveJobsIsToldSo() throws Exception {
        // This user has no active jobs, so opening the list only shows the no-active-job dialog.
        signIn("09123333333");
        open(JobActive.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noJobActive), dialogMessage());
    }

    @Test
    public void statusChangeReloadsTheListAndTheFinalStatusOpensTheSignature() throws Exception {
        JobActive a = open(JobActive.class);
        View row = row(a, "1005");
        pick(row.findViewById(R.id.Spinner_changeStatus), 1); // در مسیر
        // Long pressing update sends the status at position 1; the server stores 3, and JobActive
        // finishes and starts itself again to reload.
        longPress(row.findViewById(R.id.TextView_update_btn));
        assertEquals("3", ticket("1005").getString("status"));
        assertTrue(a.isFinishing());
        assertEquals(JobActive.class.getName(), nextStarted().getComponent().getClassName());

        a = open(JobActive.class);
        assertEquals("در مسیر", text(row(a, "1005"), R.id.TextView_status));
        row = row(a, "1009");
        Spinner spinner = row.findViewById(R.id.Spinner_changeStatus);
        assertEquals("پایان کار", spinner.getItemAtPosition(3));
        // Position 3 is the final status; saving it stores 8 and opens SignatureCustomer with the
        // ticket id and customer-name extras.
        pick(spinner, 3);
        longPress(row.findViewById(R.id.TextView_update_btn));
        assertEquals("8", ticket("1009").getString("status"));
        Intent next = nextStarted();
        assertEquals(SignatureCustomer.class.getName(), next.getComponent().getClassName());
        assertEquals("1009", next.getStringExtra("tiketId"));
        assertEquals("فرزانه مرادی", next.getStringExtra("customerName"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void statusMovesFollowTheAllowedList() throws Exception {
        JobActive a = open(JobActive.class);
        View row = row(a, "1005");
        pick(row.findViewById(R.id.Spinner_changeStatus), 0); // the hint: nothing chosen
        longPress(row.findViewById(R.id.TextView_update_btn));
        // With the hint still selected nothing is sent, and the not-selected dialog appears.
        assertEquals(a.getString(R.string.doNotSelectedNewStatus), dialogMessage());

        ticket("1005").put("status", "4"); // moved meanwhile: the row's list is stale
        pick(row.findViewById(R.id.Spinner_changeStatus), 1); // در مسیر (3), not allowed after 4
        longPress(row.findViewById(R.id.TextView_update_btn));
        // The server refuses the move from status 4 back to 3 and its message is shown, while the
        // ticket and the screen stay unchanged.
        assertEquals("تغییر وضعیت از «در حال انجام کار» به «در مسیر» مجاز نیست.", dialogMessage());
        assertEquals("4", ticket("1005").getString("status"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theUpdateButtonSendsOnlyTheStatusPickedInItsOwnRow() throws Exception {
        JobActive a = open(JobActive.class);
        pick(row(a, "1010").findViewById(R.id.Spinner_changeStatus), 1); // در مسیر, for job 1010
        longPress(row(a, "1005").findViewById(R.id.TextView_update_btn)); // 1005's spinner: the hint
        assertEquals(a.getString(R.string.doNotSelectedNewStatus), dialogMessage());
        // Each row's update button reads its own spinner, so 1005 sees only its hint and keeps
        // status 2.
        assertEquals("2", ticket("1005").getString("status"));
    }

    @Test
    public void aProductPricedBeyondIntRangeShowsItsLineTotal() throws Exception {
        // 2500000000 alone is above Integer.MAX_VALUE (2147483647), and 2 × 2500000000 =
        // 5000000000, so the line total fits only in a long.
        ticket("1005").put("products", new JSONArray().put(new JSONObject().put("id", "90").put("name", "برد سرور")
                .put("number", "2").put("price", "2500000000")));
        JobActive a = open(JobActive.class);
        tap(row(a, "1005").findViewById(R.id.LinearLayout_add_item_product_btn));
        View product = a.<RecyclerView>findViewById(R.id.RecyclerView_addItemproduct).getChildAt(0);
        assertEquals(GlobalValue.numberFormat.format(5000000000L) + " " + a.getString(R.string.priceUnit), text(product, R.id.TextView_price));
        // typed in the product form, the same price gives the same total
        type(a, R.id.EditText_procductNumber, "2");
        type(a, R.id.EditText_procductPrice, "2500000000");
        assertEquals(GlobalValue.numberFormat.format(5000000000L) + " " + a.getString(R.string.priceUnit), text(a, R.id.TextView_allPrice));
    }

    @Test
    public void invoiceServicesAndProductsAreAddedAndDeletedAndTheJobPriceFollows() throws Exception {
        JobActive a = open(JobActive.class);
        // The service catalog lists three entries; the first, at 180000, taken twice gives 360000
        // in the running total.
        tap(row(a, "1005").findViewById(R.id.LinearLayout_add_item_factor_btn));
        RecyclerView catalog = a.findViewById(R.id.RecyclerView_addItemFactorList);
        assertEquals(3, catalog.getChildCount());
        tap(catalog.getChildAt(0)); // شارژ کارتریج 12A, 180000
        type(a, R.id.EditText_numberService, "2");
        tap(a.findViewById(R.id.AppCompatImageView_addNumberService_btn));
        assertEquals(price("360000"), a.<TextView>findViewById(R.id.TextView_majmuServices).getText().toString());
        tap(a.findViewById(R.id.TextView_sendAddItemFactor_btn));
        assertEquals(a.getString(R.string.successfullAddItem), dialogMessage());
        // Sending the invoice sets the job price to 380000, 20000 above the services total; the
        // 1010 row keeps 30000, so only the job's own row changes.
        assertEquals("380000", ticket("1005").getString("price"));
        assertPrice(a, "1005", "380000");
        assertPrice(a, "1010", "30000");

        tap(row(a, "1005").findViewById(R.id.LinearLayout_add_item_product_btn));
        Spinner technology = a.findViewById(R.id.Spinner_technologyList);
        assertEquals("قطعات پرینتر", technology.getItemAtPosition(1));
        // Choosing the first technology fills the model spinner with three entries, and position 2
        // is the product added here.
        pick(technology, 1);
        Spinner model = a.findViewById(R.id.Spinner_modelList);
        assertEquals(3, model.getCount());
        pick(model, 2); // فیلم فیوزر HP 1020
        type(a, R.id.EditText_procductNumber, "2");
        type(a, R.id.EditText_procductPrice, "440000");
        tap(a.findViewById(R.id.AppCompatImageView_addProduct_btn));
        // Two at 440000 add 880000, and 380000 + 880000 = 1260000.
        assertPrice(a, "1005", "1260000");

        tap(row(a, "1005").findViewById(R.id.LinearLayout_add_item_product_btn));
        RecyclerView products = a.findViewById(R.id.RecyclerView_addItemproduct);
        assertEquals(1, products.getChildCount());
        assertEquals("فیلم فیوزر HP 1020", text(products.getChildAt(0), R.id.TextView_title));
        // Tapping a product asks for confirmation; accepting deletes it on the server, and the
        // price drops back to 380000.
        tap(products.getChildAt(0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.TextView_dialogAcceptBtn));
        assertEquals(0, ticket("1005").getJSONArray("products").length());
        assertPrice(a, "1005", "380000");
    }

    @Test
    public void invoiceSumsServicesTimesCountsPlusProductsPlusTransport() throws Exception {
        JobActive a = open(JobActive.class);
        tap(row(a, "1009").findViewById(R.id.LinearLayout_add_item_factor_btn)); // has 6 x1, product 900000, transport 30000
        RecyclerView selected = a.findViewById(R.id.RecyclerView_selectedItemFactor);
        assertEquals(1, selected.getChildCount());
        RecyclerView catalog = a.findViewById(R.id.RecyclerView_addItemFactorList);
        // The same catalog service added with counts 2 and 1 is merged into one line of 3, so the
        // services array has two entries.
        for (String count : new String[]{"2", "1"}) { // عیب‌یابی سخت‌افزار (150000) twice
            tap(catalog.getChildAt(1));
            type(a, R.id.EditText_numberService, count);
            tap(a.findViewById(R.id.AppCompatImageView_addNumberService_btn));
        }
        // 750000 = 3 × 150000 + 300000 for the service already on the job.
        assertEquals(price("750000"), a.<TextView>findViewById(R.id.TextView_majmuServices).getText().toString());
        tap(a.findViewById(R.id.TextView_sendAddItemFactor_btn));
        JSONArray services = ticket("1009").getJSONArray("services");
        assertEquals(2, services.length());
        assertEquals("3", services.getJSONObject(1).getString("number"));
        // Job price = services 750000 + product 900000 + transport 30000 = 1680000.
        assertEquals("1680000", ticket("1009").getString("price"));

        tap(row(a, "1009").findViewById(R.id.LinearLayout_add_item_product_btn)); // a count of 0 is refused
        pick(a.findViewById(R.id.Spinner_technologyList), 1);
        pick(a.findViewById(R.id.Spinner_modelList), 1);
        type(a, R.id.EditText_procductNumber, "0");
        type(a, R.id.EditText_procductPrice, "500000");
        tap(a.findViewById(R.id.AppCompatImageView_addProduct_btn));
        // A count of 0 brings the invalid-count dialog and leaves the single existing product.
        assertEquals("تعداد قطعه معتبر نیست.", dialogMessage());
        assertEquals(1, ticket("1009").getJSONArray("products").length());

        tap(row(a, "1007").findViewById(R.id.LinearLayout_add_item_factor_btn)); // waiting for payment: invoice frozen
        tap(a.findViewById(R.id.TextView_sendAddItemFactor_btn));
        // The server rejects the send with a message naming the status, and the price stays
        // 620000.
        assertTrue(dialogMessage().startsWith("فاکتور کاری با وضعیت"));
        assertEquals("620000", ticket("1007").getString("price"));
    }

    @Test
    public void finishedJobIsPaidOnlineOnTheServersPage() throws Exception {
        JobActive a = open(JobActive.class);
        assertEquals(View.GONE, row(a, "1008").findViewById(R.id.TextView_update_btn).getVisibility()); // finished
        tap(row(a, "1008").findViewById(R.id.TextView_onlinePayment));
        // The payment URL carries the ticket id, type 1 and from=app; the test then loads it over
        // HTTP from the stub server and looks for the amount and the unpaid state.
        String url = nextStarted().getData().toString();
        assertEquals(Json_Url.Api_paymentOnline + "?id=1008&type=1&from=app", url);
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("200000") && page.contains("unpaid"));
    }

    @Test
    public void longPressOnANumberOpensTheDialer() {
        JobActive a = open(JobActive.class);
        View row = row(a, "1005");
        // A long press, not a tap, dials: the mobile and telephone fields each start ACTION_DIAL
        // with a tel: URI of their own number.
        row.findViewById(R.id.TextView_mobile).performLongClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09360009988", dial.getData().toString());
        row.findViewById(R.id.TextView_telephone).performLongClick();
        assertEquals("tel:02166001122", nextStarted().getData().toString());
        row(a, "1010").findViewById(R.id.TextView_telephone).performLongClick(); // no telephone
        assertNull(nextStarted());
    }
}
