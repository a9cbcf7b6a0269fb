/*
 * Shows a randomly chosen full-screen splash image while it fills the shared BSApplication state,
 * then decides where the app goes next. onCreate stores the version name, loads the saved login
 * sessions, takes the notification ID from intent extras and asks Firebase for an instance token,
 * which becomes deviceID when the task succeeds. A posted runnable then sends the version and
 * source to the checkVersion service if the device is online. A successful reply copies URLs and
 * flags into BSApplication and either blocks the app with an update prompt or routes by screen
 * number, first marking any notification as handled.
 */
package com.selnemex.bluestar.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class SplashScreenActivity extends AppCompatActivity {


    /**
     * Target screen code taken from intent extras; an empty value sends the user to home.
     */
    private String screenNo = "";
    private RelativeLayout loutMain;
    private Utils utils;
    private BSApplication bsApplication;
    /**
     * Never changed in this class, so the purchase and offer screens always receive true as their
     * isFromPurchase or isFromOffer extra.
     */
    private boolean isFromNotification = true;
    /**
     * One of these four backgrounds is picked on each launch.
     */
    private int[] arrImage = new int[]{R.drawable.img_splash_1, R.drawable.img_splash_2, R.drawable.img_splash_3, R.drawable.img_splash_4};

// ========================================================================= // Activity Override Methods // ======================================================================


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        try {
            bsApplication = (BSApplication) getApplication();
            utils = new Utils();
            loutMain = findViewById(R.id.loutMain);
            // Seeded with the current time, and nextInt(4) gives an index from 0 to 3; for example
            // a draw of 2 selects img_splash_3.
            Random generator = new Random(System.currentTimeMillis());
            int num = generator.nextInt(arrImage.length);
            loutMain.setBackgroundResource(arrImage[num]);

            // If the package lookup fails, versionName keeps whatever value it already held, and
            // the version check still sends that value.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                bsApplication.versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Sessions are loaded before the version check so that userID is filled in by the time
            // it is sent with updateNotification.
            bsApplication.getLoginSession(SplashScreenActivity.this);
            bsApplication.getOtherLoginInfoSession(SplashScreenActivity.this);
            utils.ipAddress(SplashScreenActivity.this);

            if (!utils.isEmpty(getIntent().getStringExtra("screenNo"))) {
                screenNo = getIntent().getStringExtra("screenNo");
            }
            // Reset to an empty string when the extra is missing, so an ID left over from an
            // earlier launch is not reused.
            if (!utils.isEmpty(getIntent().getStringExtra("notificationID"))) {
                bsApplication.notificationID = getIntent().getStringExtra("notificationID");
            } else {
                bsApplication.notificationID = "";
            }
            // The token arrives asynchronously and nothing waits for it, so code in the runnable
            // below cannot count on deviceID being set; on failure deviceID is left unchanged.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    bsApplication.deviceID = task.getResult().getToken();
                }
            });

            // A delay of 0 still defers the work until onCreate has returned and the main looper
            // reaches this message.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no connection nothing further runs, and the splash stays on screen.
                    if (utils.checkInternetConnection(SplashScreenActivity.this)) {
                        // LinkedHashMap keeps the parameters in the order they are put.
                        Map<String, String> param = new LinkedHashMap<>();
                        param.put("Version", bsApplication.versionName);
                        param.put("Source", bsApplication.source);
                        new BSAsyncCall(SplashScreenActivity.this, utils.checkVersion, param, false, new InterfaceBS.OnPostExecute() {
                            @Override
                            public void onPostExecute(ResponseModel response) {
                                        // Only a non-null reply with status "1" continues; any
                                        // other reply leaves the splash shown.
                                        if (response != null) {
                                            if (response.getStatus().equals("1")) {
                                                // Every value is read from the first row of the
                                                // reply data.
                                                bsApplication.showNewEvent = response.getData().getROW().get(0).getShowNewEvent();

                                                bsApplication.contactUsURL = response.getData().getROW().get(0).getContactUsURL();
                                                bsApplication.shapeURL = response.getData().getROW().get(0).getShapeURL();
                                                bsApplication.termsConditionURL = response.getData().getROW().get(0).getTermsConditionURL();
                                                bsApplication.aboutUsURL = response.getData().getROW().get(0).getAboutUsURL();
                                                bsApplication.newsEventURL = response.getData().getROW().get(0).getNewsEventURL();

                                                // An IsValidVersion of "0" rejects the installed
                                                // version. The dialog's yes action opens the store
                                                // listing for this package, and finishAffinity
                                                // closes this activity and the ones below it in the
                                                // task.
                                                if (response.getData().getROW().get(0).getIsValidVersion().equalsIgnoreCase("0")) {
                                                    new YesNoDialog(SplashScreenActivity.this, response.getData().getROW().get(0).getVersionMessage(), new InterfaceBS.OnYesNoClickInterface() {
                                                        @Override
                                                        public void onYesNoClickInterface() {
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                            startActivity(intent);
                                                            finishAffinity();
                                                        }
                                                    });
                                                } else {

                                                    // Notification routing happens only when the launch
                                                    // intent carries extras; otherwise the user goes
                                                    // straight to home.
                                                    if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {

                                                        // These keys differ in case from the "screenNo" and
                                                        // "notificationID" extras read in onCreate, and they
                                                        // override those values when present. For example, a
                                                        // ScreenNo extra of 3 sets screenNo to "3".
                                                        if (getIntent().getExtras().get("ScreenNo") != null) {
                                                            screenNo = getIntent().getExtras().get("ScreenNo").toString();
                                                        }
                                                        if (getIntent().getExtras().get("Notification_Id") != null) {
                                                            bsApplication.notificationID = getIntent().getExtras().get("Notification_Id").toString();
                                                        }

                                                        // Reports the notification through
                                                        // updateNotification with the user and notification
                                                        // IDs. The reply is ignored, and navigation below
                                                        // proceeds without waiting for it.
                                                        if (!utils.isEmpty(bsApplication.notificationID) && utils.checkInternetConnection(SplashScreenActivity.this)) {
                                                            Map<String, String> param = new LinkedHashMap<>();
                                                            param.put("Party_Id", bsApplication.userID);
                                                            param.put("Notification_Id", bsApplication.notificationID);
                                                            new BSAsyncCall(SplashScreenActivity.this, utils.updateNotification, param, false, new InterfaceBS.OnPostExecute() {
                                                                @Override
                                                                public void onPostExecute(ResponseModel response) {

                                                                }
                                                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                        }

                                                        if (!utils.isEmpty(screenNo)) {
                                                            Intent intent;
                                                            // The notification ID doubles as the order or offer
                                                            // ID. For example, screenNo "3" with a
                                                            // Notification_Id of 57 opens PurchaseDetailActivity
                                                            // with orderId "57".
                                                            switch (screenNo) {
                                                                // Screen "2" opens best bargains only when isBargains
                                                                // is "1"; otherwise it falls back to home.
                                                                case "2":
                                                                    if (bsApplication.isBargains.equalsIgnoreCase("1")) {
                                                                        utils.moveTo(SplashScreenActivity.this, EnumBS.NavigationType.BEST_BARGAIN, EnumBS.NavigationBtnType.NAV_BACK);
                                                                        // finish is called only in this branch; cases "3"
                                                                        // and "4" start their activity without finishing
                                                                        // this one.
                                                                        finish();
                                                                    } else {
                                                                        utils.moveToHome(SplashScreenActivity.this);
                                                                    }
                                                                    break;
                                                                case "3":
                                                                    intent = new Intent(SplashScreenActivity.this, PurchaseDetailActivity.class).putExtra("orderId", bsApplication.notificationID).putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_PURCHASE).putExtra("isFromPurchase", isFromNotification);
                                                                    startActivity(intent);
                                                                    break;
                                                                case "4":
                                                                    intent = new Intent(SplashScreenActivity.this, OfferDetailActivity.class).putExtra("offerId", bsApplication.notificationID).putExtra("isFromOffer", isFromNotification);
                                                                    startActivity(intent);
                                                                    break;
                                                                default:
                                                                    utils.moveToHome(SplashScreenActivity.this);
                                                                    break;
                                                            }

                                                        } else {
                                                            utils.moveToHome(SplashScreenActivity.this);
                                                        }
                                                    } else {
                                                        utils.moveToHome(SplashScreenActivity.this);
                                                    }


                                                }
                                            }
                                        }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
