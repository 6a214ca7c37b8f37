/*
 * Collects a service provider's personal registration details, validates them and posts them to
 * the server. Values passed in the launching intent are copied into fields by GetIntent, shown and
 * locked by FillData, then re-read from the views when the confirm button is pressed. Checks run
 * in a fixed order, and the first failing one stops the submit. After the national code passes
 * B_CheckCodeMeli, CallWebServices sends a Volley POST whose parameters come from those same
 * fields. A successful reply is stored through DataBase_UserInformation and the activity finishes.
 */
package com.galdeza.a4bazservicer.Register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.Degree;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckCodeMeli;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_ClearCatchCircleImage;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Calender.B_Calender;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.Metrix.B_SetMetrix;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Form_PersonalInfo extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them.
     * Whatever it holds when the request body is built is sent as the "image" parameter, and it
     * stays an empty string if nothing assigns it.
     */
    public static String imageBase64 ="";

    /**
     * Holds the most recently parsed server reply, which the success listener reads after its own
     * parse step.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;

    Toolbar toolbar;

    B_ToolBar customToolbar;

    B_Calender calender;

    /**
     * Assigned only by the spinner's selection listener. The confirm check and the "degree"
     * request parameter both read its id.
     */
    Degree lastDegree;


    LinearLayout LinearLayout_Calender,LinearLayout_mainView,LinearLayout_loding;

    TextView TextView_confirm_btn,TextView_dateBirth_text,TextView_thisPolicyText_btn;

    EditText EditText_email,EditText_name,EditText_family,EditText_codeMeli,EditText_lastDegree;

    CheckBox CheckBox_policy;

    /**
     * Defaults for every submitted value. "-1" for sexId and taAholStatus means nothing is chosen
     * yet, and validation rejects exactly that value.
     */
    String name = "",family = "",email = "",codeMeli = "",dateBrith = "",sexId = "-1",taAholStatus = "-1",lastDegreeField = "";

    ArrayList<Degree> arrayList_degree = new ArrayList<>();

    RadioButton RadioButton_mojarad,RadioButton_moteAhel,RadioButton_male,RadioButton_fmale;

    RadioGroup RadioGroup_maried,RadioGroup_sex;

    //Connection Part
    String url;
    G queue;
    StringRequest requestForGetJson;
    DataBase_UserInformation dataBase_userInformation;

    Spinner Spinner_LastDegree;


    /**
     * Runs before onCreate, so the base API path, the shared G request holder and the toolbar
     * helper are ready before any view exists.
     */
    public Form_PersonalInfo()
    {
        url = Json_Url.Api_path;
        queue = G.getInstance();
        customToolbar = new B_ToolBar();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__personal_info);

        // Must run before DefindeWidget, because DefindeWidget ends in FillData, which reads the
        // fields GetIntent fills.
        GetIntent();
        DefindeWidget();


        customToolbar.CreatToolBar_widthoutDrawerMenu(this ,toolbar, getString(R.string.personalInfo));
    }

    /**
     * Only extras that are present overwrite the empty or "-1" defaults. sexId is never read from
     * the intent, so the sex choice always starts unset.
     */
    private void GetIntent()
    {
        Intent intent = getIntent();
        if (intent.hasExtra("name"))
        {
            name = intent.getStringExtra("name");
        }
        if (intent.hasExtra("family"))
        {
            family = intent.getStringExtra("family");
        }
        if (intent.hasExtra("email"))
        {
            email = intent.getStringExtra("email");
        }
        if (intent.hasExtra("codeMeli"))
        {
            codeMeli = intent.getStringExtra("codeMeli");
        }
        if (intent.hasExtra("dateBrith"))
        {
            dateBrith = intent.getStringExtra("dateBrith");
        }
        if (intent.hasExtra("taAholStatus"))
        {
            taAholStatus = intent.getStringExtra("taAholStatus");
        }
        if (intent.hasExtra("lastDegreeField"))
        {
            lastDegreeField = intent.getStringExtra("lastDegreeField");
        }

    }

    /**
     * Binds every view, attaches the radio listeners that keep sexId and taAholStatus current,
     * then prefills through FillData.
     */
    private void DefindeWidget()
    {

        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        LinearLayout_Calender = findViewById(R.id.LinearLayout_Calender);

        TextView_confirm_btn = findViewById(R.id.TextView_confirm_btn);
        TextView_dateBirth_text = findViewById(R.id.TextView_dateBirth_text);

        TextView_thisPolicyText_btn = findViewById(R.id.TextView_thisPolicyText_btn);
        // Builds one sentence from three string resources, each wrapped in a font tag carrying a
        // colour resource, so the middle part stands out. Tapping this view opens the policy page
        // through onClickBTN.
        TextView_thisPolicyText_btn.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.n_text) + "'>"
                + getString(R.string.iStudyPolicyToWorkInA4baz) + " " + "</font>"
                + "<font color='" + getResources().getColor(R.color.n_abi_tire) + "'>"
                + getString(R.string.iStudyCameraTakeForAvatar_2) + " " + "</font>"
                + "<font color='" + getResources().getColor(R.color.n_text) + "'>"
                + getString(R.string.iStudyCameraTakeForAvatar_3) + " " + "</font>"));

        CheckBox_policy = findViewById(R.id.CheckBox_policy);

        EditText_name = findViewById(R.id.EditText_name);
        EditText_family = findViewById(R.id.EditText_family);
        EditText_email = findViewById(R.id.EditText_email);
        EditText_codeMeli = findViewById(R.id.EditText_codeMeli);
        EditText_lastDegree = findViewById(R.id.EditText_lastDegree);

        RadioGroup_maried = findViewById(R.id.RadioGroup_maried);
        RadioGroup_sex = findViewById(R.id.RadioGroup_sex);

        RadioButton_moteAhel = findViewById(R.id.RadioButton_moteAhel);
        RadioButton_male = findViewById(R.id.RadioButton_male);
        RadioButton_fmale = findViewById(R.id.RadioButton_fmale);
        RadioButton_mojarad = findViewById(R.id.RadioButton_mojarad);

        Spinner_LastDegree = findViewById(R.id.Spinner_LastDegree);



        // Maps the checked button to "0" or "1". Any other id leaves sexId unchanged, including
        // -1, which RadioGroup reports when its check is cleared.
        RadioGroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId){
                    case R.id.RadioButton_male:
                        sexId = "0";
                        Log.i("sexSelect","مرد");
                        break;
                    case R.id.RadioButton_fmale:
                        sexId = "1";
                        Log.i("sexSelect","زن");
                        break;
                }
            }
        });

        // Same pattern as the sex group, for taAholStatus. A value that arrived from the intent
        // counts as chosen even when no button here is checked.
        RadioGroup_maried.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId){
                    case R.id.RadioButton_mojarad:
                        taAholStatus = "0";
                        Log.i("taAholStatus","مجرد");
                        break;
                    case R.id.RadioButton_moteAhel:
                        taAholStatus = "1";
                        Log.i("taAholStatus","متاهل");
                        break;
                }
            }
        });

        FillData();

    }



    /**
     * Dispatches on the id of the tapped view: the date picker, confirm, or the policy link.
     */
    public void onClickBTN(View view)
    {
        switch (view.getId())
        {
            case R.id.LinearLayout_Calender:
                // A fresh picker is made on each tap. It writes the chosen date into
                // TextView_dateBirth_text, which confirm later reads as dateBrith.
                calender = new B_Calender(this);
                calender.SetYears(1300,0);
                calender.SetTitle(getString(R.string.a4bazCalenderTitle));
                calender.SelectDate(TextView_dateBirth_text);
                break;

            case R.id.TextView_confirm_btn:
                // Re-reads every text input, replacing the intent values. Locked, prefilled fields
                // still hold the text FillData set, so their values stay the same.
                name = EditText_name.getText().toString().trim();
                family = EditText_family.getText().toString().trim();
                email = EditText_email.getText().toString().trim();
                codeMeli = EditText_codeMeli.getText().toString().trim();

                lastDegreeField = EditText_lastDegree.getText().toString().trim();

                dateBrith = TextView_dateBirth_text.getText().toString().trim();


                // Checks run top to bottom, and each failure shows a single dialog and breaks out
                // of the switch. For example, with both name and email empty, only the name error
                // appears.
                if(name.isEmpty())
                {
                    SetError(EditText_name,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.name) + "» " + getString(R.string.error_fild_2));
                    break;
                }
                else if(family.isEmpty())
                {
                    SetError(EditText_family,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.family) + "» " + getString(R.string.error_fild_2));
                    break;
                }
                else if(email.isEmpty())
                {
                    SetError(EditText_email,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.email) + "» " + getString(R.string.error_fild_2));
                    break;
                }
                else if(codeMeli.isEmpty())
                {
                    SetError(EditText_codeMeli,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.codeMeli) + "» " + getString(R.string.error_fild_2));
                    break;
                }
                else if(dateBrith.isEmpty() || dateBrith.equals(""))
                {
                    SetError(null,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.dateBirth) + "» " + getString(R.string.error_fild_2));
                    break;
                }
                else if(sexId.equals("-1"))
                {
                    SetError(null,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.yourSex) + "» "  + getString(R.string.error_fild_3));
                    break;
                }
                else if(taAholStatus.equals("-1"))
                {
                    SetError(null,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.taAhol) + "» "  + getString(R.string.error_fild_3));
                    break;
                }
                else if(lastDegree.getId().equals("-1"))
                {

                    SetError(null,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.LastDegree) + "» "  + getString(R.string.error_fild_3));
                    break;
                }
                else if(lastDegreeField.isEmpty())
                {
                    SetError(EditText_lastDegree,getString(R.string.error_fild_1)+ " «"
                            + getString(R.string.DegreeField) + "» " + getString(R.string.error_fild_2));
                    break;
                }

                else if(!CheckBox_policy.isChecked())
                {
                    SetError(null,getString(R.string.areYouStudyPolicyToRegister));
                    break;
                }
                else
                {
                    // The national code is checked only after every other input has passed.
                    // B_CheckCodeMeli returns JSON carrying isConfirm and, on failure,
                    // ErrorMassage. If reading that JSON throws, the trace is printed and no
                    // request is sent.
                    try
                    {
                        JSONObject jsonObject = new B_CheckCodeMeli(this,codeMeli).ChechCodeMeli();
                        if (jsonObject.getBoolean("isConfirm")){
                            // Passes the register service name, the only name CallWebServices
                            // builds a request for.
                            CallWebServices(getString(R.string.webServices_registerPersonalInfo));
                        }
                        else
                        {
                            SetError(EditText_codeMeli,jsonObject.getString("ErrorMassage"));
                            break;
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.TextView_thisPolicyText_btn:
                GlobalValue.GoToWebSite(this,getString(R.string.policyRegister));
                break;
        }

    }

    /**
     * Each non-empty value from the intent is shown and its input disabled so it can't be edited.
     * The birth date locks both its container and its text. The spinner is built last, whatever
     * was prefilled.
     */
    private void FillData()
    {
        if(name.length()>0)
        {
            EditText_name.setEnabled(false);
            EditText_name.setText(name);
        }

        if (family.length() > 0)
        {
            EditText_family.setEnabled(false);
            EditText_family.setText(family);
        }

        if(email.length()>0)
        {
            EditText_email.setEnabled(false);
            EditText_email.setText(email);
        }

        if(codeMeli.length() > 0)
        {
            EditText_codeMeli.setEnabled(false);
            EditText_codeMeli.setText(codeMeli);
        }

        if(dateBrith.length() > 0)
        {
            LinearLayout_Calender.setEnabled(false);
            TextView_dateBirth_text.setEnabled(false);
            TextView_dateBirth_text.setText(dateBrith);
        }

        if(lastDegreeField.length() > 0)
        {
            EditText_lastDegree.setEnabled(false);
            EditText_lastDegree.setText(lastDegreeField);
        }



        AddSpinner();

    }

    /**
     * Pass null for inputs that are not EditTexts, such as the date, the radio groups and the
     * checkbox; only the dialog is shown then.
     */
    private void SetError(EditText editText, String error)
    {
        if(editText!=null)
            editText.requestFocus();

        B_AlertDialogManager.showSweatAlertMessage(this,getString(R.string.error),error,getString(R.string.bashe));
    }

    /**
     * Fills the adapter before attaching the listener. The listener indexes arrayList_degree by
     * spinner position, so the list and the adapter must stay in the same order and length.
     */
    private void AddSpinner()
    {
        addItemsOn_Spinner_lastDegree();
        Spinner_LastDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Copies id and name into a new Degree rather than keeping a reference to the list
                // entry.
                lastDegree = new Degree();
                lastDegree.setId(arrayList_degree.get(position).getId());
                lastDegree.setName(arrayList_degree.get(position).getName());
                Log.i("lastDegree","name:"+lastDegree.getName()+"_ id: "+lastDegree.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    public void addItemsOn_Spinner_lastDegree()
    {
        // Replaces the list with what GlobalValue returns. Names are copied in the same order, so
        // spinner position i maps to arrayList_degree index i.
        arrayList_degree = GlobalValue.Fill_Spinner_lastDegree(this);
        ArrayList<String> category = new ArrayList<String>();

        for( int i=0;i<arrayList_degree.size();i++ )
        {
            category.add(arrayList_degree.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.sppiner_design_text, category);
        adapter.setDropDownViewResource(R.layout.sppiner_design_text);
        Spinner_LastDegree.setAdapter(adapter);
    }

    /**
     * Refreshes the token and shows the loading view before it checks the service name. For any
     * other name, no request is made and the loading view stays visible.
     */
    private void CallWebServices(final String WebServicesName)
    {

        UserInformation.IpToken = B_GetApi_Token.Get(this);

        B_Loding.SetLoding(LinearLayout_loding,LinearLayout_mainView);

        if (WebServicesName.equals(getString(R.string.webServices_registerPersonalInfo)))
        {
            requestForGetJson = new StringRequest(Request.Method.POST, url+WebServicesName,
                    response_voroodie_3vom(),
                    response_error_voroodie_4om())
            {
                // The token is sent twice: in this header and again as a body parameter in
                // getParams.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    Map<String,String> headres = new HashMap< String, String>();
                    headres.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headres;
                }

                // Volley calls this when it builds the body, so the values sent are the fields as
                // they are at that moment, normally the ones read on confirm.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(getString(R.string.api_token), UserInformation.IpToken);
                    params.put("name", name);
                    params.put("family", family);
                    params.put("email", email);
                    params.put("nid", codeMeli);
                    params.put("married", taAholStatus);
                    params.put("sexid", sexId ); // 0==man
                    params.put("degree", lastDegree.getId());
                    params.put("degreefield", lastDegreeField);
                    params.put("birthday", dateBrith );
                    params.put("image", imageBase64 );
                    return params;
                }
            };

            // Sets a 10000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    /**
     * Handles the server's success response.
     */
    private Response.Listener<String> response_voroodie_3vom()
    {
        return new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // An empty result from the token check means the token is accepted. Any other
                // result skips parsing and the loading reset in this listener.
                String checkToken = B_CheckIpTokenIsTrue.CheckIpToken(Form_PersonalInfo.this,String.valueOf(response));

                if(checkToken.equals(""))
                {
                    try
                    {
                        // If parsing throws, jsonObject keeps its earlier value, and the next
                        // block's exceptions fall into its broad catch.
                        jsonObject = new JSONObject(response);
                        Log.i("jsonObject_formPersonal", String.valueOf(jsonObject));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }

                    try
                    {
                        if (jsonObject.length() != 0)
                        {
                           // "islogin" true records the registration event, clears the cached
                           // avatar, stores the returned user data and closes the form. False
                           // shows the upload error dialog and keeps the form open for another
                           // try.
                           if(jsonObject.getBoolean("islogin"))
                            {
                                //metrix
                                Log.i("metrix_event","Register_New_ServiceMan");
                                B_SetMetrix.setMetrix(getString(R.string.event_Register_New_ServiceMan));

                                //For Delete Old Avatar
                                new B_ClearCatchCircleImage(getApplicationContext());

                                dataBase_userInformation =new DataBase_UserInformation(Form_PersonalInfo.this, jsonObject);
                                // The table is updated only when FillUserInfo reports success.
                                if(dataBase_userInformation.FillUserInfo())
                                {
                                    dataBase_userInformation.Update_Data_UserInformation_Table();
                                }

                                // Closes this activity and returns to the screen that launched it.
                                finish();
                            }
                            else
                            {
                                B_AlertDialogManager.showSweatAlertMessage(Form_PersonalInfo.this,getString(R.string.error), getString(R.string.errorOnUploadDate),getString(R.string.bashe));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    // Restores the main view after either outcome, as long as the token check
                    // passed.
                    B_Loding.UnSetLoding(LinearLayout_loding,LinearLayout_mainView);
                }
            }


        };
    }

    /**
     * Network and HTTP failures are handled entirely by the shared ResponseErrorListener.
     */
    private Response.ErrorListener response_error_voroodie_4om()
    {
        return ResponseErrorListener.Error(Form_PersonalInfo.this);
    }



    @Override
    public void onBackPressed()
    {

            super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The options menu is built and handled by shared helpers rather than here.
        return GlobalValue.UseMenu(menu,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item,this,getApplicationContext());
    }

    /**
     * Required by the listener interface. It consumes every item and takes no action.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }
}
