package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Method;
import backend.Row;

import com.google.firebase.messaging.RemoteMessage;
import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.ChangePasswordActivity;
import com.selnemex.bluestar.Activity.ForgotPasswordActivity;
import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.OfferDetailActivity;
import com.selnemex.bluestar.Activity.SignUpActivity;
import com.selnemex.bluestar.Activity.SplashScreenActivity;
import com.selnemex.bluestar.Fragment.DashboardFragment;
import com.selnemex.bluestar.Fragment.LoginFragment;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Start, session and account jobs: login, sign-up, passwords, push notifications, logout. */
public class AccountTest extends AppTestBase {
    static final String BUYER = "buyer@bluestar.example";

    /** The login screen as the splash opens it (Utils.moveToHome), storage permission granted; earlier screen starts are dropped. */
    static HomeNavigationActivity loginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return Robolectric.buildActivity(HomeNavigationActivity.class, new Intent()
                .putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME)
                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER)).setup().get();
    }

    static void submitLogin(Activity home, String email, String password) {
        ((EditText) home.findViewById(R.id.edtUserName)).setText(email);
        ((EditText) home.findViewById(R.id.edtPassword)).setText(password);
        home.findViewById(R.id.ivLogin).performClick();
    }

    /** Logs in on the login screen and returns the screen the login opens. */
    static Intent logIn(String email, String password) {
        HomeNavigationActivity home = loginScreen();
        submitLogin(home, email, password);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || d.findViewById(R.id.txtMessage) == null ? "" : ((TextView) d.findViewById(R.id.txtMessage)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The texts of the list's rows (their view textId), laid out as on screen. */
    static List<String> rowTexts(RecyclerView list, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 5000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** The row of the list whose view textId shows this text. */
    static View row(RecyclerView list, int textId, String text) {
        int i = rowTexts(list, textId).indexOf(text);
        assertTrue("no row " + text, i >= 0);
        return list.getChildAt(i);
    }

    static Intent nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        return next;
    }

    @Test
    public void loginReachesDashboardAndStoresSession() {
        HomeNavigationActivity home = loginScreen();
        ((CheckBox) home.findViewById(R.id.chkRememberMe)).setChecked(true);
        submitLogin(home, BUYER, "Buyer@123");
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = nextStarted(home);
        assertEquals(EnumBS.NavigationType.DASHBOARD, next.getSerializableExtra("NAVIGATIONTYPE"));
        SharedPreferences session = home.getSharedPreferences("sessionPrefLogin", Context.MODE_PRIVATE);
        assertEquals("101", session.getString("userID", ""));
        assertEquals(server.store().user("101").str("Token"), session.getString("token", ""));

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        assertTrue(nav.getFragmentManager().findFragmentById(R.id.loutFrameNavigation) instanceof DashboardFragment);
        assertEquals("Ravi Mehta", ((TextView) nav.findViewById(R.id.txtName)).getText().toString());
        assertEquals(BUYER, ((TextView) nav.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals("Anita Shah", ((TextView) nav.findViewById(R.id.txtSellerName)).getText().toString());
        // Remember me: the next login screen is filled in.
        assertEquals(BUYER, ((EditText) loginScreen().findViewById(R.id.edtUserName)).getText().toString());
    }

    @Test
    public void loginRefusalsShowWhy() {
        int[] calls = {0};
        Method login = server.methods().get("clientLogin");
        server.methods().put("clientLogin", (p, s) -> {
            calls[0]++;
            return login.call(p, s);
        });
        HomeNavigationActivity home = loginScreen();
        submitLogin(home, "", "Buyer@123");
        assertEquals(str(R.string.msgTxtEmailId), dialogText());

        submitLogin(home, BUYER, "Wrong@123");
        waitFor(() -> "The password is incorrect.".equals(dialogText()));
        assertEquals("only the second attempt reaches the server", 1, calls[0]);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the field's picker, ticks the row and confirms. */
    static void pick(Activity a, int field, int rowIndex) {
        a.findViewById(field).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.listBottomSheet);
        shadowOf(list).populateItems();
        list.getChildAt(rowIndex).performClick();
        sheet.findViewById(R.id.btnDone).performClick();
    }

    @Test
    public void signedUpUserCanLogInOnceApproved() {
        HomeNavigationActivity home = loginScreen();
        home.findViewById(R.id.txtSignUp).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, nextStarted(home)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the pickers' lists have arrived
        type(signUp, R.id.edtFirstName, "Nina");
        type(signUp, R.id.edtLastName, "Adams");
        type(signUp, R.id.edtEmailID, "nina@adams.example");
        type(signUp, R.id.edtPassword, "Nina@123");
        type(signUp, R.id.edtConfirmPassword, "Nina@123");
        type(signUp, R.id.edtCompanyName, "Adams Gems");
        pick(signUp, R.id.edtCountry, 2);
        type(signUp, R.id.edtCountryCode, "+32");
        type(signUp, R.id.edtMobileNo, "470555123");
        pick(signUp, R.id.edtRepresentative, 3);
        pick(signUp, R.id.edtReference, 0);
        ((CheckBox) signUp.findViewById(R.id.chkTermsCondition)).setChecked(true);
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitFor(signUp::isFinishing);

        Row user = server.store().userByEmail("nina@adams.example");
        assertEquals("3", user.str("Country_ID"));
        assertEquals("4", user.str("SalesPersonID"));
        assertEquals("Trade Show", user.str("Reference_From"));
        user.put("ACTIVE", "1");   // the company approves the account
        user.put("ALLOWLOGIN", "1");
        assertEquals(EnumBS.NavigationType.DASHBOARD, logIn("nina@adams.example", "Nina@123").getSerializableExtra("NAVIGATIONTYPE"));
    }

    @Test
    public void forgotPasswordMailsANewOne() {
        HomeNavigationActivity home = loginScreen();
        home.findViewById(R.id.txtForgotPassword).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, nextStarted(home)).setup().get();
        type(forgot, R.id.edtUserEmailId, BUYER);
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitFor(forgot::isFinishing);
        assertEquals("A new password has been sent to " + BUYER + ".", ShadowToast.getTextOfLatestToast());
        List<Row> outbox = server.store().table("outbox");
        assertEquals(BUYER, outbox.get(outbox.size() - 1).str("To"));
    }

    @Test
    public void changedPasswordIsKeptAndTheOldOneFails() {
        logIn(BUYER, "Buyer@123");
        NavigationActivity profile = Robolectric.buildActivity(NavigationActivity.class, new Intent()
                .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_ACCOUNT)
                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER)).setup().get();
        profile.findViewById(R.id.loutChangePassword).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(profile)).setup().get();
        type(change, R.id.edtOldPassword, "Buyer@123");
        type(change, R.id.edtNewPassword, "Buyer@456");
        type(change, R.id.edtConfirmPassword, "Buyer@456");
        change.findViewById(R.id.btnChangePassword).performClick();
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);

        // The dashboard reloads the session: it must hold the new password and the new token (S2).
        Robolectric.buildActivity(NavigationActivity.class, nextStarted(change)).setup();
        BSApplication app = (BSApplication) RuntimeEnvironment.getApplication();
        assertEquals("Buyer@456", app.password);
        assertEquals(server.store().user("101").str("Token"), app.token);

        HomeNavigationActivity home = loginScreen();
        submitLogin(home, BUYER, "Buyer@123");
        waitFor(() -> "The password is incorrect.".equals(dialogText()));
        assertEquals(EnumBS.NavigationType.DASHBOARD, logIn(BUYER, "Buyer@456").getSerializableExtra("NAVIGATIONTYPE"));
    }

    static RemoteMessage push(String screenNo, String notificationId, String body) {
        Bundle b = new Bundle();
        b.putString("ScreenNo", screenNo);
        b.putString("Notification_Id", notificationId);
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.body", body);
        return new RemoteMessage(b);
    }

    @Test
    public void pushPostsNotificationAndItsTapRoutesThroughSplash() {
        logIn("bargains@bluestar.example", "Bargain@123");
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(push("5", "6", "Exclusive stones for you this week."));
        fcm.onMessageReceived(push("2", "5", "New best-bargain lots are available."));

        NotificationManager manager = (NotificationManager) fcm.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(5);
        assertEquals("New best-bargain lots are available.", shadowOf(posted).getContentText().toString());
        // Tapping the later notification carries its own extras (S13).
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = nextStarted(splash);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EnumBS.NavigationType.BEST_BARGAIN, next.getSerializableExtra("NAVIGATIONTYPE"));
        waitFor(() -> server.store().find("notifications", "Notification_Id", "5").is("IsRead"));
    }

    @Test
    public void systemTrayLaunchRoutesByItsScreenNumber() {
        logIn(BUYER, "Buyer@123");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()
                .putExtra("ScreenNo", "4").putExtra("Notification_Id", "4")).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = nextStarted(splash);
        assertEquals(OfferDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("offerId"));
        waitFor(() -> server.store().find("notifications", "Notification_Id", "4").is("IsRead"));
    }

    @Test
    public void logoutReturnsToLogin() {
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, logIn(BUYER, "Buyer@123")).setup().get();
        row(nav.findViewById(R.id.rvNavigation), R.id.txtNavTitle, str(R.string.logout)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent next = nextStarted(nav);
        assertEquals(EnumBS.NavigationTypeHome.HOME, next.getSerializableExtra("NAVIGATIONTYPEHOME"));
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class, next).setup().get();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.loutFrameNavigationHome) instanceof LoginFragment);
    }

    /** Stands in for the device's AndroidKeyStore: AES keys made by its key generator are kept under the spec's alias. */
    public static final class DeviceKeyStore extends Provider {
        static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "test stand-in for the device key store");
            put("KeyStore.AndroidKeyStore", Keys.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;
            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
            @Override protected void engineInit(int keySize, SecureRandom random) { }
            @Override protected SecretKey engineGenerateKey() {
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Keys extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }

    /** A device with a fingerprint sensor, an enrolled finger and the permission to use it. */
    static ShadowFingerprintManager sensorWithFinger() {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        return sensor;
    }

    @Test
    public void touchIdSwitchThenFingerprintLogsIn() {
        ShadowFingerprintManager sensor = sensorWithFinger();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Security.addProvider(new DeviceKeyStore());
        try {
            NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, logIn(BUYER, "Buyer@123")).setup().get();
            View touchId = row(nav.findViewById(R.id.rvNavigation), R.id.txtNavTitle, str(R.string.enableTouchID));
            ((CompoundButton) touchId.findViewById(R.id.swFingerEnable)).setChecked(true);
            assertTrue(nav.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE).getBoolean("SwitchFlag", false));

            HomeNavigationActivity home = loginScreen();
            sensor.authenticationSucceeds();
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals(EnumBS.NavigationType.DASHBOARD, nextStarted(home).getSerializableExtra("NAVIGATIONTYPE"));
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }

    @Test
    public void touchIdWithoutSecureLockScreenSaysWhy() {
        sensorWithFinger();
        RuntimeEnvironment.getApplication().getSharedPreferences("SwitchPref", Context.MODE_PRIVATE).edit().putBoolean("SwitchFlag", true).commit();
        loginScreen();
        assertEquals(str(R.string.msgErrorLockScreenSetting), ShadowToast.getTextOfLatestToast());
    }
}
