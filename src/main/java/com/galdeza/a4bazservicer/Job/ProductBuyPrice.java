/*
 * Shows a list of products with their buy prices fetched from the server. onCreate binds the views
 * and sends one POST request. The Volley listener parses the "Products" array into
 * ProductBuyPrice_ items and appends them to arrayList_ProductBuyPrices, then rebuilds the adapter
 * over that list and hides the loading view. A swipe-to-refresh clears the list and sends the same
 * request again, so the list is state shared by the refresh handler, the response listener and the
 * adapter. The API token and cellphone come from static fields of UserInformation, which are read
 * when Volley builds the request.
 */
package com.galdeza.a4bazservicer.Job;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_productBuyPrice;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.ProductBuyPrice_;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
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

public class ProductBuyPrice extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    ProductBuyPrice_ productBuyPrice;
    G queue = G.getInstance();
    JSONObject jsonObjec, jsonObject_dakheli;
    JSONArray jsonArray;
    /**
     * Holds the parsed rows. The adapter is given this same list, responses only append to it, and
     * only the swipe-refresh handler clears it.
     */
    ArrayList<ProductBuyPrice_> arrayList_ProductBuyPrices = new ArrayList<>();
    RecyclerView RecyclerView_ProductBuyPriceList;
    LinearLayout LinearLayout_mainView;
    String url = Json_Url.Api_path;
    StringRequest requestForGetJson;
    Adapter_productBuyPrice adapter_productBuyPrice;
    SwipeRefreshLayout swiperefresh;
    public LinearLayout LinearLayout_loding;
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_buy_price);
        DefindeWidget();
        // DefindeWidget must run first, because the request shows the loading view and the
        // response fills the RecyclerView, and both are found there.
        CallWebServices(getString(R.string.webServices_productBuyPriceList));
        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, getString(R.string.ProductBuyPriceTitle));
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        RecyclerView_ProductBuyPriceList = findViewById(R.id.RecyclerView_ProductBuyPriceList);
        swiperefresh = findViewById(R.id.swiperefresh);
        swiperefresh.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.narenji_3),
                ContextCompat.getColor(getApplicationContext(), R.color.abi_sazmani));
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before refetching because the response listener appends to the list;
                // without this each pull would duplicate every row.
                arrayList_ProductBuyPrices.clear();
                CallWebServices(getString(R.string.webServices_productBuyPriceList));
            }
        });
    }

    /**
     * Sends a request only when GetMethod is the product-list action; any other value shows the
     * loading view and sends nothing. The method name is both appended to the base URL and sent as
     * the acl parameter.
     */
    private void CallWebServices(String GetMethod) {
        // Re-read on each call so a pull-to-refresh uses the current token; getHeaders reads this
        // static field when Volley builds the request.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
        if (GetMethod.equals(getString(R.string.webServices_productBuyPriceList))) {
            requestForGetJson = new StringRequest
                    (Request.Method.POST, url + GetMethod,
                            response_voroodie_3vom(),
                            response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("acl", getString(R.string.webServices_productBuyPriceList));
                    params.put("cellphone", UserInformation.Cellphone);
                    return params;
                }

            };
            // 10000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );

            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only an empty result from the token check lets the response be processed; for
                // any other value the whole body is skipped, so the loading view and the refresh
                // spinner stay as they are.
                String tokenState = B_CheckIpTokenIsTrue.CheckIpToken(ProductBuyPrice.this, String.valueOf(response));
                if (tokenState.equals("")) {
                    try {
                        // Cleared first: if parsing fails, jsonObjec is null, the next block
                        // throws and its catch handles it.
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_productBuyPri", String.valueOf(jsonObjec));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", String.valueOf(e.getMessage()) + " ");
                    }
                    try {
                        // An empty top-level object adds nothing and shows no alert, leaving the
                        // list as it was. A missing "Products" key, or a missing field in one
                        // element, throws into the catch below, and elements added before the
                        // failing one stay in the list.
                        if (!(jsonObjec.length() == 0)) {
                            jsonArray = jsonObjec.getJSONArray("Products");
                            if (!(jsonArray.length() == 0)) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element becomes one ProductBuyPrice_; for example
                                    // {"productid":"7","productname":"Tea","productprice":"1200"}
                                    // gives one row holding those three strings.
                                    jsonObject_dakheli = jsonArray.getJSONObject(i);
                                    productBuyPrice = new ProductBuyPrice_();
                                    productBuyPrice.setProductid(jsonObject_dakheli.getString("productid"));
                                    productBuyPrice.setProductname(jsonObject_dakheli.getString("productname"));
                                    productBuyPrice.setProductprice(jsonObject_dakheli.getString("productprice"));
                                    arrayList_ProductBuyPrices.add(productBuyPrice);
                                }
                            } else {
                                // Shown only when the server sends an empty "Products" array.
                                B_AlertDialogManager.showSweatAlertMessage(ProductBuyPrice.this, "", ProductBuyPrice.this.getString(R.string.noItem), ProductBuyPrice.this.getString(R.string.bashe));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", String.valueOf(e.getMessage()) + " ");
                    }
                    // Runs whether parsing succeeded or not, so the loading view and refresh
                    // spinner are cleared after every response that passes the token check. A new
                    // adapter and layout manager are built on each response over the same list.
                    adapter_productBuyPrice = new Adapter_productBuyPrice(ProductBuyPrice.this, arrayList_ProductBuyPrices);
                    RecyclerView_ProductBuyPriceList.setLayoutManager(new LinearLayoutManager(ProductBuyPrice.this));
                    RecyclerView_ProductBuyPriceList.setAdapter(adapter_productBuyPrice);
                    adapter_productBuyPrice.notifyDataSetChanged();
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                    swiperefresh.setRefreshing(false);
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(ProductBuyPrice.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true without acting on the item.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu creation is delegated to a shared helper; item handling below uses the toolbar
        // helper's variant without a drawer menu.
        return GlobalValue.UseMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, this, getApplicationContext());
    }
}
