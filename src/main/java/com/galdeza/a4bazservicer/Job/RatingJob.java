/*
 * Lets the user rate a job identified by a ticket id passed in the launching Intent, and posts the
 * rating to the server. GetIntent copies the extras into fields, then DefindeWidget writes them to
 * the views and wires two buttons. A rating below 5 first opens a panel asking for a reason, and
 * the second button sends only once a reason is entered. CallWebServices posts the current rating,
 * comment and ticket id, and the response listener shows the server's result. The back key closes
 * the reason panel before it leaves the screen.
 */
package com.galdeza.a4bazservicer.Job;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingJob extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    G queue = G.getInstance();
    JSONObject jsonObjec;
    TextView TextView_name, TextView_ticetId, TextView_sendRating_btn, TextView_sendRatingAndText_btn, TextView_comment;
    String url = Json_Url.Api_path;
    StringRequest requestForGetJson;
    RatingBar RatingBar_ratting;
    /**
     * The "" defaults stay when an Intent extra is missing. comment is rewritten by each button
     * and by the back key, and it is read when the request parameters are built.
     */
    String comment = "", customerName = "", tiketId = "", catName = "", date = "";
    EditText EditText_whyRatingIsLow;
    LinearLayout LinearLayout_whyRatingIsLow;
    /**
     * Whole stars from the rating bar, set on each button press and sent as the rating parameter.
     */
    int rating = 0;
    LinearLayout LinearLayout_loding, LinearLayout_mainView;

    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_job);
        // Must run before DefindeWidget, which copies customerName, tiketId, catName and date into
        // the views.
        GetIntent();
        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, getString(R.string.RatingJobTitle));
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        RatingBar_ratting = findViewById(R.id.RatingBar_ratting);
        TextView_sendRating_btn = findViewById(R.id.TextView_sendRating_btn);
        TextView_sendRatingAndText_btn = findViewById(R.id.TextView_sendRatingAndText_btn);
        TextView_ticetId = findViewById(R.id.TextView_ticetId);
        TextView_name = findViewById(R.id.TextView_name);
        TextView_comment = findViewById(R.id.TextView_comment);
        LinearLayout_whyRatingIsLow = findViewById(R.id.LinearLayout_whyRatingIsLow);
        EditText_whyRatingIsLow = findViewById(R.id.EditText_whyRatingIsLow);
        // Tint the filled and empty star layers of the rating bar
        LayerDrawable starRatingJob = (LayerDrawable) RatingBar_ratting.getProgressDrawable();
        starRatingJob.getDrawable(2).setColorFilter(getResources().getColor(R.color.sabz_sazmani), PorterDuff.Mode.SRC_ATOP);
        starRatingJob.getDrawable(1).setColorFilter(getResources().getColor(R.color.sabz_sazmani), PorterDuff.Mode.SRC_ATOP);
        starRatingJob.getDrawable(0).setColorFilter(getResources().getColor(R.color.tusi_e0), PorterDuff.Mode.SRC_ATOP);
        TextView_name.setText(customerName);
        TextView_ticetId.setText(tiketId);
        // Builds an HTML string so catName and date show in a separate color between three text
        // resources; for example, catName "Plumbing" is wrapped in its own font tag, and
        // Html.fromHtml turns the tags into styled text.
        String commentText = getString(R.string.RatingJob_comment_3) +
                " <font color=" + getResources().getColor(R.color.n_narenji_2) + ">" + catName + " </font> " +
                getString(R.string.RatingJob_comment_4) +
                " <font color=" + getResources().getColor(R.color.n_narenji_2) + ">" + date + " </font> " +
                getString(R.string.RatingJob_comment_5);
        TextView_comment.setText(Html.fromHtml(commentText));
        TextView_sendRating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The float rating is truncated, so 4.5 stars becomes 4 and counts as low.
                rating = (int) RatingBar_ratting.getRating();
                Log.i("rating", String.valueOf(rating));
                // Cleared so that a full-score rating sent from this button never carries text
                // typed earlier.
                comment = "";
                // Any score below 5, including 0, is not sent from here. It opens the reason
                // panel, and the user must send with the second button.
                if (rating < 5) {
                    LinearLayout_whyRatingIsLow.setVisibility(View.VISIBLE);
                } else {
                    CallWebServices(getString(R.string.webServices_addRating));
                }
            }
        });
        TextView_sendRatingAndText_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating = (int) RatingBar_ratting.getRating();
                comment = EditText_whyRatingIsLow.getText().toString().trim();
                // A low score needs a non-blank reason, while a score of 5 is sent with whatever
                // text is present, possibly empty. For example, 3 stars with "late" is sent as
                // rating 3 and comnt "late".
                if (rating < 5 && comment.equals("")) {
                    B_AlertDialogManager.showSweatAlertMessage(RatingJob.this, getString(R.string.error), getString(R.string.yourRateLower5ForCustomwr), getString(R.string.bashe));
                    EditText_whyRatingIsLow.requestFocus();
                } else {
                    Log.i("rating", String.valueOf(rating) + "_ " + comment);
                    CallWebServices(getString(R.string.webServices_addRating));
                }
            }
        });
    }

    /**
     * Each field is replaced only if its extra exists, so a missing extra leaves the empty-string
     * default in place.
     */
    private void GetIntent() {
        Intent getIntent = getIntent();
        if (getIntent.hasExtra("customerName")) {
            customerName = getIntent.getStringExtra("customerName");
        }
        if (getIntent.hasExtra("tiketId")) {
            tiketId = getIntent.getStringExtra("tiketId");
        }
        if (getIntent.hasExtra("date")) {
            date = getIntent.getStringExtra("date");
        }
        if (getIntent.hasExtra("catName")) {
            catName = getIntent.getStringExtra("catName");
        }
        Log.i("GetIntent", "Rating : " + tiketId + "&" + customerName + "&" + date + "&" + catName);
    }

    /**
     * Only the add-rating action builds and queues a request; any other value shows the loading
     * view and sends nothing.
     */
    private void CallWebServices(String GetMethod) {
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
        if (GetMethod.equals(getString(R.string.webServices_addRating))) {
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
                    params.put("acl", getString(R.string.webServices_addRating));
                    params.put("cellphone", UserInformation.Cellphone);
                    params.put("ticketid", tiketId);
                    params.put("rating", String.valueOf(rating));
                    params.put("comnt", comment);
                    return params;
                }
            };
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
                // Only an empty token-check result lets the response be handled; otherwise nothing
                // here runs and the loading view stays shown.
                String tokenState = B_CheckIpTokenIsTrue.CheckIpToken(RatingJob.this, String.valueOf(response));
                if (tokenState.equals("")) {
                    try {
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_sendRating", String.valueOf(jsonObjec));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_Rating: ", String.valueOf(e.getMessage()) + " ");
                        // After this alert jsonObjec is still null, so the next block throws
                        // NullPointerException and its catch logs it without a second alert.
                        B_AlertDialogManager.showSweatAlertMessage(RatingJob.this, getString(R.string.error), getString(R.string.errorOnUploadDate), getString(R.string.bashe));
                    }
                    try {
                        if (!(jsonObjec.length() == 0)) {
                            // When Result is true, the success alert is shown and the first send
                            // button and the reason panel are hidden. When it is false, the
                            // server's "Error" text is shown. A missing "Result" or "Error" key
                            // throws into the catch below.
                            if (jsonObjec.getBoolean("Result")) {
                                B_AlertDialogManager.showSweatAlertMessage(RatingJob.this, getString(R.string.A), getString(R.string.successfullAddRating), getString(R.string.bashe));
                                TextView_sendRating_btn.setVisibility(View.GONE);
                                LinearLayout_whyRatingIsLow.setVisibility(View.GONE);
                            } else {
                                B_AlertDialogManager.showSweatAlertMessage(RatingJob.this,
                                        getString(R.string.error), jsonObjec.getString("Error"),
                                        getString(R.string.bashe));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", String.valueOf(e.getMessage()) + " ");
                    }
                    // Reached whether or not parsing and the Result check succeeded, once the
                    // token check has passed.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(RatingJob.this);
    }

    @Override
    public void onBackPressed() {
        // While the reason panel is open, back closes it and drops the comment instead of leaving
        // the screen; a second back press then finishes the activity as usual.
        if (LinearLayout_whyRatingIsLow.getVisibility() == View.VISIBLE) {
            LinearLayout_whyRatingIsLow.setVisibility(View.GONE);
            comment = "";
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true without acting on the item.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return GlobalValue.UseMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, this, getApplicationContext());
    }
}
