/*
 * Screen that lets the user share their referral code through email, SMS or Telegram, with
 * separate wording for inviting customers and inviting servicers. DefindeWidget binds the six
 * share icons and shows the code from UserInformation. onClickBTN first builds the share text from
 * the clicked icon's group, then dispatches on the same id to the matching channel method. The
 * drawer is kept in a static field that onBackPressed and the toolbar handlers use.
 */
package com.galdeza.a4bazservicer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;

public class ShareReferCode extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static so that GlobalValue.BackBotton and the toolbar option handler get the same drawer set
     * in onCreate.
     */
    public static DrawerLayout drawer;
    AppCompatImageView AppCompatImageView_email;
    AppCompatImageView AppCompatImageView_email_servicer;
    AppCompatImageView AppCompatImageView_sms;
    AppCompatImageView AppCompatImageView_sms_servicer;
    AppCompatImageView AppCompatImageView_telegram;
    AppCompatImageView AppCompatImageView_telegram_servicer;
    GridView GridView_list_drawer;
    LinearLayout LinearLayout_loding;
    LinearLayout LinearLayout_mainView;
    TextView TextView_code;
    JSONObject jsonObjec;
    StringRequest requestForGetJson;
    ActionBarDrawerToggle toggle;
    Toolbar toolbar;
    String url = Json_Url.Api_path;
    G queue = G.getInstance();
    B_ToolBar customToolbar = new B_ToolBar();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_refer_code);
        DefindeWidget();
        // The drawer is looked up after DefindeWidget, and CreatToolBar receives it together with
        // the main view and the page title.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawer = drawerLayout;
        this.customToolbar.CreatToolBar(this, this.toolbar, drawerLayout, this.GridView_list_drawer, getString(R.string.shareReferCodePageTitle), this.LinearLayout_mainView, this.toggle);
    }

    private void DefindeWidget() {
        this.TextView_code = findViewById(R.id.TextView_code);
        this.LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        this.LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);
        this.AppCompatImageView_email = findViewById(R.id.AppCompatImageView_email);
        this.AppCompatImageView_telegram = findViewById(R.id.AppCompatImageView_telegram);
        this.AppCompatImageView_sms = findViewById(R.id.AppCompatImageView_sms);
        this.AppCompatImageView_email_servicer = findViewById(R.id.AppCompatImageView_email_servicer);
        this.AppCompatImageView_telegram_servicer = findViewById(R.id.AppCompatImageView_telegram_servicer);
        this.AppCompatImageView_sms_servicer = findViewById(R.id.AppCompatImageView_sms_servicer);
        // Reads UserInformation.UserReferCode when the screen is created, so a code set later is
        // not shown until the activity is recreated.
        this.TextView_code.setText(getString(R.string.yourCodeForGiftCredit) + " " + UserInformation.UserReferCode);
    }

    /**
     * Takes two steps keyed on the same view id. The customer icons and the servicer icons each
     * share one text template, and the switch then picks the channel. For example, a click on the
     * servicer SMS icon builds the servicer text and calls shareToSMS. Any other id yields empty
     * text and falls through to the default, so nothing is sent.
     */
    public void onClickBTN(View view) {
        String shareText;
        int id = view.getId();
        if (id == R.id.AppCompatImageView_email || id == R.id.AppCompatImageView_telegram || id == R.id.AppCompatImageView_sms) {
            // The text has the name and family on one line, the invitation line, then the link
            // string with the referral code appended, then a blank line and the closing string.
            shareText = UserInformation.Name + " " + UserInformation.Family + "\n" + getString(R.string.codeInvatationA4baz) + "\n" + getString(R.string.linkCustomerInvatationA4baz) + UserInformation.UserReferCode + "\n\n" + getString(R.string.byThisCode);
        } else if (id == R.id.AppCompatImageView_email_servicer || id == R.id.AppCompatImageView_telegram_servicer || id == R.id.AppCompatImageView_sms_servicer) {
            shareText = UserInformation.Name + " " + UserInformation.Family + "\n" + getString(R.string.codeInvatationA4baz_Servicer) + "\n" + getString(R.string.linkServicerInvatationA4baz) + UserInformation.UserReferCode + "\n\n" + getString(R.string.byThisCode_Servicer);
        } else {
            shareText = "";
        }
        switch (id) {
            case R.id.AppCompatImageView_email:
            case R.id.AppCompatImageView_email_servicer:
                shareToOther(shareText);
                return;
            case R.id.AppCompatImageView_sms:
            case R.id.AppCompatImageView_sms_servicer:
                shareToSMS(shareText);
                return;
            case R.id.AppCompatImageView_telegram:
            case R.id.AppCompatImageView_telegram_servicer:
                shareToTelegram(shareText);
                return;
            default:
                return;
        }
    }

    private void shareToSMS(String shareText) {
        Log.i("click", "click on sms");
        // The bare "sms:" URI leaves the recipient empty, and the text is passed through the
        // sms_body extra for the messaging app to prefill.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
        intent.putExtra("sms_body", shareText);
        startActivity(intent);
    }

    private void shareToTelegram(String shareText) {
        boolean isTelegramAvailable = isTelegramAvailable("org.telegram.messenger");
        // An extra channel link line is appended only for Telegram shares.
        String telegramText = shareText + "\nhttps://t.me/example_channel";
        if (isTelegramAvailable) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Setting the package limits the send intent to Telegram, so the chooser lists only
            // its targets.
            intent.setPackage("org.telegram.messenger");
            intent.putExtra(Intent.EXTRA_TEXT, telegramText);
            startActivity(Intent.createChooser(intent, "Share with"));
            return;
        }
        Log.i("error_telegram", "Telegram not Installed");
        // When Telegram is absent the user gets an alert instead of a fallback share.
        B_AlertDialogManager.showSweatAlertMessage(this, getString(R.string.error), getString(R.string.telegramIsNotInestull_2), getString(R.string.bashe));
    }

    private boolean isTelegramAvailable(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Any exception, including an absent package, counts as not installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            Log.i("error_telegram", e.getMessage());
            return false;
        }
    }

    private void shareToOther(String shareText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A fixed subject is added for email-style targets, and the chooser title comes from a
        // string resource.
        intent.putExtra(Intent.EXTRA_SUBJECT, "A4baz");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, getString(R.string.sendCodeViaShare)));
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated with the static drawer, presumably so an open drawer can be
        // closed first, as the shared helper decides.
        GlobalValue.BackBotton(this, drawer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Menu item handling is passed to the shared toolbar helper along with both contexts and
        // the drawer.
        return this.customToolbar.OnOptionsItemSelected(menuItem, this, getApplicationContext(), drawer);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returns true without acting, so any navigation item counts as handled here.
        return true;
    }
}
