/*
 * Shows a technician's active jobs, fetched page by page from the server with Volley POST
 * requests, and lets the user attach a note, upload a camera image, add services and parts to a
 * job's invoice, and change a job's status. CallWebServices picks a request by the web service
 * name, and each request has its own listener that parses the reply into the shared fields and
 * lists and then redraws the matching panel. Adapter callbacks store the chosen job's index in
 * position and its ticket id in tiketIdForComment, and later request builders read both, so these
 * must be set before a request is sent. When PopupServiceList.isAssingTestOffer is true, every
 * flow reads JSON strings built into this class instead of calling the server. Shared state such
 * as jsonObjec and the lists is overwritten by each parse.
 */
package com.galdeza.a4bazservicer.Job;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_AddProductToFactor;
import com.galdeza.a4bazservicer.Adapters.Adapter_ServicesOfFactorList;
import com.galdeza.a4bazservicer.Adapters.Adapter_ServicesOfFactorSelected;
import com.galdeza.a4bazservicer.Adapters.Adapter_jobActive;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.ProductFactor;
import com.galdeza.a4bazservicer.B_Functions.Api.ServicesOfFactor;
import com.galdeza.a4bazservicer.B_Functions.Api.Technology;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_SetErrorInServer;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.Camera.B_CameraAction;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers as a navigation item listener, but its handler at the end of the class
 * only returns true, so navigation selections are consumed without any action.
 */
