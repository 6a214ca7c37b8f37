/*
 * Builds the shared toolbar and END-edge navigation drawer for the app's screens and routes
 * toolbar and drawer clicks to other activities. A screen creates an instance, calls CreatToolBar
 * (or the drawer-less variant) during setup, and forwards menu events to OnOptionsItemSelected.
 * CreatToolBar stores the activity, which the later dialogs and adapter rows need. Drawer rows
 * come from MyAdapter over the parallel titleMenu and iconMenu arrays. A tap goes through
 * selectItemFromDrwerList, which gates the first four rows on the user's level, and logout clears
 * database rows and preferences before opening Login.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.User;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.Credit.ReportCredit_1;
import com.galdeza.a4bazservicer.DataBase.DataBase_UserInformation;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.Home;
import com.galdeza.a4bazservicer.Job.ActionListOnServices;
import com.galdeza.a4bazservicer.Job.AllJobs;
import com.galdeza.a4bazservicer.Login.Login;
import com.galdeza.a4bazservicer.MainActivity;
import com.galdeza.a4bazservicer.NotificationBar.NotificationList;
import com.galdeza.a4bazservicer.NotificationBar.PublicArryListToNotification;
import com.galdeza.a4bazservicer.PopUp.PopupServiceList;
import com.galdeza.a4bazservicer.R;
import com.galdeza.a4bazservicer.ShareReferCode;
import com.galdeza.a4bazservicer.SubmitRefrencCode;
import com.galdeza.a4bazservicer.SupportAndHelper.MainPageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

@SuppressLint("RestrictedApi")
public class B_ToolBar extends AppCompatActivity {
    /**
     * Static and overwritten on every OnOptionsItemSelected call, so across all instances it holds
     * the menu item selected most recently.
     */
    public static MenuItem MenuItem_onLine_or_offLine_icone;
    StringRequest requestForGetJson;
    Location location;
    public MyAdapter adapterMenuDrwer;
    /**
     * Index i of titleMenu pairs with index i of iconMenu and with drawer position i in
     * selectItemFromDrwerList. The final empty title, with icon 0, is the row that shows the app
     * version.
     */
    public String[] titleMenu = {"پروفایل", "مالی", "اعتبار رایگان", "سرویس ها", "راهنما  و پشتیبانی", "ثبت کد معرف", "پروسه تست", "خـروج", ""};
    public int[] iconMenu = {R.drawable.menu_profile, R.drawable.new_menu_add, R.drawable.new_menu_giftcard, R.drawable.new_menu_sevice, R.drawable.new_menu_support, R.drawable.new_menu_rifer_icon, R.drawable.new_menu_job_archive, R.drawable.new_menu_exit, 0};

    public String[] subtitle;
    Activity activity;
    int endItemMenuForVersion;
    String url;
    G queue;
    ImageLoader imageLoader;
    ImageLoadingListener animateFirstListener;
    DisplayImageOptions options;
    JSONObject jsonObjec;

    public B_ToolBar() {
        // With nine titles this is 8, the last drawer row, which MyAdapter renders as the version
        // line.
        endItemMenuForVersion = this.titleMenu.length - 1;
        this.url = Json_Url.Api_path;
        this.queue = G.getInstance();
        this.imageLoader = ImageLoader.getInstance();
    }

    @SuppressLint({"NewApi", "RestrictedApi"})
    public void CreatToolBar(final AppCompatActivity activity, final Toolbar toolbar, final DrawerLayout drawer, GridView drawerList, String title, final LinearLayout mainLayout, ActionBarDrawerToggle drawerToggle) {
        final Context context = activity;
        this.activity = activity;
        // The views are found by id in the activity's layout, so that layout must contain toolbar,
        // GridView_list_drawer and TextView_toolbarTitle for the setup below to work.
        final Toolbar actionBarToolbar = activity.findViewById(R.id.toolbar);
        final GridView gridView_list_drawer = activity.findViewById(R.id.GridView_list_drawer);
        final LinearLayout linearLayout_mainView = activity.findViewById(R.id.LinearLayout_mainView);
        final TextView TextView_toolbarTitle = activity.findViewById(R.id.TextView_toolbarTitle);
        GlobalValue.setPreferences(activity);
        activity.setSupportActionBar(actionBarToolbar);
        // getSupportActionBar returns the bar only after setSupportActionBar above, so these
        // settings must follow it.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The built-in title is hidden and the text goes into TextView_toolbarTitle instead. That
        // happens only when title is non-empty, so an empty string keeps the layout's own text.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // On AllJobs the navigation icon is a search icon. This matches OnOptionsItemSelected,
        // which opens the search box there instead of the drawer.
        if (activity instanceof AllJobs) {
            actionBarToolbar.setNavigationIcon(R.drawable.new_a_menu_search);
        } else {
            actionBarToolbar.setNavigationIcon(R.drawable.new_a_menu_open_drawale);
        }
        this.adapterMenuDrwer = new MyAdapter(activity);
        gridView_list_drawer.setAdapter(this.adapterMenuDrwer);
        if (!title.equals("")) {
            TextView_toolbarTitle.setText(title);
        }
        // A tap runs the row's action, then closes the drawer at its END edge, the same edge
        // OnOptionsItemSelected opens.
        gridView_list_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                B_ToolBar.this.selectItemFromDrwerList(context, position);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
    }


    /**
     * Same action-bar setup but with no drawer, home button or navigation icon. Menu events for
     * such screens go through OnOptionsItemSelected_widthOutDraweMenu.
     */
    public void CreatToolBar_widthoutDrawerMenu(final AppCompatActivity activity, Toolbar toolbarMain, String title) {
        this.activity = activity;
        final Toolbar actionBarToolbar = activity.findViewById(R.id.toolbar);
        final TextView TextView_toolbarTitle = activity.findViewById(R.id.TextView_toolbarTitle);
        GlobalValue.setPreferences(activity);
        activity.setSupportActionBar(actionBarToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (!title.equals("")) {
            TextView_toolbarTitle.setText(title);
        }
        if (activity instanceof PopupServiceList) {
        } else {
        }
    }

    /**
     * Replaces the notification menu item's view with a custom layout that shows the current
     * notification count, and makes a tap on it open NotificationList. Any exception, such as a
     * missing item or child view, is logged rather than thrown.
     */
    public void Custom_Item_Notification_Numbric(Menu menu, Context context) {
        try {
            MenuItem item = menu.findItem(R.id.menu_notification);
            item.setActionView(R.layout.item_numbric_menu_notification);
            LinearLayout LinearLayout_notification = item.getActionView().findViewById(R.id.notificationNumber);
            TextView notificationNumber = item.getActionView().findViewById(R.id.hotlist_hot);
            updateCount((NumberOfNotification()), notificationNumber);
            LinearLayout_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, NotificationList.class);
                    // NEW_TASK is needed whenever the given context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } catch (NullPointerException e) {
            Log.e("menu_notification_error", e.getMessage());
        } catch (Exception e1) {
            Log.e("menu_notification_error", e1.getMessage());
        }
    }

    /**
     * The count is the size of the shared notification list, so it reflects only entries already
     * added there.
     */
    public static int NumberOfNotification() {
        return PublicArryListToNotification.arrayList_notificationBar.size();
    }

    /**
     * Does nothing for a null view, and posts the change through runOnUiThread. For example, 0
     * makes the badge INVISIBLE, which keeps its space, while 3 shows "3".
     */
    public void updateCount(final int hotNumber, final TextView contentView) {
        if (contentView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                if (hotNumber == 0) {
                    contentView.setVisibility(View.INVISIBLE);
                    return;
                }
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(Integer.toString(hotNumber));
            }
        });
    }

    /**
     * Returns true when the click is handled here. The notification case and unknown items return
     * the superclass result instead.
     */
    public boolean OnOptionsItemSelected(MenuItem item, Activity activity, Context context, DrawerLayout drawer) {
        MenuItem_onLine_or_offLine_icone = item;
        switch (item.getItemId()) {
            case R.id.menu_notification:
                Intent intent = new Intent(context, NotificationList.class);
                // CLEAR_TOP clears activities above an existing NotificationList, so a second copy
                // is not stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                // Home on AllJobs reveals its search box. On any other screen it toggles the
                // drawer, so drawer is consulted only when the activity is not AllJobs.
                if (activity instanceof AllJobs) {
                    ((AllJobs) activity).LinearLayout_showSearchBox.setVisibility(View.VISIBLE);
                    break;
                } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                    break;
                } else {
                    drawer.openDrawer(GravityCompat.END);
                    break;
                }
            case R.id.menu_back:
                activity.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public boolean OnOptionsItemSelected_widthOutDraweMenu(MenuItem item, Activity activity, Context context) {
        switch (item.getItemId()) {
            case R.id.menu_back:
                activity.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Positions 0–3 need a user level of at least 6. Positions 4–7 run for every level, and
     * position 8, the version row, does nothing.
     */
    public void selectItemFromDrwerList(final Context context, int position) {
        int levlveID = 1;
        try {
            // A missing or non-numeric LevelId falls back to level 1, which denies the first four
            // rows.
            levlveID = Integer.parseInt(UserInformation.LevelId);
        } catch (Exception e) {
        }
        // For example, LevelId "7" with position 2 opens ShareReferCode, while LevelId "5" with
        // the same position shows the dontAccess toast. Both then reach the second switch, which
        // ignores positions 0–3.
        if (levlveID >= 6) {
            switch (position) {
                case 0:

                    Intent intent = new Intent(context, Home.class);
                    // CLEAR_TOP returns to an existing Home rather than stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 1:
                    Intent creditIntent = new Intent(context, ReportCredit_1.class);
                    creditIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(creditIntent);
                    break;
                case 2:
                    Intent shareReferCodeIntent = new Intent(context, ShareReferCode.class);
                    shareReferCodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shareReferCodeIntent);
                    break;
                case 3:
                    Intent servicesIntent = new Intent(context, ActionListOnServices.class);
                    servicesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(servicesIntent);
                    break;
            }
        } else if (levlveID < 6 && position >= 0 && position <= 3) {
            Toast.makeText(context, context.getString(R.string.dontAccess), Toast.LENGTH_LONG).show();
        }
        switch (position) {
            case 4:

                Intent helpIntent = new Intent(context, MainPageHelper.class);
                helpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(helpIntent);
                return;
            case 5:
                Intent referCodeIntent = new Intent(context, SubmitRefrencCode.class);
                referCodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(referCodeIntent);
                return;
            case 6:

                // A one-element array lets the anonymous callback below replace the intent,
                // because a captured local must be effectively final.
                final Intent[] popupIntent = new Intent[]{new Intent(context, PopupServiceList.class)};
                // Item 6 toggles test-offer mode. When it is already on, confirming clears all
                // three test-offer flags. When it is off, confirming opens PopupServiceList with
                // isTestOffer set to true.
                if (PopupServiceList.isTestOffer) {
                    // These dialogs use the activity field, so CreatToolBar must have run on this
                    // instance first.
                    B_AlertDialogManager.showSweatAlertMessage_isTrue(activity, activity.getString(R.string.youUnSelectedTestOffer), new B_AlertDialogManager.ActionAfterAlert() {
                        @Override
                        public void isTrue(Boolean flag) {
                            if (flag) {
                                PopupServiceList.isTestOffer = false;
                                PopupServiceList.isAssingTestOffer = false;
                                PopupServiceList.isCancelTestOffer = false;
                            }
                        }

                        @Override
                        public void selectItem(int item) {

                        }
                    });
                    return;
                } else {
                    B_AlertDialogManager.showSweatAlertMessage_isTrue(activity, activity.getString(R.string.youSelectedTestOffer), new B_AlertDialogManager.ActionAfterAlert() {
                        @Override
                        public void isTrue(Boolean flag) {
                            if (flag) {
                                popupIntent[0] = new Intent(context, PopupServiceList.class);
                                popupIntent[0].putExtra("isTestOffer", true);
                                popupIntent[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(popupIntent[0]);
                            }
                        }

                        @Override
                        public void selectItem(int item) {

                        }
                    });
                    return;
                }
            case 7:
                // Logout runs only if the user confirms the dialog.
                B_AlertDialogManager.showSweatAlertMessage_isTrue(activity, activity.getString(R.string.areSureExitFromYourAccount), new B_AlertDialogManager.ActionAfterAlert() {
                    @Override
                    public void isTrue(Boolean flag) {
                        if (flag) {
                            exitApp(context);
                        }
                    }

                    @Override
                    public void selectItem(int item) {

                    }
                });
                return;
            default:
                return;
        }
    }

    // hazf kardan safeye sharedprferance
    // hazf sabte etelaat dar database
    // baz kardan login
    private void exitApp(Context context) {
        // Order is database rows, then preferences, then Login with CLEAR_TASK, so no screen from
        // the old session stays behind the login.
        DataBase_UserInformation db = new DataBase_UserInformation(context, null);
        db.Delete_All_Rows();
        User userInformation = new User();
        // When the activity field is set, the constructor first writes the empty User's fields to
        // preferences and gives the instance a context, which removeShairPer then uses to delete
        // those keys.
        B_SharedPreferences b_sharedPreferences = new B_SharedPreferences(activity, userInformation);

        b_sharedPreferences.removeShairPer();
        Intent intent = new Intent(context, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * One row per titleMenu entry. Each getView call inflates a fresh view rather than reusing
     * convertView, so rows always show the current UserInformation values.
     */
    public class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return B_ToolBar.this.titleMenu.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position, the same value getItemId returns.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row 0 is the profile header, showing name and family, email, refer code and avatar
            // from UserInformation.
            if (position == 0) {
                convertView = inflater.inflate(R.layout.item_for_drwer_menu_profile, null);
                TextView menuName = convertView.findViewById(R.id.TextView_menuName);
                TextView menuReferCode = convertView.findViewById(R.id.TextView_referCode);
                TextView menuEmail = convertView.findViewById(R.id.TextView_menuEmail);
                CircleImageView menuIcon = convertView.findViewById(R.id.CircleImageView_menuIcon);
                menuName.setText(UserInformation.Name + " " + UserInformation.Family);
                menuEmail.setText(UserInformation.Email);
                menuReferCode.setText(UserInformation.UserReferCode);
                new B_Set_ImageView(menuIcon, UserInformation.Avatar, context, true);
            } else if (position == 1) {
                convertView = inflater.inflate(R.layout.item_for_drwer_menu_special, null);
                TextView menuName = convertView.findViewById(R.id.TextView_menuTitle);
                TextView TextView_Left_etebar = convertView.findViewById(R.id.TextView_Left_etebar);
                AppCompatImageView menuIcon = convertView.findViewById(R.id.AppCompatImageView_menuIcon);
                if (position == 1) {
                    TextView_Left_etebar.setVisibility(View.VISIBLE);
                    try {
                        // The credit is parsed as a long and formatted with
                        // GlobalValue.numberFormat. If it does not parse, the raw string is shown
                        // with the same unit suffix.
                        TextView_Left_etebar.setText(GlobalValue.numberFormat.format(Long.parseLong(UserInformation.UserCredit)) + " " + activity.getString(R.string.priceUnit));
                    } catch (Exception e) {
                        TextView_Left_etebar.setText(UserInformation.UserCredit + " " + activity.getString(R.string.priceUnit));
                    }
                }
                menuName.setText(B_ToolBar.this.titleMenu[position]);
                menuIcon.setImageResource(B_ToolBar.this.iconMenu[position]);
            } else if (position <= 1 || position >= B_ToolBar.this.endItemMenuForVersion) {
                if (position == B_ToolBar.this.endItemMenuForVersion) {
                    convertView = inflater.inflate(R.layout.item_for_drwer_menu_text_version, null);
                    ((TextView) convertView.findViewById(R.id.TextView_verssion)).setText(activity.getString(R.string.versionName) + " " + MainActivity.versionNameApp);
                }
            } else {
                // Ordinary rows take their title and icon from the same index in titleMenu and
                // iconMenu.
                convertView = inflater.inflate(R.layout.item_for_drwer_menu, null);
                TextView menuName = convertView.findViewById(R.id.TextView_menuTitle);
                AppCompatImageView menuIcon = convertView.findViewById(R.id.AppCompatImageView_menuIcon);
                LinearLayout LinearLayout_menuImg = convertView.findViewById(R.id.LinearLayout_menuImg);
                menuName.setText(B_ToolBar.this.titleMenu[position]);
                menuIcon.setImageResource(B_ToolBar.this.iconMenu[position]);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
