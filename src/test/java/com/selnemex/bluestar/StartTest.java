/*
 * Robolectric tests of the app's launch path through SplashScreenActivity. Its checkVersion call
 * to the backend decides what happens next: a login screen, an update dialog, or a time-out toast.
 */
package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.SplashScreenActivity;
import com.selnemex.bluestar.Fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start: the launcher asks checkVersion and routes on. */
public class StartTest extends AppTestBase {

    @Test
    public void launchChecksVersionAndOpensLogin() {
        // setupActivity runs the splash to resumed, so its version check has already answered and
        // the next activity is queued.
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent next = next(splash);
        assertEquals(HomeNavigationActivity.class.getName(), next.getComponent().getClassName());

        HomeNavigationActivity home = start(HomeNavigationActivity.class, next);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.loutFrameNavigationHome) instanceof LoginFragment);
    }

    @Test
    public void outdatedVersionGetsUpdateDialog() {
        // A current version of 9.0 makes the installed app older, so the splash shows the update
        // dialog and starts nothing.
        server.store().config().put("CurrentVersion", "9.0");
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        waitFor(() -> dialog() != null);
        assertTrue(dialog().isShowing());
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void noServerShowsTimeOutToast() {
        // Nothing listens on port 1, so the call fails and the splash shows the serverTimeOut
        // string as a toast.
        System.setProperty("bluestar.serviceUrl", "http://127.0.0.1:1/WebService.asmx");
        Robolectric.setupActivity(SplashScreenActivity.class);
        String expected = string(R.string.serverTimeOut);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bargainsNotificationForAClientWithoutBargainsOpensHome() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // ScreenNo "2" is the bargains notification, as the test name says. BUYER is a normal
        // client without bargains, so the launch falls back to home.
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("ScreenNo", "2"));
        assertEquals(HomeNavigationActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
