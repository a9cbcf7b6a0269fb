/*
 * Hosts the app's main screen: a side drawer plus one fragment container, with the drawer header
 * showing the user and a sales contact. onCreate binds views, reads two serializable intent extras
 * and calls initNavigation, which builds the drawer list, sets up the toolbar buttons for the
 * button type and then calls gotoFragment for the starting screen type. gotoFragment is the single
 * switch point: drawer taps, the back key and the starting extra all pass through it to replace
 * the fragment in loutFrameNavigation. State shared with other screens lives in BSApplication,
 * such as user details, sales contact fields and search flags. The footer icons start call, mail
 * and chat intents.
 */
package com.selnemex.bluestar.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Adapter.NavigationAdapter;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Fragment.AboutUsFragment;
import com.selnemex.bluestar.Fragment.BestBargainsFragment;
import com.selnemex.bluestar.Fragment.BestBargainsSearchFragment;
import com.selnemex.bluestar.Fragment.ContactUsFragment;
import com.selnemex.bluestar.Fragment.DashboardFragment;
import com.selnemex.bluestar.Fragment.DiamondCalFragment;
import com.selnemex.bluestar.Fragment.DiamondResultFragment;
import com.selnemex.bluestar.Fragment.DiamondSearchFragment;
import com.selnemex.bluestar.Fragment.HelpCenterFragment;
import com.selnemex.bluestar.Fragment.NewEventFragment;
import com.selnemex.bluestar.Fragment.OfferFragment;
import com.selnemex.bluestar.Fragment.ProfileFragment;
import com.selnemex.bluestar.Fragment.PurchaseFragment;
import com.selnemex.bluestar.Fragment.SavedRecentSearchFragment;
import com.selnemex.bluestar.Fragment.SpecialStoneFragment;
import com.selnemex.bluestar.Fragment.TermsNConditionFragment;
import de.hdodenhof.circleimageview.CircleImageView;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.NavigationModel;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public and static so code outside this activity can reach the drawer adapter; each
     * setNavigationData call replaces it with a new instance.
     */
    public static NavigationAdapter navigationAdapter;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;

    private BSApplication bsApplication;

    private Utils utils;

    private ImageView ivNavigation, ivBack, ivProfile, ivCall, ivWhatsAPP, ivSkype, ivEmail, ivWeChat;
    private RecyclerView rvNavigation;
    private CoordinatorLayout loutCoordinator;

    private CustomFontTextView txtName, txtEmail;
    private TextView txtSellerName;
    private CircleImageView ivUserNav;

    private List<NavigationModel> arrNavigationList;

    /**
     * Starting screen type taken from the "NAVIGATIONTYPE" extra; it is passed to gotoFragment at
     * the end of initNavigation.
     */
    private EnumBS.NavigationType navigationType;
    /**
     * Button style from the "NAVIGATIONBTNTYPE" extra; onBackPressed reads it again later to pick
     * its back behaviour.
     */
    private EnumBS.NavigationBtnType navigationBtnType;

    /**
     * Set by the first back press on the dashboard and cleared by a delayed runnable one second
     * later; exitApp reads it to tell a first press from a second.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Profile picture URL from the profile-detail response; it stays "" until that call succeeds,
     * so a tap on the drawer avatar before then shows the default drawable.
     */
    private String strUserProfile = "";
    /**
     * One zoom dialog kept between profileZoomDialog calls; the close button sets it back to null
     * and onDestroy dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        // Views must be bound before anything else here; initView also installs the toolbar as the
        // support action bar, which the getSupportActionBar calls in initNavigation depend on.
        initView();

        utils = new Utils();
        // Must be assigned before initNavigation, because setNavigationData reads the sales
        // contact fields from it.
        bsApplication = (BSApplication) getApplication();


        // getSerializableExtra returns null for a missing extra; a failed cast is only printed, so
        // the fields can stay null.
        try {
            navigationType = (EnumBS.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
            navigationBtnType = (EnumBS.NavigationBtnType) getIntent().getSerializableExtra("NAVIGATIONBTNTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the drawer and shows the first fragment; it uses navigationType, which was just
        // read from the intent.
        initNavigation(navigationBtnType);

        txtName.setText(bsApplication.firstName + " " + bsApplication.lastName);
        txtEmail.setText(bsApplication.email);
        txtSellerName.setText(bsApplication.salesRepresentative);

        // ivProfile shows the image at kamPhoto, with img_bs while loading and img_profile_pic on
        // error. Both listener callbacks return false, so Glide still applies its own result or
        // error drawable.
        if (!utils.isEmpty(bsApplication.kamPhoto)) {
            Glide.with(NavigationActivity.this).load(bsApplication.kamPhoto).placeholder(R.drawable.img_bs).
                    error(R.drawable.img_profile_pic).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(ivProfile);
        } else {
            ivProfile.setImageResource(R.drawable.img_profile_pic);
        }

        // Clears the drawer avatar so it stays blank until the profile request below loads an
        // image into it.
        ivUserNav.invalidate();
        ivUserNav.setImageResource(0);

        // Without a connection no request is sent, so ivUserNav stays blank and strUserProfile
        // stays "".
        if (utils.checkInternetConnection(this)) {
            Map<String, String> param = new LinkedHashMap<>();
            param.put("UserID", bsApplication.userID);

            // Runs on the thread-pool executor, so this call does not wait behind other AsyncTasks
            // on the default serial executor; onPostExecute runs back on the main thread.
            new BSAsyncCall(this, utils.getProfileDetail, param, false, new InterfaceBS.OnPostExecute() {

                @Override
                public void onPostExecute(ResponseModel response) {

                    // Status "1" counts as success; only the first ROW entry's Profile_Pic is
                    // used, and it is saved for the zoom dialog and also loaded into the avatar.
                    if (response.getStatus().equalsIgnoreCase("1")) {
                        strUserProfile = response.getData().getROW().get(0).getProfile_Pic();
                        // Loads with the application context; DiskCacheStrategy.NONE skips Glide's
                        // disk cache, so a new picture at an unchanged URL is fetched again
                        // instead of read from disk.
                        Glide.with(getApplicationContext()).load(response.getData().getROW().get(0).getProfile_Pic())
                                .placeholder(R.drawable.ic_profile)
                                .error(R.drawable.ic_profile)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(ivUserNav);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The header photo and the drawer avatar both open the same zoom dialog, each with its own
        // URL.
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileZoomDialog(NavigationActivity.this, bsApplication.kamPhoto);
            }
        });
        ivUserNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileZoomDialog(NavigationActivity.this, strUserProfile);
            }
        });

    }

    /**
     * Builds the drawer entries, then wires the back and menu icons by button type, then shows the
     * screen for the current navigationType. A null navigationBtnType would make the switch throw,
     * so callers must pass a value.
     */
    public void initNavigation(EnumBS.NavigationBtnType navigationBtnType) {

        setNavigationData();

        switch (navigationBtnType) {
            case NAV_SLIDER:

                // The dashboard is the root screen, so it shows no back icon; every other starting
                // screen shows both icons.
                if (navigationType == EnumBS.NavigationType.DASHBOARD) {
                    ivBack.setVisibility(View.GONE);
                    ivNavigation.setVisibility(View.VISIBLE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                    ivNavigation.setVisibility(View.VISIBLE);
                }

                // The toggle keeps the drawer state in sync, but its indicator is turned off so
                // the toolbar shows no built-in icon; the custom ivNavigation icon opens the
                // drawer instead.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(toggle);
                toggle.setDrawerIndicatorEnabled(false);
                toggle.syncState();

                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                ivNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.openDrawer(Gravity.START);
                        // Hides the soft keyboard so it does not stay over the opened drawer.
                        utils.hideKeyboard(NavigationActivity.this);
                    }
                });
                break;

            case NAV_BACK:
                // Locking closed stops swipe gestures from opening the drawer, while openDrawer
                // from the menu icon below still works because DrawerLayout lock modes only limit
                // user gestures.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

                ivBack.setVisibility(View.VISIBLE);
                ivNavigation.setVisibility(View.VISIBLE);

                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                ivNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawerLayout.openDrawer(Gravity.START);
                        utils.hideKeyboard(NavigationActivity.this);
                    }
                });
                break;

            // Locks the drawer and turns on the custom action bar view; no click listeners are set
            // on the back or menu icons in this branch.
            case NAV_BLANK:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                break;

            // Covers any other button type: menu icon only and no click listeners.
            default:
                ivBack.setVisibility(View.GONE);
                ivNavigation.setVisibility(View.VISIBLE);
                break;
        }

        // The starting screen is shown only after the drawer and buttons are ready, because
        // gotoFragment changes their backgrounds and visibility.
        gotoFragment(navigationType);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {

        // Uses the framework FragmentManager, the same one gotoFragment commits to, so it finds
        // the fragment that is on screen now.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.loutFrameNavigation);

        // In slider mode, an open drawer is closed first, the dashboard starts the exit check, and
        // any other screen goes back to the dashboard. gotoFragment adds nothing to a back stack,
        // so there is no earlier fragment to pop.
        if (navigationBtnType == EnumBS.NavigationBtnType.NAV_SLIDER) {

            DrawerLayout drawer = findViewById(R.id.drawerLayout);

            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else if (fragment instanceof DashboardFragment) {
                exitApp();
            } else {
                gotoFragment(EnumBS.NavigationType.DASHBOARD);
            }
        } else {
            // In the other modes, the dashboard still uses the exit check, while any other screen
            // hands back to the default handling and then finishes, which returns to the activity
            // below.
            if (fragment instanceof DashboardFragment) {
                exitApp();
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    // A second back press within one second closes the app.
    private void exitApp() {

        // On a second press inside the window, finishAffinity closes every activity of this
        // affinity in the task and System.exit ends the process, so the lines below never run.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            System.exit(0);
        }

        doubleBackToExitPressedOnce = true;

        utils.toastView(NavigationActivity.this, getResources().getString(R.string.msgExitApp));

        // The runnable runs on the main looper after 1000 ms. Example: presses at 0 ms and 600 ms
        // exit; presses at 0 ms and 1200 ms each show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1000);
    }

    /**
     * Binds every view field; called first in onCreate because later code uses all of them.
     */
    private void initView() {
        drawerLayout = findViewById(R.id.drawerLayout);
        loutCoordinator = findViewById(R.id.loutCoordinator);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        rvNavigation = findViewById(R.id.rvNavigation);

        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);

        ivCall = findViewById(R.id.ivCall);
        ivWhatsAPP = findViewById(R.id.ivWhatsAPP);
        ivSkype = findViewById(R.id.ivSkype);
        ivWeChat = findViewById(R.id.ivWeChat);
        ivEmail = findViewById(R.id.ivEmail);

        txtSellerName = findViewById(R.id.txtSellerName);
        ivProfile = findViewById(R.id.ivProfile);
        ivBack = findViewById(R.id.ivBack);
        ivNavigation = findViewById(R.id.ivNavigation);
        ivUserNav = findViewById(R.id.ivUserNav);

        // The drawer entries are laid out as one vertical, top-down list.
        rvNavigation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar home button takes the same path as the hardware back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The drawer's entries come from the RecyclerView adapter, not menu items, so this callback
     * only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }

        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Rebuilds the drawer list in a fixed order. The touch ID entry is added only when
     * utils.isFinger is true, which moves the later entries down by one position. The adapter
     * callback looks up the raw id at the tapped position in this same list, so taps stay matched
     * either way.
     */
    private void setNavigationData() {

        arrNavigationList = new ArrayList<>();

        NavigationModel navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.dashboard));
        navigationModel.setRawId("DASHBOARD");
        arrNavigationList.add(navigationModel);

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.searchResult));
        navigationModel.setRawId("SEARCH_RESULT_ALL");
        arrNavigationList.add(navigationModel);

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.myCart));
        navigationModel.setRawId("MY_CART");
        arrNavigationList.add(navigationModel);

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.myOffer));
        navigationModel.setRawId("MY_OFFER");
        arrNavigationList.add(navigationModel);

        if (utils.isFinger(this)) {
            navigationModel = new NavigationModel();
            navigationModel.setTitle(getResources().getString(R.string.enableTouchID));
            navigationModel.setRawId("ENABLE_TOUCH_ID");
            arrNavigationList.add(navigationModel);
        }

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.helpCenter));
        navigationModel.setRawId("HELP_CENTER");
        arrNavigationList.add(navigationModel);

        navigationModel = new NavigationModel();
        navigationModel.setTitle(getResources().getString(R.string.logout));
        navigationModel.setRawId("LOGOUT");
        arrNavigationList.add(navigationModel);

        // The list always holds at least six entries here, so the adapter is always created and
        // set.
        if (arrNavigationList.size() != 0) {

            navigationAdapter = new NavigationAdapter(this, arrNavigationList, new NavigationAdapter.OnNavigationOrFooterClickInterface() {
                @Override
                public void onNavOrFooterClick(int position) {
                    // Maps the raw id to a screen type. Example: position 1 holds
                    // "SEARCH_RESULT_ALL", so gotoFragment runs the SEARCH_RESULT_ALL branch.
                    gotoFragment(EnumBS.NavigationType.getStringToNavigationType(arrNavigationList.get(position).getRawId()));
                }
            });

            rvNavigation.setAdapter(navigationAdapter);
        }

        // Each contact icon is shown only when its field in BSApplication is non-empty; every
        // click listener below checks the field again before acting.
        if (!utils.isEmpty(bsApplication.salesPersonMobileNo)) {
            ivCall.setVisibility(View.VISIBLE);
        } else {
            ivCall.setVisibility(View.GONE);
        }

        if (!utils.isEmpty(bsApplication.salesPersonEmail)) {
            ivEmail.setVisibility(View.VISIBLE);
        } else {
            ivEmail.setVisibility(View.GONE);
        }

        if (!utils.isEmpty(bsApplication.salesPersonWhatsAppNo)) {
            ivWhatsAPP.setVisibility(View.VISIBLE);
        } else {
            ivWhatsAPP.setVisibility(View.GONE);
        }

        if (!utils.isEmpty(bsApplication.salesPersonSkyPeID)) {
            ivSkype.setVisibility(View.VISIBLE);
        } else {
            ivSkype.setVisibility(View.GONE);
        }

        if (!utils.isEmpty(bsApplication.salesPersonWeChatID)) {
            ivWeChat.setVisibility(View.VISIBLE);
        } else {
            ivWeChat.setVisibility(View.GONE);
        }

        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonMobileNo)) {
                    // From Android M on, CALL_PHONE is checked at run time: without it, request
                    // code 10 is sent and this tap ends without dialing, and a later tap after the
                    // grant reaches startActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 10);
                            return;
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + bsApplication.salesPersonMobileNo));
                            // ACTION_CALL needs CALL_PHONE, so the permission is checked again
                            // right before starting the call.
                            if (ActivityCompat.checkSelfPermission(NavigationActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        }

                    } else {
                        // Below M, permissions are granted at install, so this check normally
                        // passes and the call starts at once.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + bsApplication.salesPersonMobileNo));
                        if (ActivityCompat.checkSelfPermission(NavigationActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonEmail)) {
                    // Opens a mail compose screen with the sales email as the only recipient and
                    // an empty subject and body.
                    sendToMail(new String[]{bsApplication.salesPersonEmail}, "", "");
                }
            }
        });

        ivWhatsAPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonWhatsAppNo)) {
                    sendMessageToWhatsAppContact(bsApplication.salesPersonWhatsAppNo);
                }
            }
        });
        ivSkype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonSkyPeID)) {
                    // Builds a URI in the form "skype:<id>?chat" for initiateSkypeUri.
                    initiateSkypeUri("skype:" + bsApplication.salesPersonSkyPeID + "?chat");
                }
            }
        });
        ivWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonWeChatID)) {
                    sendMessageToWeChatContact(bsApplication.salesPersonWeChatID);
                }
            }
        });
    }

    /**
     * Creates a new fragment for the given type and puts the type in a bundle under
     * "NAVIGATIONTYPE" for the fragments that read it. The search screens get the img_search
     * background and a transparent toolbar; every other screen gets no background and a black
     * toolbar. The fragment replaces the one in loutFrameNavigation without a back stack entry,
     * and the drawer is closed at the end.
     */
    public void gotoFragment(EnumBS.NavigationType navigationType) {
        Fragment fragment = null;
        Bundle bundle = null;

        switch (navigationType) {

            case MY_OFFER:
                fragment = new OfferFragment();

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case MY_PURCHASE:
                fragment = new PurchaseFragment();

                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case STONE_SEARCH:
            case RECENT_UPDATE_SEARCH:
            case SAVED_UPDATE_SEARCH:
            case FANCY_COLOR:
                fragment = new DiamondSearchFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                // The saved-and-recent search map in BSApplication is kept for the two
                // update-search types and cleared for a plain stone search and for fancy color.
                if (navigationType != EnumBS.NavigationType.SAVED_UPDATE_SEARCH && navigationType != EnumBS.NavigationType.RECENT_UPDATE_SEARCH) {
                    bsApplication.mapSavedRecentData.clear();
                }

                loutCoordinator.setBackgroundResource(R.drawable.img_search);
                toolbar.setBackgroundResource(R.color.colorTransparentToolbar);
                break;

            case SEARCH_RESULT:
            case PRICE_REVISED:
            case DEAL_OF_THE_DAY:
            case TRACK_STONE:
            case EXCLUSIVE_SEARCH:
            case NEW_ARRIVAL:
            case ROUND_SHAPE:
            case FANCY_SHAPE:
            case SHOW_GOOD:
            case CALC_STONE_RESULT:
            case SAVE_RECENT_SEARCH_RESULT:
            case MY_CART:
                fragment = new DiamondResultFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;


            // Resets the shared search flags before the results fragment is created, so it runs as
            // a plain user search with no saved-search name or new-stock alert.
            case SEARCH_RESULT_ALL:
                bsApplication.isUserSearch = "1";
                bsApplication.isSavedSearch = "0";
                bsApplication.savedSearchName = "";
                bsApplication.alertNewStock = "";
                fragment = new DiamondResultFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case RECENT_SEARCH:
            case SAVED_SEARCH:
                fragment = new SavedRecentSearchFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case DIAMOND_CALCULATOR:
                fragment = new DiamondCalFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case SPECIAL_STONE:
                fragment = new SpecialStoneFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case BEST_BARGAIN:
            case BARGAINS_UPDATE_SEARCH:

                fragment = new BestBargainsFragment();
                bundle = new Bundle();
                // Both types open the same fragment with the BEST_BARGAIN value, and the shared
                // filter criteria are kept only when arriving from BARGAINS_UPDATE_SEARCH.
                bundle.putSerializable("NAVIGATIONTYPE", EnumBS.NavigationType.BEST_BARGAIN);

                if (navigationType != EnumBS.NavigationType.BARGAINS_UPDATE_SEARCH) {
                    bsApplication.filterSearchCriteria = "";
                }
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case BEST_BARGAINS_SEARCH:
                fragment = new BestBargainsSearchFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case DASHBOARD:
                fragment = new DashboardFragment();
                bundle = new Bundle();
                bundle.putSerializable("NAVIGATIONTYPE", navigationType);

                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                // Resets the toolbar icons here as well, because the back key can reach the
                // dashboard from a screen that was showing the back icon.
                ivBack.setVisibility(View.GONE);
                ivNavigation.setVisibility(View.VISIBLE);

                break;

            // This type and the ones below pass no bundle, so their fragments get no arguments.
            case MY_ACCOUNT:
                fragment = new ProfileFragment();
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case ABOUTUS:
                fragment = new AboutUsFragment();
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case NEWEVENT:
                fragment = new NewEventFragment();
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case TERMSCONDITION:
                fragment = new TermsNConditionFragment();
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case CONTACTUS:
                fragment = new ContactUsFragment();
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            case HELP_CENTER:
                fragment = new HelpCenterFragment();
                loutCoordinator.setBackgroundResource(0);
                toolbar.setBackgroundResource(R.color.c_000000);
                break;

            // Logout creates no fragment; it only asks for confirmation. A yes opens
            // HomeNavigationActivity with clear-task flags, which clears this task's activities,
            // and then finishes this one.
            case LOGOUT:
                new YesNoDialog(NavigationActivity.this, getResources().getString(R.string.msgLogout), new InterfaceBS.OnYesNoClickInterface() {
                    @Override
                    public void onYesNoClickInterface() {
                        Intent intent = new Intent(NavigationActivity.this, HomeNavigationActivity.class);
                        intent.putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME);
                        intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }
                });
                break;
        }

        // In every branch that builds a bundle a fragment is also set, so setArguments never runs
        // on null.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        if (fragment != null) {
            // Uses replace without addToBackStack, so back navigation depends on the logic in
            // onBackPressed rather than the fragment stack.
            getFragmentManager().beginTransaction().replace(R.id.loutFrameNavigation, fragment).commit();
        }

        if (drawerLayout != null) {
            // Closes the drawer after each switch, including one started from a tap in the drawer
            // list.
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the helper references and dismisses any open zoom dialog, so its window is not
        // left attached to a destroyed activity.
        super.onDestroy();
        utils = null;
        bsApplication = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the references that onDestroy set to null, in case they are null when the
        // activity resumes.
        if (utils == null) {
            utils = new Utils();
        }

        if (bsApplication == null) {
            bsApplication = (BSApplication) getApplication();
        }
    }

    // Prefers the Gmail app when it is installed.
    private void sendToMail(String recipientArray[], String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, recipientArray);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);

        ResolveInfo best = null;
        final PackageManager pm = getPackageManager();
        // When several matches fit, the last one in query order is used; with no match the intent
        // stays implicit and the system picks the handler.
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        startActivity(intent);
    }

    /**
     * Opens a chat with the given number through an api.whatsapp.com send link with "Hello" as
     * preset text, aimed at that app's package. If nothing can handle it, the store page opens
     * instead. Any exception is only printed.
     */
    private void sendMessageToWhatsAppContact(String contactNumber) {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone=" + contactNumber + "&text=Hello";

            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without the client installed, the user is sent to the store listing; otherwise the skype:
     * URI is opened with ACTION_VIEW.
     */
    private void initiateSkypeUri(String mySkypeUri) {

        if (!isSkypeClientInstalled(this)) {
            goToMarket();
            return;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mySkypeUri));
            startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that case is the
     * only one that returns false.
     */
    public boolean isSkypeClientInstalled(Context myContext) {
        PackageManager myPackageMgr = myContext.getPackageManager();
        try {
            myPackageMgr.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return (false);
        }
        return (true);
    }

    /**
     * The market: scheme opens the store app at the client's listing; FLAG_ACTIVITY_NEW_TASK
     * starts it in its own task.
     */
    public void goToMarket() {
        Uri uri = Uri.parse("market://details?id=com.skype.raider");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);
    }

    /**
     * Opens the chat app through the weixin: scheme, aimed at its package, and falls back to its
     * web store page when nothing resolves. Any exception is only printed.
     */
    private void sendMessageToWeChatContact(String contactNumber) {

        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setPackage("com.tencent.mm");
            intent.setData(Uri.parse("weixin://"));
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.tencent.mm");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen picture dialog. The dialog is built once, with no title, a transparent
     * background, MATCH_PARENT size and a sheet animation, and it is reused until the close button
     * sets it back to null. The picture and the close button appear after a 500 ms delay.
     */
    private void profileZoomDialog(Activity activity, String profilePic) {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_user_profile);

            WindowManager.LayoutParams lWindowParams = dialog.getWindow().getAttributes();
            lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            lWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lWindowParams);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        // Views are looked up on each call because the dialog may be a new instance built just
        // above.
        ImageView ivProfile = dialog.findViewById(R.id.ivProfile);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Plays the scale animation on the image view before the picture is set.
                Animation animScale = AnimationUtils.loadAnimation(activity, R.anim.scale);
                ivProfile.startAnimation(animScale);
                // An empty URL shows the default profile drawable instead of starting a Glide
                // request.
                if (!utils.isEmpty(profilePic)) {

                    Glide.with(NavigationActivity.this).load(profilePic)
                            .placeholder(R.drawable.img_profile_pic)
                            .error(R.drawable.img_profile_pic)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(ivProfile);
                } else {
                    ivProfile.setImageResource(R.drawable.img_profile_pic);
                }
                // The close button is shown only once the picture step has run, 500 ms after the
                // call.
                ivClose.setVisibility(View.VISIBLE);
            }
        }, 500);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and clears the field, so the next call builds a new dialog.
                dialog.dismiss();

                dialog = null;
            }
        });

        if (dialog != null) {
            dialog.show();
        }
    }
}
