/*
 * Robolectric tests that drive the app's account screens from end to end. Each test starts an
 * activity, acts on its views, follows the intent that activity started to the next screen, and
 * then checks preferences, application fields, toasts, dialogs and rows in server.store(). The
 * helpers used here, such as loginScreen, start, next, type, pick, waitFor, pause and logIn, come
 * from AppTestBase. Before every test the storage permission is granted, and the tests that need a
 * different device state set it up themselves. The fingerprint test adds a key-store provider only
 * for its own run and removes it in a finally block, but that provider's key map is static and is
 * not cleared on removal.
 */
package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;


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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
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

    /** The app has been granted the storage permission earlier, so the login screen does not ask for it. */
    @Before
    public void storageGranted() {
        // refusedStorageOnTheLoginScreenSaysWhy denies this same permission inside its test body,
        // after this method has run, so its denial is the one the login screen sees.
        grantStorage();
    }

    @Test
    public void loginReachesDashboardAndStoresSession() {
        HomeNavigationActivity home = loginScreen();
        ((CheckBox) home.findViewById(R.id.chkRememberMe)).setChecked(true);
        // The remember-me box is ticked before submitting, which is what lets the last assertion
        // find the user name already filled in on a fresh login screen.
        submitLogin(home, BUYER, "Buyer@123");
        // next returns the intent the home screen started after the login reply, and its
        // NAVIGATIONTYPE extra decides which screen opens.
        Intent next = next(home);
        assertEquals(EnumBS.NavigationType.DASHBOARD, next.getSerializableExtra("NAVIGATIONTYPE"));
        SharedPreferences session = home.getSharedPreferences("sessionPrefLogin", Context.MODE_PRIVATE);
        // The session lives in the private sessionPrefLogin preferences. The token is compared
        // with the one the store now holds for user 101, not with a fixed value.
        assertEquals("101", session.getString("userID", ""));
        assertEquals(server.store().user("101").str("Token"), session.getString("token", ""));

        // Starting the navigation screen with that same intent checks that it puts a
        // DashboardFragment in its frame and fills the drawer header with the logged-in user's
        // details.
        NavigationActivity nav = start(NavigationActivity.class, next);
        assertTrue(nav.getFragmentManager().findFragmentById(R.id.loutFrameNavigation) instanceof DashboardFragment);
        assertEquals("Ravi Mehta", text(nav, R.id.txtName));
        assertEquals(BUYER, text(nav, R.id.txtEmail));
        assertEquals("Anita Shah", text(nav, R.id.txtSellerName));
        // Remember me: the next login screen is filled in.
        assertEquals(BUYER, text(loginScreen(), R.id.edtUserName));
    }

    @Test
    public void loginRefusalsShowWhy() {
        // calls grows by one parameter map for each clientLogin request, so the test can count how
        // many attempts reached the server.
        List<Map<String, String>> calls = record("clientLogin", null);
        HomeNavigationActivity home = loginScreen();
        // An empty user name is refused on the device: the dialog shows the msgTxtEmailId text and
        // no request is counted.
        submitLogin(home, "", "Buyer@123");
        assertEquals(string(R.string.msgTxtEmailId), dialogText());

        // A wrong password does reach the server, and waitFor polls until the server's refusal
        // text appears in the dialog.
        submitLogin(home, BUYER, "Wrong@123");
        waitFor(() -> "The password is incorrect.".equals(dialogText()));
        assertEquals("only the second attempt reaches the server", 1, calls.size());
        // Neither refused attempt may start another activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void refusedStorageOnTheLoginScreenSaysWhy() {
        // Denying the permission makes the login screen ask for it. The request is then answered
        // by hand with PERMISSION_DENIED, using the screen's own request code and permission list.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeNavigationActivity home = loginScreen();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.msgInfoPermission), ShadowToast.getTextOfLatestToast());
    }

    /** The sign-up screen opened from the login screen, with a new client's form filled in and the terms ticked. */
    private static SignUpActivity filledSignUp() {
        HomeNavigationActivity home = loginScreen();
        home.findViewById(R.id.txtSignUp).performClick();
        SignUpActivity signUp = start(SignUpActivity.class, next(home));
        waitFor(() -> !dialog().isShowing());   // the pickers' lists have arrived
        type(signUp, R.id.edtFirstName, "Nina");
        type(signUp, R.id.edtLastName, "Adams");
        type(signUp, R.id.edtEmailID, "nina@adams.example");
        type(signUp, R.id.edtPassword, "Nina@123");
        type(signUp, R.id.edtConfirmPassword, "Nina@123");
        type(signUp, R.id.edtCompanyName, "Adams Gems");
        // Each picker field opens a sheet when clicked, and pick chooses the named entry.
        // signedUpUserCanThenLogIn checks that these picks are stored as country id 3 and sales
        // person id 4.
        signUp.findViewById(R.id.edtCountry).performClick();
        pick("Belgium");
        // The country code is typed separately after the country is picked.
        type(signUp, R.id.edtCountryCode, "+32");
        type(signUp, R.id.edtMobileNo, "470555123");
        signUp.findViewById(R.id.edtRepresentative).performClick();
        pick("Pieter Janssens");
        signUp.findViewById(R.id.edtReference).performClick();
        pick("Trade Show");
        ((CheckBox) signUp.findViewById(R.id.chkTermsCondition)).setChecked(true);
        return signUp;
    }

    @Test
    public void signedUpUserCanThenLogIn() {
        // A successful sign-up finishes the screen. The new user row is then looked up by e-mail
        // and must hold the ids behind the picked names and the reference text as it was chosen.
        SignUpActivity signUp = filledSignUp();
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitFor(signUp::isFinishing);

        Row user = server.store().userByEmail("nina@adams.example");
        assertEquals("3", user.str("Country_ID"));
        assertEquals("4", user.str("SalesPersonID"));
        assertEquals("Trade Show", user.str("Reference_From"));
        // Logging in with the password from the form proves the new account works.
        assertEquals(EnumBS.NavigationType.DASHBOARD, logIn("nina@adams.example", "Nina@123").getSerializableExtra("NAVIGATIONTYPE"));
    }

    @Test
    public void reopenedRepresentativeSheetTicksTheChosenName() {
        HomeNavigationActivity home = loginScreen();
        home.findViewById(R.id.txtSignUp).performClick();
        SignUpActivity signUp = start(SignUpActivity.class, next(home));
        waitFor(() -> !dialog().isShowing());
        // The representative sheet is opened a second time after a pick, to see how it shows the
        // earlier choice.
        signUp.findViewById(R.id.edtRepresentative).performClick();
        pick("Pieter Janssens");
        signUp.findViewById(R.id.edtRepresentative).performClick();
        // The sheet's rows are built through its adapter with getView, so rows that are off screen
        // are checked too. Exactly one row, the one picked before, may be ticked.
        ListView sheet = dialog().findViewById(R.id.listBottomSheet);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            View r = sheet.getAdapter().getView(i, null, sheet);
            if (((CheckBox) r.findViewById(R.id.chkRaw)).isChecked()) ticked.add(text(r, R.id.txtTitle));
        }
        assertEquals(Collections.singletonList("Pieter Janssens"), ticked);
    }

    @Test
    public void forgotPasswordMailsANewOne() {
        HomeNavigationActivity home = loginScreen();
        home.findViewById(R.id.txtForgotPassword).performClick();
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, next(home));
        type(forgot, R.id.edtUserEmailId, BUYER);
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitFor(forgot::isFinishing);
        assertEquals("A new password has been sent to " + BUYER + ".", ShadowToast.getTextOfLatestToast());
        // The store keeps sent mail in an outbox table. The newest row is the last one, and it
        // must be addressed to the buyer.
        List<Row> outbox = server.store().table("outbox");
        assertEquals(BUYER, outbox.get(outbox.size() - 1).str("To"));
    }

    @Test
    public void changedPasswordIsKeptAndTheOldOneFails() {
        logIn(BUYER, "Buyer@123");
        // The profile is opened directly with the MY_ACCOUNT and NAV_SLIDER extras rather than
        // through the drawer.
        NavigationActivity profile = start(NavigationActivity.class, new Intent()
                .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_ACCOUNT)
                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
        profile.findViewById(R.id.loutChangePassword).performClick();
        ChangePasswordActivity change = start(ChangePasswordActivity.class, next(profile));
        type(change, R.id.edtOldPassword, "Buyer@123");
        type(change, R.id.edtNewPassword, "Buyer@456");
        type(change, R.id.edtConfirmPassword, "Buyer@456");
        change.findViewById(R.id.btnChangePassword).performClick();

        // The dashboard reloads the session: it must hold the new password and the new token (S2).
        start(NavigationActivity.class, next(change));
        // The application object holds the session fields the dashboard reloaded. It must carry
        // the new password and the token the store now has for user 101.
        BSApplication app = (BSApplication) RuntimeEnvironment.getApplication();
        assertEquals("Buyer@456", app.password);
        assertEquals(server.store().user("101").str("Token"), app.token);

        // After the change, the old password must be refused by the server and the new one must
        // log in.
        HomeNavigationActivity home = loginScreen();
        submitLogin(home, BUYER, "Buyer@123");
        waitFor(() -> "The password is incorrect.".equals(dialogText()));
        assertEquals(EnumBS.NavigationType.DASHBOARD, logIn(BUYER, "Buyer@456").getSerializableExtra("NAVIGATIONTYPE"));
    }

    /**
     * Builds a Firebase RemoteMessage from a bundle. ScreenNo and Notification_Id are the data
     * keys checked here, gcm.n.e set to 1 marks it as a notification message, and gcm.n.body
     * carries its text.
     */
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
        // Two messages arrive in a row. The notification posted under id 5 must carry the second
        // message's body, not the first's.
        fcm.onMessageReceived(push("5", "6", "Exclusive stones for you this week."));
        fcm.onMessageReceived(push("2", "5", "New best-bargain lots are available."));

        NotificationManager manager = (NotificationManager) fcm.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(5);
        assertEquals("New best-bargain lots are available.", shadowOf(posted).getContentText().toString());
        // Tapping the later notification carries its own extras (S13).
        SplashScreenActivity splash = start(SplashScreenActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        // The splash screen routes by the tapped intent's ScreenNo. Screen 2 must lead to the
        // navigation screen on BEST_BARGAIN, and notification 5 must then be marked IsRead in the
        // store.
        Intent next = next(splash);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EnumBS.NavigationType.BEST_BARGAIN, next.getSerializableExtra("NAVIGATIONTYPE"));
        waitFor(() -> server.store().find("notifications", "Notification_Id", "5").is("IsRead"));
    }

    @Test
    public void systemTrayLaunchRoutesByItsScreenNumber() {
        logIn(BUYER, "Buyer@123");
        // The intent carries plain extras, as a launch from the system tray would. ScreenNo 4 must
        // open the offer detail with offerId 4, and notification 4 must then be marked read.
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent()
                .putExtra("ScreenNo", "4").putExtra("Notification_Id", "4"));
        Intent next = next(splash);
        assertEquals(OfferDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("offerId"));
        waitFor(() -> server.store().find("notifications", "Notification_Id", "4").is("IsRead"));
    }

    @Test
    public void logoutReturnsToLogin() {
        NavigationActivity nav = start(NavigationActivity.class, logIn(BUYER, "Buyer@123"));
        // row finds the drawer row whose title is the logout string, and press taps btnYes in the
        // confirm dialog that follows.
        row(nav.findViewById(R.id.rvNavigation), R.id.txtNavTitle, string(R.string.logout)).performClick();
        press(R.id.btnYes);
        Intent next = next(nav);
        // The NAVIGATIONTYPEHOME extra HOME must make the home screen show the LoginFragment.
        assertEquals(EnumBS.NavigationTypeHome.HOME, next.getSerializableExtra("NAVIGATIONTYPEHOME"));
        HomeNavigationActivity home = start(HomeNavigationActivity.class, next);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.loutFrameNavigationHome) instanceof LoginFragment);
    }

    /** Stands in for the device's AndroidKeyStore: AES keys made by its key generator are kept under the spec's alias. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Generator and Keys share this static map, so a key generated under an alias can be read
         * back through the key store. Removing the provider does not clear it, so entries can
         * outlast one test.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeyStore() {
            // The provider is named AndroidKeyStore, so lookups that name this provider resolve
            // here once it is added. The two puts map the KeyStore type and the AES KeyGenerator
            // to the nested classes by class name.
            super("AndroidKeyStore", 1.0, "test stand-in for the device key store");
            put("KeyStore.AndroidKeyStore", Keys.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;
            @Override protected void engineInit(SecureRandom random) { }
            /**
             * Only this init form keeps state. Its spec must be a KeyGenParameterSpec, whose alias
             * names the next key; the other forms leave the alias as it was.
             */
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
            @Override protected void engineInit(int keySize, SecureRandom random) { }
            @Override protected SecretKey engineGenerateKey() {
                // Each call makes a new 16-byte AES key and stores it under the alias from init,
                // replacing any older key with that alias.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Keys extends KeyStoreSpi {
            /**
             * Entries are just the shared map: keys are read, stored and removed by alias.
             * Certificates and creation dates are not kept, and store and load do nothing.
             */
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
        // Shadow.extract gets the shadow of the app's FingerprintManager. A detected sensor, one
        // enrolled finger and the USE_FINGERPRINT grant are set together.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        return sensor;
    }

    @Test
    public void touchIdSwitchThenFingerprintLogsIn() {
        ShadowFingerprintManager sensor = sensorWithFinger();
        // This test makes the lock screen secure. touchIdWithoutSecureLockScreenSaysWhy leaves it
        // unset and expects the lock-screen message instead.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // The provider is added before any screen runs and removed by name in finally, so a failed
        // assertion does not leave it installed for later tests.
        Security.addProvider(new DeviceKeyStore());
        try {
            NavigationActivity nav = start(NavigationActivity.class, logIn(BUYER, "Buyer@123"));
            // The Touch ID row is found by its title. Checking its switch must save SwitchFlag as
            // true in SwitchPref.
            View touchId = row(nav.findViewById(R.id.rvNavigation), R.id.txtNavTitle, string(R.string.enableTouchID));
            ((CompoundButton) touchId.findViewById(R.id.swFingerEnable)).setChecked(true);
            assertTrue(nav.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE).getBoolean("SwitchFlag", false));

            HomeNavigationActivity home = loginScreen();
            // With the flag saved, a simulated fingerprint success on a fresh login screen must
            // lead to the dashboard without typing any credentials.
            sensor.authenticationSucceeds();
            assertEquals(EnumBS.NavigationType.DASHBOARD, next(home).getSerializableExtra("NAVIGATIONTYPE"));
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }

    @Test
    public void touchIdWithoutSecureLockScreenSaysWhy() {
        sensorWithFinger();
        // The flag is written directly with commit, so it is stored before the login screen
        // starts. With no secure lock screen, the toast must show msgErrorLockScreenSetting.
        RuntimeEnvironment.getApplication().getSharedPreferences("SwitchPref", Context.MODE_PRIVATE).edit().putBoolean("SwitchFlag", true).commit();
        loginScreen();
        assertEquals(string(R.string.msgErrorLockScreenSetting), ShadowToast.getTextOfLatestToast());
    }

    /** The user leaves the screen while its request runs: the reply still lands. */
    @Test
    public void changedPasswordLandsWhenTheScreenWasLeftBeforeTheReply() throws Exception {
        // storeSession sets up a logged-in session without going through the login screen.
        storeSession(BUYER, "Buyer@123");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class));
        type(change, R.id.edtOldPassword, "Buyer@123");
        type(change, R.id.edtNewPassword, "Buyer@456");
        type(change, R.id.edtConfirmPassword, "Buyer@456");
        change.findViewById(R.id.btnChangePassword).performClick();
        // pause is called right after the click, so the reply arrives while the screen is paused.
        // The reply must still open the dashboard and save the new password in sessionPrefLogin.
        pause(change);
        assertEquals(EnumBS.NavigationType.DASHBOARD, next(change).getSerializableExtra("NAVIGATIONTYPE"));
        assertEquals("Buyer@456", change.getSharedPreferences("sessionPrefLogin", Context.MODE_PRIVATE).getString("password", ""));
    }

    @Test
    public void forgotPasswordClosesWhenTheScreenWasLeftBeforeTheReply() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        type(forgot, R.id.edtUserEmailId, BUYER);
        forgot.findViewById(R.id.btnSubmit).performClick();
        // The same paused-screen case: the forgot-password screen must still finish and show its
        // confirmation toast.
        pause(forgot);
        waitFor(forgot::isFinishing);
        assertEquals("A new password has been sent to " + BUYER + ".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpClosesWhenTheScreenWasLeftBeforeTheReply() {
        SignUpActivity signUp = filledSignUp();
        signUp.findViewById(R.id.btnSignUp).performClick();
        // After a paused sign-up, the screen must still finish and show the registration toast.
        pause(signUp);
        waitFor(signUp::isFinishing);
        assertEquals("Thank you for registering. You can now log in.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAnsweredWhileTheScreenIsPausedStoresTheSessionAndOpensTheDashboard() {
        HomeNavigationActivity home = loginScreen();
        submitLogin(home, BUYER, "Buyer@123");
        pause(home);
        assertEquals(EnumBS.NavigationType.DASHBOARD, next(home).getSerializableExtra("NAVIGATIONTYPE"));
        // The application's email field shows the session was stored even though the login reply
        // arrived while the screen was paused.
        assertEquals(BUYER, ((BSApplication) home.getApplication()).email);
    }
}
