/*
 * Robolectric tests for the buyer's dashboard, the guest drawer, the notification list and the
 * information pages. Each test drives real activities through helpers inherited from AppTestBase,
 * then checks views, toasts, the next intent and rows in the server's store. Most tests reach the
 * dashboard through dashboard(), which returns only once the My Account list has an adapter. The
 * paging and paused tests hold later page requests, or deliver a reply while the screen is paused,
 * then check how many requests were sent and what the screen shows afterwards.
 */
package com.selnemex.bluestar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.NotificationActivity;
import com.selnemex.bluestar.Activity.SplashScreenActivity;
import com.selnemex.bluestar.Global.EnumBS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

/** The dashboard, the drawers, the notification list and the information pages. */
public class DashboardTest extends AppTestBase {

    /** The buyer's dashboard after logging in on a login screen that has the storage permission, as in the account tests. */
    static NavigationActivity dashboard() {
        grantStorage();
        NavigationActivity nav = start(NavigationActivity.class, logIn(BUYER, "Buyer@123"));
        // Returning only after the My Account list has an adapter lets callers read the tile lists
        // at once instead of racing the first bind.
        waitFor(() -> ((RecyclerView) nav.findViewById(R.id.listMyAccount)).getAdapter() != null);
        return nav;
    }

    @Test
    public void dashboardShowsActiveTilesAndATileOpensItsScreen() {
        NavigationActivity nav = dashboard();
        RecyclerView inventory = nav.findViewById(R.id.listSearchInventory);
        List<String> tiles = rowTexts(inventory, R.id.txtDashboardTitle);
        // List equality compares position by position, so a tile that is moved or hidden fails
        // here even when all eight titles are present.
        assertEquals(Arrays.asList(string(R.string.whiteDiamond), string(R.string.fancyColorShape), string(R.string.bestBargain), string(R.string.showGoods),
                string(R.string.dealOfTheDay), string(R.string.roundShape), string(R.string.fancyShape), string(R.string.rapCalc)), tiles);
        // Only the number of My Account tiles is checked, not their titles.
        assertEquals(3, rowTexts(nav.findViewById(R.id.listMyAccount), R.id.txtDashboardTitle).size());
        assertEquals("3", text(nav.getSupportActionBar().getCustomView(), R.id.txtNotificationCounter));   // the buyer's unread notifications
        ViewPager banners = nav.findViewById(R.id.vpDashboardPager);
        // The pager holds three banners; after the main looper idles for 20 seconds, auto-advance
        // must have moved exactly one page, from 0 to 1.
        assertEquals(3, banners.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("the banners move on by themselves", 1, banners.getCurrentItem());

        // Tapping the New Arrival tile in the latest list must produce an intent whose
        // serializable extras carry the navigation type and a back-button type.
        row(nav.findViewById(R.id.listLatest), R.id.txtDashboardTitle, string(R.string.newArrival)).performClick();
        Intent next = next(nav);
        assertEquals(EnumBS.NavigationType.NEW_ARRIVAL, next.getSerializableExtra("NAVIGATIONTYPE"));
        assertEquals(EnumBS.NavigationBtnType.NAV_BACK, next.getSerializableExtra("NAVIGATIONBTNTYPE"));

        // The sales representative's card calls the number from the login answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The representative's card is inside the fragment hosted in loutFrameNavigation, and the
        // CALL_PHONE grant above must come before the tap for a tel: intent to follow.
        nav.getFragmentManager().findFragmentById(R.id.loutFrameNavigation).getView().findViewById(R.id.ivCall).performClick();
        assertEquals("tel:+919820098200", next(nav).getDataString());
        nav.getFragmentManager().findFragmentById(R.id.loutFrameNavigation).getView().findViewById(R.id.ivEmail).performClick();
        assertArrayEquals(new String[]{"anita.shah@bluestar.example"}, next(nav).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void firstBackPressOnTheDashboardOnlyAsksForASecondWithinASecond() {
        // The second press within the second ends the process (System.exit), which a test cannot run.
        NavigationActivity nav = dashboard();
        // This baseline makes the later count see only the toasts shown by these two presses.
        int toasts = ShadowToast.shownToastCount();
        nav.onBackPressed();
        assertEquals(string(R.string.msgExitApp), ShadowToast.getTextOfLatestToast());
        assertFalse(nav.isFinishing());
        // Idling a full second moves the second press out of the window, so the count then rises
        // by exactly two, one toast per press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nav.onBackPressed();   // too late: it asks again
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(nav.isFinishing());
    }

    @Test
    public void notificationListShowsTheUsersNotificationsAndATapMarksOneRead() {
        NavigationActivity nav = dashboard();
        // The bell sits in the action bar's custom view. Robolectric does not launch the started
        // activity, so the captured intent is started by hand.
        nav.getSupportActionBar().getCustomView().findViewById(R.id.loutNotification).performClick();
        Intent bell = next(nav);
        assertEquals(NotificationActivity.class.getName(), bell.getComponent().getClassName());
        NotificationActivity list = start(NotificationActivity.class, bell);
        RecyclerView rows = list.findViewById(R.id.rvNotificationList);
        waitFor(() -> rows.getAdapter() != null);
        // Four rows are expected, in this exact order, as the notification adapter binds them.
        assertEquals(Arrays.asList("3 new stones match your saved search.", "The price of a tracked stone was revised.",
                "Prices revised on 12 stones.", "New arrivals from Antwerp are online."), rowTexts(rows, R.id.txtNotificationMsg));

        // The tap both opens the tracked-stone screen and flags notification 2 as read in the
        // store. That update lands later, so it is waited for rather than asserted at once.
        row(rows, R.id.txtNotificationMsg, "The price of a tracked stone was revised.").performClick();
        assertEquals(EnumBS.NavigationType.TRACK_STONE, next(list).getSerializableExtra("NAVIGATIONTYPE"));
        waitFor(() -> server.store().find("notifications", "Notification_Id", "2").is("IsRead"));
    }

    @Test
    public void guestDrawerPagesLoadTheLinksFromCheckVersion() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The splash's next intent is started directly as the guest home screen with its drawer.
        HomeNavigationActivity home = start(HomeNavigationActivity.class, next(splash));
        RecyclerView drawer = home.findViewById(R.id.rvNavigationHome);
        View homeRow = row(drawer, R.id.txtNavTitle, string(R.string.home));
        // The home entry's icon is shown (S18); the others have none.
        assertEquals(R.drawable.ic_menu, shadowOf(((ImageView) homeRow.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) row(drawer, R.id.txtNavTitle, string(R.string.aboutUS)).findViewById(R.id.ivIcon)).getDrawable());

        // Each entry holds a drawer title, the WebView that page loads into, and a file stem; for
        // about, the expected URL is the server base URL plus files/pages/about.html.
        Object[][] pages = {{R.string.aboutUS, R.id.wvAboutUs, "about"}, {R.string.contactUS, R.id.wvContactUs, "contact"},
                {R.string.newsNEvent, R.id.wvNewsEvent, "news"}, {R.string.termsNCondition, R.id.wvTermsNCondition, "terms"}};
        for (Object[] page : pages) {
            row(drawer, R.id.txtNavTitle, string((Integer) page[0])).performClick();
            // Idling runs the page switch and the WebView load before the view is looked up.
            idle();
            WebView view = home.findViewById((Integer) page[1]);
            assertEquals(server.baseUrl() + "files/pages/" + page[2] + ".html", shadowOf(view).getLastLoadedUrl());
            assertTrue(view.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void lastNotificationBoundAgainBeforeTheNextPageComesAsksForThatPageOnce() throws Exception {
        // With a page size of 3, the buyer's four notifications fill page 1 with three rows and
        // page 2 with one.
        server.store().config().put("PageSize", "3");
        // A stored session lets the list activity start directly, without going through login.
        storeSession(BUYER, "Buyer@123");
        // Requests for pages after the first are held on this semaphore, which lastRowBoundTwice
        // receives, so the last row can be bound twice while page 2 is still unanswered.
        Semaphore later = holdLaterPages("getNotificationList");
        List<Map<String, String>> pages = record("getNotificationList", null);
        NotificationActivity list = start(NotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        RecyclerView rows = list.findViewById(R.id.rvNotificationList);
        waitFor(() -> rows.getAdapter() != null);
        lastRowBoundTwice(rows, later);
        // Each page is requested exactly once: rebinding the last row must not ask for page 2
        // again, and all four rows (three plus one) end up in the adapter.
        assertEquals(Arrays.asList("1", "2"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void dashboardAnsweredWhileItIsPausedShowsItsTilesAndBadge() {
        grantStorage();
        Intent dashboard = logIn(BUYER, "Buyer@123");
        // The dashboard reply arrives while the activity is paused; the badge wait and the tile
        // count show it is still applied after resume.
        NavigationActivity nav = answeredWhilePaused("dashboardActivity", () -> start(NavigationActivity.class, dashboard));
        waitFor(() -> "3".equals(text(nav.getSupportActionBar().getCustomView(), R.id.txtNotificationCounter)));
        assertEquals(3, rowTexts(nav.findViewById(R.id.listMyAccount), R.id.txtDashboardTitle).size());
    }
}
