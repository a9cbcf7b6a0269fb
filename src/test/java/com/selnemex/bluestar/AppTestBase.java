package com.selnemex.bluestar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Method;
import backend.Reply;

import com.google.gson.Gson;
import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Global.Custom.BSProgressDialog;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Model.ResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts a fresh backend stand-in for each test, points the app at it, and holds the steps the tests share:
 * waiting, logging in, opening screens, finding rows, answering dialogs, typing and reading fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String BUYER = "buyer@bluestar.example";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("bluestar.serviceUrl", server.serviceUrl());
    }

    /** Lets the calls still on their way be answered and handled in this test, not in the next test's set-up. */
    @After
    public void stopServer() {
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        idle();
        server.stop();
    }

    // Waiting

    /** Runs the main looper until the condition holds (server answers arrive on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in time");
    }

    /** Runs what is due on the main looper once (lets a screen lay out and rebind). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every server call that shows the progress dialog has been answered and handled. */
    protected static void settle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof BSProgressDialog && d.isShowing()));
    }

    /** Records the parameters (and, when replies is given, the answers) of each call of a server method from now on. */
    protected List<Map<String, String>> record(String method, List<Reply> replies) {
        List<Map<String, String>> calls = new ArrayList<>();
        Method real = server.methods().get(method);
        server.methods().put(method, (p, s) -> {
            calls.add(new HashMap<>(p));
            Reply r = real.call(p, s);
            if (replies != null) replies.add(r);
            return r;
        });
        return calls;
    }

    // Logging in

    /** The app has been granted the storage permission, so the login screen does not ask for it. */
    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The login screen as the splash opens it (Utils.moveToHome); the screens started so far, and by it, are dropped. */
    protected static HomeNavigationActivity loginScreen() {
        HomeNavigationActivity home = start(HomeNavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeNavigationActivity.class)
                .putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    protected static void submitLogin(Activity home, String email, String password) {
        type(home, R.id.edtUserName, email);
        type(home, R.id.edtPassword, password);
        home.findViewById(R.id.ivLogin).performClick();
    }

    /** Logs in on the login screen and returns the screen the login opens. */
    protected static Intent logIn(String email, String password) {
        HomeNavigationActivity home = loginScreen();
        submitLogin(home, email, password);
        return next(home);
    }

    /** The stand-in's clientLogin answer for this user, marked logged in as LoginFragment marks it. */
    protected ResponseModel loginAnswer(String email, String password) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("Email", email);
        p.put("Password", password);
        ResponseModel m = new Gson().fromJson(server.methods().get("clientLogin").call(p, server.store()).toJson(), ResponseModel.class);
        m.getData().getROW().get(0).setLoggedIn(true);
        return m;
    }

    /** Stores this user's session the way LoginFragment does after clientLogin, without the login screen. */
    protected void storeSession(String email, String password) throws Exception {
        ResponseModel m = loginAnswer(email, password);
        Activity a = Robolectric.buildActivity(Activity.class).get();
        ((BSApplication) a.getApplication()).setLoginSession(a, m);
        ((BSApplication) a.getApplication()).setOtherLoginInfoSession(a, m);
    }

    // Screens

    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** A screen of the logged-in shell, as a dashboard tile or the drawer opens it. */
    protected static NavigationActivity open(EnumBS.NavigationType type) {
        return start(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("NAVIGATIONTYPE", type).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
    }

    /** The next screen a starts, once it has been started. */
    protected static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    // Lists

    protected static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The list once it shows that many rows. */
    protected static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    /** The texts of the list's rows (their view textId), laid out as on screen. */
    protected static List<String> rowTexts(RecyclerView list, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 5000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), textId));
        return texts;
    }

    /** The row of the list whose view textId shows this text. */
    protected static View row(RecyclerView list, int textId, String text) {
        int i = rowTexts(list, textId).indexOf(text);
        assertTrue("no row " + text, i >= 0);
        return list.getChildAt(i);
    }

    /** The row view at this position, scrolled into view and bound. */
    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps the view id of the row. */
    protected static void tap(View row, int id) {
        row.findViewById(id).performClick();
    }

    /** The lab report numbers the results list shows, in order (all pages loaded so far). */
    protected static List<String> reports(Activity results) {
        RecyclerView rv = list(results, R.id.rvResultList);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) shown.add(text(row(rv, i), R.id.txtCertificateNo));
        return shown;
    }

    /** Waits until the results screen has its first answer (rows or the no-data view). */
    protected static void loaded(Activity results) {
        waitFor(() -> list(results, R.id.rvResultList).getAdapter() != null || results.findViewById(R.id.loutNoData).getVisibility() == View.VISIBLE);
    }

    // Dialogs

    /** The dialog shown last. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last; "" when it has none. */
    protected static String dialogText() {
        TextView message = dialog() == null ? null : dialog().findViewById(R.id.txtMessage);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps a button (or box) of the dialog shown last. */
    protected static void press(int id) {
        Dialog d = dialog();
        assertNotNull(d);
        d.findViewById(id).performClick();
    }

    /** Ticks the rows with these labels in the open selection sheet and presses Done. */
    protected static void pick(String... labels) {
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.listBottomSheet) != null);
        Dialog sheet = dialog();
        ListView list = sheet.findViewById(R.id.listBottomSheet);
        for (String label : labels) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
                View r = list.getAdapter().getView(i, null, list);
                if (label.equals(text(r, R.id.txtTitle))) {
                    r.findViewById(R.id.loutSingleMultiDialogRaw).performClick();
                    found = true;
                }
            }
            assertTrue("no row " + label, found);
        }
        sheet.findViewById(R.id.btnDone).performClick();
    }

    /** Opens the screen's footer more menu and taps the entry with this title. */
    protected static void menu(Activity a, int titleId) {
        a.findViewById(R.id.loutMore).performClick();
        tap(row(dialog().findViewById(R.id.listMoreMenu), R.id.txtMoreMenuRaw, string(titleId)), R.id.loutMoreMenuRaw);
    }

    // Fields

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Types into the row's field and presses Done, as the keyboard does. */
    protected static void typeAndDone(View row, int id, String text) {
        EditText e = row.findViewById(id);
        e.setText(text);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // Paging

    /** From now on the stand-in answers the method's calls for later pages (PageNo above 1) only as lastRowBoundTwice lets them through. */
    protected Semaphore holdLaterPages(String method) {
        Semaphore pages = new Semaphore(0);
        Method real = server.methods().get(method);
        server.methods().put(method, (p, s) -> {
            if (!"1".equals(p.get("PageNo"))) pages.tryAcquire(20, TimeUnit.SECONDS);
            return real.call(p, s);
        });
        return pages;
    }

    /** Binds the list's last row, binds it again (as a refresh does) before the page it asks for has come, then lets one page come. */
    protected static void lastRowBoundTwice(RecyclerView rv, Semaphore pages) {
        int count = rv.getAdapter().getItemCount();
        row(rv, count - 1);
        rv.getAdapter().notifyItemChanged(count - 1);
        idle();
        pages.release();
        waitFor(() -> rv.getAdapter().getItemCount() > count);
        settle();
    }

    // Pausing

    /** Opens the screen while the answer of a server method is held, pauses it, then lets the answer come: a reply that lands after the user left. */
    protected <T extends Activity> T answeredWhilePaused(String method, Supplier<T> screen) {
        CountDownLatch gate = new CountDownLatch(1);
        Method real = server.methods().get(method);
        server.methods().put(method, (p, s) -> {
            gate.await(20, TimeUnit.SECONDS);
            return real.call(p, s);
        });
        T a = screen.get();
        pause(a);
        gate.countDown();
        return a;
    }

    /** Pauses the screen (and its fragment) as leaving it for another screen does. */
    protected static void pause(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
    }
}
