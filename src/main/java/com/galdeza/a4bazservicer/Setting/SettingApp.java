/*
 * Shows the settings screen, whose one switch decides whether popups vibrate, saved as a boolean
 * in the preferences held by GlobalValue under the key from B_SharedPreferences. onCreate inflates
 * the layout, loads and wires the switch, then builds a toolbar without a drawer menu, while the
 * options menu and its items are handled by GlobalValue and B_ToolBar.
 */
package com.galdeza.a4bazservicer.Setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.B_SharedPreferences;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

public class SettingApp extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Switch Switch_vibreOnPopup;
    Toolbar toolbar;
    B_ToolBar customToolbar = new B_ToolBar();
    LinearLayout LinearLayout_mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app);

        DefindeWidget();
        customToolbar.CreatToolBar_widthoutDrawerMenu(this,
                toolbar
                ,getString(R.string.settingTitle));
    }

    private void DefindeWidget() {

        Switch_vibreOnPopup = findViewById(R.id.Switch_vibreOnPopup);
        // Must run before the lookup below, which reads GlobalValue.preferences.
        GlobalValue.setPreferences(this);
        // The default true means that while the key has never been saved, the switch shows checked
        // and popup vibration counts as on; a stored false leaves the switch in its layout state.
        if( GlobalValue.preferences.getBoolean(B_SharedPreferences.perferance_label_vibrationOnPopup,true))
        {
            Switch_vibreOnPopup.setChecked(true);
        }

        // The listener is attached after setChecked, so loading the saved state does not write it
        // back.
        Switch_vibreOnPopup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the new value is stored before the callback
                // returns.
                GlobalValue.preferences.edit().
                        putBoolean(B_SharedPreferences.perferance_label_vibrationOnPopup,isChecked)
                        .commit();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built by GlobalValue.UseMenu, and its return value decides whether it is
        // shown.
        return GlobalValue.UseMenu(menu,this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected_widthOutDraweMenu(
                item,
                SettingApp.this,
                getApplicationContext());
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true for every item without acting on it.
        return true;
    }
}
