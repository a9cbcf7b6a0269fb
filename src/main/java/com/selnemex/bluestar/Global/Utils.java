package com.selnemex.bluestar.Global;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers, and the names of the server methods that BSAsyncCall calls (each field holds the
 * method name the backend answers to).
 */
public class Utils {

    // Server methods
    public String
            addressInsertUpdate = "addressInsertUpdate",
            bbBuyNow = "bbBuyNow",
            bbCancelOffer = "bbCancelOffer",
            bbCategory = "bbCategory",
            bbExport = "bbExport",
            bbPlaceStoneOffer = "bbPlaceStoneOffer",
            bbPurchaseDetail = "bbPurchaseDetail",
            bbStoneList = "bbStoneList",
            cartSave = "cartSave",
            changePassword = "changePassword",
            checkRapStatus = "checkRapStatus",
            checkVersion = "checkVersion",
            clientLogin = "clientLogin",
            dashboardActivity = "dashboardActivity",
            emailStone = "emailStone",
            exportStockExcel = "exportStockExcel",
            exportStockPdf = "exportStockPdf",
            favouriteSearchList = "favouriteSearchList",
            favouriteSearchSave = "favouriteSearchSave",
            forgotPassword = "forgotPassword",
            getCommonStock = "getCommonStock",
            getNotificationList = "getNotificationList",
            getOfferList = "getOfferList",
            getProfileDetail = "getProfileDetail",
            getRapaportListFile = "getRapaportListFile",
            getStoneCountforcalc = "getStoneCountforcalc",
            helpSave = "helpSave",
            helpTypeDp = "helpTypeDp",
            offerDetailByOfferID = "offerDetailByOfferID",
            orderSave = "orderSave",
            partyBillingAddress = "partyBillingAddress",
            pickUpLocationDetail = "pickUpLocationDetail",
            placeOffer = "placeOffer",
            profilePhotoUpdate = "profilePhotoUpdate",
            purchaseDetailByOrderID = "purchaseDetailByOrderID",
            purchaseList = "purchaseList",
            recentSearchList = "recentSearchList",
            registration = "registration",
            registrationDropDowns = "registrationDropDowns",
            removeFromCart = "removeFromCart",
            removeFromRecentSearch = "removeFromRecentSearch",
            removeFromSaveSearch = "removeFromSaveSearch",
            removeFromTrack = "removeFromTrack",
            saveSearchList = "saveSearchList",
            searchParameters = "searchParameters",
            searchStonesCount = "searchStonesCount",
            searchStonesList = "searchStonesList",
            stateList = "stateList",
            stoneDetailByReportNo = "stoneDetailByReportNo",
            trackSave = "trackSave",
            updateNotification = "updateNotification";

    /**
     * Request code of the storage permission request. It is asked through the activity, so the
     * activity gets the result; HomeNavigationActivity hands it on to LoginFragment.
     */
    public static final int WRITE_STORAGE_REQUEST_CODE = 101;

