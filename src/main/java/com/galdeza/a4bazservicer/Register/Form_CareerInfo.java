/*
 * Collects a servicer's career details and posts them to the server: years and months of
 * experience, the chosen skills, a free-text description, and whether they have a repair shop plus
 * its description. onCreate first loads any earlier values from the launching Intent, then binds
 * the views and fills the form. The skill grid is fetched over Volley only when no Skills extra
 * arrived. The confirm button validates the fields, joins the ids in the public static
 * arryList_idExperience into one string, and sends a second POST. A reply with islogin true
 * updates the local user table and closes the screen.
 */
package com.galdeza.a4bazservicer.Register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.galdeza.a4bazservicer.Adapters.Adapter_SkillList_Career;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Skill;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Form_CareerInfo extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;

    LinearLayout LinearLayout_loding, LinearLayout_mainView;
    JSONObject jsonObject;
    JSONArray jsonArray;
    Skill skill;
    B_ToolBar customToolbar = new B_ToolBar();
    RecyclerView RecyclerView_list;
    TextView TextView_confirm_btn;
    GridLayoutManager gridLayoutManager;
    Adapter_SkillList_Career adapter_skillList;
    ArrayList<Skill> arryList_skill = new ArrayList<>();
    /**
     * Public and static, so code outside this activity can add selected skill ids to it. This
     * class only clears it in onCreate and reads it on confirm.
     */
    public static ArrayList<String> arryList_idExperience = new ArrayList<>();

    G queue = G.getInstance();
    StringRequest requestForGetJson;
    String url = Json_Url.Api_path;

    Spinner Spinner_year, Spinner_month;
    TextInputLayout TextInputLayout_aboutExpertise;

    /**
     * "-1" for month and year means nothing is picked, matching spinner position 0. Confirmation
     * rejects "-1", and the spinner listeners reset the field to "-1" whenever the placeholder is
     * chosen again.
     */
    String Experience = "", Skills = "", month_Experience = "-1", year_Experience = "-1", about_Experience = "", id_Experience = "";
    EditText EditText_repairShopDescription;
    CheckBox CheckBox_iHaveRepairShop;
    Boolean isHaveRepairShop=false;
    String iHaveRepairShopDescription="";

    DataBase_UserInformation dataBase_userInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__career_info);
        // Clears skill ids left over from an earlier instance of this screen, because the static
        // list outlives the activity.
        arryList_idExperience.clear();
        GetIntent();
        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, getString(R.string.careerInfo));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return GlobalValue.UseMenu(menu, this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, Form_CareerInfo.this, getApplicationContext());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Each field is overwritten only when its extra is present, so missing extras keep the
     * defaults above, such as "-1" for month and year.
     */
    private void GetIntent() {

        Intent intent = getIntent();
        if (intent.hasExtra("Experience"))
            Experience = intent.getStringExtra("Experience");
        if (intent.hasExtra("year"))
            year_Experience = intent.getStringExtra("year");

        if (intent.hasExtra("month"))
            month_Experience = intent.getStringExtra("month");
        if (intent.hasExtra("Skills"))
            Skills = intent.getStringExtra("Skills");
        if (intent.hasExtra("about_Experience"))
            about_Experience = intent.getStringExtra("about_Experience");
        if (intent.hasExtra("isHaveRepairShop"))
            isHaveRepairShop = intent.getBooleanExtra("isHaveRepairShop",false);
        if (intent.hasExtra("RepairShopDescription"))
            iHaveRepairShopDescription = intent.getStringExtra("RepairShopDescription");

    }

    private void DefindeWidget() {

        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        RecyclerView_list = findViewById(R.id.RecyclerView_list);
        TextView_confirm_btn = findViewById(R.id.TextView_confirm_btn);
        Spinner_year = findViewById(R.id.Spinner_year);
        Spinner_month = findViewById(R.id.Spinner_month);
        TextInputLayout_aboutExpertise = findViewById(R.id.TextInputLayout_aboutExpertise);
        EditText_repairShopDescription = findViewById(R.id.EditText_repairShopDescription);
        CheckBox_iHaveRepairShop = findViewById(R.id.CheckBox_iHaveRepairShop);
        // A three-column grid. It is attached to the RecyclerView only when the skill-list
        // response arrives.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Runs after every view is bound, because FillData writes into the spinners, check box and
        // text fields.
        FillData();

    }

    private void FillData() {

        // The spinners must have their adapters before the loops below scan their items for the
        // passed-in values.
        AddSpinner();

        // Treats the literal text "null" the same as an empty value, so such a year leaves the
        // spinner on its placeholder.
        if (year_Experience.length() > 0 && !year_Experience.equals(String.valueOf("null"))) {


            try {
                // Matches by item text, not by number. Year "5" matches position 6 because
                // position 0 holds the placeholder and position n+1 holds n. A value with no
                // matching item leaves the selection unchanged.
                for (int n = 0; n < Spinner_year.getCount(); n++) {
                    if (Spinner_year.getItemAtPosition(n).toString().equals(year_Experience)) {
                        Spinner_year.setSelection(n);

                        break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (month_Experience.length() > 0 && !month_Experience.equals(String.valueOf("null"))) {

            try {
                for (int n = 0; n < Spinner_month.getCount(); n++) {
                    if (Spinner_month.getItemAtPosition(n).toString().equals(month_Experience)) {
                        Spinner_month.setSelection(n);

                        break;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When Skills was passed in, nothing is fetched. Otherwise the skill list request starts
        // here and shows the loading overlay.
        if (Skills.length() > 0 && !Skills.equals(String.valueOf("null"))) {


        } else {
            CallWebServices(getString(R.string.webServices_experienceList));

        }

        if (isHaveRepairShop) {
            CheckBox_iHaveRepairShop.setChecked(true);
        } else {
            CheckBox_iHaveRepairShop.setChecked(false);
        }

        // String.valueOf turns a null description into "null", and the && stops before equals is
        // called on null. So both null and empty descriptions clear the field.
        if (!String.valueOf(iHaveRepairShopDescription).equals("null") && !iHaveRepairShopDescription.equals("")) {
            EditText_repairShopDescription.setText(iHaveRepairShopDescription);
        } else {
            EditText_repairShopDescription.setText("");
        }

        // A description passed in makes the field read-only. onClickBTN still reads its text back
        // into about_Experience on confirm.
        if (about_Experience.length() > 0 && !about_Experience.equals(String.valueOf("null"))) {

            TextInputLayout_aboutExpertise.getEditText().setEnabled(false);
            TextInputLayout_aboutExpertise.getEditText().setText(about_Experience);

        }


    }

    /**
     * Dispatches on the endpoint string: the experience-list path loads skills, and the register
     * path sends the form. Any other value only refreshes the token and shows the loading overlay
     * without sending a request.
     */
    private void CallWebServices(String getData) {

        // Refreshes the shared token before each request. getHeaders and getParams read
        // UserInformation.IpToken when Volley builds the request.
        UserInformation.IpToken = B_GetApi_Token.Get(Form_CareerInfo.this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
        if (getData.equals(getString(R.string.webServices_experienceList))) {

            requestForGetJson = new StringRequest(Request.Method.POST
                    , url + getData, response_voroodie_3vom_experienceList(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The token is sent twice, as a header and as a form parameter, in both
                    // requests.
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put(getString(R.string.api_token), UserInformation.IpToken);

                    return params;
                }
            };

            // 10-second timeout with one retry. With a backoff multiplier of 1.0, Volley doubles
            // the timeout to 20 seconds for the retry.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            queue.getRequestQueue().add(requestForGetJson);
        } else if (getData.equals(getString(R.string.webServices_registerProInfo))) {

            requestForGetJson = new StringRequest(Request.Method.POST
                    , url + getData, response_voroodie_3vom_sendInfo(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put(getString(R.string.api_token), UserInformation.IpToken);
                    params.put("cellphone", UserInformation.Cellphone);
                    // Year and month are sent as the chosen item text. onClickBTN has already
                    // refused to send while either one is "-1".
                    params.put("year", year_Experience);
                    params.put("month", month_Experience);
                    params.put("about", about_Experience);
                    // Built in onClickBTN with a trailing comma; ids "3" and "7" go out as "3,7,".
                    params.put("skill", id_Experience);
                    // Sent as the text "true" or "false".
                    params.put("repairShop", String.valueOf(isHaveRepairShop));
                    params.put("repairShopDescription", iHaveRepairShopDescription);
                    return params;
                }
            };

            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            queue.getRequestQueue().add(requestForGetJson);

        }

    }

    /**
     * Handles the skill list. The body must be a JSON array whose objects each have id, name and
     * icon. Each object becomes a Skill appended to arryList_skill.
     */
    private Response.Listener<String> response_voroodie_3vom_experienceList() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // The token check returns an empty string for an accepted response. Any other
                // result skips the whole body below.
                if (B_CheckIpTokenIsTrue.CheckIpToken(Form_CareerInfo.this, String.valueOf(response)).equals("")) {

                    try {
                        Log.i("jsonObject_experienceLi", String.valueOf(response));
                        // When parsing fails, jsonArray keeps its earlier value (null on first
                        // use). The generic catch below then absorbs the resulting exception.
                        jsonArray = new JSONArray(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    // Kept apart from the parse step, so a bad or empty reply still reaches the
                    // code that hides the loading overlay and attaches the adapter.
                    try {
                        if (jsonArray.length() != 0) {

                            for (int n = 0; n < jsonArray.length(); n++) {

                                jsonObject = jsonArray.getJSONObject(n);
                                skill = new Skill();
                                // getString throws when a key is missing. The loop then stops, but
                                // skills already added stay in the list.
                                skill.setId(jsonObject.getString("id"));
                                skill.setName(jsonObject.getString("name"));
                                skill.setImage(jsonObject.getString("icon"));

                                arryList_skill.add(skill);

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }


                    // Runs whether or not parsing succeeded, so the grid may be shown empty or
                    // partly filled.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                    adapter_skillList = new Adapter_SkillList_Career(Form_CareerInfo.this, arryList_skill);
                    RecyclerView_list.setLayoutManager(gridLayoutManager);
                    RecyclerView_list.setAdapter(adapter_skillList);

                }

            }
        };
    }

    /**
     * Handles the reply to the form submission. If it parses to a non-empty object with islogin
     * true, the stored user information is refreshed and the activity closes.
     */
    private Response.Listener<String> response_voroodie_3vom_sendInfo() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                if (B_CheckIpTokenIsTrue.CheckIpToken(Form_CareerInfo.this, String.valueOf(response)).equals("")) {

                    try {

                        jsonObject = new JSONObject(response);
                        Log.i("jsonObject_send_expriec", String.valueOf(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try {
                        // An empty object skips both the save and the error dialog, and only the
                        // loading overlay is hidden.
                        if (jsonObject.length() != 0) {

                            if (jsonObject.getBoolean("islogin")) {

                                // The whole reply object is handed over. The local table is
                                // updated only when FillUserInfo returns true, but finish runs
                                // either way.
                                dataBase_userInformation = new DataBase_UserInformation(Form_CareerInfo.this, jsonObject);
                                if (dataBase_userInformation.FillUserInfo())
                                    dataBase_userInformation.Update_Data_UserInformation_Table();

                                finish();

                            } else {
                                // islogin false shows the upload error and keeps the form open so
                                // the user can try again.
                                SetError(getString(R.string.errorOnUploadDate));
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                        // Reached for a reply that fails to parse or lacks islogin, so such
                        // replies also show the upload error.
                        SetError(getString(R.string.errorOnUploadDate));
                    }


                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);

                }

            }
        };
    }

    /**
     * Both requests share this error handler from ResponseErrorListener.
     */
    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(Form_CareerInfo.this);
    }

    /**
     * Click handler, matched on the view id; only the confirm button is handled.
     */
    public void onClickBTN(View v) {

        switch (v.getId()) {
            case R.id.TextView_confirm_btn:

                // Reads the fields into the member variables before validating, so getParams sends
                // exactly what passed the checks.
                about_Experience = TextInputLayout_aboutExpertise.getEditText().getText().toString().trim();
                iHaveRepairShopDescription=EditText_repairShopDescription.getText().toString().trim();
                if (CheckBox_iHaveRepairShop.isChecked()){
                    isHaveRepairShop=true;
                }else {
                    isHaveRepairShop=false;
                }
                // Checks run in a fixed order and only the first failure is reported. With no
                // skill chosen and no month, only the missing-skill message appears.
                if (arryList_idExperience.size() == 0) {
                    SetError(getString(R.string.empitySeletSkill));
                } else if (month_Experience.equals("-1")) {
                    SetError(getString(R.string.empityMonth));
                } else if (year_Experience.equals("-1")) {
                    SetError(getString(R.string.empityYear));
                } else if (CheckBox_iHaveRepairShop.isChecked() && iHaveRepairShopDescription.isEmpty()) {
                    SetError(getString(R.string.repairShopNotDescription));
                }  else if (about_Experience.isEmpty()) {
                    SetError(getString(R.string.empityAboutExpiec));
                } else {
                    // Build a comma-separated list of the selected skill ids
                    id_Experience = "";
                    for (int n = 0; n < arryList_idExperience.size(); n++) {
                        id_Experience = id_Experience + arryList_idExperience.get(n) + ",";
                    }


                    CallWebServices(getString(R.string.webServices_registerProInfo));
                }

                break;
        }

    }

    /**
     * Fills both spinners, then installs listeners that copy each selection into year_Experience
     * or month_Experience. This keeps those fields in step with the on-screen choice.
     */
    private void AddSpinner() {
        addItemsOn_Spinner_year();
        addItemsOn_Spinner_month();
        Spinner_year.setOnItemSelectedListener
                (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                               long id) {

                        try {
                            // Position 0 is the "selected" placeholder, so choosing it again marks
                            // the value as not chosen.
                            if (pos == 0) {
                                year_Experience = "-1";
                            } else {

                                // Any other position stores the item text. Position 6 stores "5",
                                // the same form the Intent matching in FillData compares against.
                                year_Experience = Spinner_year.getItemAtPosition(pos).toString();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

        Spinner_month.setOnItemSelectedListener
                (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                               long id) {

                        try {
                            if (pos == 0) {
                                month_Experience = "-1";
                            } else {

                                month_Experience = Spinner_month.getItemAtPosition(pos).toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
    }

    /**
     * Builds 42 items: the placeholder, then "0" to "40" years. The same layout is used for the
     * closed spinner and its drop-down rows.
     */
    public void addItemsOn_Spinner_year() {

        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.selected));

        // Zero is a real choice here and is distinct from the placeholder, which maps to "-1".
        for (int n = 0; n < 41; n++) {

            list.add(String.valueOf(n));

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.sppiner_design_text, list);
        dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);

        Spinner_year.setAdapter(dataAdapter);

    }

    /**
     * Builds 13 items: the placeholder, then "0" to "11" months. Months of 12 or more are not
     * offered.
     */
    public void addItemsOn_Spinner_month() {

        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.selected));

        for (int n = 0; n < 12; n++) {

            list.add(String.valueOf(n));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.sppiner_design_text, list);
        dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);

        Spinner_month.setAdapter(dataAdapter);

    }

    /**
     * Every validation and upload error goes through this dialog, which has a fixed error title
     * and a single button whose label comes from R.string.bashe.
     */
    private void SetError(String message) {
        B_AlertDialogManager.showSweatAlertMessage(Form_CareerInfo.this, getString(R.string.error), message, getString(R.string.bashe));
    }
}