public class JobActive extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The camera preview panel. B_CameraAction fills and shows it in onActivityResult, the upload
     * tap hides it, and the back key closes it when no other overlay is open.
     */
    public LinearLayout LinearLayout_perviewImageCamera;
    /**
     * Sent as ticketid with the image upload. This class only reads it, so the request carries
     * whatever was last assigned to the static field, or null if nothing was.
     */
    public static String tiketidForUploadImage;
    /**
     * Static, so the job list is shared across instances of this activity. DefindeWidget empties
     * the list on each creation.
     */
    static ArrayList<Job> arrayList_Jobs = new ArrayList<>();
    /**
     * Stays null until SetAdapter_jobActive runs. The load-more branch and the paged response path
     * both test or use it, because a later page only notifies the existing adapter instead of
     * building a new one.
     */
    Adapter_jobActive adapter_jobActive;

    //-----------set json string
    int offsetGetJob = 0, step = 5;
    /**
     * Holds whichever reply was parsed last. Every listener and every built-in JSON helper
     * reassigns it, and some loops point it at array elements, so read it only right after the
     * parse that set it.
     */
    JSONObject jsonObjec, jsonObject_dakheli;
    JSONArray jsonArray;
    SwipeRefreshLayout swiperefresh;
    //-----------define widgets
    LinearLayout LinearLayout_loding, LinearLayout_mainView, LinearLayout_note_insert,
            LinearLayout_addItemFactor, LinearLayout_viewItemFactor, LinearLayout_addNumberService,
            LinearLayout_addItemproduct, LinearLayout_moreItem_btn;
    RecyclerView RecyclerView_jobActiveList, RecyclerView_addItemproduct,
            RecyclerView_addItemFactorList, RecyclerView_viewItemFactorList,
            RecyclerView_selectedItemFactor;
    TextView TextView_majmuServices, TextView_note_send_btn, TextView_sendAddItemFactor_btn, TextView_message, TextView_allPrice;
    EditText EditText_note_insert, EditText_searchItemFactor, EditText_numberService,
            EditText_procductNumber, EditText_procductPrice;
    AppCompatImageView AppCompatImageView_addNumberService_btn, AppCompatImageView_perviewImageCamera, AppCompatImageView_addProduct_btn;
    Spinner Spinner_technologyList, Spinner_modelList;
    ProgressBar ProgressBar_moreItem;

    Toolbar toolbar;

    B_ToolBar customToolbar = new B_ToolBar();
    /**
     * The ticket id of the job the user last acted on. It is the ticketid for notes, and it also
     * overrides the ticketid of every factorItem request inside getParams. Each adapter callback
     * sets it.
     */
    String tiketIdForComment = "";
    /**
     * The Job most recently built by Job_SetJsonObject during a list parse, just before it is
     * appended to arrayList_Jobs.
     */
    Job job;
    /**
     * The note text copied from EditText_note_insert when the send button is tapped. The comment
     * request reads it when Volley builds the body.
     */
    String comment = "";

    //---------AddService
    int majmuServices = 0;
    /**
     * The first list holds every service the server offers for the job and feeds the search. The
     * second holds the services picked for the invoice, which are sent as comma-joined ids and
     * counts.
     */
    ArrayList<ServicesOfFactor> arrayList_ServicesOfFactor = new ArrayList<>(),
            arrayList_servicesOfFactorSelected = new ArrayList<>();
    Adapter_ServicesOfFactorSelected adapter_servicesOfFactorSelected;
    Adapter_AddProductToFactor adapter_addProductToFactor;
    /**
     * The search hits, rebuilt on each change of the search text. FillServiceList is handed this
     * list instead of the full one while a query is typed.
     */
    ArrayList<ServicesOfFactor> arrayList_ServicesOfFactorSearch = new ArrayList<>();
    ServicesOfFactor servicesOfFactor;
    /**
     * The last request built. Each CallWebServices branch replaces it before adding it to the
     * queue, so it does not track requests that are still pending.
     */
    StringRequest requestForGetJson;
    /**
     * The index in arrayList_Jobs of the job being edited. It starts at -1, and the builders that
     * call arrayList_Jobs.get(position) need an adapter callback to set it first, or get throws.
     */
    int position = -1;
    /**
     * addNumberService falls back to "1" when no valid count is typed. procductName and
     * partModelCode are set by the model spinner and go out as productname and code on every
     * factorItem request.
     */
    String addNumberService = "1", procductName = "", partModelCode = "0";

    //--------AddProduct
    int majmuProductPrice = 0;
    ArrayList<Technology> arrayList_technologyList = new ArrayList<>();
    ArrayList<Technology> arrayList_partModelList = new ArrayList<>();
    ArrayList<ProductFactor> arrayList_productFactor = new ArrayList<>();
    /**
     * The index of the product the user confirmed for deletion. The delProduct request body reads
     * it, and the delProduct reply removes that row.
     */
    int positionForProductList = 0;

    //
    String imageBase64 = "";

    //----------GetUpdateStatus
    String newStatusJob = "", newPrice = "";


    //****************************
    //web services address
    String url = Json_Url.Api_path;
    /**
     * The shared singleton whose request queue runs every Volley request built in this class.
     */
    G queue = G.getInstance();//for web services request

    /*---------------------------------------------------------------------------------------------------------------------
    --------------------------------------------|  inilizing  |--------------------------------------------------
     ---------------------------------------------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before DefindeWidget looks up views. CallJobActive then
        // needs those views to show the loading state and the message text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_active);

        // Runs before the first request, so the shared static job list is emptied before any page
        // arrives.
        DefindeWidget();

        CallJobActive();

        //----------------------------------ToolBar
        customToolbar.CreatToolBar_widthoutDrawerMenu(JobActive.this, toolbar, getString(R.string.JobActivTitle));
    }

    protected void onResume() {
        super.onResume();
        // Makes Android call onCreateOptionsMenu again on each return to this screen, so
        // GlobalValue.UseMenu can rebuild the menu items.
        invalidateOptionsMenu();//reacteactivty for chenge visble item menu
    }

    /**
     * Binds every view used by this class, sets up the search and price watchers and the
     * pull-to-refresh handler, and clears the static job list.
     */
    private void DefindeWidget() {
        //clear arrayList
        arrayList_Jobs.clear();
        //findviewby
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        RecyclerView_jobActiveList = findViewById(R.id.RecyclerView_jobActiveList);
        swiperefresh = findViewById(R.id.swiperefresh);
        // The two colors from the app resources cycle in the pull-to-refresh spinner.
        swiperefresh.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.narenji_3), ContextCompat.getColor(getApplicationContext(), R.color.abi_sazmani));
        LinearLayout_note_insert = findViewById(R.id.LinearLayout_note_insert);
        TextView_message = findViewById(R.id.TextView_message);
        LinearLayout_addItemFactor = findViewById(R.id.LinearLayout_addItemFactor);
        LinearLayout_viewItemFactor = findViewById(R.id.LinearLayout_viewItemFactor);
        LinearLayout_addNumberService = findViewById(R.id.LinearLayout_addNumberService);
        AppCompatImageView_addNumberService_btn = findViewById(R.id.AppCompatImageView_addNumberService_btn);
        RecyclerView_addItemFactorList = findViewById(R.id.RecyclerView_addItemFactorList);
        RecyclerView_viewItemFactorList = findViewById(R.id.RecyclerView_viewItemFactorList);
        RecyclerView_selectedItemFactor = findViewById(R.id.RecyclerView_selectedItemFactor);
        TextView_majmuServices = findViewById(R.id.TextView_majmuServices);
        EditText_note_insert = findViewById(R.id.EditText_note_insert);
        TextView_note_send_btn = findViewById(R.id.TextView_note_send_btn);
        TextView_sendAddItemFactor_btn = findViewById(R.id.TextView_sendAddItemFactor_btn);
        EditText_searchItemFactor = findViewById(R.id.EditText_searchItemFactor);
        EditText_numberService = findViewById(R.id.EditText_numberService);
        LinearLayout_addItemproduct = findViewById(R.id.LinearLayout_addItemproduct);
        RecyclerView_addItemproduct = findViewById(R.id.RecyclerView_addItemproduct);
        Spinner_technologyList = findViewById(R.id.Spinner_technologyList);
        Spinner_modelList = findViewById(R.id.Spinner_modelList);
        EditText_procductNumber = findViewById(R.id.EditText_procductNumber);
        EditText_procductPrice = findViewById(R.id.EditText_procductPrice);
        AppCompatImageView_addProduct_btn = findViewById(R.id.AppCompatImageView_addProduct_btn);
        TextView_allPrice = findViewById(R.id.TextView_allPrice);
        LinearLayout_moreItem_btn = findViewById(R.id.LinearLayout_moreItem_btn);
        ProgressBar_moreItem = findViewById(R.id.ProgressBar_moreItem);
        LinearLayout_perviewImageCamera = findViewById(R.id.LinearLayout_perviewImageCamera);
        AppCompatImageView_perviewImageCamera = findViewById(R.id.AppCompatImageView_perviewImageCamera);

        //-----------Searching
        EditText_searchItemFactor.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of spaces counts as empty. It restores the full service list
                // instead of running a search.
                if (!s.toString().trim().equals("")) {//if value is not empity
                    String message = s.toString();
                    // The query is upper-cased here and each title is upper-cased in
                    // SearchItemForFactor, so the match ignores case. Typing "pc" finds titles
                    // that contain "PC".
                    message = message.toUpperCase();
                    SearchItemForFactor(message);
                } else {
                    arrayList_ServicesOfFactorSearch.clear();
                    // Restores the adapter to the full server list, so positions chosen after this
                    // index into that list again.
                    FillServiceList(arrayList_ServicesOfFactor);
                }
            }
        });
        //---------------RefreshePage
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting to offset 0 makes the response rebuild the adapter instead of
                        // appending. The load-more button comes back, as the end of the list may
                        // have hidden it.
                        offsetGetJob = 0;
                        arrayList_Jobs.clear();
                        LinearLayout_moreItem_btn.setVisibility(View.VISIBLE);
                        Log.i("refresh", "onRefresh called from SwipeRefreshLayout");
                        // Goes through the same branch as onCreate, so in offline mode a refresh
                        // rebuilds the list from the built-in JSON.
                        CallJobActive();
                    }
                }
        );

        //------------set price product
        EditText_procductPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().equals("")) {//if value is not empity
                    // An empty count field counts as 0, so the total shows 0 until a count is
                    // typed. A count of 3 at price 20000 shows 60000. Only edits to the price
                    // field recompute this total, in long arithmetic as the product rows do.
                    long number = EditText_procductNumber.getText().toString().equals("") ? 0 : Long.parseLong(EditText_procductNumber.getText().toString());
                    long value = number * Long.parseLong(EditText_procductPrice.getText().toString());
                    // The product total is formatted with GlobalValue.numberFormat and followed by
                    // the price unit string, as the invoice totals are.
                    TextView_allPrice.setText(GlobalValue.numberFormat.format(value) + " " + getString(R.string.priceUnit));
                } else {
                    TextView_allPrice.setText("0" + " " + getString(R.string.priceUnit));
                }
            }
        });
    }

    //---------------------------------
    private void CallJobActive() {
        // Logs whether the offline flag is set. That flag decides every branch below.
        Log.d("isTest", PopupServiceList.isAssingTestOffer + "___");
        if (!PopupServiceList.isAssingTestOffer) {//call from actual server
            TextView_message.setVisibility(View.GONE);
            // Passes the current page start, and the request sends offset and offset + step. The
            // action argument is not used by the job-list request.
            CallWebServices(getString(R.string.webServices_jobactive), "", offsetGetJob);
        } else {//call from local offline test
            TextView_message.setVisibility(View.VISIBLE);
            // The message TextView is shown only in offline mode and is hidden again as soon as a
            // server call is made.
            CallStaticJobActive();
        }
    }

    /**
     * Feeds a built-in one-job reply through the same FillArrayList_JobActive parse that server
     * replies use. It always rebuilds the adapter, so load-more in offline mode shows the same
     * single job again instead of appending.
     */
    private void CallStaticJobActive() {
        try {
            // Clearing first keeps a refresh or load-more from listing the built-in job twice.
            arrayList_Jobs.clear();
            // The reply has the same shape the parser needs: a jobs array and an "Error" key equal
            // to "". FillArrayList_JobActive accepts the jobs only when both are present.
            String respound = "{\n" +
                    "    \"jobs\": [\n" +
                    "        {\n" +
                    "            \"ticketid\": \"Test181\",\n" +
                    "            \"name\": \"کاربر\",\n" +
                    "            \"family\": \"نمونه\",\n" +
                    "            \"cellphone\": \"09120000000\",\n" +
                    "            \"catid\": \"1\",\n" +
                    "            \"catname\": \"پرینتر،پلاتر، اسکنر\",\n" +
                    "            \"subcatid\": \"13\",\n" +
                    "            \"subcatname\": \"خدمات شارژ و تعمیر انواع  کاتریج\",\n" +
                    "            \"days\": \"1400/03/22\",\n" +
                    "            \"hoursid\": \"2\",\n" +
                    "            \"hoursname\": \"12:00 تا 17:00\",\n" +
                    "            \"address\": \"ایرانشهر \",\n" +
                    "            \"ts\": \" تست\\r\\nهمکار عزیز لطفا تیکت رو لغو نکنید\",\n" +
                    "            \"percent\": \"65\",\n" +
                    "            \"percent_title\": \"عادی\",\n" +
                    "            \"device\": \"HP laserjet M1132 MFP\",\n" +
                    "            \"telephone\": \"02100000000\",\n" +
                    "            \"lat\": \"35.7000000\",\n" +
                    "            \"lan\": \"51.4000000\",\n" +
                    "            \"transPortationCost\": 30000,\n" +
                    "            \"currentstatus\": \"در مسیر\",\n" +
                    "            \"currentstatusid\": \"51\",\n" +
                    "            \"price\": 502000,\n" +
                    "            \"PriceStatus\": true,\n" +
                    "            \"status_list\": [\n" +
                    "                {\n" +
                    "                    \"id\": 52,\n" +
                    "                    \"name\":  \"اعزام به تعمییرگاه\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"id\": 55,\n" +
                    "                    \"name\":  \"منتطر پرداخت\"\n" +
                    "                },\n" +
                    "               {\n" +
                    "                    \"id\": 59,\n" +
                    "                    \"name\": \"پایان سرویس\"\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"Error\": \"\"\n" +
                    "}";
            jsonObjec = new JSONObject(respound);
            FillArrayList_JobActive();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " _");
        }
        // Runs even when parsing fails, so the list view is always rebuilt, and it hides the
        // loading view through SetAdapter_jobActive.
        SetAdapter_jobActive();
        ProgressBar_moreItem.setVisibility(View.GONE);
    }

    //***********************************************************************************************************************
    //**********************************************|  listener  |**************************************************
    //***********************************************************************************************************************
    /*----------------------------------------------------------------------------------------
    --------------------------------------|  onclick button  |--------------------------------------------------------
     ----------------------------------------------------------------------------------------*/
    public void onClickBTN(View view) {
        switch (view.getId()) {
            case R.id.TextView_note_send_btn://send new comment
                // Only an exactly empty field is rejected. A note made only of spaces is sent to
                // the server.
                if (!EditText_note_insert.getText().toString().equals("")) {
                    comment = EditText_note_insert.getText().toString();
                    if (!PopupServiceList.isAssingTestOffer) {//call from actual server
                        // The comment request reads the comment field and tiketIdForComment. The
                        // offset argument is ignored by this request.
                        CallWebServices(getString(R.string.webServices_addcomntticket), "", offsetGetJob);
                    } else {//call from local offline test
                        SetMessage(getString(R.string.dearUser), getString(R.string.testAppSetInfo), getString(R.string.NORMAL_TYPE));
                    }
                } else {
                    SetMessage(getString(R.string.error), getString(R.string.doNotInsertSupportText), getString(R.string.ERROR_TYPE));
                }
                break;
            case R.id.TextView_sendAddItemFactor_btn://send list of factor item service in online server
                if (!PopupServiceList.isAssingTestOffer) {//call from actual server
                    // Sends every service in arrayList_servicesOfFactorSelected as comma-joined id
                    // and count strings, built when the request is created.
                    CallWebServices(getString(R.string.webServices_factorItem), getString(R.string.webServices_factorItem_action_addService), offsetGetJob);
                } else {//call from local offline test
                    SetMessage(getString(R.string.dearUser), getString(R.string.testAppSetInfo), getString(R.string.NORMAL_TYPE));
                }
                // Clearing the search fires the TextWatcher's empty branch, so the service list
                // goes back to all items whatever the result of the request.
                EditText_searchItemFactor.setText("");
                break;
            case R.id.LinearLayout_moreItem_btn://load more item
                // Each tap moves the window start by step + 1. From offset 0 the next request is
                // offset 6 and end 11, then offset 12 and end 17, because CallWebServices sends
                // end as offset + step. With no list yet (the first page failed) it asks for the
                // first page again.
                offsetGetJob = adapter_jobActive == null ? 0 : offsetGetJob + step + 1;
                ProgressBar_moreItem.setVisibility(View.VISIBLE);
                CallJobActive();
                break;
            case R.id.TextView_upload_image_btn://send images
                // The preview is hidden before the request is sent, so it closes even when the
                // upload fails.
                LinearLayout_perviewImageCamera.setVisibility(View.GONE);
                if (!PopupServiceList.isAssingTestOffer) {//call from actual server
                    // For this service the action slot carries the ticket id and the offset
                    // argument is ignored.
                    CallWebServices(getString(R.string.webServices_addTicketImageInJob), tiketidForUploadImage, 0);
                } else {//call from local offline test
                    SetMessage(getString(R.string.dearUser), getString(R.string.testAppSetInfo), getString(R.string.NORMAL_TYPE));
                }
                break;
            case R.id.AppCompatImageView_addProduct_btn:
                // Needs a model picked in the spinner, which sets procductName, plus non-empty
                // count and price fields. Any missing one gives the empty-field error.
                if (!procductName.equals("") && !EditText_procductNumber.getText().toString().equals("") && !EditText_procductPrice.getText().toString().equals("")) {
                    if (!PopupServiceList.isAssingTestOffer) {//call from actual server
                        CallWebServices(getString(R.string.webServices_factorItem), getString(R.string.webServices_factorItem_action_addProduct), offsetGetJob);
                    } else {//call from local offline test
                        // Offline mode builds the product row locally from the form, rebuilds the
                        // product adapter, and empties the form, which also hides the product
                        // panel.
                        ProductFactor productFactor = new ProductFactor();
                        productFactor.setProductname(procductName);
                        productFactor.setNumberofproduct(EditText_procductNumber.getText().toString());
                        productFactor.setProductprice(EditText_procductPrice.getText().toString());
                        arrayList_productFactor.add(productFactor);
                        fillAdapter_getProductBeforOnFactor();
                        empityNewProduct();
                        SetMessage(getString(R.string.dearUser), getString(R.string.testAppSetInfo), getString(R.string.NORMAL_TYPE));
                    }
                } else {
                    SetMessage(getString(R.string.error), getString(R.string.error_empityFild), getString(R.string.ERROR_TYPE));
                }
                break;
        }
    }

    /*---------------------------------------------------------------------------------------------------------------------
    --------------------------------------------|  Call web services  |--------------------------------------------
     ---------------------------------------------------------------------------------------------------------------------*/

    private void CallWebServices(String webServices, String action, int offset) {

        // The token is read again on every call into the static UserInformation.IpToken, and each
        // getHeaders reads it there when Volley sends the request.
        UserInformation.IpToken = B_GetApi_Token.Get(JobActive.this);
        // Shows the loading view in place of the main view. Each success listener, or SetMessage,
        // puts the main view back.
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
        if (webServices.equals(getString(R.string.webServices_jobactive))) {
            // Each service gets its own success listener, while all of them share the error
            // listener from response_error_voroodie_4om.
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom_jobActiveList(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The token goes in a header whose name comes from the api_token_header
                    // resource. Every branch in this method sends the same header.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<>();

                    // offset is the method parameter captured by the anonymous class. For the
                    // first page the body is offset "0" and end "5".
                    params.put("offset", String.valueOf(offset));
                    params.put("end", String.valueOf(offset + step));
                    return params;
                }
            };


            //add request to quee
            final int socketTimeout = 10000;//10 seconds - change to what you want
            // The first attempt times out after 10000 ms. The retry count and the backoff
            // multiplier are Volley's defaults.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            queue.getRequestQueue().add(requestForGetJson);
        } else if (webServices.equals(getString(R.string.webServices_addcomntticket))) {
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom_sendComment(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<>();

                    // The acl field repeats the service name itself.
                    params.put("acl", getString(R.string.webServices_addcomntticket));
                    params.put("cellphone", UserInformation.Cellphone);
                    // The ticket id comes from ShowInsertNoteView, which opened the note panel for
                    // that job.
                    params.put("ticketid", tiketIdForComment);
                    params.put("comnt", comment);
                    return params;
                }
            };


            //add request to quee
            final int socketTimeout = 10000;//10 seconds - change to what you want
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            queue.getRequestQueue().add(requestForGetJson);
        } else if (webServices.equals(getString(R.string.webServices_addTicketImageInJob))) {
            //add request to quee
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom_addTiketImage(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //-----------send imagebase64
                    final Map<String, String> params = new HashMap<>();

                    // The ticket id passed through the action parameter by the upload branch of
                    // onClickBTN.
                    params.put("ticketid", action);
                    // The Base64 image text stored by onActivityResult. It is read when Volley
                    // builds the body.
                    params.put("image", imageBase64);
                    return params;
                }
            };

            final int socketTimeout = 10000;//10 seconds - change to what you want
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            queue.getRequestQueue().add(requestForGetJson);

        } else if (webServices.equals(getString(R.string.webServices_factorItem))) {
            final String finalAction = action;
            // params is created outside getParams so the action-specific keys added below and the
            // common keys added in getParams end up in one body.
            final Map<String, String> params = new HashMap<>();
            String serviceId, serviceNumber, productPrice, numberOfProduct;
            if (action.equals(getString(R.string.webServices_factorItem_action_addService))) {//add list of item selected in ui to factor
                // Each id and count is followed by a comma, trailing one included. Services 7 and
                // 9 with counts 1 and 3 give serviceid "7,9," and servicenumber "1,3,". An empty
                // selection sends two empty strings.
                int len = arrayList_servicesOfFactorSelected.size();
                serviceId = "";
                serviceNumber = "";
                for (int i = 0; i < len; i++) {
                    serviceId = serviceId + arrayList_servicesOfFactorSelected.get(i).getId() + ",";
                    serviceNumber = serviceNumber + arrayList_servicesOfFactorSelected.get(i).getNumber() + ",";
                    Log.i("serviceid", i + "_" + serviceId);
                    Log.i("serviceNumber", i + "_" + serviceNumber);
                }
                Log.i("ttt", String.valueOf(len) + "_" + serviceId);
                productPrice = "";
                numberOfProduct = "";
            } else if (action.equals(getString(R.string.webServices_factorItem_action_addProduct))) {//add list of product selected in ui to factor
                serviceId = "";
                serviceNumber = "";
                // Price and count are read from the form when the request is built. The product
                // name and code are read later, in getParams.
                productPrice = EditText_procductPrice.getText().toString();
                numberOfProduct = EditText_procductNumber.getText().toString();
            } else {//get list od added item in factor
                serviceId = "";
                serviceNumber = "";
                productPrice = "";
                numberOfProduct = "";

                if (action.equals(getString(R.string.webServices_factorItem_action_getProduct))) {
                    params.put("ticketid", arrayList_Jobs.get(position).getTicketid());
                } else if (action.equals(getString(R.string.webServices_factorItem_action_getTechnology))) {
                    params.put("ticketid", arrayList_Jobs.get(position).getTicketid());
                    Log.i("a2345", arrayList_Jobs.get(position).getTicketid() + "__ aaa");
                } else if (action.equals(getString(R.string.webServices_factorItem_action_getPartModel))) {
                    // The offset parameter carries the technology code that the spinner listener
                    // parsed to an int, and it is sent back as text.
                    String technologyid = String.valueOf(offset);
                    params.put("ticketid", arrayList_Jobs.get(position).getTicketid());
                    params.put("technologyid", technologyid);
                } else if (action.equals(getString(R.string.webServices_factorItem_action_delProduct))) {
                    params.put("ticketid", arrayList_Jobs.get(position).getTicketid());
                    // The deleted row is named by its name, price, count and id, all taken from
                    // the product list at positionForProductList.
                    params.put("productname", arrayList_productFactor.get(positionForProductList).getProductname());
                    params.put("productprice", arrayList_productFactor.get(positionForProductList).getProductprice());
                    params.put("numberofproduct", arrayList_productFactor.get(positionForProductList).getNumberofproduct());
                    params.put("productid", arrayList_productFactor.get(positionForProductList).getProductid());
                } else if (action.equals(getString(R.string.webServices_factorItem_action_get))) {
                    params.put("ticketid", arrayList_Jobs.get(position).getTicketid());
                }
            }
            // Java lets an anonymous class use only effectively final locals, and these four are
            // assigned in several branches, so they are copied into final locals first.
            final String finalServiceId = serviceId;
            final String finalServiceNumber = serviceNumber;
            final String finalProductPrice = productPrice;
            final String finalNumberOfProduct = numberOfProduct;

            // The action is passed into the listener, so the reply is parsed the same way the
            // request was built.
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom_factorWebService(action),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // getParams runs when Volley builds the body, after the branches above. This
                    // put therefore replaces any ticketid they stored in params, because a HashMap
                    // keeps the last value per key.
                    params.put("ticketid", tiketIdForComment);
                    params.put("action", finalAction);
                    // Every factorItem request sends all of these keys, empty or not. procductName
                    // and partModelCode are read from the fields at send time, so a spinner change
                    // before sending changes them.
                    params.put("serviceid", finalServiceId);
                    params.put("servicenumber", finalServiceNumber);
                    params.put("productname", procductName);
                    params.put("code", partModelCode);
                    params.put("productprice", finalProductPrice);
                    params.put("numberofproduct", finalNumberOfProduct);
                    return params;
                }
            };


            //add request to quee
            final int socketTimeout = 10000;//10 seconds - change to what you want
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            queue.getRequestQueue().add(requestForGetJson);
        } else if (webServices.equals(getString(R.string.webServices_updateJobStatus))) {
            // The body reads position, newStatusJob and newPrice at send time. The updateStatus
            // callback sets all three just before calling here.
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom_updateStatus(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    final Map<String, String> params = new HashMap<>();
                    params.put("ticketid", arrayList_Jobs.get(position).getTicketid());
                    params.put("status", newStatusJob);
                    params.put("price", newPrice);
                    return params;
                }
            };


            //add request to quee
            final int socketTimeout = 10000;//10 seconds - change to what you want
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            queue.getRequestQueue().add(requestForGetJson);
        } else if (webServices.equals(getString(R.string.webServices_getItemForAddFactor))) {
            //add request to quee
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom_getServiceListFactor(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    final Map<String, String> params = new HashMap<>();

                    params.put("ticketid", arrayList_Jobs.get(position).getTicketid());
                    return params;
                }
            };

            final int socketTimeout = 10000;//10 seconds - change to what you want
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    //******************************************************************************************************************************
    //******************************************************************************************************************************
    //******************************************************************************************************************************
    //******************************************************************************************************************************


    private void SearchItemForFactor(String message) {
        Log.i("true", message);
        arrayList_ServicesOfFactorSearch.clear();
        int len = arrayList_ServicesOfFactor.size();
        for (int i = 0; i < len; i++) {
            if (arrayList_ServicesOfFactor.get(i).getTitle().toUpperCase().contains(message)) {
                arrayList_ServicesOfFactorSearch.add(arrayList_ServicesOfFactor.get(i));
            }
        }
        FillServiceList(arrayList_ServicesOfFactorSearch);
    }

    private Response.Listener<String> response_voroodie_3vom_jobActiveList() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // B_CheckIpTokenIsTrue returns an empty string when the token is accepted. Any
                // other value skips all handling here.
                String checkTokenIsTrue = B_CheckIpTokenIsTrue.CheckIpToken(JobActive.this, String.valueOf(response));
                if (checkTokenIsTrue.equals("")) {//token is true

                    //--------------json
                    try {
                        Log.i("jsonObjec_job", String.valueOf(response));
                        // Cleared first: if parsing fails, the steps below find no object and
                        // add nothing.
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    //------------fill arraylist_ActivJob
                    try {
                        FillArrayList_JobActive();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // On the first page a new adapter is built. For later pages the existing
                    // adapter already wraps the same static list, so notifying it is enough to
                    // show the appended jobs.
                    if (offsetGetJob == 0)
                        SetAdapter_jobActive();
                    else {
                        ProgressBar_moreItem.setVisibility(View.GONE);
                        adapter_jobActive.notifyItemInserted(arrayList_Jobs.size() - 1);
                        adapter_jobActive.notifyDataSetChanged();
                    }

                    //set normal layout
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                    swiperefresh.setRefreshing(false);
                }
            }
        };
    }

    /**
     * Builds a new adapter over the static job list. Its callbacks record the tapped job's index
     * and ticket id, then open the matching panel or send the matching request.
     */
    private void SetAdapter_jobActive() {
        Log.d("lenOfArrayList", arrayList_Jobs.size() + "**");
        adapter_jobActive = new Adapter_jobActive(JobActive.this, arrayList_Jobs, new Adapter_jobActive.ActionOnClick() {

            @Override
            public void ShowInsertNoteView(int position) {
                // Opens the note panel and records the ticket id that the comment request will
                // send.
                LinearLayout_note_insert.setVisibility(View.VISIBLE);
                tiketIdForComment = arrayList_Jobs.get(position).getTicketid();
                Log.i("tiketId", "Adopter_jobActive " + tiketIdForComment);
            }

            @Override
            public void CallWebService_getServiceList(int position) {
                LinearLayout_addItemFactor.setVisibility(View.VISIBLE);
                // Clears the previous job's picks and total, so opening a second job does not
                // carry them over. The server path then reloads the services already on this job's
                // invoice.
                arrayList_ServicesOfFactor.clear();
                arrayList_servicesOfFactorSelected.clear();
                majmuServices = 0;
                tiketIdForComment = arrayList_Jobs.get(position).getTicketid();
                JobActive.this.position = position;
                TextView_majmuServices.setText(GlobalValue.setPrice(getApplicationContext(), String.valueOf(majmuServices)));
                // Clearing the search fires the watcher's empty branch, which rebuilds the pick
                // list from the full list, emptied just above.
                EditText_searchItemFactor.setText("");
                if (!PopupServiceList.isAssingTestOffer) {//call from actual server
                    CallWebServices(getString(R.string.webServices_getItemForAddFactor), "", 0);
                } else {
                    ServiceListOnTicket_Test();
                }
            }

            @Override
            public void CallWebService_getProduct(int position, String action, String tiketID) {
                LinearLayout_addItemproduct.setVisibility(View.VISIBLE);
                arrayList_technologyList.clear();
                arrayList_partModelList.clear();
                EditText_procductNumber.setText("");
                EditText_procductPrice.setText("");
                tiketIdForComment = arrayList_Jobs.get(position).getTicketid();
                JobActive.this.position = position;
                if (action.equals(getString(R.string.webServices_factorItem_action_getProduct))) {
                    if (!PopupServiceList.isAssingTestOffer) {
                        // Only the server path clears the product list before loading. Offline
                        // mode keeps the rows added locally and just rebuilds the adapter over
                        // them.
                        arrayList_productFactor.clear();
                        CallWebServices(getString(R.string.webServices_factorItem), getString(R.string.webServices_factorItem_action_getProduct), 0);
                    } else {
                        fillAdapter_getProductBeforOnFactor();
                    }
                } else if (action.equals(getString(R.string.webServices_factorItem_action_getTechnology))) {
                    if (!PopupServiceList.isAssingTestOffer) {
                        CallWebServices(getString(R.string.webServices_factorItem), getString(R.string.webServices_factorItem_action_getTechnology), 0);
                    } else {
                        TechnologyListOnTicket_Test();
                    }
                }
            }

            @Override
            public void CallWebService_updateStatus(int position, String statusID, String price) {
                // Offline mode sends no status change and only shows the info message.
                if (!PopupServiceList.isAssingTestOffer) {
                    JobActive.this.position = position;
                    newStatusJob = statusID;
                    JobActive.this.newPrice = price;
                    // The action argument is null here, which this branch never reads.
                    CallWebServices(getString(R.string.webServices_updateJobStatus), null, 0);
                } else {
                    SetMessage(getString(R.string.dearUser), getString(R.string.testAppSetInfo), getString(R.string.NORMAL_TYPE));
                }
            }

        });
        // A new vertical LinearLayoutManager is set on each rebuild, together with the new
        // adapter.
        RecyclerView_jobActiveList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView_jobActiveList.setAdapter(adapter_jobActive);
        adapter_jobActive.notifyDataSetChanged();


        //set normal layout
        B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
        swiperefresh.setRefreshing(false);
    }

    /**
     * Accepts a reply only when it is non-empty and has an "Error" key equal to "". It then
     * appends each job to the static list. A reply without an "Error" key does nothing. A null
     * jsonObjec, left by a failed parse, throws inside the try and is caught, so the list is
     * unchanged.
     */
    private void FillArrayList_JobActive() {
        try {
            if (jsonObjec.length() != 0) {//if response is not empty
                if (jsonObjec.has("Error")) {
                    if (jsonObjec.getString("Error").equals("")) {
                        jsonArray = jsonObjec.getJSONArray("jobs");
                        if (jsonArray.length() != 0)//if there are some items in array
                            for (int i = 0; i < jsonArray.length(); i++) {//loop in jsonarray respound
                                jsonObject_dakheli = jsonArray.getJSONObject(i);
                                // Job_SetJsonObject turns one JSON element into a Job. If any
                                // element throws, the loop stops and the jobs already added stay.
                                job = Job_SetJsonObject.SetJsonObject(jsonObject_dakheli);//convert json to object and add element to arraylist object
                                arrayList_Jobs.add(job);
                            }
                        else {//if array size is empity
                            // An empty first page means the technician has no active jobs. An
                            // empty later page means the end was reached, so load-more is hidden.
                            if (offsetGetJob == 0)
                                SetMessage("", getString(R.string.noJobActive), getString(R.string.NORMAL_TYPE));
                            else {
                                SetMessage("", getString(R.string.noJobActiveMoreItem), getString(R.string.WARNING_TYPE));
                                LinearLayout_moreItem_btn.setVisibility(View.GONE);//if revive all item then disable load more item
                            }
                        }
                    } else//set error
                        SetMessage(getString(R.string.error), jsonObjec.getString("Error"), getString(R.string.ERROR_TYPE));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " _");
        }
    }

    /**
     * Builds the spinner entries from the titles, with a leading "selected" hint entry only when
     * there is data. Every caller in this class passes an empty tag, so an empty list always
     * triggers the error report.
     */
    private void AddItem_Spinner_techonolgyList_partModelList(Spinner Spinner, ArrayList<Technology> arrayList, String tag) {
        List<String> list = new ArrayList<>();
        if (arrayList.size() > 0) {
            list.add(getString(R.string.selected));
            for (int i = 0; i < arrayList.size(); i++) {
                list.add(arrayList.get(i).getTitle());
            }
        } else if (!tag.equals(getString(R.string.firstClick)))//empty list is an error unless this is the first fill
            new B_SetErrorInServer(JobActive.this, null, getString(R.string.empityInfoFromServer));

        //-----------------------set list item in spinner
        ArrayAdapter dataAdapter = new ArrayAdapter(getApplicationContext(), R.layout.sppiner_design_text, list);
        dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);
        Spinner.setAdapter(dataAdapter);
        // Hides only the loading layout. The main view is put back by the listener that called
        // here.
        LinearLayout_loding.setVisibility(View.GONE);//hide loading after fill item in spinner

        //------------------------response onclick spinner item
        if (Spinner == Spinner_technologyList)
            Spinner_technologyList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {//first item is the hint, so shift index by one
                        position = position - 1;
                        // With the hint at index 0, picking entry 2 reads list element 1.
                        Log.i("tag_Spinner_technology", arrayList_technologyList.get(position).getTitle());
                        Log.i("tag_Spinner_technology", arrayList_technologyList.get(position).getCode());
                        Log.i("tag_Spinner_technology", String.valueOf(position));

                        arrayList_partModelList.clear();
                        if (!PopupServiceList.isAssingTestOffer) {//call from actual server
                            // Integer.parseInt needs the technology code to be a decimal that fits
                            // in an int. It travels as the offset argument and is sent as
                            // technologyid.
                            CallWebServices(getString(R.string.webServices_factorItem), getString(R.string.webServices_factorItem_action_getPartModel)
                                    , Integer.parseInt(arrayList_technologyList.get(position).getCode()));
                        } else {
                            ModelOfTechnologyListOnTicket_Test(arrayList_technologyList.get(position).getCode());
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    arrayList_partModelList.clear();
                }
            });
        if (Spinner == Spinner_modelList)
            Spinner_modelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {//first item is the hint, so shift index by one
                        position = position - 1;
                        Log.i("tag_Spinner_model", arrayList_partModelList.get(position).getTitle());
                        Log.i("tag_Spinner_model", arrayList_partModelList.get(position).getCode());
                        // The chosen model sets the product name and code that addProduct sends.
                        // The non-empty check in onClickBTN relies on procductName.
                        procductName = arrayList_partModelList.get(position).getTitle();
                        partModelCode = arrayList_partModelList.get(position).getCode();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
    }

    /**
     * Reads a boolean "Result" and, when it is false, an "Error" text. A missing key throws inside
     * the try and is caught. Either way the note panel closes and the main view comes back.
     */
    private Response.Listener<String> response_voroodie_3vom_sendComment() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String checkTokenIsTrue = B_CheckIpTokenIsTrue.CheckIpToken(JobActive.this, String.valueOf(response));
                if (checkTokenIsTrue.equals("")) {//token is true

                    //--------------json
                    try {
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_comment", String.valueOf(jsonObjec));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (jsonObjec.length() != 0) {//if response is not empty
                            if (jsonObjec.getBoolean("Result")) {
                                SetMessage("", getString(R.string.successfullAddComment), getString(R.string.SUCCESS_TYPE));
                                EditText_note_insert.setText("");
                            } else {//set error
                                SetMessage(getString(R.string.error), jsonObjec.getString("Error"), getString(R.string.ERROR_TYPE));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    //set normal layout
                    LinearLayout_note_insert.setVisibility(View.GONE);
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    private Response.Listener<String> response_voroodie_3vom_addTiketImage() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String checkTokenIsTrue = B_CheckIpTokenIsTrue.CheckIpToken(JobActive.this, String.valueOf(response));
                if (checkTokenIsTrue.equals("")) {//token is true

                    //--------------json
                    try {
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_uploadImage", String.valueOf(jsonObjec));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (jsonObjec.length() != 0) {//if response is not empty
                            // The upload reply uses lower-case "result" and a "message" key,
                            // unlike the comment reply's "Result" and "Error".
                            if (jsonObjec.getBoolean("result")) {
                                SetMessage("", getString(R.string.successfullUploadimage), getString(R.string.SUCCESS_TYPE));
                                // The note field is emptied and the note panel hidden after an
                                // upload too, so an unsent note is lost.
                                EditText_note_insert.setText("");
                            } else {//set error
                                SetMessage(getString(R.string.error), jsonObjec.getString("message"), getString(R.string.ERROR_TYPE));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    //set normal layout
                    LinearLayout_note_insert.setVisibility(View.GONE);
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    /**
     * Clears and refills the full service list, shows it, and then chains the factorItem get
     * request, which loads the services already on the invoice and shows the loading view again.
     */
    private Response.Listener<String> response_voroodie_3vom_getServiceListFactor() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String checkTokenIsTrue = B_CheckIpTokenIsTrue.CheckIpToken(JobActive.this, String.valueOf(response));
                if (checkTokenIsTrue.equals("")) {//token is true
                    arrayList_ServicesOfFactor.clear();
                    //--------------json
                    try {
                        Log.i("jsonObjec_getServiceListFactor", String.valueOf(response));
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    //------------fill arrayList_ServicesOfFactor
                    try {
                        fillArrayList_serviceList(jsonObjec);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    //set list service in ui
                    FillServiceList(arrayList_ServicesOfFactor);
                    CallWebServices(getString(R.string.webServices_factorItem), getString(R.string.webServices_factorItem_action_get), 0);
                }
            }
        };
    }

    /**
     * Appends one ServicesOfFactor per element of the "services" array. org.json's getString turns
     * numeric prices into text, which later parseInt calls read back. An element that fails stops
     * the loop, and the elements already added stay.
     */
    private void fillArrayList_serviceList(JSONObject jsonObject) {
        //***** -------------------set json in arraylist
        try {
            if (jsonObject.length() != 0) {//if response of server is not emplity
                jsonArray = jsonObject.getJSONArray("services");
                if (jsonArray.length() != 0)//if there are some items in array
                {
                    for (int i = 0; i < jsonArray.length(); i++) {//loop in jsonarray respound
                        jsonObject_dakheli = jsonArray.getJSONObject(i);

                        servicesOfFactor = new ServicesOfFactor();
                        servicesOfFactor.setId(jsonObject_dakheli.getString("id"));
                        servicesOfFactor.setTitle(jsonObject_dakheli.getString("title"));
                        servicesOfFactor.setPrice(jsonObject_dakheli.getString("price"));
                        servicesOfFactor.setDescription(jsonObject_dakheli.getString("description"));
                        arrayList_ServicesOfFactor.add(servicesOfFactor);
                    }
                }
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a factorItem reply by its action. The list actions append to their lists. Add and
     * delete read a boolean "Result" and a "Price" that becomes the job's new price. The spinners
     * and the product adapter are redrawn after the try, even when parsing failed.
     */
    private Response.Listener<String> response_voroodie_3vom_factorWebService(String action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String checkTokenIsTrue = B_CheckIpTokenIsTrue.CheckIpToken(JobActive.this, String.valueOf(response));
                if (checkTokenIsTrue.equals("")) {//token is true

                    //--------------json
                    try {
                        Log.i("jsonObjec_FactorItem", String.valueOf(response));
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (jsonObjec.length() != 0) {//if response is not empty

                            if (action.equals(getString(R.string.webServices_factorItem_action_getProduct))) {
                                Log.i("jsonObjec_getProduct", String.valueOf(jsonObjec));
                                // Appends to arrayList_productFactor, which the server path of
                                // CallWebService_getProduct cleared before sending the request.
                                jsonArray = jsonObjec.getJSONArray("products");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ProductFactor productFactor = new ProductFactor();
                                    productFactor.setProductid(object.getString("productid"));
                                    productFactor.setProductname(object.getString("productname"));
                                    productFactor.setProductprice(object.getString("productprice"));
                                    productFactor.setNumberofproduct(object.getString("numberofproduct"));
                                    productFactor.setTicketid(object.getString("ticketid"));
                                    arrayList_productFactor.add(productFactor);
                                }
                            } else if (action.equals(getString(R.string.webServices_factorItem_action_getTechnology))) {
                                Log.i("jsonObjec_getTechnology", String.valueOf(jsonObjec));
                                jsonArray = jsonObjec.getJSONArray("Technology");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObjec = jsonArray.getJSONObject(i);
                                    Technology technology = new Technology();
                                    technology.setTitle(jsonObjec.getString("Title"));
                                    technology.setCode(jsonObjec.getString("Code"));
                                    arrayList_technologyList.add(technology);
                                }
                            } else if (action.equals(getString(R.string.webServices_factorItem_action_getPartModel))) {
                                Log.i("jsonObjec_getPart", String.valueOf(jsonObjec));
                                jsonArray = jsonObjec.getJSONArray("Part");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObjec = jsonArray.getJSONObject(i);
                                    Technology technology = new Technology();
                                    technology.setTitle(jsonObjec.getString("Title"));
                                    technology.setCode(jsonObjec.getString("Code"));
                                    arrayList_partModelList.add(technology);
                                }
                            }
                            // Each already-added service adds serviceprice times number to the
                            // total. With a 100000 price and a count of 1, a zero total becomes
                            // 100000. The selected adapter is then rebuilt.
                            if (action.equals(getString(R.string.webServices_factorItem_action_get))) {
                                Log.i("jsonObjec_getServiceListBeforeAdded", String.valueOf(jsonObjec));
                                jsonArray = jsonObjec.getJSONArray("services");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObjec = jsonArray.getJSONObject(i);
                                    ServicesOfFactor servicesOfFactor = new ServicesOfFactor();
                                    servicesOfFactor.setId(jsonObjec.getString("serviceid"));
                                    servicesOfFactor.setTitle(jsonObjec.getString("servicename"));
                                    servicesOfFactor.setPrice(jsonObjec.getString("serviceprice"));
                                    servicesOfFactor.setNumber(jsonObjec.getString("number"));

                                    //set price amount factor in textview
                                    majmuServices = majmuServices + (Integer.parseInt(jsonObjec.getString("serviceprice")) * Integer.parseInt(jsonObjec.getString("number")));
                                    arrayList_servicesOfFactorSelected.add(servicesOfFactor);
                                }
                                FillServiceListServicesOfFactorSelected();
                                TextView_majmuServices.setText(GlobalValue.setPrice(getApplicationContext(), String.valueOf(majmuServices)));
                            } else {
                                if (jsonObjec.has("Result")) {
                                    if (jsonObjec.getBoolean("Result")) {
                                        if (action.equals(getString(R.string.webServices_factorItem_action_delProduct))) {
                                            Log.i("jsonObjec_delete", String.valueOf(jsonObjec));
                                            String priceTamir = jsonObjec.getString("Price");
                                            // Removes the row the user confirmed, then writes the
                                            // server's new total price into the job and rebuilds
                                            // the job list through updatePriceTamir.
                                            arrayList_productFactor.remove(positionForProductList);
                                            adapter_addProductToFactor.notifyItemInserted(arrayList_productFactor.size() - 1);
                                            adapter_addProductToFactor.notifyDataSetChanged();
                                            RecyclerView_addItemproduct.scrollToPosition(adapter_addProductToFactor.getItemCount() - 1);
                                            updatePriceTamir(position, priceTamir);
                                        } else {
                                            SetMessage("", getString(R.string.successfullAddItem), getString(R.string.SUCCESS_TYPE));
                                            if (action.equals(getString(R.string.webServices_factorItem_action_addService))) {
                                                String priceTamir = jsonObjec.getString("Price");
                                                updatePriceTamir(position, priceTamir);
                                                // After services are added, the invoice panel closes
                                                // and the job shows the server's new price.
                                                LinearLayout_addItemFactor.setVisibility(View.GONE);
                                            } else if (action.equals(getString(R.string.webServices_factorItem_action_addProduct))) {
                                                String priceTamir = jsonObjec.getString("Price");
                                                updatePriceTamir(position, priceTamir);
                                                adapter_addProductToFactor.notifyItemInserted(arrayList_productFactor.size() - 1);
                                                adapter_addProductToFactor.notifyDataSetChanged();
                                                RecyclerView_addItemproduct.scrollToPosition(adapter_addProductToFactor.getItemCount() - 1);
                                                // Empties the product form, which also hides the
                                                // product panel.
                                                empityNewProduct();
                                            }
                                        }
                                    } else {
                                        SetMessage(getString(R.string.error), jsonObjec.getString("Error"), getString(R.string.ERROR_TYPE));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    //set normal layout
                    LinearLayout_note_insert.setVisibility(View.GONE);
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                    // Runs after the try, so a failed technology or model parse still fills the
                    // spinner with an empty list, which reports the empty-data error.
                    if (action.equals(getString(R.string.webServices_factorItem_action_getProduct))) {
                        fillAdapter_getProductBeforOnFactor();
                    } else if (action.equals(getString(R.string.webServices_factorItem_action_getTechnology))) {
                        AddItem_Spinner_techonolgyList_partModelList(Spinner_technologyList, arrayList_technologyList, "");
                    } else if (action.equals(getString(R.string.webServices_factorItem_action_getPartModel))) {
                        AddItem_Spinner_techonolgyList_partModelList(Spinner_modelList, arrayList_partModelList, "");
                    }
                }
            }
        };
    }


    /**
     * Builds a new adapter over the shared product list. A delete asks for confirmation first. The
     * server path records the row index for the delProduct request, while offline mode removes the
     * row at once.
     */
    private void fillAdapter_getProductBeforOnFactor() {
        adapter_addProductToFactor = new Adapter_AddProductToFactor(JobActive.this, arrayList_productFactor, new Adapter_AddProductToFactor.ActionOnClick() {
            @Override
            public void deleteProduct(int position) {
                B_AlertDialogManager.showSweatAlertMessage_isTrue(JobActive.this, getString(R.string.areSoureDeleteProductFromFactor), new B_AlertDialogManager.ActionAfterAlert() {

                    @Override
                    public void isTrue(Boolean isItTrue) {
                        if (isItTrue) {
                            if (!PopupServiceList.isAssingTestOffer) {//call from actual server
                                positionForProductList = position;
                                CallWebServices(getString(R.string.webServices_factorItem), getString(R.string.webServices_factorItem_action_delProduct), 0);
                            } else {
                                arrayList_productFactor.remove(position);
                                adapter_addProductToFactor.notifyItemInserted(arrayList_productFactor.size() - 1);
                                adapter_addProductToFactor.notifyDataSetChanged();
                                RecyclerView_addItemproduct.scrollToPosition(adapter_addProductToFactor.getItemCount() - 1);
                            }
                        }
                    }

                    @Override
                    public void selectItem(int position) {

                    }
                });
            }

            @Override
            public void updatePrice(int price) {
                // Adds each price the adapter reports to majmuProductPrice.
                majmuProductPrice = majmuProductPrice + price;
            }

        });
        RecyclerView_addItemproduct.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RecyclerView_addItemproduct.setAdapter(adapter_addProductToFactor);
        adapter_addProductToFactor.notifyDataSetChanged();
    }

    /**
     * Resets the product form and both spinner source lists, then hides the product panel.
     */
    private void empityNewProduct() {
        procductName = "";
        EditText_procductNumber.setText("");
        EditText_procductPrice.setText("");
        arrayList_partModelList.clear();
        arrayList_technologyList.clear();
        LinearLayout_addItemproduct.setVisibility(View.GONE);
    }

    /**
     * Reads a boolean "isUpdate". If the new status equals the tiket_status_id_8 resource, it
     * opens SignatureCustomer with the job's details and finishes this activity. Any other status
     * reloads this activity through GlobalValue.RefreshActivity. A false value shows the server's
     * "Error" text.
     */
    private Response.Listener<String> response_voroodie_3vom_updateStatus() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String checkTokenIsTrue = B_CheckIpTokenIsTrue.CheckIpToken(JobActive.this, String.valueOf(response));
                if (checkTokenIsTrue.equals("")) {//token is true

                    //--------------json
                    try {
                        Log.i("jsonObjec_updateStatusJob", String.valueOf(response));
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        if (jsonObjec.length() != 0) {//if response is not empty
                            Log.i("statusJob_update", newStatusJob);
                            if (jsonObjec.getBoolean("isUpdate")) {//if status change
                                if (newStatusJob.equals(getString(R.string.tiket_status_id_8))) {//if status change to finishing
                                    Intent intent = new Intent(getApplicationContext(), SignatureCustomer.class);
                                    // The customer name is the job's name and family joined by one
                                    // space.
                                    intent.putExtra("customerName", arrayList_Jobs.get(position).getName() + " " + arrayList_Jobs.get(position).getFamily());
                                    intent.putExtra("tiketId", arrayList_Jobs.get(position).getTicketid());
                                    intent.putExtra("date", arrayList_Jobs.get(position).getDays());
                                    intent.putExtra("catName", arrayList_Jobs.get(position).getCatname());
                                    startActivity(intent);
                                    finish();
                                } else {//if status change another status
                                    GlobalValue.RefreshActivity(JobActive.this);
                                }
                            } else {//set error
                                SetMessage(getString(R.string.error), jsonObjec.getString("Error"), getString(R.string.ERROR_TYPE));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                }
            }
        };
    }

    /**
     * Every request in this class shares this listener, built by ResponseErrorListener.Error for
     * this activity.
     */
    private Response.ErrorListener response_error_voroodie_4om() {
        // error: because of error in server,exeption,... set layout back to normal  and not show the response and  show the sorry message
        return ResponseErrorListener.Error(this);
    }
    //***********************************************************************************************************************
    //******************************************************************************************************************************
    //******************************************************************************************************************************
    //******************************************************************************************************************************
    //***********************************************************************************************************************
    //******************************************************************************************************************************
    //******************************************************************************************************************************
    //******************************************************************************************************************************


    //************************************************************************************************
    /*       ¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*¤*
        $*$*$*$*$*$*$*$*$*$*$*$*$*|  other method   |*$*$*$*$*$*$*$*$*$*$*$*$*$*$*$*$*$*$*
             ===================================================*/
    private void FillServiceList(ArrayList<ServicesOfFactor> arrayList_ServiceListFactor) {
        if (arrayList_ServiceListFactor != null) {
            Adapter_ServicesOfFactorList adapter_servicesOfFactorList = new Adapter_ServicesOfFactorList(JobActive.this, arrayList_ServiceListFactor,
                    "", new Adapter_ServicesOfFactorList.ActionOnClick() {

                @Override
                public void SelectServiceForNewAddedOnTiket(int position) {
                    addNumberService = "1";
                    EditText_numberService.setText("");
                    LinearLayout_addNumberService.setVisibility(View.VISIBLE);
                    // A new click listener replaces the previous one on each service tap, so one
                    // press of the add button adds only the service chosen last.
                    AppCompatImageView_addNumberService_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty field or exactly "0" counts as 1. A count of "3" for a
                            // 90000 service adds one row and raises the total by 270000.
                            if (!EditText_numberService.getText().toString().equals("") && !EditText_numberService.getText().toString().equals("0")) {
                                addNumberService = EditText_numberService.getText().toString();
                            } else {
                                addNumberService = "1";
                            }
                            servicesOfFactor = new ServicesOfFactor();
                            servicesOfFactor.setId(arrayList_ServiceListFactor.get(position).getId());
                            servicesOfFactor.setTitle(arrayList_ServiceListFactor.get(position).getTitle());
                            servicesOfFactor.setPrice(arrayList_ServiceListFactor.get(position).getPrice());
                            servicesOfFactor.setNumber(addNumberService);
                            arrayList_servicesOfFactorSelected.add(servicesOfFactor);
                            //set price amount factor in textview
                            Log.i("majmuServices", "" + majmuServices);
                            // Integer.parseInt needs both the price and the count to be whole
                            // decimal numbers that fit in an int.
                            majmuServices = majmuServices + (Integer.parseInt(servicesOfFactor.getPrice()) * Integer.parseInt(servicesOfFactor.getNumber()));
                            Log.i("majmuServices_2", "" + majmuServices);
                            Log.i("majmuServices_3", "" + Integer.parseInt(servicesOfFactor.getPrice()) + "_" + servicesOfFactor.getTitle() + "_" + servicesOfFactor.getNumber());
                            // adapter_servicesOfFactorSelected is null until
                            // FillServiceListServicesOfFactorSelected runs. The exception is
                            // caught, but the row and the total are already updated even though
                            // the total text is not.
                            try {
                                adapter_servicesOfFactorSelected.notifyItemInserted(arrayList_servicesOfFactorSelected.size() - 1);
                                adapter_servicesOfFactorSelected.notifyDataSetChanged();
                                RecyclerView_selectedItemFactor.scrollToPosition(adapter_servicesOfFactorSelected.getItemCount() - 1);
                                Log.i("len : ", String.valueOf(arrayList_servicesOfFactorSelected.size()));
                                TextView_majmuServices.setText(GlobalValue.setPrice(getApplicationContext(), String.valueOf(majmuServices)));
                            } catch (Exception e) {
                                Log.e("Error_addItem", e.getMessage());
                            }
                            LinearLayout_addNumberService.setVisibility(View.GONE);
                        }
                    });
                }
            });
            RecyclerView_addItemFactorList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            RecyclerView_addItemFactorList.setAdapter(adapter_servicesOfFactorList);
            adapter_servicesOfFactorList.notifyDataSetChanged();
        }
    }

    /**
     * Builds the adapter for the services picked for the invoice. A confirmed delete subtracts
     * that row's price times count from the total and removes the row.
     */
    private void FillServiceListServicesOfFactorSelected() {
        adapter_servicesOfFactorSelected = new Adapter_ServicesOfFactorSelected(JobActive.this, arrayList_servicesOfFactorSelected, new Adapter_ServicesOfFactorSelected.ActionOnClick() {
            @Override
            public void deleteService(int position) {
                B_AlertDialogManager.showSweatAlertMessage_isTrue(JobActive.this, getString(R.string.areSoureDeleteServiceFromFactor), new B_AlertDialogManager.ActionAfterAlert() {

                    @Override
                    public void isTrue(Boolean isItTrue) {
                        if (isItTrue) {
                            //set price amount factor in textview
                            majmuServices = majmuServices - (Integer.parseInt(arrayList_servicesOfFactorSelected.get(position).getPrice()) * Integer.parseInt(arrayList_servicesOfFactorSelected.get(position).getNumber()));
                            arrayList_servicesOfFactorSelected.remove(position);

                            adapter_servicesOfFactorSelected.notifyItemInserted(arrayList_servicesOfFactorSelected.size() - 1);
                            adapter_servicesOfFactorSelected.notifyDataSetChanged();
                            RecyclerView_selectedItemFactor.scrollToPosition(adapter_servicesOfFactorSelected.getItemCount() - 1);
                            Log.i("len : ", String.valueOf(arrayList_servicesOfFactorSelected.size()));
                            try {
                                // If formatting fails, the total is shown as the bare number
                                // followed by the price unit.
                                TextView_majmuServices.setText(GlobalValue.numberFormat.format(Long.parseLong(String.valueOf(majmuServices))) + " " + getString(R.string.priceUnit));
                            } catch (Exception e) {
                                TextView_majmuServices.setText(String.valueOf(majmuServices) + " " + getString(R.string.priceUnit));
                            }

                        }
                    }

                    @Override
                    public void selectItem(int position) {

                    }
                });
            }
        });
        RecyclerView_selectedItemFactor.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RecyclerView_selectedItemFactor.setAdapter(adapter_servicesOfFactorSelected);
        adapter_servicesOfFactorSelected.notifyDataSetChanged();
    }

    /**
     * Writes the new price into the job at position, rebuilds the whole job adapter so the row
     * shows it, and scrolls back to that job.
     */
    void updatePriceTamir(int position, String price) {
        Log.i("position", String.valueOf(position));
        arrayList_Jobs.get(position).setPrice(price);
        Log.i("position_2", arrayList_Jobs.get(position).getTicketid() + " __ " + arrayList_Jobs.get(position).getPrice());
        SetAdapter_jobActive();
        RecyclerView_jobActiveList.scrollToPosition(position);
    }

    /**
     * Shows a dialog with the given title and text and the bashe button label, then puts the main
     * view back.
     */
    private void SetMessage(String title, String text, String tag) {//alert message on top of activity
        B_AlertDialogManager.showSweatAlertMessage(JobActive.this, title, text, getString(R.string.bashe));//set alertMesagge
        B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);//set layout normal
    }

    /**
     * Offline version of the service-list request. It fills the pick list from built-in JSON and
     * then loads the already-added services, the same order as the server chain.
     */
    private void ServiceListOnTicket_Test() {
        try {
            arrayList_ServicesOfFactor.clear();
            //--------------------json
            String res = "" +
                    "{\n" +
                    "    \"services\": [\n" +
                    "        {\n" +
                    "            \"id\": \"-70\",\n" +
                    "            \"title\": \"جنرال سرویس PC\",\n" +
                    "            \"price\": 90000,\n" +
                    "            \"description\": \"شامل سرویس قطعات داخلی و شستشوی قطعاتی که نیاز دارند . تعویض سلیکون های دستگاه و پاکسازی فن\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"-71\",\n" +
                    "            \"title\": \"تعمیر پاور PC\",\n" +
                    "            \"price\": 100000,\n" +
                    "            \"description\": \"\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"-72\",\n" +
                    "            \"title\": \"تعمیر  NB\",\n" +
                    "            \"price\": 120000,\n" +
                    "            \"description\": \"\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";

            jsonObjec = new JSONObject(res);
            fillArrayList_serviceList(jsonObjec);
            FillServiceList(arrayList_ServicesOfFactor);

            ServiceListBeforeOnTicket_Test();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the built-in already-added service to the selected list and the total. The caller has
     * reset the total to 0, so after this it equals that single service's price times its count of
     * 1.
     */
    private void ServiceListBeforeOnTicket_Test() {
        try {
            arrayList_servicesOfFactorSelected.clear();
            //--------------------json
            String res = "" +
                    "{\n" +
                    "    \"services\": [\n" +
                    "        {\n" +
                    "            \"servicename\": \"تعمیر پاور PC\",\n" +
                    "            \"serviceid\": \"-71\",\n" +
                    "            \"number\": \"1\",\n" +
                    "            \"serviceprice\": 100000\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";

            jsonObjec = new JSONObject(res);
            jsonArray = jsonObjec.getJSONArray("services");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjec = jsonArray.getJSONObject(i);
                ServicesOfFactor servicesOfFactor = new ServicesOfFactor();
                servicesOfFactor.setId(jsonObjec.getString("serviceid"));
                servicesOfFactor.setTitle(jsonObjec.getString("servicename"));
                servicesOfFactor.setPrice(jsonObjec.getString("serviceprice"));
                servicesOfFactor.setNumber(jsonObjec.getString("number"));

                //set price amount factor in textview
                majmuServices = majmuServices + (Integer.parseInt(jsonObjec.getString("serviceprice")) * Integer.parseInt(jsonObjec.getString("number")));
                arrayList_servicesOfFactorSelected.add(servicesOfFactor);
            }
            FillServiceListServicesOfFactorSelected();
            TextView_majmuServices.setText(GlobalValue.setPrice(getApplicationContext(), String.valueOf(majmuServices)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline version of the getTechnology reply. It appends to the technology list, which
     * CallWebService_getProduct clears beforehand. Any exception is swallowed without a log.
     */
    private void TechnologyListOnTicket_Test() {
        try {
            //--------------------json
            String res = "" +
                    "{\n" +
                    "    \"Technology\": [\n" +
                    "        {\n" +
                    "            \"Title\": \"Notebook Part\",\n" +
                    "            \"Code\": \"660102001\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"Title\": \"PC Part\",\n" +
                    "            \"Code\": \"660102002\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"Title\": \"Accessories\",\n" +
                    "            \"Code\": \"660102003\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";

            jsonObjec = new JSONObject(res);
            jsonArray = jsonObjec.getJSONArray("Technology");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjec = jsonArray.getJSONObject(i);
                Technology technology = new Technology();
                technology.setTitle(jsonObjec.getString("Title"));
                technology.setCode(jsonObjec.getString("Code"));
                arrayList_technologyList.add(technology);
            }
            AddItem_Spinner_techonolgyList_partModelList(Spinner_technologyList, arrayList_technologyList, "");
        } catch (Exception e) {
        }
    }

    /**
     * Offline version of the getPartModel reply, with the model list chosen by the technology
     * code. For a code matching none of the branches, no Part array is read and the catch leaves
     * the model spinner as it was.
     */
    private void ModelOfTechnologyListOnTicket_Test(String tag) {
        try {
            //--------------------json
            String res = "";
            if (tag.equals("660102001")) {
                res = "{\n" +
                        "    \"Part\": [\n" +
                        "        {\n" +
                        "            \"Title\": \"Processor\",\n" +
                        "            \"Code\": \"660102001001\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Motherboard\",\n" +
                        "            \"Code\": \"660102001002\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Ram 512 MB\",\n" +
                        "            \"Code\": \"660102001003\"\n" +
                        "        }        \n" +
                        "    ]\n" +
                        "}";
            } else if (tag.equals("660102002")) {
                res = "{\n" +
                        "    \"Part\": [\n" +
                        "        {\n" +
                        "            \"Title\": \"Processor\",\n" +
                        "            \"Code\": \"660102001001\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Motherboard\",\n" +
                        "            \"Code\": \"660102001002\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Ram 512 MB\",\n" +
                        "            \"Code\": \"660102001003\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Ram 1GB\",\n" +
                        "            \"Code\": \"660102001004\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Ram 2GB\",\n" +
                        "            \"Code\": \"660102001005\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Ram 4GB\",\n" +
                        "            \"Code\": \"660102001006\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Ram 8GB\",\n" +
                        "            \"Code\": \"660102001007\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Wireless Card ( Internal )\",\n" +
                        "            \"Code\": \"660102001008\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Blutooth Card ( Internal )\",\n" +
                        "            \"Code\": \"660102001009\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Internal Flat\",\n" +
                        "            \"Code\": \"660102001010\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"SSD 128GB\",\n" +
                        "            \"Code\": \"660102001011\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"SSD 256GB\",\n" +
                        "            \"Code\": \"660102001012\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"SSD 400GB\",\n" +
                        "            \"Code\": \"660102001013\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"SSD 500GB\",\n" +
                        "            \"Code\": \"660102001014\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"SSD 1TB\",\n" +
                        "            \"Code\": \"660102001015\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"HDD 500GB\",\n" +
                        "            \"Code\": \"660102001016\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"HDD 1TB\",\n" +
                        "            \"Code\": \"660102001017\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"HDD 2TB\",\n" +
                        "            \"Code\": \"660102001018\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"HDD 3TB\",\n" +
                        "            \"Code\": \"660102001019\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"ODD\",\n" +
                        "            \"Code\": \"660102001020\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"ODD Bezel\",\n" +
                        "            \"Code\": \"660102001021\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Converter ( HDD\",\n" +
                        "            \"Code\": \"660102001022\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Audio board\",\n" +
                        "            \"Code\": \"660102001023\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"USB Board\",\n" +
                        "            \"Code\": \"660102001024\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"DCJack\",\n" +
                        "            \"Code\": \"660102001025\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Finger Print Device\",\n" +
                        "            \"Code\": \"660102001026\"\n" +
                        "        }\n" +
                        "\n" +
                        "    ]\n" +
                        "}";
            } else if (tag.equals("660102003")) {
                res = "{\n" +
                        "    \"Part\": [\n" +
                        "        {\n" +
                        "            \"Title\": \"AC Adapter\",\n" +
                        "            \"Code\": \"660102003001\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"Title\": \"Wireless Card ( External )\",\n" +
                        "            \"Code\": \"660102003002\"\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}";
            }

            // The parse and fill below match the server getPartModel path, so both modes fill the
            // model spinner the same way.
            jsonObjec = new JSONObject(res);
            jsonArray = jsonObjec.getJSONArray("Part");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjec = jsonArray.getJSONObject(i);
                Technology technology = new Technology();
                technology.setTitle(jsonObjec.getString("Title"));
                technology.setCode(jsonObjec.getString("Code"));
                arrayList_partModelList.add(technology);
            }
            AddItem_Spinner_techonolgyList_partModelList(Spinner_modelList, arrayList_partModelList, "");

        } catch (Exception e) {
        }
    }

    /*-------------------------------------- resualt form camera--------------------------------------*/
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean isResultComeFromCamera = new B_CameraAction(JobActive.this).onActivityResult(requestCode, resultCode, data, AppCompatImageView_perviewImageCamera, LinearLayout_perviewImageCamera, null);
        if (isResultComeFromCamera) {
            imageBase64 = B_CameraAction.imageBase64;
        }
    }

    /*------------------- for  back action -----------------------*/
    @Override
    public void onBackPressed() {
        if (LinearLayout_note_insert.getVisibility() == View.VISIBLE) {
            Log.i("back_0", "back click :" + 0);
            // Closing the note panel also clears the typed note, so reopening it starts empty.
            LinearLayout_note_insert.setVisibility(View.GONE);
            EditText_note_insert.setText("");
        } else if (LinearLayout_addNumberService.getVisibility() == View.VISIBLE) {
            Log.i("back_1_2", "back click :" + 0);
            LinearLayout_addNumberService.setVisibility(View.GONE);
        } else if (LinearLayout_addItemFactor.getVisibility() == View.VISIBLE) {
            Log.i("back_1", "back click :" + 0);
            LinearLayout_addItemFactor.setVisibility(View.GONE);
        } else if (LinearLayout_viewItemFactor.getVisibility() == View.VISIBLE) {
            Log.i("back_2", "back click:" + 0);
            LinearLayout_viewItemFactor.setVisibility(View.GONE);
        } else if (LinearLayout_addItemproduct.getVisibility() == View.VISIBLE) {
            Log.i("back_3", "back click:" + 0);
            LinearLayout_addItemproduct.setVisibility(View.GONE);
        } else if (LinearLayout_perviewImageCamera.getVisibility() == View.VISIBLE) {
            Log.i("back_4", "back click:" + 0);
            LinearLayout_perviewImageCamera.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /*----------------------------------------------------*/
    //for just custom toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // GlobalValue.UseMenu builds the menu. onResume triggers it again through
        // invalidateOptionsMenu.
        return GlobalValue.UseMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar item taps are handled by the drawer-less helper in B_ToolBar, which receives
        // both this activity and the application context.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, this, getApplicationContext());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return true;
    }

}
