/*
 * Lets the user send a text message to a chosen support department, with an optional image and a
 * call-me flag. onCreate binds the views, and that step also sends a request for the department
 * list. Its reply fills arrayList_supportDepartment, shows the user's email and phone from
 * UserInformation, and builds the spinner, whose listener keeps the chosen department id in
 * department. On submit, the code checks the department and the text, then posts text, call,
 * department and image with the API token header. The image comes from B_CameraAction through
 * onActivityResult. A successful reply starts an AsyncTask that picks a confirmation text by time
 * of day, shows it and clears the form.
 */
package com.galdeza.a4bazservicer.SupportAndHelper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.SupportDepartment;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_ChechPermissian;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.Camera.B_CameraAction;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Support extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * This field is static and reassigned in every onCreate, so it refers to the drawer of the
     * most recently created Support screen.
     */
    public static DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    Toolbar toolbar;
    ProgressBar ProgressBar_attachImage;
    GridView GridView_list_drawer;
    LinearLayout LinearLayout_loding, LinearLayout_mainView;
    TextView TextView_submit_btn, TextView_cellPhone, TextView_email, TextView_attachImage_btn;
    EditText EditText_supportText;
    Spinner Spinner_department;
    CheckBox CheckBox_callMe;
    AppCompatImageView AppCompatImageView_attachImage, AppCompatImageView_closeAtachImage;

    JSONObject jsonObjec;
    JSONArray jsonArray;
    /**
     * callMeChecked is sent as the call parameter, as "1" or "0". department starts empty; the
     * spinner listener sets it to "0" for the placeholder or to the id of the chosen department.
     */
    String callMeChecked = "0", supportText, department = "";
    SupportDepartment supportDepartment;
    /**
     * Departments are kept in the order the server sends them; spinner position p maps to index p
     * - 1.
     */
    ArrayList<SupportDepartment> arrayList_supportDepartment = new ArrayList<SupportDepartment>();

    StringRequest requestForGetJson;
    /**
     * getTimeClock sets messageSuccess. imageBase64 is sent as the image parameter, and the close
     * button empties it again.
     */
    String url = Json_Url.Api_path, messageSuccess = "", imageBase64 = "";
    B_CameraAction cameraAction;
    G queue = G.getInstance();
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        // DefindeWidget queues the department request before drawer and the toolbar are set. The
        // reply arrives later on the main thread, after onCreate has finished.
        DefindeWidget();  //این متود مربوط به ساخت کمپوننت می باشد

        drawer = findViewById(R.id.drawer_layout);
        customToolbar.CreatToolBar(this, toolbar, drawer, GridView_list_drawer, getString(R.string.supportConnect), LinearLayout_mainView, toggle);


    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        CheckBox_callMe = findViewById(R.id.CheckBox_callMe);
        TextView_submit_btn = findViewById(R.id.TextView_submit_btn);
        TextView_email = findViewById(R.id.TextView_email);
        TextView_cellPhone = findViewById(R.id.TextView_cellPhone);
        EditText_supportText = findViewById(R.id.EditText_supportText);
        Spinner_department = findViewById(R.id.Spinner_department);
        AppCompatImageView_attachImage = findViewById(R.id.AppCompatImageView_attachImage);
        AppCompatImageView_closeAtachImage = findViewById(R.id.AppCompatImageView_closeAtachImage);
        TextView_attachImage_btn = findViewById(R.id.TextView_attachImage_btn);
        ProgressBar_attachImage = findViewById(R.id.ProgressBar_attachImage);

        // The department request is sent from here, so any call to DefindeWidget also sends it.
        CallWebServices(getString(R.string.webServices_supportDepartments));
    }


    /**
     * This runs from the department reply, so the spinner is built only after the list has been
     * filled.
     */
    private void SetValue() {
        TextView_email.setText(UserInformation.Email);
        TextView_cellPhone.setText(UserInformation.Cellphone);
        AddSpinner();
    }

    public void onClickBTN(View v) {
        switch (v.getId()) {
            case R.id.TextView_submit_btn:
                // The text is trimmed, so text made only of spaces counts as empty and is refused
                // below.
                supportText = EditText_supportText.getText().toString().trim();
                if (CheckBox_callMe.isChecked()) {
                    callMeChecked = "1";
                } else {
                    callMeChecked = "0";
                }
                // Department is checked before text. For example, with the placeholder selected
                // and an empty text box, only the department alert appears.
                if (department.equals("0")) {
                    B_AlertDialogManager.showSweatAlertMessage(Support.this, getString(R.string.error), getString(R.string.doNotSelectedDepartment), getString(R.string.bashe));
                } else if (supportText.equals("")) {
                    B_AlertDialogManager.showSweatAlertMessage(Support.this, getString(R.string.error), getString(R.string.doNotInsertSupportText), getString(R.string.bashe));
                } else {
                    CallWebServices(getString(R.string.webServices_support));
                }
                break;
            case R.id.TextView_attachImage_btn:
                // The chooser opens only when Permission_Media returns true; otherwise this click
                // does nothing.
                if (B_ChechPermissian.Permission_Media(this)) {
                    B_AlertDialogManager.showSweatAlertMessage_selectImageFromCameraOrGallery(Support.this, getString(R.string.sourceSelectImage), new B_AlertDialogManager.ActionAfterAlert() {
                        @Override
                        public void isTrue(Boolean valuee) {
                        }

                        @Override
                        public void selectItem(int pos) {
                            // A new instance per choice; onActivityResult uses this field, and
                            // makes one when the screen was recreated meanwhile.
                            cameraAction = new B_CameraAction(Support.this);
                            switch (pos) {
                                case 0:
                                    cameraAction.selectImageFromGallery();
                                    break;
                                case 1:
                                    // Only the camera path shows the progress bar here.
                                    // onActivityResult hides it on any result other than
                                    // RESULT_OK, or hands it to B_CameraAction on success.
                                    ProgressBar_attachImage.setVisibility(View.VISIBLE);
                                    cameraAction.RunCamera("support");
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.AppCompatImageView_closeAtachImage:
                try {
                    // setImageResource(0) removes the shown image, and emptying imageBase64 means
                    // the next submit sends an empty image parameter.
                    AppCompatImageView_attachImage.setImageResource(0);
                    imageBase64 = "";
                    AppCompatImageView_closeAtachImage.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This builds the adapter first and then attaches the listener, which maps each selection back
     * to arrayList_supportDepartment.
     */
    private void AddSpinner() {
        addItemsOn_Spinner_department();
        Spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // position 0 is the "select" placeholder
                if (position == 0) {
                    department = "0";
                } else {
                    // For example, with departments A (id "5") and B (id "7"), the spinner lists
                    // [placeholder, A, B]. Position 2 reads get(1), so department becomes "7".
                    department = arrayList_supportDepartment.get(position - 1).getId();
                }

                Log.i("department", department);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Index 0 of the list is always the placeholder string, followed by the department names in
     * order. The same layout is used for the closed spinner and its dropdown.
     */
    public void addItemsOn_Spinner_department() {

        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.selected));
        for (int i = 0; i < arrayList_supportDepartment.size(); i++) {
            list.add(arrayList_supportDepartment.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.sppiner_design_text, list);
        dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);
        Spinner_department.setAdapter(dataAdapter);
    }

    /**
     * Two services are handled. The department request sends no form fields and uses Volley's
     * default retry. The submit request sends the form and is not retried. Any other name only
     * switches to the loading view.
     */
    private void CallWebServices(String webServise) {

        UserInformation.IpToken = B_GetApi_Token.Get(Support.this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

        if (webServise.equals(getString(R.string.webServices_supportDepartments))) {

            requestForGetJson = new StringRequest(Request.Method.POST, url + webServise, response_voroodie_3vom_supportDepartment(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            // The timeout is 10000 ms with one default retry at 20000 ms (backoff multiplier 1).
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);

        } else if (webServise.equals(getString(R.string.webServices_support))) {

            requestForGetJson = new StringRequest(Request.Method.POST, url + webServise, response_voroodie_3vom(), response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("text", supportText);
                    params.put("call", callMeChecked);
                    params.put("department", department);
                    params.put("image", imageBase64);
                    return params;
                }
            };
            // 10 s and no retry: a message that reached the server slowly is not stored twice.
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    private Response.Listener<String> response_voroodie_3vom_supportDepartment() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                // The reply is processed only when CheckIpToken yields an empty string.
                if (B_CheckIpTokenIsTrue.CheckIpToken(Support.this, String.valueOf(message)).equals("")) {
                    try {
                        Log.i("jsonObjec_departmen", String.valueOf(message));
                        // The department reply is parsed as a top-level JSON array of objects with
                        // id and name, unlike the object-shaped submit reply.
                        jsonArray = new JSONArray(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {

                        // If parsing failed on the first reply, jsonArray is null and the catch
                        // below absorbs the resulting exception. Entries are appended without
                        // clearing arrayList_supportDepartment first.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObjec = jsonArray.getJSONObject(i);
                                supportDepartment = new SupportDepartment();
                                // getString throws when id or name is missing, which stops the
                                // loop; departments added before that point are kept.
                                supportDepartment.setId(jsonObjec.getString("id"));
                                supportDepartment.setName(jsonObjec.getString("name"));
                                arrayList_supportDepartment.add(supportDepartment);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }
                    // SetValue and UnSetLoding run even after a parse failure; in that case the
                    // spinner holds only the placeholder.
                    SetValue();

                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    private Response.Listener<String> response_voroodie_3vom() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                if (B_CheckIpTokenIsTrue.CheckIpToken(Support.this, String.valueOf(message)).equals("")) {
                    try {
                        // Cleared first, so a reply that cannot be read does not replay an earlier one.
                        jsonObjec = null;
                        // Example of the expected shape: {"isRegister":true} starts the AsyncTask,
                        // while {"isRegister":false,"Error":"..."} shows that Error text in an
                        // alert.
                        jsonObjec = new JSONObject(message);
                        Log.i("jsonObjec_support", String.valueOf(message));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                    }
                    try {

                        // If jsonObjec is null or lacks isRegister, the exception lands in the
                        // catch and no alert appears. The loading view is hidden in every case.
                        if (jsonObjec.length() != 0) {
                            if (jsonObjec.getBoolean("isRegister")) {
                                // The form is cleared only on this path, in onPostExecute, so a
                                // refused message keeps the user's text for another try.
                                new getTimeClock_asynckTask().execute();
                            } else {
                                B_AlertDialogManager.showSweatAlertMessage(Support.this, getString(R.string.error), jsonObjec.getString("Error"), getString(R.string.bashe));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        return ResponseErrorListener.Error(Support.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("takeImage", "-1=" + resultCode + "__" + requestCode);
        // Any result other than RESULT_OK, including a cancel, only hides the progress bar and
        // keeps the earlier image and imageBase64.
        if (resultCode == RESULT_OK) {
            // A screen recreated while the camera or gallery app was open has no cameraAction
            // yet; the photo path it needs is static on B_CameraAction.
            if (cameraAction == null) {
                cameraAction = new B_CameraAction(Support.this);
            }
            // Only when this call returns true is the static B_CameraAction.imageBase64 copied
            // into the form and the close button shown.
            if (cameraAction.onActivityResult(requestCode, resultCode, data, AppCompatImageView_attachImage, null, ProgressBar_attachImage)) {
                imageBase64 = B_CameraAction.imageBase64;
                AppCompatImageView_closeAtachImage.setVisibility(View.VISIBLE);
            }
        } else {
            ProgressBar_attachImage.setVisibility(View.GONE);
        }
    }

    private boolean getTimeClock() {
        // messageSuccess is preset, so if formatting or parsing throws, the plain success text
        // still stands.
        messageSuccess = getString(R.string.successfullSendSupportText);
        boolean isSuccessfull = false;
        try {
            String time = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
            Log.i("clock", time + "__");
            time = time.replace(":", "");
            // The time is turned into a number: "09:15" becomes "0915", which parses to 915,
            // inside the range, so the plain text is used. The bounds are strict, so 08:30 (830)
            // and 19:00 (1900) both add the answerAtClock line, as does 23:05 (2305).
            int clock = Integer.parseInt(time);
            // outside 08:30-19:00 the message also tells when an answer will come
            if (clock > 830 && clock < 1900) {
                messageSuccess = getString(R.string.successfullSendSupportText);
            } else {
                messageSuccess = getString(R.string.successfullSendSupportText) + "\n" + getString(R.string.answerAtClock);
            }
            isSuccessfull = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccessfull;
    }

    /**
     * This runs getTimeClock off the main thread and then shows the result on the main thread in
     * onPostExecute.
     */
    private final class getTimeClock_asynckTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            int loopNumber = 10;
            for (int i = 0; i < loopNumber; i++) {
                if (getTimeClock()) {
                    // Setting i to loopNumber ends the loop after the current pass, so the first
                    // success stops it; for example, a success on the first call means only one
                    // call is made.
                    i = loopNumber;
                }
            }
            // The result is always "true": even if all ten attempts throw, the alert still shows
            // the plain text set at the start of getTimeClock.
            return "true";
        }

        @Override
        protected void onPostExecute(final String success) {
            // AsyncTask runs onPostExecute on the main thread, where the alert and views are
            // updated. Only the text and checkbox are reset; the department and the attached image
            // stay as they were.
            if (success.equals("true")) {
                B_AlertDialogManager.showSweatAlertMessage(Support.this, "", messageSuccess, getString(R.string.bashe));
                EditText_supportText.setText("");
                CheckBox_callMe.setChecked(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The static drawer is passed to BackBotton, so it is the drawer of the last created
        // Support screen.
        GlobalValue.BackBotton(Support.this, drawer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return GlobalValue.UseMenu(menu, Support.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected(item, Support.this, getApplicationContext(), drawer);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true without acting on the selected item.
        return true;
    }

}
