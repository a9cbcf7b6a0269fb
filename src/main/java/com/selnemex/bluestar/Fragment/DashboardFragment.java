/*
 * Builds the dashboard screen. onCreateView inflates the layout and installs a custom action bar
 * with the user's name and a notification button. It then shows the sales contact's name and photo
 * and one contact button for each contact field that is not empty. Each onResume posts the user ID
 * to the dashboard service. A response with status "1" fills a banner pager, four horizontal rows
 * of navigation tiles and the notification badge. Login data is read from the shared BSApplication
 * object, so the session loaders must run before any of its fields are read, and initView must run
 * before any view field is touched.
 */
package com.selnemex.bluestar.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.NotificationActivity;
import com.selnemex.bluestar.Adapter.BannerImagePagerAdapter;
import com.selnemex.bluestar.Adapter.DashboardAdapter;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.Custom.AutoScrollViewPager;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.NavigationModel;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * View fields are bound once in initView. Adapters and tile lists are rebuilt from scratch on
 * every successful dashboard response.
 */
public class DashboardFragment extends Fragment {

    //region FIELDS
    private BannerImagePagerAdapter bannerImagePagerAdapter;
    private Utils utils;
    private BSApplication bsApplication;
    /**
     * One DashboardAdapter per horizontal row, each replaced on a successful load only when its
     * row's list is non-empty.
     */
    private DashboardAdapter searchInventoryAdapter, searchLatestAdapter, searchActivityAdapter, searchMyAccountAdapter;
    /**
     * arrDashboardList holds the ROW entries whose name and active flag pick the tiles;
     * arrBannerList holds the ROW1 entries shown in the pager.
     */
    private List<RowModel> arrDashboardList, arrBannerList;
    /**
     * Tile lists for the four rows: the first two come from server flags, the last two are fixed.
     */
    private List<NavigationModel> arrSearchInventory, arrLatest, arrActivity, arrMyAccount;
    /**
     * Read from the fragment arguments in onCreate and passed on unchanged to the notification
     * screen.
     */
    private EnumBS.NavigationType navigationType;
    private View rootView;
    private RecyclerView listSearchInventory, listLatest, listActivity, listMyAccount;
    private AutoScrollViewPager vpDashboardPager;
    private CustomFontTextView txtActionBarTitle, txtActionBarSubTitle, txtSellerName, txtNotificationCounter;
    private ImageView ivCall, ivEmail, ivWhatsAPP, ivSkype, ivWeChat, ivProfile;
    private RelativeLayout loutNotification;
    /**
     * Cached profile dialog: null means it has not been built yet or was closed with its close
     * button, so the next open builds a fresh one.
     */
    private Dialog dialog;
    /**
     * Holds the default preferences file, where the one-time touch ID prompt records that it was
     * shown.
     */
    private SharedPreferences sharedPreferences;

    //endregion FIELDS

    //region ACTIVITY_METHOD
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Without arguments getArguments() returns null; the caught NullPointerException
            // leaves navigationType null, and that null is what the notification intent later
            // carries.
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();
        // These two calls fill the BSApplication fields (names, photo, contact details) that
        // setActionBar and the code below read, so they must come first.
        bsApplication.getLoginSession(getActivity());
        bsApplication.getOtherLoginInfoSession(getActivity());
        // setActionBar reads firstName and lastName, which the session loaders above have just
        // filled.
        setActionBar();
        // Binds every view field and the preferences; all the setText, setVisibility and listener
        // calls below would throw NullPointerException if this ran later.
        initView(rootView);