    /**
     * Disables the tapped view for a second so a double tap cannot open its dialog twice.
     */
    public static void setPreventDialogOpenTwice(Activity activity, final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Asks whether to open a page whose certificate failed: continue proceeds, cancel (or
     * dismissing the dialog) cancels the load.
     */
    public static void dialogSSLError(Activity activity, final SslErrorHandler handler, SslError error) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getResources().getString(R.string.msgSSLError))
                .setPositiveButton(activity.getResources().getString(R.string.msgSSLContinue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.msgSSLCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                })
                .show();
    }

    /**
     * True for null or blank text.
     */
    public boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * True when the field is blank. With requestFocus true, a blank field also takes the focus so
     * the user lands on it after the caller's message.
     */
    public boolean isEmptyEdt(EditText editText, boolean requestFocus) {
        boolean empty = isEmpty(editText.getText().toString());
        if (empty && requestFocus) editText.requestFocus();
        return empty;
    }

    /**
     * True for blank text, text that is not a number, or a number equal to zero ("0", "0.00").
     */
    public boolean isEmptyZero(String value) {
        if (isEmpty(value)) return true;
        try {
            return Double.parseDouble(value.trim().replace(",", "")) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public boolean isValidEmail(String email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when the trimmed text is SHORTER than the given length. The name is the callers': they
     * show the "valid number" message when this returns true (SignUpActivity, mobile number of at
     * least 6 characters).
     */
    public boolean isValidLength(EditText editText, int length) {
        return getEdtVal(editText).length() < length;
    }

    /**
     * True when Double.parseDouble reads the text as a number (not empty, a lone "-" or ".").
     */
    public boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The field's trimmed text.
     */
    public String getEdtVal(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void toastView(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when a network is connected. Without one it shows the no-internet toast, so callers
     * only test the result.
     */
    public boolean checkInternetConnection(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) return true;
        toastView(activity, activity.getResources().getString(R.string.msgNoInternet));
        return false;
    }

    /**
     * The number with exactly two decimals, no grouping and a dot ("12.5" gives "12.50", "-3"
     * gives "-3.00", "1,234.5" gives "1234.50"), rounded half up, so the result can be parsed back with Double.parseDouble.
     * Text that is not a number is returned as it is (null gives "").
     */
    public String setTwoPointFormatter(String value) {
        if (value == null) return "";
        try {
            return new BigDecimal(value.trim().replace(",", "")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Money for display: grouped, two decimals ("1234.5" gives "1,234.50"). Text that is not a
     * number is returned as it is (null gives "").
     */
    public String setDecimalFormatter(String value) {
        return format("#,##0.00", value);
    }

    /**
     * Calculator amounts, which are already rounded to whole numbers: grouped, no decimals
     * ("12500" gives "12,500"). The calculator strips the commas before parsing.
     */
    public String setDecimalFormatterCalc(String value) {
        return format("#,##0", value);
    }

    private String format(String pattern, String value) {
        if (value == null) return "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(new BigDecimal(value.trim().replace(",", "")));
        } catch (Exception e) {
            return value;
        }
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        if (inputMethodManager != null && view != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Puts the device's first non-loopback IPv4 address into bsApplication.ipAddress; when there
     * is none the field keeps its value.
     */
    public void ipAddress(Activity activity) {
        try {
            BSApplication bsApplication = (BSApplication) activity.getApplication();
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        bsApplication.ipAddress = inetAddress.getHostAddress();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a screen of the logged-in shell.
     */
    public void moveTo(Activity activity, EnumBS.NavigationType navigationType, EnumBS.NavigationBtnType navigationBtnType) {
        activity.startActivity(new Intent(activity, NavigationActivity.class)
                .putExtra("NAVIGATIONTYPE", navigationType)
                .putExtra("NAVIGATIONBTNTYPE", navigationBtnType));
    }

    /**
     * Opens the guest shell on its home (login) screen and closes the calling activity.
     */
    public void moveToHome(Activity activity) {
        activity.startActivity(new Intent(activity, HomeNavigationActivity.class)
                .putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME)
                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
        activity.finish();
    }

    /**
     * Fades the view from one alpha to the other over a second; the end alpha stays applied.
     */
    public void setFadeAnimation(View view, float fromAlpha, float toAlpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Turns the view once around its centre.
     */
    public void setRotationAnimation(Activity activity, View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Loads the url in the web view with JavaScript on and links kept inside it. The progress bar
     * shows while a page loads. With no url the web view is hidden and the optional no-data image
     * shown; with a url the image is hidden. Certificate errors ask the user (dialogSSLError).
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebViewData(final Activity activity, WebView webView, final ProgressBar progressBar, ImageView ivNoData, String url) {
        if (isEmpty(url)) {
            webView.setVisibility(View.GONE);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (ivNoData != null) ivNoData.setVisibility(View.VISIBLE);
            return;
        }
        if (ivNoData != null) ivNoData.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Utils.dialogSSLError(activity, handler, error);
            }
        });
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url.trim());
    }

    /**
     * True when the device has a fingerprint sensor with at least one enrolled finger.
     */
    @SuppressLint("MissingPermission")
    public boolean isFinger(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        try {
            FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when the app may write to external storage. Otherwise the permission is requested from
     * the activity (request code 101) and false is returned; the caller tries again later.
     */
    public boolean isWriteStoragePermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) return true;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST_CODE);
        return false;
    }

    /**
     * The url's last path segment without query or fragment ("http://x/a/b.pdf?v=1" gives
     * "b.pdf"); "download" when there is none.
     */
    public String getFileNameFromURL(String url) {
        if (isEmpty(url)) return "download";
        String path = url.trim();
        int end = path.length();
        if (path.indexOf('?') >= 0) end = Math.min(end, path.indexOf('?'));
        if (path.indexOf('#') >= 0) end = Math.min(end, path.indexOf('#'));
        path = path.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return isEmpty(name) ? "download" : name;
    }

    /**
     * Stone_ID of each selected row, comma-joined without spaces ("12,15"); "" for none.
     */
    public String getSelectedStoneId(List<RowModel> arrSelectedList) {
        StringBuilder builder = new StringBuilder();
        if (arrSelectedList != null) {
            for (RowModel rowModel : arrSelectedList) {
                if (rowModel != null && !isEmpty(rowModel.getStone_ID()))
                    builder.append(builder.length() > 0 ? "," : "").append(rowModel.getStone_ID().trim());
            }
        }
        return builder.toString();
    }

    /**
     * Lot_Id of each selected row, comma-joined without spaces; "" for none.
     */
    public String getSelectedLotId(List<RowModel> arrSelectedList) {
        StringBuilder builder = new StringBuilder();
        if (arrSelectedList != null) {
            for (RowModel rowModel : arrSelectedList) {
                if (rowModel != null && !isEmpty(rowModel.getLot_Id()))
                    builder.append(builder.length() > 0 ? "," : "").append(rowModel.getLot_Id().trim());
            }
        }
        return builder.toString();
    }
}
