/*
 * Static helpers shared by the app's screens and services: reading the installed version,
 * navigating back or restarting a screen, opening payment and web links, choosing the toolbar
 * menu, formatting prices, converting between dp and pixels, and turning server JSON into a user
 * object. SetUserInfo is the main data path: each key of a server JSON object is copied into a new
 * User, missing keys get defaults, and the filled user is passed to B_SharedPreferences.
 * setPreferences must run with a Context before anything reads preferences. Both price formatters
 * share the one integer NumberFormat created when the class loads.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galdeza.a4bazservicer.B_Functions.B_SharedPreferences;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.Home;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalValue {
    /**
     * Holds the default SharedPreferences; it stays null until setPreferences has been called once
     * with any Context.
     */
    public static SharedPreferences preferences;

    public static void setPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Static holder for a LocationManager; nothing in this class assigns or reads it.
     */
    public static LocationManager global_locationManager;
    /**
     * Integer formatter for the device's default locale, built once at class load and shared by
     * setPrice and setPrice_withOutPriceUnit, so grouping separators follow the locale in effect
     * at that moment.
     */
    public static NumberFormat numberFormat = NumberFormat.getIntegerInstance();
    public static String callCenterNumber = "02100000000";

    /**
     * Looks up this package's versionName through whichever component is given, preferring the
     * Service when both are non-null; if both are null or the lookup fails, the empty string is
     * returned.
     */
    public static String GetVersionNameApp(Activity activity, Service service) {
        String versionName = "";
        if (service != null) {
            try {
                PackageInfo packageInfo = service.getPackageManager().getPackageInfo(service.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (activity != null) {
            {
                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
        return versionName;
    }


    /**
     * Same lookup as GetVersionNameApp but returns the integer versionCode, with 0 when both
     * arguments are null or the package lookup fails.
     */
    public static int GetVersionNumberApp(Activity activity, Service service) {
        int versionNumber = 0;
        if (service != null) {
            try {
                PackageInfo packageInfo = service.getPackageManager().getPackageInfo(service.getPackageName(), 0);
                versionNumber = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (activity != null) {
            {
                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    versionNumber = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
        return versionNumber;
    }

    /**
     * Back-press handler: an open end-side drawer is closed first, so one press only closes the
     * drawer; otherwise Home is started with NEW_TASK, CLEAR_TOP and CLEAR_TASK, which clear the
     * task so Home becomes its only screen.
     */
    public static void BackBotton(Context context, DrawerLayout drawerLayoutNav) {
        if (drawerLayoutNav.isDrawerOpen(GravityCompat.END))
            drawerLayoutNav.closeDrawer(GravityCompat.END);
        else {
            Intent intent = new Intent(context, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Gives haptic feedback, then opens the payment page in whatever app handles ACTION_VIEW for
     * the URL; the query is built by plain concatenation, so for id "12" and type "job" it ends in
     * "?id=12&type=job&from=app".
     */
    public static void PaymentOnline(Activity activity, String id, String type) {
        GlobalValue.Vibre(activity);
        String urlBanck = Json_Url.Api_paymentOnline + "?id=" + id + "&type=" + type + "&from=app";
        Log.i("urlBanck", urlBanck);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBanck));
        activity.startActivity(intent);
    }

    /**
     * Opens url with ACTION_VIEW; any exception, including the case where no installed app can
     * handle the link, is caught and only printed, so the caller gets no signal of failure.
     */
    public static void GoToWebSite(Activity activity, String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the options menu for the calling activity and returns true so the menu is shown.
     */
    public static boolean UseMenu(Menu menu, Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            // Resolves the activity's manifest entry only to log its class name; the result does
            // not affect which menu is inflated.
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
            String activityName = info.name;
            Log.e("app", "Activity name:" + info.name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Home gets the notification menu plus the unread-count view added by B_ToolBar; every
        // other activity gets the plain main menu.
        if (activity instanceof Home) {
            B_ToolBar b_toolBar = new B_ToolBar();
            activity.getMenuInflater().inflate(R.menu.main_notification, menu);
            b_toolBar.Custom_Item_Notification_Numbric(menu, activity);//اضافه کردن ویوی تعداد پیام نخوانده

        } else {//در سایر صفحات ها
            {
                activity.getMenuInflater().inflate(R.menu.main, menu);
            }
        }
        return true;
    }


    /**
     * Builds a User from a server JSON object by checking each known key with has() before reading
     * it, so absent keys never throw. Some keys have defaults when missing (score and year/month
     * "0", sexid "0", lat/lng 0, phone, address, the audoc1 to audoc6 fields and most text fields
     * ""); the others are left unset. Everything runs in one try, so the first exception stops the
     * remaining fields and skips the B_SharedPreferences call, and a partly filled user is still
     * returned.
     */
    public static User SetUserInfo(Activity activity, JSONObject jsonObject) {
//این تابع اطلاعات کاربری را پس از فراخوانی گد اتون از سرور، در سیستم ذحیره می کند

        Log.i("GlobalValue", jsonObject + "");

        User globalValu_user = new User();
        try {


            if (jsonObject.has("name")) {

                globalValu_user.setName(jsonObject.getString("name"));
                Log.i("1-GlobalValu_name", globalValu_user.getName());
            }


            if (jsonObject.has("family")) {

                globalValu_user.setFamily(jsonObject.getString("family"));
                Log.i("2-GlobalValu_family", globalValu_user.getFamily());
            }


            if (jsonObject.has("cellphone")) {
                globalValu_user.setCellphone(jsonObject.getString("cellphone"));
                Log.i("3-GlobalValu_cellphone", globalValu_user.getCellphone());
            }


            if (jsonObject.has("api_token")) {
                // The token value itself is never logged, only that one was received.
                globalValu_user.setIpToken(jsonObject.getString("api_token"));
                Log.i("4-GlobalValu_api_token", "received");
            }



            if (jsonObject.has("email")) {
                globalValu_user.setEmail(jsonObject.getString("email"));
                Log.i("5-GlobalValu_email", globalValu_user.getEmail());
            }



            if (jsonObject.has("avatar")) {
                globalValu_user.setAvatar(jsonObject.getString("avatar"));
                Log.i("6-GlobalValu_avatar", globalValu_user.getAvatar());
            }



            if (jsonObject.has("refercode")) {
                globalValu_user.setReferCode(jsonObject.getString("refercode"));
                Log.i("7-GlobalValu_refercode", globalValu_user.getReferCode());
            }



            if (jsonObject.has("credit")) {
                globalValu_user.setCredit(jsonObject.getString("credit"));
                Log.i("8-GlobalValu_credit", globalValu_user.getCredit());
            }


            // Normalises the status to "1" or "0": a JSON true or "true" reads as "true" and
            // becomes "1", "false" becomes "0", and any other value such as "2" is kept as given.
            if (jsonObject.has("status")) {

                try {
                    if (jsonObject.getString("status").equals("true")) {
                        globalValu_user.setStatus("1");
                    } else if (jsonObject.getString("status").equals("false")) {
                        globalValu_user.setStatus("0");
                    } else {
                        globalValu_user.setStatus(jsonObject.getString("status"));
                    }

                } catch (Exception e) {
                    globalValu_user.setStatus(jsonObject.getString("status"));
                }
                Log.i("9-GlobalValu_status", globalValu_user.getStatus());
            }



            // Score always ends up set: the server value when present, otherwise "0".
            if (jsonObject.has("score")) {
                globalValu_user.setScore(jsonObject.getString("score"));
                Log.i("10-GlobalValu_score", globalValu_user.getScore());
            } else {
                globalValu_user.setScore("0");
                Log.i("10-GlobalValu_score", globalValu_user.getScore());
            }



            if (jsonObject.has("servicemancode")) {
                globalValu_user.setCodeServicer(jsonObject.getString("servicemancode"));
                Log.i("11-GlobalValu_code", globalValu_user.getCodeServicer());
            }



            if (jsonObject.has("married")) {
                globalValu_user.setMarried(jsonObject.getString("married"));
                Log.i("12-GlobalValu_married", globalValu_user.getMarried());
            }



            if (jsonObject.has("nid")) {
                globalValu_user.setNid(jsonObject.getString("nid"));
                Log.i("13-GlobalValu_nid", globalValu_user.getNid());
            }



            if (jsonObject.has("birthdate")) {
                globalValu_user.setBirthDate(jsonObject.getString("birthdate"));
                Log.i("14-GlobalValu_birth", globalValu_user.getBirthDate());
            }






            if (jsonObject.has("degree")) {
                globalValu_user.setEducationDegree(jsonObject.getString("degree"));
                Log.i("15-GlobalValu_degree", globalValu_user.getEducationDegree());
            }



            if (jsonObject.has("degreefield")) {
                globalValu_user.setDegreefield(jsonObject.getString("degreefield"));
                Log.i("16-GlobalValu_degreeF", globalValu_user.getDegreefield());
            }







            // Missing keys on this path default to an empty string rather than staying unset, so
            // screens can display them without null checks.
            if (jsonObject.has("phone")) {
                globalValu_user.setSabetPhone(jsonObject.getString("phone"));
                Log.i("17-GlobalValu_sabetPhon", globalValu_user.getSabetPhone());
            } else
            {
                globalValu_user.setSabetPhone("");
            }






            if (jsonObject.has("cityid")) {
                globalValu_user.setCityId(jsonObject.getString("cityid"));
                Log.i("18-GlobalValu_cityId", globalValu_user.getCityId());
            }



            if (jsonObject.has("cityname")) {
                globalValu_user.setCityName(jsonObject.getString("cityname"));
                Log.i("19-GlobalValu_cityName", globalValu_user.getCityName());
            }


            if (jsonObject.has("postalcode")) {
                globalValu_user.setPostalCode(jsonObject.getString("postalcode"));
                Log.i("20-GlobalValu_postalcod", globalValu_user.getPostalCode());
            }




            if (jsonObject.has("address")) {
                globalValu_user.setAddress(jsonObject.getString("address"));
                Log.i("21-GlobalValu_address", globalValu_user.getAddress());
            }
            else {

                globalValu_user.setAddress("");
            }












            // The six audoc keys map in order to the four shenasname pages and the two
            // national-card sides; each defaults to "" when absent.
            if (jsonObject.has("audoc1")) //شناسنامه ظفحه 1
            {
                globalValu_user.setShenasname_1(jsonObject.getString("audoc1"));
                Log.i("22-GlobalValu_shenas1", globalValu_user.getShenasname_1());
            }
            else
            {
                globalValu_user.setShenasname_1("");
            }




            if (jsonObject.has("audoc2")) //شناسنامه ظفحه 2
            {
                globalValu_user.setShenasname_2(jsonObject.getString("audoc2"));
                Log.i("23-GlobalValu_shenas2", globalValu_user.getShenasname_2());
            }
            else
            {
                globalValu_user.setShenasname_2("");
            }





            if (jsonObject.has("audoc3")) //شناسنامه ظفحه 3
            {
                globalValu_user.setShenasname_3(jsonObject.getString("audoc3"));
                Log.i("24-GlobalValu_shenas3", globalValu_user.getShenasname_3());
            }
            else
            {
                globalValu_user.setShenasname_3("");
            }





            if (jsonObject.has("audoc4")) //شناسنامه ظفحه 4
            {
                globalValu_user.setShenasname_4(jsonObject.getString("audoc4"));
                Log.i("25-GlobalValu_shenas4", globalValu_user.getShenasname_4());
            }
            else
            {
                globalValu_user.setShenasname_4("");
            }






            if (jsonObject.has("audoc5")) //کارت ملی ظفحه 1
            {
                globalValu_user.setCartMeli_1(jsonObject.getString("audoc5"));
                Log.i("26-GlobalValu_CartMeli1", globalValu_user.getCartMeli_1());
            }
            else
            {
                globalValu_user.setCartMeli_1("");
            }






            if (jsonObject.has("audoc6")) //کارت ملی ظفحه 2
            {
                globalValu_user.setCartMeli_2(jsonObject.getString("audoc6"));
                Log.i("27-GlobalValu_CartMeli2", globalValu_user.getCartMeli_2());
            }
            else
            {
                globalValu_user.setCartMeli_2("");
            }




            if (jsonObject.has("workexperience")) {
                globalValu_user.setWorkExperience((jsonObject.getString("workexperience")));
                Log.i("28-GlobalValu_workexpe", globalValu_user.getWorkExperience());
            }
            else
            {
                globalValu_user.setWorkExperience("");
            }



            // Years and months of experience default to "0" instead of "", so they can be parsed
            // as numbers; for example a payload with only "year":"3" gives 3 years and "0" months.
            if (jsonObject.has("year")) {
                globalValu_user.setYearsWorkExperience((jsonObject.getString("year")));
                Log.i("29-GlobalValu_YearsWork", globalValu_user.getYearsWorkExperience());
            }
            else
            {
                globalValu_user.setYearsWorkExperience("0");
            }






            if (jsonObject.has("month")) {
                globalValu_user.setMonthWorkExperience((jsonObject.getString("month")));
                Log.i("30-GlobalValu_MonthWork", globalValu_user.getMonthWorkExperience());
            }
            else
            {
                globalValu_user.setMonthWorkExperience("0");
            }





            if (jsonObject.has("skills")) {
                globalValu_user.setSkills((jsonObject.getString("skills")));
                Log.i("31-GlobalValu_Skills", globalValu_user.getSkills());
            }
            else
            {
                globalValu_user.setSkills("");
            }




            if (jsonObject.has("about")) {
                globalValu_user.setAbout((jsonObject.getString("about")));
                Log.i("32-GlobalValu_About", globalValu_user.getAbout());
            }
            else
            {
                globalValu_user.setAbout("");
            }







            // "level" must be a nested object; a non-object value makes getJSONObject throw and
            // ends the whole parse. Inside it a missing id falls back to "1", while a missing
            // message leaves the level message unset.
            if (jsonObject.has("level")) {
                // اگر باشد یعنی دارای انجام درخواست آی دی ست شده
                JSONObject objecti = jsonObject.getJSONObject("level");
                if (objecti.has("id")) {
                    globalValu_user.setLevelId((objecti.getString("id")));
                    Log.i("33-GlobalValu_levelId", globalValu_user.getLevelId());
                }
                else
                {
                    globalValu_user.setLevelId("1");
                }






                if (objecti.has("message")) {
                    globalValu_user.setLevelMessage((objecti.getString("message")));
                    Log.i("33_2-GlobalValu_levelTe", globalValu_user.getLevelMessage());
                }

            }











            // The server may send lat as an empty string or the text "null"; both, like a missing
            // key, become 0, and only other values reach getDouble, which throws for non-numeric
            // text.
            if (jsonObject.has("lat"))
            {
                if (String.valueOf( jsonObject.getString("lat")).equals("") || String.valueOf(jsonObject.getString("lat")).equals("null"))//اگر و بلید بک مقدار نال یا خالی در آدرس ارسال کند، پر فرض خالی است
                {
                    globalValu_user.setLat_Address(0);
                }
                else
                {
                    globalValu_user.setLat_Address(jsonObject.getDouble("lat"));
                    Log.i("34-GlobalValu_lat", " " + globalValu_user.getLat_Address());
                }
            }
            else
            {
                globalValu_user.setLat_Address(0);
            }









            // Same handling as lat: "", "null" or a missing key give 0.
            if (jsonObject.has("lng"))
            {
                if (String.valueOf( jsonObject.getString("lng")).equals("") || String.valueOf( jsonObject.getString("lng")).equals("null"))//اگر و بلید بک مقدار نال یا خالی در آدرس ارسال کند، پر فرض خالی است
                {
                    globalValu_user.setLng_Address(0);
                }
                else
                {
                    globalValu_user.setLng_Address(jsonObject.getDouble("lng"));
                    Log.i("35-GlobalValu_lng", " " + globalValu_user.getLng_Address());
                }
            }
            else
            {
                globalValu_user.setLng_Address(0);
            }






            if (jsonObject.has("unit"))
            {
                globalValu_user.setUnit_Address(jsonObject.getString("unit"));
                Log.i("36-GlobalValu_unit", " " + globalValu_user.getUnit_Address());
            }
            else
            {
                globalValu_user.setUnit_Address("");
            }




            if (jsonObject.has("plaque"))
            {
                globalValu_user.setPlaqueAddress(jsonObject.getString("plaque"));
                Log.i("37-GlobalValu_plaqu", " " + globalValu_user.getPlaqueAddress());
            }
            else
            {
                globalValu_user.setPlaqueAddress("");
            }





            if (jsonObject.has("sexid"))
            {
                globalValu_user.setSexid(jsonObject.getString("sexid"));
                Log.i("38-GlobalValu_sex_id", " " + globalValu_user.getSexid());
            }
            else
            {
                globalValu_user.setSexid("0");
            }






            if (jsonObject.has("sexname"))
            {
                globalValu_user.setSexname(jsonObject.getString("sexname"));
                Log.i("39-GlobalValu_sex_name", " " + globalValu_user.getSexname());
            }
            else
            {
                globalValu_user.setSexname("");
            }


            // Called only after every field above was read without error, and given the fully
            // built user.
            new B_SharedPreferences(activity, globalValu_user); //ذحیره اطلاات کاربری در سیستم
        } catch (Exception e) {

            Log.e("Error_GlobalValue", "خطا: " + e.getMessage());
        }

        return globalValu_user;
    }


    /**
     * Returns the list for the last-degree spinner: a placeholder with id "-1" followed by six
     * degrees with ids "1" to "6" in ascending order, all names taken from string resources so
     * they follow the app language.
     */
    public static ArrayList<Degree> Fill_Spinner_lastDegree(Activity activity) {
        ArrayList<Degree> arrayListDegrees = new ArrayList();
        new Degree();

        Degree degree_selected = new Degree();
        // The "-1" id marks the "select" prompt at position 0, keeping it apart from any real
        // degree id.
        degree_selected.setId("-1");
        degree_selected.setName(activity.getString(R.string.selected));
        arrayListDegrees.add(degree_selected);


        Degree degree_izre = new Degree();
        degree_izre.setId("1");
        degree_izre.setName(activity.getString(R.string.degree_zreDeplom));
        arrayListDegrees.add(degree_izre);


        Degree degree_deplom = new Degree();
        degree_deplom.setId("2");
        degree_deplom.setName(activity.getString(R.string.degree_deplom));
        arrayListDegrees.add(degree_deplom);


        Degree degree_kardani = new Degree();
        degree_kardani.setId("3");
        degree_kardani.setName(activity.getString(R.string.degree_kardani));
        arrayListDegrees.add(degree_kardani);


        Degree degree_karshenasi = new Degree();
        degree_karshenasi.setId("4");
        degree_karshenasi.setName(activity.getString(R.string.degree_karshenasi));
        arrayListDegrees.add(degree_karshenasi);


        Degree degree_karshenasiArshad = new Degree();
        degree_karshenasiArshad.setId("5");
        degree_karshenasiArshad.setName(activity.getString(R.string.degree_karshenasiArshad));
        arrayListDegrees.add(degree_karshenasiArshad);


        Degree degree_doctor = new Degree();
        degree_doctor.setId("6");
        degree_doctor.setName(activity.getString(R.string.degree_doctor));
        arrayListDegrees.add(degree_doctor);


        return arrayListDegrees;
    }


    /**
     * Formats a whole-number price with grouping and appends the currency unit string; null,
     * "null" and "" count as zero. In an English locale "1500000" gives "1,500,000" plus the unit.
     * Text that Long.parseLong rejects, such as "12.5" or a value beyond Long.MAX_VALUE, is
     * returned unchanged with the unit appended.
     */
    public static String setPrice(Context context, String price) {
        String price_ = "0 " + context.getString(R.string.priceUnit);
        try {

            // String.valueOf turns a null price into "null", so null is caught here before
            // price.equals runs.
            if ((String.valueOf(price).equals("null") || price.equals(""))) {
                price = "0";
            }
            price_ = numberFormat.format(Long.parseLong(price)) + " " + context.getString(R.string.priceUnit);

        } catch (NullPointerException e) {

        } catch (Exception e) {
            e.printStackTrace();
            price_ = price + " " + context.getString(R.string.priceUnit);
        }
        return price_;
    }

    /**
     * Formats a whole-number price with grouping but no unit; "" becomes "0", and text that cannot
     * be parsed as a long falls to the catch branch below.
     */
    public static String setPrice_withOutPriceUnit(Context context, String price) {
        String price_ = "0";
        if (price.equals("")) {
            price = "0";
        }
        try {

            price_ = numberFormat.format(Long.parseLong(price));

        } catch (Exception e) {
            e.printStackTrace();
            price_ = price + " " + context.getString(R.string.priceUnit);
        }
        return price_;
    }

    /**
     * Vibrates once for 150 ms; used as tap feedback, for example before opening the payment page.
     */
    public static void Vibre(Context context) {
        Vibrator v;
        v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        int milliseconds = 150;
        v.vibrate(milliseconds);
    }

    /**
     * Returns the default display's size in pixels as a two-element array, width at index 0 and
     * height at index 1.
     */
    public static float[] GetSizeScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        float[] screenSize = new float[]{width, height};
        Log.i("screenSize", "width:" + String.valueOf(width) + "_height:" + String.valueOf(height));
        return screenSize;
    }

    /**
     * Plays the fade_in animation on the given view, for example on a list item as it appears.
     */
    public static void setAnimate_RecycleListView(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        view.startAnimation(animation);
    }

    /**
     * Scales dp by densityDpi/160 and truncates to a whole pixel before returning it as a float;
     * at 480 dpi, 10 dp gives 30 px and 10.5 dp gives 31.5, truncated to 31.
     */
    public static float ConvertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * (metrics.densityDpi / 160f));
        return px;
    }

    /**
     * Inverse of ConvertDpToPixel, also truncated: at 480 dpi, 30 px gives 10 dp and 31 px gives
     * 10.33, truncated to 10.
     */
    public static float ConvertPixelToDp(Context context, int px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int dp = (int) (px / (metrics.densityDpi / 160f));
        return dp;
    }

    /**
     * Restarts the current screen by finishing it and starting it again. PopupServiceList is
     * relaunched with a fresh explicit intent using CLEAR_TOP; any other activity is relaunched
     * with its own original intent, so its extras are kept.
     */
    public static void RefreshActivity(Activity activity) {
        if (activity instanceof PopupServiceList) {
            activity.finish();
            Intent intent = new Intent(activity, PopupServiceList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else {
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
    }

    /**
     * Parses a response string into a JSONObject; on malformed JSON the error is only printed and
     * null is returned, so callers must check for null.
     */
    public static JSONObject CreatObject(String response) {
        JSONObject loginObject = null;
        try {
            loginObject = new JSONObject(response);
            Log.i("CreatObject", loginObject + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginObject;
    }

    /**
     * Builds a JSON-like string with single-quoted keys from a map. A value containing any bracket
     * or brace is inserted as is, treated as nested JSON; any other value is single-quoted.
     * Entries follow HashMap iteration order, not insertion order, so {a=1, b=[2]} can give
     * {'a':'1','b':[2]} with the two entries in either order; an empty map gives {}.
     */
    public static String ConvertHashMapToString(HashMap<String, String> params) {
        String message = "{";
        Iterator<String> iterator = params.keySet().iterator();
        String key = "";
        String value = "";
        for (int i = 0; i < params.size(); i++) {
            key = iterator.next();
            value = params.get(key);

            if (value.indexOf("[") >= 0 || value.indexOf("]") >= 0 || value.indexOf("{") >= 0 || value.indexOf("}") >= 0) {
                message = message + "'" + key + "':" + value;
            } else {
                message = message + "'" + key + "':'" + value + "'";
            }

            // A comma goes after every entry except the last, which the loop counter identifies by
            // comparing i with size - 1.
            if (i != params.size() - 1) {
                message = message + ",";
            }
        }
        message = message + "}";
        Log.i("message", message);
        return message;
    }
}
