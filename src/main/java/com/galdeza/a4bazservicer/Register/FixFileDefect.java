/*
 * Shows the registration record the server returns, in three groups: personal, contact and
 * professional. It lets the user open an edit form for each group the server has not marked
 * complete. Each onResume posts the stored api token to the check-register-info service, with the
 * loading layout set until a reply arrives. The success listener parses the nested "forms" object
 * into a fresh User and three completion flags, hides the icon of each complete group, and calls
 * Fill to write labelled text into the views. onClickBTN then reads the same user and flags to
 * decide which form to start and what extras to pass.
 */
package com.galdeza.a4bazservicer.Register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.User;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FixFileDefect extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Passed together to B_Loding.SetLoding before each request, and to UnSetLoding once a reply
     * has passed the token check.
     */
    LinearLayout LinearLayout_loding, LinearLayout_mainView;
    LinearLayout LinearLayout_edit_personalInfo_btn,LinearLayout_edit_contactInfo_btn,LinearLayout_edit_careerInfo_btn;
    /**
     * Each flag is copied from the matching group's "isComplete" on every parsed reply and starts
     * false. A true flag makes onClickBTN ignore that group's button.
     */
    boolean complete_personalInfo=false,complete_contactInfo=false,complete_Expertise=false;
    TextView TextView_name, TextView_family, TextView_taAhol, TextView_codeMeli, TextView_dateBirth;
    TextView TextView_LastDegree, TextView_mobile, TextView_homePhon, TextView_city, TextView_codePosti, TextView_homeAddress;
    TextView TextView_workExperience, TextView_Expertise, TextView_aboutExpertise;
    /**
     * Hidden when their group is complete. Nothing in this class makes them visible again, so an
     * icon hidden by one reply stays hidden for the life of the activity.
     */
    AppCompatImageView AppCompatImageView_personal,AppCompatImageView_contact,AppCompatImageView_careerInfo;

    /**
     * jsonObject first holds the whole reply and is then overwritten with each group object in
     * turn. jsonObject_dakheli_1 holds "forms", and jsonObject_dakheli_2 holds the current group's
     * "fields".
     */
    JSONObject jsonObject,jsonObject_dakheli_1,jsonObject_dakheli_2;
    /**
     * Null until a reply is parsed, and replaced by a new User on every reply that passes the
     * token check. It is set back to null when parsing throws.
     */
    User user;

    /**
     * Base path; CallWebServices appends the service name directly to it.
     */
    String url = Json_Url.Api_path;
    /**
     * Shared holder whose request queue carries every request this screen sends.
     */
    G queue = G.getInstance();
    StringRequest requestForGetJson;

    Toolbar toolbar ;
    B_ToolBar customToolbar=new B_ToolBar();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DefindeWidget must come after setContentView, because its findViewById calls look up
        // views in this layout.
        setContentView(R.layout.activity_fix_file_defect);
        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this,toolbar,getString(R.string.completeFile));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The request runs here rather than in onCreate, so the record and flags are reloaded
        // whenever the user comes back from one of the forms started in onClickBTN.
        CallWebServices(getString(R.string.webServices_checkRegisterInfo));
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);

        TextView_name = findViewById(R.id.TextView_name);
        TextView_family = findViewById(R.id.TextView_family);
        TextView_taAhol = findViewById(R.id.TextView_taAhol);
        TextView_codeMeli = findViewById(R.id.TextView_codeMeli);
        TextView_dateBirth = findViewById(R.id.TextView_dateBirth);

        TextView_LastDegree = findViewById(R.id.TextView_LastDegree);
        TextView_mobile = findViewById(R.id.TextView_mobile);
        TextView_homePhon = findViewById(R.id.TextView_homePhon);
        TextView_city = findViewById(R.id.TextView_city);
        TextView_codePosti = findViewById(R.id.TextView_codePosti);
        TextView_homeAddress = findViewById(R.id.TextView_homeAddress);

        TextView_workExperience = findViewById(R.id.TextView_workExperience);
        TextView_Expertise = findViewById(R.id.TextView_Expertise);
        TextView_aboutExpertise = findViewById(R.id.TextView_aboutExpertise);

        LinearLayout_edit_personalInfo_btn = findViewById(R.id.LinearLayout_edit_personalInfo_btn);
        LinearLayout_edit_contactInfo_btn = findViewById(R.id.LinearLayout_edit_contactInfo_btn);
        LinearLayout_edit_careerInfo_btn = findViewById(R.id.LinearLayout_edit_careerInfo_btn);

        AppCompatImageView_personal=findViewById(R.id.AppCompatImageView_personal);
        AppCompatImageView_contact=findViewById(R.id.AppCompatImageView_contact);
        AppCompatImageView_careerInfo=findViewById(R.id.AppCompatImageView_careerInfo);
    }

    /**
     * Dispatches by view id. Each branch reads from user, which is assigned only in the response
     * handler, so nothing opens until a response has been processed (after a failed request
     * user is still null).
     */
    public void onClickBTN(View view){
        if (user == null) {
            return;
        }
        switch (view.getId())
        {
            case R.id.LinearLayout_edit_personalInfo_btn:
                if(!complete_personalInfo) {
                    Intent intent = new Intent(getApplicationContext(), Form_PersonalInfo.class);
                    intent.putExtra("name", user.getName());
                    intent.putExtra("family", user.getFamily());
                    intent.putExtra("email", user.getEmail());
                    intent.putExtra("codeMeli", user.getNid());
                    intent.putExtra("dateBrith", user.getBirthDate());
                    intent.putExtra("taAholStatus", user.getMarried());
                    intent.putExtra("lastDegree", user.getEducationDegree());
                    intent.putExtra("lastDegreeField", user.getDegreefield());
                    startActivity(intent);
                }else {Log.i("complete_personalInfo",String.valueOf(complete_personalInfo));}
                break;
            case R.id.LinearLayout_edit_contactInfo_btn:
                if(!complete_contactInfo) {
                    Intent intent = new Intent(getApplicationContext(), Form_ContactInfo.class);
                    intent.putExtra("cityId", user.getCityId());
                    intent.putExtra("cityName", user.getCityName());
                    intent.putExtra("homePhone", user.getSabetPhone());
                    intent.putExtra("codePosti", user.getPostalCode());
                    intent.putExtra("homeAddress", user.getAddress());
                    intent.putExtra("unitAddress", user.getUnit_Address());
                    intent.putExtra("plaqueAddress", user.getPlaqueAddress());
                    startActivity(intent);
                }
                break;
            case R.id.LinearLayout_edit_careerInfo_btn:
                if(!complete_Expertise) {
                    Intent intent = new Intent(getApplicationContext(), Form_CareerInfo.class);
                    // isRepairShop and RepairShopDescription carry whatever the User holds. When
                    // the reply lacked those keys, that is the User's own default.
                    intent.putExtra("Experience", user.getWorkExperience());
                    intent.putExtra("year", user.getYearsWorkExperience());
                    intent.putExtra("month", user.getMonthWorkExperience());
                    intent.putExtra("Skills", user.getSkills());
                    intent.putExtra("about_Experience", user.getAbout());
                    intent.putExtra("isHaveRepairShop", user.isRepairShop());
                    intent.putExtra("RepairShopDescription", user.getRepairShopDescription());
                    startActivity(intent);
                }
                break;
        }
    }
    private void CallWebServices(final String WhatWebService) {
        // The token is read again on each call into the static UserInformation.IpToken. getHeaders
        // and getParams read that field when Volley builds the request, so the same token goes out
        // both as a header and as a form parameter.
        UserInformation.IpToken = B_GetApi_Token.Get(FixFileDefect.this);
        B_Loding.SetLoding(LinearLayout_loding,LinearLayout_mainView);

        // Only the check-register-info service name builds and sends a request.
        if (WhatWebService.equals(getString(R.string.webServices_checkRegisterInfo))) {
            requestForGetJson = new StringRequest(Request.Method.POST, url + WhatWebService, response_voroodie_3vom(), response_error_voroodie_4om()) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    final Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put(getString(R.string.api_token), UserInformation.IpToken);
                    return params;
                }
            };
            // With a 10000 ms initial timeout and Volley's default policy of one retry and a
            // backoff multiplier of 1, the retry waits 10000 + 10000 × 1 = 20000 ms before the
            // error listener is called.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley delivers the listener callbacks on the main thread, so the response handler
            // below can touch views directly.
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing runs only when CheckIpToken returns an empty result. Otherwise nothing
                // below runs: user keeps its earlier value and the layouts stay as SetLoding left
                // them.
                String eroor = B_CheckIpTokenIsTrue.CheckIpToken(FixFileDefect.this, String.valueOf(response));
                if (eroor.equals("")) {
                    // A new User on each reply keeps values from an earlier reply from mixing with
                    // this one.
                    user = new User();
                    try {
                        Log.i("jsonObject_fixDefect", String.valueOf(response));
                        // If parsing fails, jsonObject keeps its previous value, or null on the
                        // first response. Then length() throws, the general catch below takes it
                        // and drops the half-read user, and the loading view is still hidden.
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {
                        // An empty object "{}" skips all parsing. user then stays a blank User,
                        // and Fill writes the labels with whatever its getters return.
                        if (jsonObject.length() != 0) {
                            // getJSONObject and the getString, getBoolean and getDouble calls
                            // below throw JSONException when a key is missing or has the wrong
                            // type. That sends the whole reply to the general catch.
                            jsonObject_dakheli_1 = jsonObject.getJSONObject("forms");

                            if (jsonObject_dakheli_1.length() > 0) {
                                //personalinfo
                                jsonObject = jsonObject_dakheli_1.getJSONObject("personalinfo");
                                complete_personalInfo=jsonObject.getBoolean("isComplete");
                                // Only hides; a group that later reads false keeps whatever
                                // visibility it had before.
                                if(complete_personalInfo){AppCompatImageView_personal.setVisibility(View.INVISIBLE);}
                                jsonObject_dakheli_2 = jsonObject.getJSONObject("fields");

                                user.setName(jsonObject_dakheli_2.getString("name"));
                                user.setFamily(jsonObject_dakheli_2.getString("family"));
                                user.setEmail(jsonObject_dakheli_2.getString("email"));
                                user.setMarried(jsonObject_dakheli_2.getString("married"));
                                user.setNid(jsonObject_dakheli_2.getString("nid"));
                                user.setBirthDate(jsonObject_dakheli_2.getString("birthdate"));
                                user.setEducationDegree(jsonObject_dakheli_2.getString("degree"));
                                user.setDegreefield(jsonObject_dakheli_2.getString("degreefield"));
                                //contactinfo
                                jsonObject = jsonObject_dakheli_1.getJSONObject("contactinfo");
                                complete_contactInfo=jsonObject.getBoolean("isComplete");
                                if(complete_contactInfo){AppCompatImageView_contact.setVisibility(View.INVISIBLE);}

                                jsonObject_dakheli_2 = jsonObject.getJSONObject("fields");
                                user.setCellphone(jsonObject_dakheli_2.getString("cellphone"));
                                user.setSabetPhone(jsonObject_dakheli_2.getString("phone"));
                                user.setCityName(jsonObject_dakheli_2.getString("cityname"));
                                user.setCityId(jsonObject_dakheli_2.getString("cityid"));
                                user.setPostalCode(jsonObject_dakheli_2.getString("postalcode"));
                                user.setAddress(jsonObject_dakheli_2.getString("address"));
                                user.setPlaqueAddress(jsonObject_dakheli_2.getString("plaque"));
                                user.setUnit_Address(jsonObject_dakheli_2.getString("unit"));
                                // "lat" and "lan" are read as doubles, so a value that is not
                                // numeric throws and drops the reply. These two values are neither
                                // shown by Fill nor passed to a form here.
                                user.setLat_Address(jsonObject_dakheli_2.getDouble("lat"));
                                user.setLng_Address(jsonObject_dakheli_2.getDouble("lan"));
                                //workinfo
                                jsonObject = jsonObject_dakheli_1.getJSONObject("professionalinfo");
                                complete_Expertise=jsonObject.getBoolean("isComplete");
                                if(complete_Expertise){AppCompatImageView_careerInfo.setVisibility(View.INVISIBLE);}

                                jsonObject_dakheli_2 = jsonObject.getJSONObject("fields");
                                user.setWorkExperience(jsonObject_dakheli_2.getString("workexperience"));
                                user.setYearsWorkExperience(jsonObject_dakheli_2.getString("year"));
                                user.setMonthWorkExperience(jsonObject_dakheli_2.getString("month"));
                                user.setSkills(jsonObject_dakheli_2.getString("skills"));
                                user.setAbout(jsonObject_dakheli_2.getString("about"));
                                // Both keys are optional. When one is missing, the User keeps its
                                // own value for that field instead of failing the reply.
                                if(jsonObject_dakheli_2.has("isRepairShop")){
                                    if(jsonObject_dakheli_2.getBoolean("isRepairShop")){
                                        user.setRepairShop(true);
                                    }else {
                                        user.setRepairShop(false);
                                    }
                                }
                                if(jsonObject_dakheli_2.has("repairShopDescription")){
                                    user.setRepairShopDescription(jsonObject_dakheli_2.getString("repairShopDescription"));
                                }
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                        // A reply that could not be read opens no form with its missing fields.
                        user = null;
                    }
                    //Loading
                    B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);
                    //Fill
                    if (user != null) {
                        Fill();
                    }
                }
            }
        };
    }
    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(FixFileDefect.this);
    }

    /**
     * Writes every view as a string resource label, a fixed separator, and the User value. It
     * relies on user being non-null, which the response handler checks before calling it.
     */
    private void Fill() {
        TextView_name.setText(getString(R.string.name) + "  :     " + user.getName());
        TextView_family.setText(getString(R.string.family) + "  :     " + user.getFamily());
        // Only "0" and "1" are mapped. Any other value, or none (an empty reply), leaves
        // TextView_taAhol with its previous text.
        if("0".equals(user.getMarried()))
        {TextView_taAhol.setText(getString(R.string.taAhol) + "  :     " + getString(R.string.mojarad));}
        else if("1".equals(user.getMarried()))
        {TextView_taAhol.setText(getString(R.string.taAhol) + "  :     " + getString(R.string.moteAhel));}
        TextView_codeMeli.setText(getString(R.string.codeMeli) + "  :     " + user.getNid());
        TextView_dateBirth.setText(getString(R.string.dateBirth) + "  :     " + user.getBirthDate());
        try {
            // Maps the numeric degree code to a label; for example, "4" gives the
            // degree_karshenasi string. A number outside 1 to 6, such as "7", leaves degreeLabel
            // empty. A non-numeric or null value makes parseInt throw, and the catch shows the raw
            // value instead.
            int degreeCode = Integer.parseInt(user.getEducationDegree());
            String degreeLabel = "";
            switch (degreeCode) {
                case 1:
                    degreeLabel = getString(R.string.degree_zreDeplom);
                    break;
                case 2:
                    degreeLabel = getString(R.string.degree_deplom);
                    break;
                case 3:
                    degreeLabel = getString(R.string.degree_kardani);
                    break;
                case 4:
                    degreeLabel = getString(R.string.degree_karshenasi);
                    break;
                case 5:
                    degreeLabel = getString(R.string.degree_karshenasiArshad);
                    break;
                case 6:
                    degreeLabel = getString(R.string.degree_doctor);
                    break;
            }
            TextView_LastDegree.setText(getString(R.string.LastDegree) + "  :     " + degreeLabel);
        } catch (Exception e) {
            TextView_LastDegree.setText(getString(R.string.LastDegree) + "  :     " + user.getEducationDegree());
        }
        // The cellphone is displayed here but is not among the extras passed to Form_ContactInfo.
        TextView_mobile.setText(getString(R.string.mobile_) + "  :     " + user.getCellphone());
        TextView_homePhon.setText(getString(R.string.homePhon) + "  :     " + user.getSabetPhone());
        TextView_city.setText(getString(R.string.city) + "  :     " + user.getCityName());
        TextView_codePosti.setText(getString(R.string.codePosti) + "  :     " + user.getPostalCode());
        TextView_homeAddress.setText(getString(R.string.homeAddress) + "  :     " + user.getAddress());
        TextView_workExperience.setText(getString(R.string.workExperience) + "  :     " + user.getWorkExperience());
        TextView_Expertise.setText(getString(R.string.Expertise) + "  :     " + user.getSkills());
        TextView_aboutExpertise.setText(getString(R.string.aboutExpertise) + "  :     " + user.getAbout());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Reports every navigation item as handled without acting on it.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Default back behaviour; nothing is saved or cancelled when leaving.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu contents come from GlobalValue.UseMenu, and its result decides whether the menu is
        // shown.
        return GlobalValue.UseMenu(menu,this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All option items, including the toolbar's own buttons, are handled by the toolbar helper
        // for this drawerless layout.
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,FixFileDefect.this, getApplicationContext());
    }

}
