/*
 * Binds a list of Job rows into a RecyclerView and lets the servicer either take a job or suggest
 * a price for it. Each bind fills the ticket texts and shows exactly one action: the price panel
 * when issuggest() is true, the take-service button when it is false. Either action goes through
 * CallWebServices, which queues a Volley POST with the ticket id, a type of "get" or "suggest" and
 * the two prices. The success listener restarts the hosting activity on a true Result and
 * otherwise shows the server's error on that row. The row's progress bar is shown before the
 * request and hidden by the listeners.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_jobFree extends RecyclerView.Adapter<Adapter_jobFree.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor; every bind and request reads it by
     * position, so it must keep the same order the rows were bound with.
     */
    private ArrayList<Job> arrayList = new ArrayList<>();

    Activity activity;
    /**
     * Shared by all rows: each CallWebServices call overwrites it with a new request before adding
     * that request to the queue.
     */
    StringRequest requestForGetJson;
    /**
     * Singleton whose getRequestQueue() receives every request this adapter sends.
     */
    G queue = G.getInstance();
    JSONObject jsonObjec;
    JSONArray jsonArray;
    JSONObject jsonObject_dakheli;
    NumberFormat integerInstance;
    String statusJob = "";
    /**
     * Base path; the endpoint name from resources is appended to it, e.g. url +
     * webServices_getJobByServicer.
     */
    String url = Json_Url.Api_path;

    public Adapter_jobFree(Activity activity, ArrayList<Job> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.integerInstance = NumberFormat.getIntegerInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_job_free_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.TextView_ticetId.setText(activity.getString(R.string.job_tiketId) + "  " + arrayList.get(position).getTicketid());
        holder.TextView_cat.setText(arrayList.get(position).getCatname());
        holder.TextView_subCat.setText(arrayList.get(position).getSubcatname());
        holder.TextView_day.setText(activity.getString(R.string.job_day) + "  " + arrayList.get(position).getDays());
        holder.TextView_hours.setText(activity.getString(R.string.job_hourse) + "  " + arrayList.get(position).getHoursname());
        holder.TextView_address.setText(activity.getString(R.string.job_mahdude) + "  " + arrayList.get(position).getAddress());
        holder.TextView_ts.setText(activity.getString(R.string.job_ts) + "  " + arrayList.get(position).getTs());
        holder.TextView_device.setText(activity.getString(R.string.job_device) + "  " + arrayList.get(position).getDevice());
        // Holders are reused, so both actions are reset here before the issuggest() branch turns
        // one back on; the reset keeps the row defined even if neither branch runs.
        holder.TextView_getService_btn.setVisibility(View.GONE);
        holder.LinearLayout_newPrice.setVisibility(View.GONE);
        if (arrayList.get(position).issuggest() == true) {
            holder.LinearLayout_newPrice.setVisibility(View.VISIBLE);
            holder.TextView_getService_btn.setVisibility(View.GONE);
        } else if (arrayList.get(position).issuggest() == false) {
            holder.LinearLayout_newPrice.setVisibility(View.GONE);
            holder.TextView_getService_btn.setVisibility(View.VISIBLE);
        }
        Log.i("tag_suggest", arrayList.get(position).getTicketid() + " : " + String.valueOf(arrayList.get(position).issuggest()));


        // A suggestion needs a price; the product price may be left empty and is sent as "".
        holder.TextView_sendPrice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPrice = holder.EditText_newPrice.getText().toString();
                String enteredProductPrice = holder.EditText_newProductPrice.getText().toString();
                // Only an empty price is rejected; whitespace or non-digit text is sent as typed.
                if (enteredPrice.length() != 0) {
                    holder.TextView_error.setVisibility(View.GONE);
                    // position is the value captured at bind time and is read again later when
                    // Volley builds the POST body.
                    CallWebServices(holder, position
                            , activity.getString(R.string.webServices_getJobByServicer)
                            , enteredPrice, enteredProductPrice);
                } else {
                    holder.TextView_error.setVisibility(View.VISIBLE);
                    holder.TextView_error.setText(activity.getString(R.string.error_empityFild_price));
                }
            }
        });

        // Sends empty prices, which CallWebServices turns into type "get".
        holder.TextView_getService_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallWebServices(holder, position
                        , activity.getString(R.string.webServices_getJobByServicer)
                        , "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    /*****************CallWebServices***********************/
    private void CallWebServices(final ViewHolder holder, final int position, String urlServices, final String newPrice, final String newProcudtPrice) {
        // Reloads the stored token into the static field before every request so the header below
        // carries the current value.
        UserInformation.IpToken = B_GetApi_Token.Get(activity);
        String finalType = "";
        // The type follows the price alone: "" gives "get", while "120000" gives "suggest".
        if (newPrice.equals("")) {
            finalType = "get";
        } else {
            finalType = "suggest";
        }
        // Copied into a final local so the anonymous request class can read it in getParams.
        final String finalType1 = finalType;

        // The progress bar is hidden by the success and error listeners. If the endpoint check
        // below fails, or the token check in the listener fails (which opens Login), it stays
        // shown.
        holder.ProgressBar_loding.setVisibility(View.VISIBLE);
        if (urlServices.equals(activity.getString(R.string.webServices_getJobByServicer))) {
            // The success and error listeners are built for this holder, so the reply updates the
            // row that was clicked.
            requestForGetJson = new StringRequest(Request.Method.POST, url + urlServices, response_voroodie_3vom(holder), response_error_voroodie_4om(holder)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Header name comes from resources; the value is the token loaded at the top
                    // of this method.
                    headers.put(activity.getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> postParam = new HashMap<>();
                    // Volley calls getParams when it builds the body, so arrayList.get(position)
                    // is evaluated then, not at click time.
                    postParam.put("ticketid", arrayList.get(position).getTicketid());
                    postParam.put("type", finalType1);
                    postParam.put("price", newPrice);
                    postParam.put("productprice", newProcudtPrice);
                    return postParam;
                }
            };
            // 10-second timeout per attempt with Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom(final ViewHolder holder) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // CheckIpToken returns "" when the token is accepted; any other value skips
                // everything below, including hiding the progress bar.
                String response_Error = B_CheckIpTokenIsTrue.CheckIpToken(activity, String.valueOf(response));
                if (response_Error.equals("")) {
                    holder.TextView_error.setVisibility(View.GONE);
                    // jsonObjec is a field, so it is emptied first: a reply that does not parse
                    // shows an error on the row and cannot replay an earlier response's object.
                    jsonObjec = new JSONObject();
                    try {
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_updateJob", String.valueOf(jsonObjec));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                        holder.TextView_error.setVisibility(View.VISIBLE);
                        holder.TextView_error.setText(activity.getString(R.string.errorOnUploadDate));
                    }
                    try {
                        // An empty object means parsing failed; the check is skipped so the error
                        // text set in the catch above stays on screen.
                        if (jsonObjec.length() != 0) {
                            if (jsonObjec.getBoolean("Result")) {
                                // finish() followed by startActivity(getIntent()) reopens the same
                                // screen so the list is fetched again.
                                activity.finish();
                                activity.startActivity(activity.getIntent());
                            } else {
                                holder.TextView_error.setVisibility(View.VISIBLE);
                                // A false Result shows the server's "Error" text; a missing key
                                // throws and is caught below.
                                holder.TextView_error.setText(jsonObjec.getString("Error"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // Runs after both parse attempts whatever their outcome, as long as the token
                    // check passed.
                    holder.ProgressBar_loding.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Network errors hide this row's progress bar, then go to the shared listener.
     */
    private Response.ErrorListener response_error_voroodie_4om(final ViewHolder holder) {
        // The shared listener is created when the request is built, once per request.
        final Response.ErrorListener error = ResponseErrorListener.Error(activity);
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                holder.ProgressBar_loding.setVisibility(View.GONE);
                error.onErrorResponse(volleyError);
            }
        };
    }

    /**
     * ////////////////////////////////////ViewHolder/////////////////////////////
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row views are looked up once when the holder is created, so binding only sets text,
         * visibility and listeners.
         */
        TextView TextView_ticetId, TextView_device, TextView_cat, TextView_subCat, TextView_day, TextView_hours, TextView_address, TextView_ts, TextView_error;
        TextView TextView_sendPrice_btn, TextView_getService_btn;

        ProgressBar ProgressBar_loding;
        LinearLayout LinearLayout_newPrice;
        EditText EditText_newPrice, EditText_newProductPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            TextView_ticetId = itemView.findViewById(R.id.TextView_ticetId);
            TextView_device = itemView.findViewById(R.id.TextView_device);
            TextView_cat = itemView.findViewById(R.id.TextView_cat);
            TextView_subCat = itemView.findViewById(R.id.TextView_subCat);
            TextView_day = itemView.findViewById(R.id.TextView_day);
            TextView_hours = itemView.findViewById(R.id.TextView_hours);
            TextView_address = itemView.findViewById(R.id.TextView_address);
            TextView_ts = itemView.findViewById(R.id.TextView_ts);
            TextView_error = itemView.findViewById(R.id.TextView_error);

            TextView_sendPrice_btn = itemView.findViewById(R.id.TextView_sendPrice_btn);
            TextView_getService_btn = itemView.findViewById(R.id.TextView_getService_btn);

            ProgressBar_loding = itemView.findViewById(R.id.ProgressBar_loding);

            LinearLayout_newPrice = itemView.findViewById(R.id.LinearLayout_newPrice);
            EditText_newPrice = itemView.findViewById(R.id.EditText_newPrice);
            EditText_newProductPrice = itemView.findViewById(R.id.EditText_newProductPrice);
        }

    }

}