        // Start with empty lists so the fields are non-null before the first response arrives in
        // onResume.
        arrDashboardList = new ArrayList<>();
        arrBannerList = new ArrayList<>();
        txtSellerName.setText(bsApplication.salesRepresentative);
        if (!utils.isEmpty(bsApplication.kamPhoto)) {
            // Glide loads the kamPhoto source into ivProfile, showing img_bs while loading and
            // img_profile_pic if loading fails.
            Glide.with(getActivity())
                    .load(bsApplication.kamPhoto)
                    .placeholder(R.drawable.img_bs)
                    .error(R.drawable.img_profile_pic)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on and apply the error drawable
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable into ivProfile as
                            // usual.
                            return false;
                        }
                    })
                    .into(ivProfile);
        } else {
            // With no photo value the default profile picture is shown without a load.
            ivProfile.setImageResource(R.drawable.img_profile_pic);
        }
        // Each contact button shows only when its field has a value. GONE removes hidden buttons
        // from the layout, so the remaining ones close up. Each click handler checks the same
        // field again before acting.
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
                // The field may have changed since the button was shown, so it is checked again on
                // every tap.
                if (!utils.isEmpty(bsApplication.salesPersonMobileNo)) {
                    // From API 23 CALL_PHONE is a runtime permission and must be granted before
                    // ACTION_CALL can start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 10 asks for the permission. This tap then ends without
                            // dialing, so the user must tap again after granting.
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                    10);
                            return;
                        }
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // The number is appended to the tel: scheme as stored, e.g. 5550100
                        // becomes tel:5550100.
                        callIntent.setData(Uri.parse("tel:" + bsApplication.salesPersonMobileNo));
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getActivity().startActivity(callIntent);
                    } else {
                        // Below API 23 no runtime request is made; the call starts only if the
                        // permission was granted at install time, otherwise the tap does nothing.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + bsApplication.salesPersonMobileNo));
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        getActivity().startActivity(callIntent);
                    }
                }
            }
        });
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonEmail)) {
                    // Sends one recipient with an empty subject and body; sendToMail decides which
                    // mail app receives it.
                    sendToMail(new String[]{bsApplication.salesPersonEmail}, "", "");
                }
            }
        });
        ivWhatsAPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonWhatsAppNo)) {
                    // The stored number becomes the phone parameter of the chat link built in
                    // sendMessageToWhatsAppContact.
                    sendMessageToWhatsAppContact(bsApplication.salesPersonWhatsAppNo);
                }
            }
        });
        ivSkype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonSkyPeID)) {
                    // Builds a chat URI from the stored ID, e.g. ID abc gives skype:abc?chat.
                    initiateSkypeUri("skype:" + bsApplication.salesPersonSkyPeID + "?chat");
                }
            }
        });
        ivWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(bsApplication.salesPersonWeChatID)) {
                    // Opens the app tied to this ID, or its store page when the app cannot handle
                    // the intent.
                    sendMessageToWeChatContact(bsApplication.salesPersonWeChatID);
                }
            }
        });
        // The touch ID prompt appears at most once per install. It needs three things: fingerprint
        // support, the touch ID switch off, and the firstTime flag not yet set.
        if (utils.isFinger(getActivity())) {
            // SwitchFlag in the SwitchPref file is the setting the prompt offers to turn on; if it
            // is already on, no prompt is needed.
            if (!getActivity().getSharedPreferences("SwitchPref", Context.MODE_PRIVATE).getBoolean("SwitchFlag", false)) {
                if (!sharedPreferences.getBoolean("firstTime", false)) {
                    // firstTime is written before the dialog appears, so the prompt is not
                    // repeated even if the user declines it.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("firstTime", true);
                    editor.commit();
                    editor.apply();
                    // The callback passed here is the only code path in this class that turns the
                    // touch ID switch on.
                    new YesNoDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoEnableTouchID), new InterfaceBS.OnYesNoClickInterface() {
                        @Override
                        public void onYesNoClickInterface() {
                            // commit writes synchronously, so the flag is on disk before the
                            // adapter refresh on the next line reads it.
                            getActivity().getSharedPreferences("SwitchPref", Context.MODE_PRIVATE).edit().putBoolean("SwitchFlag", true).commit();
                            // NavigationActivity holds its adapter in a static field. Notifying it
                            // redraws its items so they reflect the switch that was just turned
                            // on.
                            NavigationActivity.navigationAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-screen zoom of the contact photo.
                profileZoomDialog(getActivity());
            }
        });
        return rootView;
    }

    /**
     * Shows a full-screen dialog with the contact photo. The dialog is built once and reused until
     * its close button nulls it. Every call looks up the views again and schedules the animated
     * image load 500 ms later.
     */
    private void profileZoomDialog(final Activity activity) {
        // Reuses the dialog while it is still cached; the close button below clears it so the next
        // call rebuilds it.
        if (dialog == null) {
            dialog = new Dialog(activity);
            // The no-title feature must be requested before setContentView; the platform rejects
            // feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets only the layout's own drawing show around the
            // photo.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_user_profile);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Both dimensions match the parent, so the dialog window fills the screen instead of
            // wrapping its content.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        // These lookups run on every call, so the listeners and the delayed task always target the
        // current dialog's views.
        final ImageView ivProfile = dialog.findViewById(R.id.ivProfile);
        final ImageView ivClose = dialog.findViewById(R.id.ivClose);
        // The 500 ms delay lets the dialog window appear before the scale animation and image load
        // start. The Handler posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation scale = AnimationUtils.loadAnimation(activity, R.anim.scale);
                ivProfile.startAnimation(scale);
                // Same loading rule as the small profile image: kamPhoto when present, otherwise
                // the default picture. Here the placeholder is the default picture as well.
                if (!utils.isEmpty(bsApplication.kamPhoto)) {
                    Glide.with(getActivity())
                            .load(bsApplication.kamPhoto)
                            .placeholder(R.drawable.img_profile_pic)
                            .error(R.drawable.img_profile_pic)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(ivProfile);
                } else {
                    ivProfile.setImageResource(R.drawable.img_profile_pic);
                }
                // The close button is revealed only after the delay, so it appears together with
                // the animated photo.
                ivClose.setVisibility(View.VISIBLE);
            }
        }, 500);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After dismissing, the field is cleared so the next zoom builds a new dialog
                // instead of reusing this one.
                dialog.dismiss();
                dialog = null;
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND with recipients, subject and body. It asks the package
     * manager which activities handle it and, when one matches the mail check below, sends the
     * intent straight to that activity.
     */
    private void sendToMail(String[] toMail, String subject, String message) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, toMail);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The text/plain type is part of what queryIntentActivities matches against, so it is set
        // before the query.
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_TEXT, message);
        // Flags 0 means no extra filtering; every activity that resolves the intent is listed.
        List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(email, 0);
        ResolveInfo best = null;
        // Any match overwrites best, so if several activities qualify, the last one in the list is
        // chosen.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
        // With no match the intent stays implicit and the system picks or asks for a handler. If
        // nothing handles it, startActivity throws ActivityNotFoundException, which is not caught
        // here.
        if (best != null) email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        startActivity(email);
    }

    private void initiateSkypeUri(String skypeURI) {
        // Installation is checked by package name, so the intent is only sent to a device that has
        // that client.
        boolean isSkypeInstalled = isSkypeClientInstalled(getActivity());
        if (!isSkypeInstalled) {
            //Go to the market url
            goToMarket();
        } else {
            //If Skype is installed then open that user
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            // The caller's URI is parsed as given; its scheme routes the ACTION_VIEW intent to the
            // installed client.
            myIntent.setData(Uri.parse(skypeURI));
            startActivity(myIntent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     * Any successful lookup means installed, and the returned info is not used.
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

    public void goToMarket() {
        // The market scheme is handled by the device's app store, which opens the listing for the
        // package named in the query.
        Uri marketUri = Uri.parse("market://details?id=com.skype.raider");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK starts the store in its own task rather than on top of this activity's stack.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
    }

    /**
     * Builds a chat link for the given number and restricts the intent to the messaging package
     * named below. If no activity in that package can handle the link, the app's store page opens
     * in its place. Exceptions are printed and the tap otherwise does nothing.
     */
    private void sendMessageToWhatsAppContact(String contactId) {
        PackageManager packageManager = getActivity().getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            // contactId is inserted as is, without URL encoding. For example, 12345 yields the
            // query phone=12345&text=Hello.
            String url = "https://api.whatsapp.com/send?phone=" + contactId + "&text=Hello";
            // setPackage limits resolution to that one package, so resolveActivity returns null
            // when it is not installed or cannot open the link.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the messaging package named below through its own URI scheme. When nothing in that
     * package resolves the intent, the app's store page opens in its place.
     */
    private void sendMessageToWeChatContact(String contactId) {
        PackageManager packageManager = getActivity().getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            i.setPackage("com.tencent.mm");
            i.setData(Uri.parse("weixin://"));
            // resolveActivity returns null when the package is missing or cannot open the scheme,
            // so the store page is shown instead.
            if (i.resolveActivity(packageManager) == null) {
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.tencent.mm");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            } else {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the action bar content with a custom view holding the title, the user's name and a
     * notification button. It uses getActivity() and BSApplication, so it runs only after the
     * fragment is attached and the session fields are loaded.
     */
    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Inflating with a null parent means the layout's root has no parent layout params;
        // setCustomView then applies the action bar's default ones.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = view.findViewById(R.id.txtActionBarSubTitle);
        // The subtitle is forced visible here because it carries the user's full name on this
        // screen.
        txtActionBarSubTitle.setVisibility(View.VISIBLE);
        txtActionBarTitle.setText(getResources().getString(R.string.dashboard));

        loutNotification = view.findViewById(R.id.loutNotification);
        txtNotificationCounter = view.findViewById(R.id.txtNotificationCounter);
        // Only the button is shown here; the badge inside it is shown or hidden later, when
        // onResume receives the notification count.
        loutNotification.setVisibility(View.VISIBLE);
        loutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notificationIntent = new Intent(getActivity(), NotificationActivity.class);
                // Passes on whatever onCreate read from the arguments, which may be null.
                notificationIntent.putExtra("NAVIGATIONTYPE", navigationType);
                getActivity().startActivity(notificationIntent);
            }
        });

        // First and last name are joined with one space. A null part is printed as the text "null"
        // by string concatenation.
        txtActionBarSubTitle.setText(bsApplication.firstName + " " + bsApplication.lastName);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only these two references are released here; the existing null checks in onResume
        // rebuild them.
        utils = null;
        bsApplication = null;
    }

    /**
     * Reloads the dashboard on every resume, not just the first. Each successful response rebuilds
     * the banner pager, all four tile rows and the notification badge from the new data.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onDestroy nulls utils and bsApplication, so both are rebuilt here when null before
        // the request uses them.
        if (utils == null) {
            utils = new Utils();
        }
        if (bsApplication == null) {
            bsApplication = (BSApplication) getActivity().getApplication();
        }
        // Without a connection no request is made, and the pager and rows keep whatever an earlier
        // response put in them.
        if (utils.checkInternetConnection(getActivity())) {
            // LinkedHashMap keeps parameters in insertion order; the only one sent is the user ID.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("UserID", bsApplication.userID);
            // The request goes to the endpoint held in utils.dashboardActivity. executeOnExecutor
            // on THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queueing
            // behind them on the serial default executor.
            new BSAsyncCall(getActivity(), utils.dashboardActivity, map, true, new InterfaceBS.OnPostExecute() {
                @SuppressLint("NewApi")
                @Override
                public void onPostExecute(ResponseModel result) {
                    // Only status "1" updates the screen; any other status leaves the current UI
                    // as it is.
                    if (result.getStatus().equals("1")) {
                        // Fresh lists on each response, so repeated resumes replace the data
                        // rather than add to it.
                        arrDashboardList = new ArrayList<>();
                        arrBannerList = new ArrayList<>();
                        arrDashboardList.addAll(result.getData().getROW());
                        arrBannerList.addAll(result.getData().getROW1());

                        // A new pager adapter is made for every response, so the banners always
                        // match the latest ROW1 list.
                        bannerImagePagerAdapter = new BannerImagePagerAdapter(getActivity(), arrBannerList);
                        vpDashboardPager.setAdapter(bannerImagePagerAdapter);
                        vpDashboardPager.setCycle(true);
                        vpDashboardPager.startAutoScroll(20000);

                        // All four tile lists start empty on each response, so no tile survives
                        // from an earlier load.
                        arrSearchInventory = new ArrayList<>();
                        arrLatest = new ArrayList<>();
                        arrActivity = new ArrayList<>();
                        arrMyAccount = new ArrayList<>();
                        // Each server row is compared, ignoring case, against fixed activity names
                        // and becomes a tile only when IsActive is "1". Tiles follow the server's
                        // row order. For example, rows Fancy Color(1), Search(1), New Arrival(0)
                        // give arrSearchInventory [FANCY_COLOR, STONE_SEARCH] and an empty
                        // arrLatest. Unknown names are skipped, and a repeated name adds a
                        // repeated tile.
                        for (int row = 0; row < arrDashboardList.size(); row++) {
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Show Good") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                // Each tile stores its title, a fixed raw ID and the drawable
                                // resource ID written as a decimal string.
                                navigationModel.setTitle(getResources().getString(R.string.showGoods));
                                navigationModel.setRawId("SHOW_GOOD");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_show_goods));
                                arrSearchInventory.add(navigationModel);
                            }
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Best Bargain") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.bestBargain));
                                navigationModel.setRawId("BEST_BARGAIN");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_best_bargain));
                                arrSearchInventory.add(navigationModel);
                            }
                            // The server name "Search" becomes the tile with the whiteDiamond
                            // title and the STONE_SEARCH ID.
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Search") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.whiteDiamond));
                                navigationModel.setRawId("STONE_SEARCH");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_search_db));
                                arrSearchInventory.add(navigationModel);
                            }
                            // This tile and SPECIAL_STONE in the second row share the
                            // ic_special_stone icon.
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Exclusive Search") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.exclusiveSearch));
                                navigationModel.setRawId("EXCLUSIVE_SEARCH");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_special_stone));
                                arrSearchInventory.add(navigationModel);
                            }
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Round Shape") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.roundShape));
                                navigationModel.setRawId("ROUND_SHAPE");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_round));
                                arrSearchInventory.add(navigationModel);
                            }
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Fancy Shape") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.fancyShape));
                                navigationModel.setRawId("FANCY_SHAPE");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_fancy_shape));
                                arrSearchInventory.add(navigationModel);
                            }
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Fancy Color") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.fancyColorShape));
                                navigationModel.setRawId("FANCY_COLOR");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_fancy_color));
                                arrSearchInventory.add(navigationModel);
                            }
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("DealOfTheDay") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.dealOfTheDay));
                                navigationModel.setRawId("DEAL_OF_THE_DAY");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_deal_of_the_day));
                                arrSearchInventory.add(navigationModel);
                            }
                            // Matching ignores case, so the server may send this name in any
                            // capitalization.
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("CalCulator") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.rapCalc));
                                navigationModel.setRawId("DIAMOND_CALCULATOR");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_calc));
                                arrSearchInventory.add(navigationModel);
                            }
                            // From here on, matches go to the second row, arrLatest, instead of
                            // the search inventory row.
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("New Arrival") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.newArrival));
                                navigationModel.setRawId("NEW_ARRIVAL");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_new_arrival));
                                arrLatest.add(navigationModel);
                            }
                            // The comparison uses this exact spelling, so the server must send the
                            // name spelled the same, apart from case.
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Price Reviced") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.priceRevised));
                                navigationModel.setRawId("PRICE_REVISED");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_price_revised));
                                arrLatest.add(navigationModel);
                            }
                            if ((arrDashboardList.get(row).getActivity_Name()).equalsIgnoreCase("Special Stone") && (arrDashboardList.get(row).getIsActive()).equalsIgnoreCase("1")) {
                                NavigationModel navigationModel = new NavigationModel();
                                navigationModel.setTitle(getResources().getString(R.string.specialStone));
                                navigationModel.setRawId("SPECIAL_STONE");
                                navigationModel.setImageIcon(String.valueOf(R.drawable.ic_special_stone));
                                arrLatest.add(navigationModel);
                            }


                        }
                        // The third and fourth rows do not depend on the response: each always
                        // gets the same three tiles in this order.
                        NavigationModel navigationModelTrack = new NavigationModel();
                        navigationModelTrack.setTitle(getResources().getString(R.string.trackStone));
                        navigationModelTrack.setRawId("TRACK_STONE");
                        navigationModelTrack.setImageIcon(String.valueOf(R.drawable.ic_track_stone));
                        arrActivity.add(navigationModelTrack);

                        NavigationModel navigationModelRecent = new NavigationModel();
                        navigationModelRecent.setTitle(getResources().getString(R.string.recentSearch));
                        navigationModelRecent.setRawId("RECENT_SEARCH");
                        navigationModelRecent.setImageIcon(String.valueOf(R.drawable.ic_resent_search));
                        arrActivity.add(navigationModelRecent);

                        NavigationModel navigationModelSAvedSearch = new NavigationModel();
                        navigationModelSAvedSearch.setTitle(getResources().getString(R.string.savedSearch));
                        navigationModelSAvedSearch.setRawId("SAVED_SEARCH");
                        navigationModelSAvedSearch.setImageIcon(String.valueOf(R.drawable.ic_save_search));
                        arrActivity.add(navigationModelSAvedSearch);

                        //My Cart
                        NavigationModel navigationModelMyCart = new NavigationModel();
                        navigationModelMyCart.setTitle(getResources().getString(R.string.myCart));
                        navigationModelMyCart.setRawId("MY_CART");
                        navigationModelMyCart.setImageIcon(String.valueOf(R.drawable.ic_my_cart));
                        arrMyAccount.add(navigationModelMyCart);

                        //My Purchase
                        NavigationModel navigationModelOrder = new NavigationModel();
                        navigationModelOrder.setTitle(getResources().getString(R.string.myPurchase));
                        navigationModelOrder.setRawId("MY_PURCHASE");
                        navigationModelOrder.setImageIcon(String.valueOf(R.drawable.ic_my_purchase));
                        arrMyAccount.add(navigationModelOrder);

                        //My PROFILE
                        NavigationModel navigationModelProfile = new NavigationModel();
                        navigationModelProfile.setTitle(getResources().getString(R.string.myProfile));
                        navigationModelProfile.setRawId("MY_ACCOUNT");
                        navigationModelProfile.setImageIcon(String.valueOf(R.drawable.ic_my_profile));
                        arrMyAccount.add(navigationModelProfile);

                        // A row gets a new adapter only when its list has tiles. If a later
                        // response activates nothing for a row, the adapter from an earlier load
                        // stays attached and keeps showing the older tiles.
                        if (arrSearchInventory.size() > 0) {
                            searchInventoryAdapter = new DashboardAdapter(getActivity(), arrSearchInventory);
                            listSearchInventory.setAdapter(searchInventoryAdapter);
                        }
                        if (arrLatest.size() > 0) {
                            searchLatestAdapter = new DashboardAdapter(getActivity(), arrLatest);
                            listLatest.setAdapter(searchLatestAdapter);
                        }
                        // The third and fourth rows always hold three tiles, so these two branches
                        // always run.
                        if (arrActivity.size() > 0) {
                            searchActivityAdapter = new DashboardAdapter(getActivity(), arrActivity);
                            listActivity.setAdapter(searchActivityAdapter);
                        }
                        if (arrMyAccount.size() > 0) {
                            searchMyAccountAdapter = new DashboardAdapter(getActivity(), arrMyAccount);
                            listMyAccount.setAdapter(searchMyAccountAdapter);
                        }
                        // The count is read from the first ROW2 entry, so ROW2 must hold at least
                        // one entry. The badge shows for any non-empty value other than "0": "5"
                        // shows 5, while "0" or an empty value hides it.
                        if (!utils.isEmpty(result.getData().getROW2().get(0).getNotiCount()) && !(result.getData().getROW2().get(0).getNotiCount().equalsIgnoreCase("0"))) {
                            txtNotificationCounter.setVisibility(View.VISIBLE);
                            txtNotificationCounter.setText(result.getData().getROW2().get(0).getNotiCount());
                            utils.setFadeAnimation(txtNotificationCounter, 0f, 1f);
                        } else {
                            // INVISIBLE keeps the badge's space in the layout, unlike GONE, so the
                            // notification button does not change size.
                            txtNotificationCounter.setVisibility(View.INVISIBLE);
                            utils.setFadeAnimation(txtNotificationCounter, 0f, 0f);

                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    //endregion ACTIVITY_METHOD

    //region CUSTOM_METHOD
    private void initView(View rootView) {
        // All lookups search rootView, so this must run after inflation and before any view field
        // is used.
        vpDashboardPager = rootView.findViewById(R.id.vpDashboardPager);
        listSearchInventory = rootView.findViewById(R.id.listSearchInventory);
        listLatest = rootView.findViewById(R.id.listLatest);
        listActivity = rootView.findViewById(R.id.listActivity);
        listMyAccount = rootView.findViewById(R.id.listMyAccount);
        txtSellerName = rootView.findViewById(R.id.txtSellerName);
        ivCall = rootView.findViewById(R.id.ivCall);
        ivEmail = rootView.findViewById(R.id.ivEmail);
        ivWhatsAPP = rootView.findViewById(R.id.ivWhatsAPP);
        ivSkype = rootView.findViewById(R.id.ivSkype);
        ivWeChat = rootView.findViewById(R.id.ivWeChat);
        ivProfile = rootView.findViewById(R.id.ivProfile);
        sharedPreferences = getActivity().getSharedPreferences("enableTouchID", Context.MODE_PRIVATE);
        // The firstTime flag lives in the default preferences file. onCreateView reads it just
        // after this method returns, so the assignment must happen here.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Every row uses a horizontal, non-reversed LinearLayoutManager, so tiles scroll sideways
        // and appear in list order from left to right.
        listSearchInventory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listLatest.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listActivity.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listMyAccount.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }
    //endregion CUSTOM_METHOD
}
