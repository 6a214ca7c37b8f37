/*
 * Shows, in a two-column grid, the images attached to one ticket. onCreate reads the tiketId
 * extra, and then DefindeWidget picks where the images come from. When
 * PopupServiceList.isAssingTestOffer is false, it posts the ticket id with Volley and parses the
 * reply; otherwise it parses a fixed JSON string built in CallStaticImageList. Both paths turn a
 * {number, images:[{url}]} object into ImageGallery items appended to arrayList_imageGallery, and
 * SetAdapterImageList then binds that list to the RecyclerView and hides the loading view. Back
 * closes the zoom view first, if it is showing.
 */
package com.galdeza.a4bazservicer.Job;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_imageGallery;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.ImageGallery;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.B_ZoomImage;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewImageUploaded extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared singleton whose getRequestQueue() receives the ticket-image request built in
     * CallWebServices.
     */
    G queue = G.getInstance();//گرفتن همزمان بودن سرویس ها
    /**
     * jsonObjec holds the whole parsed reply; jsonObject_dakheli is reassigned to the current
     * element of the images array on each loop pass.
     */
    JSONObject jsonObjec, jsonObject_dakheli;// دیتا دریافتی توسط ولی باز از سرور
    JSONArray jsonArray;

    ImageGallery imageGallery;
    /**
     * Only ever appended to in this class and never cleared, so each parse adds to whatever an
     * earlier parse put there.
     */
    ArrayList<ImageGallery> arrayList_imageGallery = new ArrayList<>();
    Adapter_imageGallery adapter_imageGallery;

    StringRequest requestForGetJson;
    Toolbar toolbar;
    TextView TextView_message;

    /**
     * Stays empty when the intent has no tiketId extra, and is then sent as an empty ticketid
     * parameter.
     */
    String tiketId = "";
    /**
     * Base path; CallWebServices appends the web-service name from resources to it.
     */
    String url = Json_Url.Api_path;

    LinearLayout LinearLayout_loding, LinearLayout_mainView;
    RecyclerView RecyclerView_listImage;
    GridLayoutManager gridLayoutManager;
    /**
     * The grid's adapter (Adapter_imageGallery) opens it through its activity.
     */
    public B_ZoomImage B_ZoomImage_zoom;

    /**
     * Used both to build the toolbar in onCreate and to handle its menu items in
     * onOptionsItemSelected.
     */
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image_uploaded);

        // tiketId must be read before DefindeWidget, because DefindeWidget may start the request
        // whose parameters carry it.
        GetIntent();

        DefindeWidget();

        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, this.getString(R.string.sendImageByServiceman));

    }

    private void GetIntent() {
        Intent intent = getIntent();

        // The default empty id is overwritten only when the extra is present.
        if (intent.hasExtra("tiketId")) {
            tiketId = intent.getStringExtra("tiketId");

        }
    }

    //------------------------------------------------------------------------------------------------------------------------DefindeWidget
    //-----------------------------------------------------------------------------------------------------------
    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        RecyclerView_listImage = findViewById(R.id.RecyclerView_listImage);
        // onBackPressed reads this view's visibility, so it depends on this lookup having run in
        // onCreate.
        B_ZoomImage_zoom = findViewById(R.id.B_ZoomImage_zoom);
        TextView_message = findViewById(R.id.TextView_message);

        // Two columns; the manager is built here but only attached to the RecyclerView in
        // SetAdapterImageList.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        // When the flag is false, the message is hidden and images come from the server. When it
        // is true, the message is shown and the fixed list is used, with no network call.
        if (PopupServiceList.isAssingTestOffer == false) {
            TextView_message.setVisibility(View.GONE);
            CallWebServices(getString(R.string.webServices_viewTicketImageInJob));
        } else {
            TextView_message.setVisibility(View.VISIBLE);
            CallStaticImageList();
        }
    }

    /**
     * Builds a reply in the same shape the server sends, so the parsing below mirrors onResponse;
     * the two entries become two ImageGallery items.
     */
    private void CallStaticImageList() {
        String jsonStatic = "{\n" +
                "    \"number\": 2,\n" +
                "    \"images\": [\n" +
                "        {\n" +
                "            \"url\": \"https://images.example/api/serviceman/image?id=4570\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"url\": \"https://images.example/api/serviceman/image?id=4571\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";

        try {
            jsonObjec = new JSONObject(jsonStatic);


            try {
                // An empty object skips parsing, but the adapter is still set below with whatever
                // the list already holds.
                if (jsonObjec.length() != 0) {
                    if (jsonObjec.has("number")) {
                        // The value is read and discarded; the grid size comes only from the
                        // length of the images array.
                        jsonObjec.getString("number");
                    }

                    if (jsonObjec.has("images")) {

                        // If images is not an array, this throws into the inner catch, and the
                        // adapter is still set afterwards.
                        jsonArray = jsonObjec.getJSONArray("images");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            //آبجکت json دخلی
                            jsonObject_dakheli = jsonArray.getJSONObject(i);

                            imageGallery = new ImageGallery();

                            // An element without url still adds an ImageGallery, just with no url
                            // set on it.
                            if (jsonObject_dakheli.has("url")) {
                                imageGallery.setUrl(jsonObject_dakheli.getString("url"));
                            }
                            arrayList_imageGallery.add(imageGallery);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
            }

            // Sits after the inner catch, so it runs even when parsing the images fails. It is
            // skipped only when the fixed string itself fails to parse, in which case the empty
            // outer catch swallows the error.
            SetAdapterImageList();

        } catch (Exception e) {

        }
    }
    //------------------------------------------------------------------------------------------------------------------------CallWebServices
    //---------------------------------------------------------------------------------------------------------------

    private void CallWebServices(String webServices) {

        // The token is stored in the static UserInformation.IpToken, which getHeaders reads when
        // Volley sends the request.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        // Shows the loading view; SetAdapterImageList hides it once a valid reply has been
        // handled.
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

        // Only this service name builds a request; any other name does nothing, and the loading
        // view stays shown.
        if (webServices.equals(getString(R.string.webServices_viewTicketImageInJob))) {

            //متد پاس دادن جیسون متغییر به سمت تابع json
            requestForGetJson = new StringRequest(Request.Method.POST, url + webServices, response_voroodie_3vom(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<String, String>();
                    // The header name comes from a string resource, and its value is the token
                    // fetched above.
                    header.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return header;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The server-side key is ticketid, which is spelled differently from the
                    // tiketId field.
                    params.put("ticketid", tiketId);

                    return params;
                }
            };
            // Sets a 10000 ms timeout with one retry; a backoff multiplier of 1.0 adds 10000 ×
            // 1.0, so the retry waits up to 20000 ms.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            queue.getRequestQueue().add(requestForGetJson);
        }

    }

    //------------------------------------------------------------------------------------------------------------------------Response.Listener<String> > response_voroodie_3vom
    //------------------------------------------------------------------------------------------------------------------------------------
    private Response.Listener<String> response_voroodie_3vom() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The body is handled only when CheckIpToken returns an empty string; any other
                // result skips both the parsing and the adapter update.
                if (B_CheckIpTokenIsTrue.CheckIpToken(ViewImageUploaded.this, String.valueOf(response)).equals("")) {

                    try {

                        Log.i("jsonObjec_viewImage", String.valueOf(response));

                        //تبدیل رشته به جیسون آبجکت
                        jsonObjec = null;
                        // jsonObjec is cleared first so that a failed parse does not leave an
                        // earlier reply in place. The length() call below then throws, and that is
                        // caught and logged.
                        jsonObjec = new JSONObject(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                        B_AlertDialogManager.showSweatAlertMessage(ViewImageUploaded.this, getString(R.string.error), getString(R.string.empityInfoFromServer), getString(R.string.bashe));
                    }

                    try {

                        // Same walk as in CallStaticImageList: each images element with a url
                        // becomes one ImageGallery appended to the list.
                        if (jsonObjec.length() != 0) {


                            if (jsonObjec.has("number")) {
                                jsonObjec.getString("number");
                            }

                            if (jsonObjec.has("images")) {

                                jsonArray = jsonObjec.getJSONArray("images");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    //آبجکت json دخلی
                                    jsonObject_dakheli = jsonArray.getJSONObject(i);

                                    imageGallery = new ImageGallery();

                                    if (jsonObject_dakheli.has("url")) {
                                        imageGallery.setUrl(jsonObject_dakheli.getString("url"));
                                    }

                                    arrayList_imageGallery.add(imageGallery);
                                }  //end  for (int i = 0; i < jsonArray.length(); i++) {


                            }  //end  if (jsonObjec.has("images")) {


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    // Called even after a parse failure (told above), so the loading view is
                    // removed and whatever the list holds is displayed.
                    SetAdapterImageList();
                }
            }
        };
    }


    /**
     * Network failures are handed to the shared ResponseErrorListener helper, built with this
     * activity.
     */
    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(this);
    }
    //------------------------------------------------------------------------------------------------------------------------SetAdapterList
    //------------------------------------------------------------------------------------------------------

    private void SetAdapterImageList() {

        // A new adapter is built on each call, over the same list instance, so items appended
        // earlier still appear.
        adapter_imageGallery = new Adapter_imageGallery(ViewImageUploaded.this, arrayList_imageGallery);
        RecyclerView_listImage.setLayoutManager(gridLayoutManager);
        RecyclerView_listImage.setAdapter(adapter_imageGallery);
        adapter_imageGallery.notifyDataSetChanged();

        /*UnLoding From View*/
        B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
    }

    //    ---------------------------------------- onBackPressed ----------------------------------------
//------------------------------------------------------------------------------------------------------------------------onBackPressed
//------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // The first back press hides an open zoom view; only when it is not visible does back
        // leave the screen.
        if (B_ZoomImage_zoom.getVisibility() == View.VISIBLE) {
            B_ZoomImage_zoom.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //- -------------------------------------- onCreate Toolbar ----------------------------------------
//------------------------------------------------------------------------------------------------------------------------onCreateOptionsMenu
    //---------------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared GlobalValue.UseMenu helper fills the menu, and its return value tells Android
        // whether to show it.
        return GlobalValue.UseMenu(menu, this);
    }

//------------------------------------------------------------------------------------------------------------------------onOptionsItemSelected
    //---------------------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,
                this, getApplicationContext());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigation items are reported as handled without doing anything.
        return true;
    }
}
