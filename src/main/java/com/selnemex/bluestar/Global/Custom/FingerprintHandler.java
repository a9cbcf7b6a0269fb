/*
 * Runs a fingerprint check through FingerprintManager and reports its outcome. startAuth starts
 * the scan with this object as callback, and CancelFinger stops a scan in progress. A match calls
 * the OnFingerprint listener. A failed match shakes the fingerprint layout, shows a toast and
 * vibrates. Each outcome also passes through update, whose body is empty.
 */
package com.selnemex.bluestar.Global.Custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.R;

/**
 * FingerprintManager exists from API 23, so this class needs a device at that level.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private Activity activity;
    private InterfaceBS.OnFingerprint onFingerprint;
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(Activity activity, InterfaceBS.OnFingerprint onFingerprint) {
        this.activity = activity;
        this.onFingerprint = onFingerprint;
    }


    public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal is created before the permission check, so CancelFinger has a target even
        // when no scan starts.
        cancellationSignal = new CancellationSignal();
        // Without USE_FINGERPRINT granted, the method returns and no callback fires.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // A SecurityException is ignored, which leaves the scan unstarted.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        } catch (SecurityException se) {
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        this.update("Fingerprint Authentication error\n" + errString, false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        this.update("Fingerprint Authentication help\n" + helpString, false);
    }

    public void CancelFinger() {
        // The signal is null only when startAuth was never called.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        this.update("Fingerprint Authentication failed.", false);
        // The activity's layout must contain loutFingerPrint, since the view is used without a
        // null check.
        LinearLayout rootLayout = this.activity.findViewById(R.id.loutFingerPrint);
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        Toast.makeText(activity, activity.getResources().getString(R.string.msgErrorTryAgain), Toast.LENGTH_SHORT).show();
        rootLayout.startAnimation(shake);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 300 milliseconds.
        vibrator.vibrate(300);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        this.update("Fingerprint Authentication succeeded.", true);
        onFingerprint.onFingerprint();
    }

    public void update(String message, Boolean success) {

    }
}
