/*
 * Shows a paged list of payments fetched from the server, each with its own list of named, priced
 * items. onCreate binds the views and asks for the first page with offset 0. The load-more button
 * asks for later pages with a larger offset. Each reply is parsed into PaymentByA4bazDetile rows
 * appended to one shared list. The first page creates the adapter, and later pages only notify it,
 * while the back key first hides the details panel.
 */
package com.galdeza.a4bazservicer.Credit;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_paymentByA4bazDetile;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.PaymentByA4bazDetile;
import com.galdeza.a4bazservicer.B_Functions.Api.PaymentByA4bazDetile_itemDetails;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentByA4baz extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    LinearLayout LinearLayout_loding,LinearLayout_mainView,LinearLayout_moreItem_btn;
    Toolbar toolbar;
    /**
     * Collects the rows of every page loaded so far; nothing in this class clears it.
     */
    ArrayList<PaymentByA4bazDetile> arrayList_payment = new ArrayList<>();
    ArrayList<PaymentByA4bazDetile_itemDetails> arrayList_itemDetails = new ArrayList<>();
    RecyclerView RecyclerView_list;
    ProgressBar ProgressBar_moreItem;
    JSONArray jsonArray;
    JSONObject jsonObjec, jsonObject_dakheli;
    public LinearLayout LinearLayout_showListDetails;
    public RecyclerView RecyclerView_listDetails;

    Adapter_paymentByA4bazDetile adapter_payment;
    PaymentByA4bazDetile paymentByA4bazDetile;
    PaymentByA4bazDetile_itemDetails itemDetails;
    /**
     * Row offset of the page last requested. It is 0 only for the first page, and the reply
     * handler reads it to choose between creating the adapter and notifying it.
     */
    int offsetGetResponce = 0;
    /**
     * Width of a page request: the first call sends offset 0 with end 5.
     */
    int step = 5;

    StringRequest requestForGetJson;
    String url = Json_Url.Api_path;
    G queue = G.getInstance();
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_by_a4baz);
            // DefindeWidget also sends the first request, so views are bound before any reply can
            // touch them.
            DefindeWidget();
            customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, this.getString(R.string.paymentByA4bazTitle));
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        LinearLayout_moreItem_btn = findViewById(R.id.LinearLayout_moreItem_btn);
        RecyclerView_list = findViewById(R.id.RecyclerView_list);
        ProgressBar_moreItem = findViewById(R.id.ProgressBar_moreItem);
        LinearLayout_showListDetails = findViewById(R.id.LinearLayout_showListDetails);
        RecyclerView_listDetails = findViewById(R.id.RecyclerView_listDetails);

        CallWebServices(this.getString(R.string.webServices_paymentByA4baz), offsetGetResponce);

    }

    /**
     * Only the load-more button id is handled; clicks from any other view do nothing.
     */
    public void onClickBTN(View v){
        switch (v.getId()) {
            case R.id.LinearLayout_moreItem_btn: {
                // Each tap skips step+1 rows, so the second page asks for offset 6 with end 11 and
                // the third for offset 12 with end 17. With no list yet (the first page failed) it
                // asks for the first page again.
                offsetGetResponce = adapter_payment == null ? 0 : offsetGetResponce + step + 1;
                ProgressBar_moreItem.setVisibility(View.VISIBLE);
                CallWebServices(this.getString(R.string.webServices_paymentByA4baz), offsetGetResponce);
            }
            break;
        }
    }
    private void CallWebServices(final String webServices, final int offset){
        // The token is stored in the static UserInformation.IpToken, which getHeaders reads when
        // Volley sends the request.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
         // Only the payment service name builds a request. Any other name returns with the loading
         // view still set by SetLoding.
         if (webServices.equals(this.getString(R.string.webServices_paymentByA4baz))) {
            requestForGetJson = new StringRequest(Request.Method.POST, url+webServices, response_voroodie_3vom(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("offset", String.valueOf(offset));
                    params.put("end", String.valueOf(offset+step) );

                    return params;
                }
            };
            // Each try waits up to 10000 ms, with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Sent through the request queue of the G singleton, so the reply arrives later on the
            // listener below.
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Rows are parsed only when CheckIpToken returns an empty string for the reply.
                // Otherwise the progress bar and loading views are not reset here.
                if (B_CheckIpTokenIsTrue.CheckIpToken(PaymentByA4baz.this, String.valueOf(response)).equals("")) {
                    try {
                        Log.i("jsonObjec_paymentA4baz", String.valueOf(response));
                        // Cleared first, so a reply that does not parse adds no rows.
                        jsonArray = null;
                        jsonArray = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    // This catch also covers a null array left by a failed parse and a missing
                    // key. Payments added before the failing one stay in the list, and the rest of
                    // that page is skipped.
                    try {
                        if (jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObjec = jsonArray.getJSONObject(i);

                                paymentByA4bazDetile = new PaymentByA4bazDetile();
                                paymentByA4bazDetile.setAmount(jsonObjec.getString("amount"));
                                paymentByA4bazDetile.setPaid_at(jsonObjec.getString("paid_at"));
                                paymentByA4bazDetile.setBank_name(jsonObjec.getString("bank_name"));
                                paymentByA4bazDetile.setCard_number(jsonObjec.getString("card_number"));

                                // A fresh list for each payment keeps one payment's items from
                                // being shared with the next.
                                arrayList_itemDetails = new ArrayList<>();
                                // getJSONArray throws when "details" is absent, which drops this
                                // payment and every later one on the page.
                                if(jsonObjec.getJSONArray("details").length()>0){
                                    JSONArray jsonArray_item = jsonObjec.getJSONArray("details");
                                    for (int j = 0; j < jsonArray_item.length(); j++) {
                                        jsonObject_dakheli = jsonArray_item.getJSONObject(j);

                                        itemDetails = new PaymentByA4bazDetile_itemDetails();
                                        itemDetails.setName(jsonObject_dakheli.getString("name"));
                                        itemDetails.setPrice(jsonObject_dakheli.getString("price"));

                                        arrayList_itemDetails.add(itemDetails);
                                    }
                                }
                                paymentByA4bazDetile.setArrayList_itemDetails(arrayList_itemDetails);
                                arrayList_payment.add(paymentByA4bazDetile);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage()  + " ");
                    }
                    // Both loading indicators are cleared whether or not any rows were added.
                    ProgressBar_moreItem.setVisibility(View.GONE);
                    B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);
                    // On the first page the adapter is built over arrayList_payment. Later pages
                    // append to that same list object and then only notify the adapter.
                    if (offsetGetResponce ==0) {
                        adapter_payment = new Adapter_paymentByA4bazDetile(PaymentByA4baz.this, arrayList_payment);
                        RecyclerView_list.setLayoutManager(new LinearLayoutManager(PaymentByA4baz.this));
                        RecyclerView_list.setAdapter(adapter_payment);
                        adapter_payment.notifyDataSetChanged();
                    }else{
                        adapter_payment.notifyItemInserted(arrayList_payment.size()-1);
                        adapter_payment.notifyDataSetChanged();
                    }

                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(this);
    }

    @Override
    public void onBackPressed() {
        // While the details panel is visible, back only hides it; a second press leaves the
        // activity.
        if (LinearLayout_showListDetails.getVisibility()==View.VISIBLE){
            LinearLayout_showListDetails.setVisibility(View.GONE);

        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Menu contents come from GlobalValue.UseMenu.
        return GlobalValue.UseMenu(menu, this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu selections are handled by the toolbar helper for screens without a drawer.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, this, getApplicationContext());
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Navigation selections are reported as handled without any other effect.
        return true;
    }
}
