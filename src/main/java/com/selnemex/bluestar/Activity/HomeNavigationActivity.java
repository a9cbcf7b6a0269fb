/*
 * Hosts the app's drawer-based home screen, swapping fragments into loutFrameNavigationHome.
 * onCreate finds the views and reads two enum extras from the launching intent. initNavigation
 * then builds the drawer menu and toolbar buttons, only for NAV_SLIDER, and shows the requested
 * NavigationTypeHome through gotoFragment. gotoFragment is the one place that picks a fragment and
 * restyles the background, toolbar and back/menu icons; drawer taps and back handling both reuse
 * it. Back presses close an open drawer first, otherwise return to HOME, and on the login screen
 * need a second press within one second to exit.
 */
package com.selnemex.bluestar.Activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.selnemex.bluestar.Adapter.NavigationAdapter;
import com.selnemex.bluestar.Fragment.AboutUsFragment;
import com.selnemex.bluestar.Fragment.ContactUsFragment;
import com.selnemex.bluestar.Fragment.DiamondCalFragment;
import com.selnemex.bluestar.Fragment.LoginFragment;
import com.selnemex.bluestar.Fragment.NewEventFragment;
import com.selnemex.bluestar.Fragment.TermsNConditionFragment;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.NavigationModel;
import com.selnemex.bluestar.R;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private DrawerLayout drawerLayout;

    private Utils utils;

    private CoordinatorLayout loutCoordinator;
    private Toolbar toolbar;

    private ImageView ivBack;
    private ImageView ivNavigation;

    private BSApplication bsApplication;

    /**
     * Set by the first back press on the login screen and cleared by a delayed task 1000 ms later;
     * a second press while it is true exits the app.
     */
    private boolean doubleBackToExitPressedOnce;

    private RecyclerView rvNavigationHome;

    /**
     * Screen to show first, from the intent extra "NAVIGATIONTYPEHOME"; initNavigation passes it
     * to gotoFragment at its end.
     */
    private EnumBS.NavigationTypeHome navigationTypeHome;

    /**
     * Whether the drawer is in use; onBackPressed branches on it, and initNavigation sets up the
     * drawer only for NAV_SLIDER.
     */
    private EnumBS.NavigationBtnType navigationBtnType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_home);

        // initView runs first because it assigns the views that initNavigation and gotoFragment
        // change.
        initView();

        utils = new Utils();
        bsApplication = (BSApplication) getApplication();

        // A missing extra yields null; an extra of another type throws ClassCastException, which
        // is printed and leaves that field unassigned.
        try
        {
            navigationTypeHome = (EnumBS.NavigationTypeHome) getIntent().getSerializableExtra("NAVIGATIONTYPEHOME");
            navigationBtnType = (EnumBS.NavigationBtnType) getIntent().getSerializableExtra("NAVIGATIONBTNTYPE");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        initNavigation(navigationBtnType);
    }

    /**
     * Sets up the drawer only in the NAV_SLIDER case, then always shows navigationTypeHome through
     * gotoFragment, which sets the icons again for the chosen screen.
     */
    public void initNavigation(EnumBS.NavigationBtnType navigationBtnType)
    {
        switch (navigationBtnType)
        {
            case NAV_SLIDER:
            {
                setNavigationData();
                // On HOME only the menu icon shows; other start screens also show back.
                if (navigationTypeHome == EnumBS.NavigationTypeHome.HOME)
                {
                    ivBack.setVisibility(View.GONE);
                    ivNavigation.setVisibility(View.VISIBLE);
                } else
                {
                    ivBack.setVisibility(View.VISIBLE);
                    ivNavigation.setVisibility(View.VISIBLE);
                }

                ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(HomeNavigationActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(actionBarDrawerToggle);

                // The built-in indicator is disabled, so the drawer opens through the ivNavigation
                // icon instead; syncState keeps the toggle in step with the drawer.
                actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                actionBarDrawerToggle.syncState();

                ivBack.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        HomeNavigationActivity.this.onBackPressed();
                    }
                });

                ivNavigation.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        drawerLayout.openDrawer(GravityCompat.START);
                        // Hides the soft keyboard as the drawer opens.
                        utils.hideKeyboard(HomeNavigationActivity.this);
                    }
                });
            }
            break;
        }

        gotoFragment(navigationTypeHome);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed()
    {
        // The fragment currently in the content frame decides whether back exits or returns home.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.loutFrameNavigationHome);

        if (navigationBtnType == EnumBS.NavigationBtnType.NAV_SLIDER)
        {
            DrawerLayout drawer = findViewById(R.id.drawerLayout);
            // An open drawer takes the press first; only with it closed does back exit from login
            // or return to HOME from any other screen. For example, on Contact Us with the drawer
            // closed, back loads LoginFragment instead of leaving the activity.
            if (drawer.isDrawerOpen(GravityCompat.START))
            {
                drawer.closeDrawer(GravityCompat.START);
            } else
            {
                if (fragment instanceof LoginFragment)
                {
                    exitApp();
                } else
                {
                    gotoFragment(EnumBS.NavigationTypeHome.HOME);
                }
            }

        } else
        {
            if (fragment instanceof LoginFragment)
            {
                exitApp();
            } else
            {
                // Without the drawer, back on any screen except login leaves this activity.
                super.onBackPressed();
                finish();
            }
        }
    }

    private void exitApp()
    {
        // On a second press within the window, finishAffinity finishes this task's activities and
        // System.exit(0) ends the process, so the lines below never run on that path.
        if (doubleBackToExitPressedOnce)
        {
            finishAffinity();
            System.exit(0);
        }

        doubleBackToExitPressedOnce = true;

        utils.toastView(HomeNavigationActivity.this, getResources().getString(R.string.msgExitApp));

        // Clears the flag 1000 ms after the first press. Presses at 0 ms and 600 ms exit; presses
        // at 0 ms and 1200 ms only show the toast twice.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                doubleBackToExitPressedOnce = false;
            }
        }, 1000);
    }

    private void initView()
    {
        drawerLayout = findViewById(R.id.drawerLayout);
        loutCoordinator = findViewById(R.id.loutCoordinator);
        toolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.ivBack);
        ivNavigation = findViewById(R.id.ivNavigation);

        setSupportActionBar(toolbar);

        rvNavigationHome = findViewById(R.id.rvNavigationHome);
        // Vertical, non-reversed list for the drawer menu entries.
        rvNavigationHome.setLayoutManager(new LinearLayoutManager(HomeNavigationActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * The login screen asks for storage through the activity (Utils.isWriteStoragePermissionGranted),
     * so the answer arrives here and is handed on to LoginFragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a LoginFragment in the frame receives the result; for any other fragment it stops
        // here.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.loutFrameNavigationHome);
        if (fragment instanceof LoginFragment)
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
            {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Only closes the drawer and reports the item handled; menu selection otherwise goes
        // through the RecyclerView adapter callback in setNavigationData.
        item.getItemId();

        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    private List<NavigationModel> arrNavigationList;

    private NavigationAdapter navigationAdapter;

    /**
     * Builds the drawer entries in a fixed order. Each rawId must be a string that
     * getStringToNavigationType maps back to a NavigationTypeHome, because the click handler
     * converts it to choose the fragment.
     */
    private void setNavigationData()
    {
        arrNavigationList = new ArrayList<>();
        NavigationModel navigationModel;

        /*navigation menu data list*/
        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.home));
        navigationModel.setRawId("HOME");
        // Only the Home entry gets an icon, stored as its drawable id converted to a String.
        navigationModel.setImageIcon(String.valueOf(R.drawable.ic_menu));
        arrNavigationList.add(navigationModel);

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.diamondCalculator));
        navigationModel.setRawId("DIAMOND_CALCULATOR_HOME");
        arrNavigationList.add(navigationModel);


        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.aboutUS));
        navigationModel.setRawId("ABOUTUS_HOME");
        arrNavigationList.add(navigationModel);

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.contactUS));
        navigationModel.setRawId("CONTACTUS_HOME");
        arrNavigationList.add(navigationModel);

        // The News & Events entry appears only when showNewEvent equals "1", ignoring case, and
        // this shifts later positions. Entries run Home 0, Diamond 1, About 2, Contact 3, then
        // Terms is index 5 with News at 4, or index 4 without it.
        if (bsApplication.showNewEvent.equalsIgnoreCase("1"))
        {
            navigationModel = new NavigationModel();
            navigationModel.setTitle(getResources().getString(R.string.newsNEvent));
            navigationModel.setRawId("NEWEVENT_HOME");
            arrNavigationList.add(navigationModel);
        }

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.termsNCondition));
        navigationModel.setRawId("TERMSCONDITION_HOME");
        arrNavigationList.add(navigationModel);

        if (arrNavigationList.size() != 0)
        {
            navigationAdapter = new NavigationAdapter(HomeNavigationActivity.this, arrNavigationList, new NavigationAdapter.OnNavigationOrFooterClickInterface()
            {
                @Override
                public void onNavOrFooterClick(int position)
                {
                    // The clicked position indexes arrNavigationList, the same list given to the
                    // adapter; that entry's rawId selects the fragment.
                    gotoFragment(EnumBS.NavigationTypeHome.getStringToNavigationType(arrNavigationList.get(position).getRawId()));
                }
            });
            rvNavigationHome.setAdapter(navigationAdapter);
        }
    }

    /**
     * HOME uses the login background image and a cleared toolbar background, with only the menu
     * icon. Every other screen clears the layout background, paints the toolbar c_000000 and shows
     * both icons.
     */
    public void gotoFragment(EnumBS.NavigationTypeHome navigationTypeHome)
    {
        Fragment fragment = null;
        Bundle bundle = null;

        switch (navigationTypeHome)
        {
            case HOME:
                loutCoordinator.setBackgroundResource(R.drawable.img_login);
                toolbar.setBackgroundResource(0);
                fragment = new LoginFragment();
                ivBack.setVisibility(View.GONE);
                ivNavigation.setVisibility(View.VISIBLE);
                break;

            case DIAMOND_CALCULATOR_HOME:
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                fragment = new DiamondCalFragment();
                // Only the diamond calculator receives arguments: the screen type under
                // "NAVIGATIONTYPEHOME".
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPEHOME", navigationTypeHome);
                ivBack.setVisibility(View.VISIBLE);
                ivNavigation.setVisibility(View.VISIBLE);
                break;

            case NEWEVENT_HOME:
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                fragment = new NewEventFragment();
                ivBack.setVisibility(View.VISIBLE);
                ivNavigation.setVisibility(View.VISIBLE);
                break;

            case ABOUTUS_HOME:
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                fragment = new AboutUsFragment();
                ivBack.setVisibility(View.VISIBLE);
                ivNavigation.setVisibility(View.VISIBLE);
                break;

            // The user guide shows the terms screen
            case USERGUIDE:
            case TERMSCONDITION_HOME:
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                fragment = new TermsNConditionFragment();
                ivBack.setVisibility(View.VISIBLE);
                ivNavigation.setVisibility(View.VISIBLE);
                break;

            case CONTACTUS_HOME:
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                fragment = new ContactUsFragment();
                ivBack.setVisibility(View.VISIBLE);
                ivNavigation.setVisibility(View.VISIBLE);
                break;
        }

        // Arguments are attached before the transaction commits; bundle is non-null only in a case
        // that also created a fragment.
        if (bundle != null)
        {
            fragment.setArguments(bundle);
        }

        // A screen type not handled above leaves fragment null, so the frame keeps its current
        // content.
        if (fragment != null)
        {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace drops the current fragment in the frame, and no addToBackStack is used, so
            // back navigation comes from onBackPressed rather than a fragment back stack.
            fragmentTransaction.replace(R.id.loutFrameNavigationHome, fragment).commit();
        }

        // Closing the drawer here means a menu tap both switches the screen and hides the drawer.
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Both helpers are dropped on destroy; onResume recreates either one when it is null.
        utils = null;
        bsApplication = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (utils == null)
        {
            this.utils = new Utils();
        }
        if (bsApplication == null)
        {
            this.bsApplication = (BSApplication) getApplication();
        }
    }
}
