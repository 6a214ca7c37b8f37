/*
 * Lists the user's support questions and answers, loaded a page at a time from a POST endpoint
 * into a RecyclerView, and tells the server when an unseen answer is opened. CallWebServices picks
 * the request by comparing the endpoint name with string resources, sends the token from
 * B_GetApi_Token as a header and queues the request on the queue from G. The list reply is parsed
 * into ResponcesSupport items appended to one ArrayList, and the first handled reply builds the
 * adapter, whose click callback calls CallWebServices again for the seen endpoint. The More button
 * moves the offset forward and repeats the list request.
 */
package com.galdeza.a4bazservicer.SupportAndHelper;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.Adapters.Adapter_responceSupport;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.ResponcesSupport;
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

public class AnswerSupport extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    LinearLayout LinearLayout_mainView,LinearLayout_loding;
    JSONObject jsonObjec,jsonObject_dakheli;
    ResponcesSupport requesSupport ;
    /**
     * Every page is appended to this one list, and this same list object is passed to the adapter,
     * so earlier pages stay on screen after later ones arrive.
     */
    ArrayList<ResponcesSupport> arrayList_responce = new ArrayList<>();
    Adapter_responceSupport adapter_responce;
    JSONArray jsonArray;
    RecyclerView RecyclerView_responceList;
    Toolbar toolbar;
    LinearLayout LinearLayout_moreItem_btn;
    /**
     * The first request sends offset 0 and end 5; each More click adds step + 1, giving offset 6
     * and end 11, then offset 12 and end 17.
     */
    int offsetGetResponce = 0,step = 5;
    ProgressBar ProgressBar_moreItem;
    //   for get json
    StringRequest requestForGetJson;
    String url = Json_Url.Api_path;
    /**
     * G.getInstance supplies the request queue that both requests are added to.
     */
    G queue=G.getInstance();
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_responce_support);

        DefindeWidget();

        customToolbar.CreatToolBar_widthoutDrawerMenu(this,
                toolbar,
                getString(R.string.RecponseSupportTitle));
    }

    private void DefindeWidget() {

        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        LinearLayout_moreItem_btn = findViewById(R.id.LinearLayout_moreItem_btn);
        RecyclerView_responceList = findViewById(R.id.RecyclerView_responceList);
        ProgressBar_moreItem = findViewById(R.id.ProgressBar_moreItem);
        // The first page is requested as soon as the views are found, with offset 0.
        CallWebServices(getString(R.string.webServices_getResponceSupport),offsetGetResponce);

    }

    public void onClickBTN(View view) {
        switch (view.getId()) {
            case R.id.LinearLayout_moreItem_btn:
            // Adding step + 1 moves past the end value sent last time, so pages do not overlap.
            offsetGetResponce = offsetGetResponce + step + 1;
            // The list listener hides this spinner again after handling the reply.
            ProgressBar_moreItem.setVisibility(View.VISIBLE);
            CallWebServices(getString(R.string.webServices_getResponceSupport),offsetGetResponce);
        break;
        }
    }

    private void CallWebServices(final String webServices, final int offset) {

        // The token is read again on each call and kept in the static UserInformation.IpToken,
        // which both getHeaders overrides read when Volley builds the request.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        // The endpoint is chosen by matching its name against string resources; a name matching
        // neither sends nothing.
        if(webServices.equals(getString(R.string.webServices_getResponceSupport)))
        {
            // Only the list request shows the loading view; the list listener calls UnSetLoding
            // after handling the reply.
            B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
            requestForGetJson = new StringRequest(Request.Method.POST
                    , url + webServices
                    , response_voroodie_3vom()
                    , response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The header name comes from a string resource and its value is the token read
                    // at the start of CallWebServices.
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> MyData = new HashMap<String, String>();

                    MyData.put("offset", String.valueOf(offset));
                    // end is offset + step, so for offset 6 the body carries offset=6 and end=11
                    // as decimal strings.
                    MyData.put("end", String.valueOf(offset + step));

                    return MyData;
                }
            };

            // Each attempt waits up to 10 s, with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
        else if(webServices.equals(getString(R.string.webServices_set_ticket_seen)))
        {

            // Same header and retry setup as the list request, but the reply goes to the
            // seen-answer listener.
            requestForGetJson = new StringRequest(Request.Method.POST
                    , url + webServices
                    , response_voroodie_3vomSeenAnswer()
                    , response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> MyData = new HashMap<String, String>();

                    // the ticket id is passed through the offset argument
                    MyData.put("id", String.valueOf(offset));

                    return MyData;
                }
            };

            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private  Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject_responce) {
                // An empty string from B_CheckIpTokenIsTrue lets handling go on; any other value
                // stops it here, before parsing.
                String chekIpToken = B_CheckIpTokenIsTrue.CheckIpToken(AnswerSupport.this, String.valueOf(jsonObject_responce));
                if (!chekIpToken.equals("")) {
                    return;
                }

                // jsonArray is cleared first, so a parse failure leaves it null; length() then throws
                // and the outer catch takes it, rather than adding the previous page again.
                try {
                    Log.i("jsonObjec_responce", String.valueOf(jsonObject_responce));
                    jsonArray = null;
                    jsonArray = new JSONArray(jsonObject_responce);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                }
                try {
                       // An empty array shows the no-item alert and adds nothing, which is what a
                       // More click past the last page gives.
                       if (jsonArray.length() != 0) {

                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each object must have all six keys; a missing one throws from
                                // getString into the catch below, keeping the items already added
                                // and dropping the rest of that page.
                                jsonObjec = jsonArray.getJSONObject(i);
                                requesSupport = new ResponcesSupport();

                                requesSupport.setId(jsonObjec.getString("id"));
                                requesSupport.setQuestion(jsonObjec.getString("question"));
                                requesSupport.setDateQuestion(jsonObjec.getString("question_date"));
                                requesSupport.setResponce(jsonObjec.getString("answer"));
                                requesSupport.setDateResponce(jsonObjec.getString("answer_date"));
                                // An empty seen_at marks an answer not yet seen, which the click
                                // callback checks before sending the seen request.
                                requesSupport.setSeen_at(jsonObjec.getString("seen_at"));

                                arrayList_responce.add(requesSupport);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        B_AlertDialogManager.showSweatAlertMessage(AnswerSupport.this
                                , getString(R.string.A)
                                , getString(R.string.noItem)
                                , getString(R.string.bashe));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                }
                // Runs for every reply that passed the token check, including an empty page or a
                // parse failure, so the loading views are always cleared then.
                ProgressBar_moreItem.setVisibility(View.GONE);
                B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);

                // The adapter and layout manager are set by the first reply that arrives (the first
                // page, or a later one when the first request failed); later replies only notify
                // the adapter created here.
                if (adapter_responce == null) {
                    adapter_responce = new Adapter_responceSupport(AnswerSupport.this
                            , arrayList_responce
                            , new Adapter_responceSupport.ActionOnClick() {
                        @Override
                        public void viewAnswer(int position) {
                            try {
                                // Only answers with an empty seen_at send the seen request; an id
                                // that is not an integer makes parseInt throw, and the catch below
                                // takes it.
                                if(arrayList_responce.get(position).getSeen_at().length()==0) {
                                    Log.i("answerId",Integer.parseInt(arrayList_responce.get(position).getId()) + "__");
                                    CallWebServices(getString(R.string.webServices_set_ticket_seen)
                                            , Integer.parseInt(arrayList_responce.get(position).getId()));
                                }

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // The layout manager is set once, together with the adapter.
                    RecyclerView_responceList.setLayoutManager(new LinearLayoutManager(AnswerSupport.this));
                    RecyclerView_responceList.setAdapter(adapter_responce);
                    adapter_responce.notifyDataSetChanged();
                } else {

                    // The full refresh that follows also covers every item appended from the page,
                    // not just the last one.
                    adapter_responce.notifyItemInserted(arrayList_responce.size() - 1);
                    adapter_responce.notifyDataSetChanged();
                }
            }
        };
    }

    private Response.Listener<String> response_voroodie_3vomSeenAnswer() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject_responce) {


                try {
                    Log.i("jsonObjec_seenAnswer", String.valueOf(jsonObject_responce));
                    jsonObjec = new JSONObject(jsonObject_responce);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                }
                try {


                // Nothing on screen or in the list changes after the seen request, and the local
                // seen_at stays empty, so opening the same answer again sends the request again.
                if (jsonObjec.has("result")) {
                    jsonObjec.getBoolean("result");
                }
                            }catch (Exception e){

                            }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        // Both requests share the error handling built by ResponseErrorListener.Error for this
        // activity.
        return ResponseErrorListener.Error(this);
    }

    private void GetIntent() {
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built by GlobalValue.UseMenu, as on the settings screen.
        return GlobalValue.UseMenu(menu,this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(
                item,
                AnswerSupport.this,
                getApplicationContext());
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true for every item without acting on it.
        return true;
    }
}
