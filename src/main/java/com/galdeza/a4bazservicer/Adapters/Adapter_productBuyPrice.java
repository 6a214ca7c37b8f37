/*
 * Shows a RecyclerView list of products where each row has its name, formatted sale price, an
 * editable buy price with a live formatted preview, a checkbox and an update button. Pressing
 * update checks that a price was typed or the box is ticked, then CallWebServices shows the host
 * activity's loading overlay and posts product id, price and flag through the Volley queue held by
 * G. The success listener parses the reply, refreshes the activity when "Result" is true or shows
 * the server's "Error" text, and hides the overlay. Network failures go to the listener built by
 * ResponseErrorListener. The activity passed in must be a ProductBuyPrice, because the request
 * path casts it to reach the overlay.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.ProductBuyPrice_;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.Job.ProductBuyPrice;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_productBuyPrice extends RecyclerView.Adapter<Adapter_productBuyPrice.ViewHolder> {

    private ArrayList<ProductBuyPrice_> arrayList = new ArrayList<>();
    Activity activity;

    /**
     * Holds the reply being handled; it is shared by every request this adapter sends, not kept
     * per row.
     */
    JSONObject jsonObjec;
    JSONArray jsonArray;

    /**
     * Replaced with a new request on every update click.
     */
    StringRequest requestForGetJson;
    /**
     * Base API path; the service name from string resources is appended to it in CallWebServices.
     */
    String url = Json_Url.Api_path;
    G queue = G.getInstance();

    /**
     * Overwritten on every bind, so it points at whichever holder was bound last, not at a
     * particular row.
     */
    public Adapter_productBuyPrice.ViewHolder viewHolder_;

    ArrayList<String> listStatusID = new ArrayList<>();


    /**
     * Keeps the caller's list reference, so the rows read whatever that list holds at bind time.
     */
    public Adapter_productBuyPrice(Activity activity, ArrayList<ProductBuyPrice_> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private EditText EditText_buyPrice;

        private TextView TextView_productName;
        private TextView TextView_salePrice;
        private TextView TextView_buyPrice;
        private TextView TextView_update_btn;
        private TextView TextView_perviewPrice;
        private CheckBox CheckBox_productBuyFromA4baz;


        public ViewHolder(View view) {
            super(view);
            TextView_productName = view.findViewById(R.id.TextView_productName);
            TextView_salePrice = view.findViewById(R.id.TextView_salePrice);
            TextView_buyPrice = view.findViewById(R.id.TextView_buyPrice);
            TextView_update_btn = view.findViewById(R.id.TextView_update_btn);
            TextView_perviewPrice = view.findViewById(R.id.TextView_perviewPrice);
            EditText_buyPrice = view.findViewById(R.id.EditText_buyPrice);
            CheckBox_productBuyFromA4baz = view.findViewById(R.id.CheckBox_productBuyFromA4baz);
        }
    }

    @NonNull
    @Override
    public Adapter_productBuyPrice.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_for_buy_price_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        viewHolder_ = viewHolder;
        viewHolder.TextView_productName.setText(arrayList.get(position).getProductname());
        // The raw price string is formatted by GlobalValue.setPrice before being shown after the
        // label.
        String salePrice = GlobalValue.setPrice(activity, arrayList.get(position).getProductprice());
        viewHolder.TextView_salePrice.setText(activity.getString(R.string.salePrice) + "   " + salePrice);

        // Sets the preview from the price already in the field on every bind (setPrice gives a
        // formatted zero when it is empty), before the watcher below can update it.
        viewHolder.TextView_perviewPrice.setText(GlobalValue.setPrice(activity, viewHolder.EditText_buyPrice.getText().toString().trim()));
        // Keeps the preview in step with the field as the user types; the preview never reads the
        // list item.
        viewHolder.EditText_buyPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is formatted as "0", so the preview always shows a formatted
                // amount rather than a blank.
                if (s.length() > 0) {
                    String buyPrice = s.toString().trim();
                    viewHolder.TextView_perviewPrice.setText(GlobalValue.setPrice(activity, buyPrice));
                } else {
                    viewHolder.TextView_perviewPrice.setText(GlobalValue.setPrice(activity, "0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The field and checkbox are read at click time, not at bind time, so the latest input is
        // sent.
        viewHolder.TextView_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String buyPrice = "";
                // Sent as "isa4baz": "1" when the box is ticked, otherwise "0".
                String A4baz = "0";

                if (!viewHolder.EditText_buyPrice.getText().toString().trim().equals("")) {
                    buyPrice = viewHolder.EditText_buyPrice.getText().toString().trim();
                }
                if (viewHolder.CheckBox_productBuyFromA4baz.isChecked()) {
                    A4baz = "1";
                }
                // Rejects the click only when both the price is empty and the box is unticked; for
                // example, ticked with a blank field still posts price "" and isa4baz "1".
                if (A4baz.equals("0") && buyPrice.equals("")) {
                    B_AlertDialogManager.showSweatAlertMessage(activity, "", activity.getString(R.string.error_empityFild), activity.getString(R.string.bashe));
                } else {
                    CallWebServices(viewHolder, position, activity.getString(R.string.webServices_buyPriceUpdate), buyPrice, A4baz);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The token is re-read into UserInformation.IpToken before the request is built, so the header
     * below carries the current value.
     */
    private void CallWebServices(ViewHolder viewHolder, int position, String serviceName, String buyPrice, String A4baz) {
        UserInformation.IpToken = B_GetApi_Token.Get(activity);
        ((ProductBuyPrice) activity).LinearLayout_loding.setVisibility(View.VISIBLE);
        // Only the buy-price update service name builds and sends a request; any other name only
        // shows the overlay.
        if (serviceName.equals(activity.getString(R.string.webServices_buyPriceUpdate))) {
            requestForGetJson = new StringRequest(Request.Method.POST, url + serviceName, response_voroodie_3vom(viewHolder), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The header name comes from a string resource and its value is the token read
                    // at the start of this method.
                    headers.put(activity.getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The position is the one captured at bind time; the product id is read from
                    // the list at that position when Volley asks for the params.
                    params.put("productid", arrayList.get(position).getProductid());
                    params.put("price", buyPrice);
                    params.put("isa4baz", A4baz);
                    return params;
                }
            };
            // 10 s timeout and one retry; Volley grows the timeout by timeout × multiplier, so
            // with 1.0 the retry waits up to 20 s.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom(final ViewHolder viewHolder) {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Everything below, including hiding the overlay, runs only when CheckIpToken
                // returns an empty string for this response.
                if (B_CheckIpTokenIsTrue.CheckIpToken(activity,String.valueOf(response)).equals("")){
                    // jsonObjec is a field, so it is emptied first: a reply that does not parse
                    // is told to the user and cannot replay an earlier response's object.
                    jsonObjec = new JSONObject();
                    try {
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_updateBuyPric", String.valueOf(jsonObjec));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                        B_AlertDialogManager.showSweatAlertMessage(activity, activity.getString(R.string.error), activity.getString(R.string.errorOnUploadDate), activity.getString(R.string.bashe));
                    }

                    try {
                        // An empty object means parsing failed above and the user has already been
                        // told, so the Result lookup is skipped; a reply of "{}" is skipped the
                        // same way.
                        if (jsonObjec.length() != 0) {
                            // A reply without a boolean "Result" throws here and is only logged by
                            // the catch below.
                            boolean result = jsonObjec.getBoolean("Result");
                            if (result) {
                                // On success the whole activity is refreshed rather than updating
                                // this row in place.
                                GlobalValue.RefreshActivity(activity);
                            } else {
                                B_AlertDialogManager.showSweatAlertMessage(activity, activity.getString(R.string.error), jsonObjec.getString("Error"), activity.getString(R.string.bashe));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    ((ProductBuyPrice) activity).LinearLayout_loding.setVisibility(View.GONE);
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(activity);
    }

    /**
     * Each position gets its own view type, so RecyclerView creates a separate holder per position
     * and never rebinds one row's holder to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
