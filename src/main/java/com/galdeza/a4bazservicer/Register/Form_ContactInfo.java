package com.galdeza.a4bazservicer.Register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.City;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Form_ContactInfo extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    LinearLayout LinearLayout_loding, LinearLayout_mainView;
    TextView TextView_cellPhone, TextView_city, TextView_confirm_btn;
    EditText EditText_homePhone, EditText_address, EditText_unitAddress, EditText_plaqueAddress, EditText_postalCode;
    Spinner Spinner_city;
    /**
     * کلید های لازم برای ارسال به یک وب سرویس
     */
    String homePhone = "", cellPhone = "", cityName = "", cityId = "-1", codePosti = "", homeAddress = "", unitAddress = "", plaqueAddress = "";
    /**
     * Nothing in this class assigns lat or lng, so the contact request sends "0.0" for both.
     */
    double lat = 0, lng = 0;
    /**
     * لیستی حاوی شهر ها.
     */
    ArrayList<City> arrayList_city = new ArrayList<>();
    /**
     * برای فرستاد یک درخواست و دریافت یکی از لیست
     * لازم است .
     */
    StringRequest requestForGetJson;
    String url = Json_Url.Api_path;
    /**
     * نمونه ای از کلاس G برای ایجاد ارتباط
     * با وب سرویس.
     */
    G queue = G.getInstance();
    /**
     * برای تبدیل یک متن دریافت شده از وب سرویس به یک لیست است
     */
    JSONArray jsonArray;
    /**
     * اطلاعاتی که از یک شی وب سرویس دریافت شده است در داخل این
     * شی قرار میدهیم
     */
    JSONObject jsonObject;
    /**
     * نمونه ای از کلاس شهر برای
     * مقدار دهی لیست شهر ها استفاده میگردد
     */
    City city;
    /**
     * نوار ابزار بالایی صفحه
     */
    Toolbar toolbar;
    /**
     * کلاسی برای ساخت toolbar سفارشی
     */
    B_ToolBar customToolbar = new B_ToolBar();
    /**
     * ابزار جهت ذخیره اطلاعات کاربر
     */
    DataBase_UserInformation dataBase_userInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__contact_info);
        // GetIntent must run before DefindeWidget, because FillData reads the values loaded from
        // the intent to decide which fields to prefill and lock.
        GetIntent();
        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this, toolbar, getString(R.string.contactInfo));
    }

    /**
     * اطلاعات دریافتی از Intent را در متغییر ها قرار میدهیم
     * تا در صفحه مربوط نمایش بدهیم
     */
    private void GetIntent() {
        Intent intent = getIntent();
        // Without this extra, cityId stays "-1" until a spinner item is selected.
        if (intent.hasExtra("cityId")) {
            cityId = intent.getStringExtra("cityId");
        }
        if (intent.hasExtra("cityName")) {
            cityName = intent.getStringExtra("cityName");
        }
        if (intent.hasExtra("homePhone")) {
            homePhone = intent.getStringExtra("homePhone");
        }
        if (intent.hasExtra("codePosti")) {
            codePosti = intent.getStringExtra("codePosti");
        }
        if (intent.hasExtra("homeAddress")) {
            homeAddress = intent.getStringExtra("homeAddress");
        }
        if (intent.hasExtra("unitAddress")) {
            unitAddress = intent.getStringExtra("unitAddress");
        }
        if (intent.hasExtra("plaqueAddress")) {
            plaqueAddress = intent.getStringExtra("plaqueAddress");
        }
    }

    /**
     * تعريف المان ها
     */
    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        TextView_cellPhone = findViewById(R.id.TextView_cellPhone);
        TextView_city = findViewById(R.id.TextView_city);
        TextView_confirm_btn = findViewById(R.id.TextView_confirm_btn);
        EditText_homePhone = findViewById(R.id.EditText_homePhone);
        EditText_address = findViewById(R.id.EditText_address);
        EditText_unitAddress = findViewById(R.id.EditText_unitAddress);
        EditText_plaqueAddress = findViewById(R.id.EditText_plaqueAddress);
        EditText_postalCode = findViewById(R.id.EditText_postalCode);
        Spinner_city = findViewById(R.id.Spinner_city);

        FillData();
    }

    /**
     * همه کلیک ها از تک متد ارسال میگردند توسط switch مورد کلیک را پیدا میکنیم
     */
    public void onClickBTN(View view) {
        // Only the confirm button is handled. Other views that route here do nothing.
        switch (view.getId()) {
            case R.id.TextView_confirm_btn:

                // Values are read again from the fields on confirm. For locked fields this is the
                // prefilled text.
                homePhone = EditText_homePhone.getText().toString().trim();
                codePosti = EditText_postalCode.getText().toString().trim();
                homeAddress = EditText_address.getText().toString().trim();
                unitAddress = EditText_unitAddress.getText().toString().trim();
                plaqueAddress = EditText_plaqueAddress.getText().toString().trim();

                //در این بلاک برای قسمت هایی که خالی هست به کاربر خطا نمایش داده میشود
                if (homePhone.isEmpty()) {
                    EmptyError(EditText_homePhone, getString(R.string.homePhon));
                    return;
                } else if (homeAddress.isEmpty()) {
                    EmptyError(EditText_address, getString(R.string.address));
                    return;
                } else if (plaqueAddress.isEmpty()) {
                    EmptyError(EditText_plaqueAddress, getString(R.string.plaqueAddress));
                    return;
                } else if (unitAddress.isEmpty()) {
                    EmptyError(EditText_unitAddress, getString(R.string.unitAddress));
                    return;
                } else if (codePosti.isEmpty()) {
                    EmptyError(EditText_postalCode, getString(R.string.codePosti));
                    return;
                }
                /**
                 * پس از بررسی اطلاعات وارد شده اکنون در این قسمت
                 * اطلاعات کاربر به وب سرویس ارسال میشود
                 */
                CallWebServices(getString(R.string.webServices_registerContactInfo));
                break;
        }
    }

    /**
     * مسئولیت ایجاد اخطار مغایرت در اطلاعات فرم ثبت نام
     */
    private void EmptyError(EditText editTextError, String txt) {
        // The message reads error_fild_1, then the field label in «», then error_fild_2.
        B_AlertDialogManager.showSweatAlertMessage(Form_ContactInfo.this, getString(R.string.error), getString(R.string.error_fild_1) + " «" + txt + "» " + getString(R.string.error_fild_2), getString(R.string.bashe));
        editTextError.requestFocus();
    }

    /**
     * پر نمودن برخی قسمت های فرم به صورت پیش
     * فرض آماده یا بصورت غیر فعال و فقط خواندنی برای
     * برخی و حتی ممکن است برخی قسمت ها فعال یا قابل بروز رسانی باشند
     */
    private void FillData() {
        // The cell phone is only displayed. It is not part of the contact request parameters.
        cellPhone = UserInformation.Cellphone;
        TextView_cellPhone.setText(cellPhone);
        // When a city name came in the intent it is shown as text. Otherwise the spinner replaces
        // it and the city list is requested during onCreate.
        if (cityName.length() > 0) {
            TextView_city.setText(cityName);
        } else if (cityName.isEmpty() || cityName.equals("") || String.valueOf(cityName).equals("null")) {
            TextView_city.setVisibility(View.GONE);
            Spinner_city.setVisibility(View.VISIBLE);
            CallWebServices(getString(R.string.webServices_city));
        }
        if (homePhone.length() > 0) {
            // A prefilled value is locked so the user cannot change it. Fields without a value
            // stay editable.
            EditText_homePhone.setEnabled(false);
            EditText_homePhone.setText(homePhone);
        }
        if (codePosti.length() > 0) {
            EditText_postalCode.setEnabled(false);
            EditText_postalCode.setText(codePosti);
        }
        if (homeAddress.length() > 0) {
            EditText_address.setEnabled(false);
            EditText_address.setText(homeAddress);
        }
        if (unitAddress.length() > 0) {
            EditText_unitAddress.setEnabled(false);
            EditText_unitAddress.setText(unitAddress);
        }
        if (plaqueAddress.length() > 0) {
            EditText_plaqueAddress.setEnabled(false);
            EditText_plaqueAddress.setText(plaqueAddress);
        }
    }

    /**
     * ارسال درخواست به وب سرویس شهر ها یا ثبت
     * اطلاعات تماس کاربر
     */
    private void CallWebServices(String webMethod) {
        // The token is fetched again before every request and is sent both as a header and as a
        // body parameter.
        UserInformation.IpToken = B_GetApi_Token.Get(this);
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);
        /**
         * وب سرویسی برای دریافت شهر ها
         * اطلاعات خواسته شده برای استفاده از وب سرویس Method : Post
         */
        if (webMethod.equals(getString(R.string.webServices_city))) {
            // The endpoint is the API path followed directly by the web method name.
            requestForGetJson = new StringRequest(Request.Method.POST, url + webMethod, createCityResponseListener(), createErrorListener()) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(getString(R.string.api_token_header), UserInformation.IpToken);

                    return params;
                }

                /**
                 * در این قسمت اکنون نوبت
                 * به پارامترهای وب سرویس رسیده است
                 * این پارامتر ها مربوط به وب سرویس شهر است
                 *
                 */
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(getString(R.string.api_token), UserInformation.IpToken);
                    params.put("loginBy", getString(R.string.servicer));
                    return params;
                }
            };
            //RetryPolicy -- سیاست تلاش دوباره برای درخواست
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy set above starts at a 10000 ms timeout with Volley's default retry
            // count and backoff multiplier. With the defaults of 1 retry and multiplier 1, the
            // first attempt waits 10 s and the retry waits 20 s.
            queue.getRequestQueue().add(requestForGetJson);
        } else if (webMethod.equals(getString(R.string.webServices_registerContactInfo))) {
            /**
             * وب سرویسی برای ثبت اطلاعات تماس
             * اطلاعات خواسته شده برای استفاده از وب سرویس Method : Post
             */
            requestForGetJson = new StringRequest(Request.Method.POST, url + webMethod, createResponseListener(), createErrorListener()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(getString(R.string.api_token_header), UserInformation.IpToken);

                    return params;
                }

                /**
                 * در این قسمت اکنون نوبت
                 * به پارامترهای وب سرویس رسیده است
                 */
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(getString(R.string.api_token), UserInformation.IpToken);
                    // cityName and cityId come from the intent or from the last spinner selection.
                    // With neither, they are sent as "" and "-1".
                    params.put("tel", homePhone);
                    params.put("postalcode", codePosti);
                    params.put("cityname", cityName);
                    params.put("cityid", cityId);
                    params.put("address", homeAddress);
                    params.put("unit", unitAddress);
                    params.put("plaque", plaqueAddress);
                    params.put("lat", String.valueOf(lat));
                    params.put("lng", String.valueOf(lng));

                    return params;
                }
            };
            //RetryPolicy -- سیاست تلاش دوباره برای درخواست
            requestForGetJson.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.getRequestQueue().add(requestForGetJson);
        }
    }

    /**
     * مدیریت پاسخ وب سرویس ثبت اطلاعات تماس
     */
    private Response.Listener<String> createResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A non-empty result from CheckIpToken ends handling here, before parsing, and the
                // loading view is left as is.
                String resultByCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(Form_ContactInfo.this, String.valueOf(response));
                if (!resultByCheckIpToken.equals("")) {
                    return;
                }
                /**
                 * ابتدا پاسخ وب سرویس به JSON تبدیل میشود
                 */
                try {
                    Log.i("jsonObject_formPersonal", String.valueOf(response));
                    // jsonObject is shared with the city listener, which leaves it holding the
                    // last city entry. It is reassigned here only when parsing succeeds, so a
                    // response that fails to parse makes the next block read an older object, and
                    // the exception that follows is caught there and shown as the upload error.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                }
                /**
                 * اگر کاربر وارد شده باشد اطلاعات کاربر ذخیره و صفحه بسته میشود
                 * وگرنه پیغام خطا نمایش داده میشود
                 */
                try {
                    // An empty object shows nothing to the user, and only the loading view is
                    // cleared.
                    if (jsonObject.length() != 0) {
                        if (jsonObject.getBoolean("islogin")) {
                            dataBase_userInformation = new DataBase_UserInformation(Form_ContactInfo.this, jsonObject);
                            // The user table is updated only when FillUserInfo reports success,
                            // but the form closes either way once islogin is true.
                            if (dataBase_userInformation.FillUserInfo()) {
                                dataBase_userInformation.Update_Data_UserInformation_Table();
                            }
                            finish();

                        } else
                            B_AlertDialogManager.showSweatAlertMessage(Form_ContactInfo.this, getString(R.string.error), getString(R.string.errorOnUploadDate), getString(R.string.bashe));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    B_AlertDialogManager.showSweatAlertMessage(Form_ContactInfo.this, getString(R.string.error), getString(R.string.errorOnUploadDate), getString(R.string.bashe));
                }
                // This is reached after both try blocks, including when their exceptions were
                // caught.
                B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
            }
        };
    }

    /**
     * مدیریت پاسخ وب سرویس شهر ها
     */
    private Response.Listener<String> createCityResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resultByCheckIpToken = B_CheckIpTokenIsTrue.CheckIpToken(Form_ContactInfo.this, String.valueOf(response));
                if (!resultByCheckIpToken.equals("")) {
                    return;
                }
                /**
                 * ابتدا دریافت اطلاعت مربوط به شهر
                 */
                try {
                    Log.i("jsonObject_city", String.valueOf(response));
                    // The city response is expected as a JSON array of objects, each with "id" and
                    // "name".
                    jsonArray = new JSONArray(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                }
                /**
                 * سپس اطلاعات در لیست شهر ها قرار داده میشود
                 */
                try {
                    if (jsonArray.length() != 0) {
                        // A malformed entry throws and ends the loop. Cities added before it stay
                        // in the list and still reach the spinner.
                        for (int x = 0; x < jsonArray.length(); x++) {
                            jsonObject = jsonArray.getJSONObject(x);
                            city = new City();

                            city.setId(jsonObject.getString("id"));
                            city.setName(jsonObject.getString("name"));

                            // The list is only appended to and never cleared, so spinner positions
                            // match list indexes only while this load runs once per activity.
                            arrayList_city.add(city);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    B_AlertDialogManager.showSweatAlertMessage(Form_ContactInfo.this, getString(R.string.error), getString(R.string.empityInfoFromServer), getString(R.string.bashe));
                }
                /**
                 * سپس اطلاعات دریافتی از وب سرویس از طریق اسپینر نمایش داده میشود.
                 */
                AddSpinner();
                B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
            }
        };
    }

    /**
     * شنونده خطای درخواست های وب سرویس
     */
    private Response.ErrorListener createErrorListener() {
        return ResponseErrorListener.Error(Form_ContactInfo.this);
    }

    /**
     * مسئولیت ساخت اسپینر و ثبت رخداد انتخاب یک مورد
     */
    private void AddSpinner() {
        addItemsOn_Spinner_city();
        Spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // The position indexes arrayList_city directly. This holds because
                // addItemsOn_Spinner_city builds the adapter list in the same order. The spinner
                // also reports its first item once the adapter is set, so cityId and cityName take
                // the first city without any user choice.
                cityId = arrayList_city.get(position).getId();
                cityName = arrayList_city.get(position).getName();

                Log.i("tag", "id :" + cityId + "__name :" + cityName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * مسئولیت آماده نمودن لیست شهر ها و انتقال آن به اسپینر
     */
    public void addItemsOn_Spinner_city() {
        // Names are copied in list order so that adapter positions equal arrayList_city indexes.
        List<String> list = new ArrayList<String>();
        for (int x = 0; x < arrayList_city.size(); x++)
            list.add(arrayList_city.get(x).getName());

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner_city.setAdapter(dataAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return GlobalValue.UseMenu(menu, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(item, this, getApplicationContext());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every navigation item is reported as handled without any action.
        return true;
    }
}
