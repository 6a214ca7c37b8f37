/*
 * Screen that lists six service sections inside a drawer-and-toolbar layout. onCreate inflates the
 * layout and fills a RecyclerView from three parallel arrays of icons, titles and page names. It
 * then finds the drawer and lets B_ToolBar build the toolbar around it. Back presses, the options
 * menu and menu item selection are handed to GlobalValue and B_ToolBar together with the shared
 * drawer.
 */
package com.galdeza.a4bazservicer.Job;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.Adapters.Adapter_ActionListOnService;
import com.galdeza.a4bazservicer.B_Functions.Api.ActionOnService;
import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.B_ToolBar;
import com.galdeza.a4bazservicer.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class ActionListOnServices extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    Toolbar toolbar;
    /**
     * Public and static so other code can reach the drawer of the most recently created instance;
     * it is reassigned in each onCreate.
     */
    public static DrawerLayout drawer;
    GridView GridView_list_drawer;
    LinearLayout LinearLayout_mainView;
    ActionBarDrawerToggle toggle;
    //---------------list-------------------------
    RecyclerView RecyclerView_ActionListOnService;
    //--------------adapter-------------------------
    Adapter_ActionListOnService adapter_actionListOnService;
    //------------------------------
    ActionOnService actionOnService;

    /**
     * iconMenu, titleMenu and intentPage are read together by index in Fill. Entry i of each
     * describes one row, so the arrays must stay aligned and be at least as long as titleMenu.
     */
    int iconMenu[] = {
            R.drawable.new_build_sabz,
            R.drawable.new_menu_job_active,
            R.drawable.new_menu_job_archive,
            R.drawable.new_menu_clock,
            R.drawable.new_menu_dular,
            R.drawable.new_menu_dular
    };
    String[] titleMenu = {"پیشنهاد سرویس",
            "سرویس های فعال",
            "آرشیو سرویس هــا",
            "سرویس های زمان بندی شده",
            "لیست قیمت خرید قطعات",
            "فاکتورهای پرداخت نشده"
    }; // for title in list
    /**
     * Page names stored on each row item; how they are opened is left to the adapter.
     */
    String[] intentPage = {"PopUp.PopupServiceList", "Job.JobActive", "Job.AllJobs", "Job.ScheduledJobs",
            "Job.ProductBuyPrice", "Job.FactorsWithoutPayment"};

    ArrayList<ActionOnService> arrayList_actionOnService = new ArrayList<>();
    B_ToolBar customToolbar = new B_ToolBar();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list_on_services);
        DefindeWidget();

        // The drawer is looked up after the list is filled and before the toolbar is built,
        // because CreatToolBar receives it.
        drawer = findViewById(R.id.drawer_layout);
        customToolbar.CreatToolBar(this, toolbar, drawer, GridView_list_drawer, getString(R.string.ActionListOnServicesTitle), LinearLayout_mainView, toggle);
    }

    /*-----------------------------------------exit_app---------------------------------*/
    @Override
    public void onBackPressed() {
        // Back handling receives the static drawer, which onCreate sets.
        GlobalValue.BackBotton(this,drawer);
    }


    private void DefindeWidget() {

        RecyclerView_ActionListOnService = findViewById(R.id.RecyclerView_ActionListOnService);
        Fill();
    }

    /**
     * pur data in recyclerView
     */
    private void Fill() {
        try {


            // titleMenu's length drives the loop. A shorter iconMenu or intentPage throws
            // ArrayIndexOutOfBoundsException, which is caught below and leaves the list without an
            // adapter.
            for (int i = 0; i < titleMenu.length; i++) {

                //-----------------------
                actionOnService = new ActionOnService();

                actionOnService.setTitle(titleMenu[i]); //عنوان منو
                actionOnService.setIcon(iconMenu[i]); //آدرس تصویر
                actionOnService.setPage(intentPage[i]); //آدرس صفحه

                arrayList_actionOnService.add(actionOnService);
                //--------------------------

            }


            adapter_actionListOnService = new Adapter_ActionListOnService(this, arrayList_actionOnService);
            // Rows are stacked vertically. Without a layout manager, the RecyclerView would show
            // nothing.
            RecyclerView_ActionListOnService.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView_ActionListOnService.setAdapter(adapter_actionListOnService);
        } catch (Exception e) {
            Log.e("Error:ActionListOnService", e.getMessage());
        }

    }



    // Use Menu-----------------------------------
    //_______________________________________________________________________
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The value returned from GlobalValue.UseMenu decides whether the options menu is shown.
        return GlobalValue.UseMenu(menu, this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return customToolbar.OnOptionsItemSelected(item, this, getApplicationContext(), drawer);
    }
//----------------------------------------------------------------------

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Marks drawer navigation items as handled without acting on them.
        return true;
    }
}
