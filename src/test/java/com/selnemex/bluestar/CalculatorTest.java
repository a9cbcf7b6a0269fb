package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Fragment.DiamondCalFragment;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.WheelPicker.WheelPicker;
import com.selnemex.bluestar.Model.ResponseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Row;

/** The diamond (Rapaport) calculator (J31), for guests and logged-in users, against the backend stand-in. */
public class CalculatorTest extends AppTestBase {
    /**
     * Set by openAsGuest or openLoggedIn; each call replaces it with the newly started screen, so
     * the helpers act on the latest opening.
     */
    private Activity host;
    /**
     * The fragment whose onKey takes the keypad presses; it is looked up in the frame the host
     * uses, which differs for guest and logged in.
     */
    private DiamondCalFragment cal;

    /** Opens the calculator from the login screen's link, as a guest does. */
    private void openAsGuest() {
        HomeNavigationActivity login = loginScreen();
        login.findViewById(R.id.txtDiamondCalc).performClick();
        // The link starts another login-shell screen, which carries the calculator fragment.
        host = start(HomeNavigationActivity.class, next(login));
        cal = (DiamondCalFragment) host.getFragmentManager().findFragmentById(R.id.loutFrameNavigationHome);
    }

    /** Opens the calculator from the dashboard tile, logged in as the buyer (the login part of the session only). */
    private void openLoggedIn() throws Exception {
        ResponseModel m = loginAnswer(BUYER, "Buyer@123");
        // A bare activity only supplies a context for the application's session setter.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        ((BSApplication) a.getApplication()).setLoginSession(a, m);
        // Only the login part of the session is stored; setOtherLoginInfoSession is not called
        // here.
        host = open(EnumBS.NavigationType.DIAMOND_CALCULATOR);
        cal = (DiamondCalFragment) host.getFragmentManager().findFragmentById(R.id.loutFrameNavigation);
    }

    /** Waits until the n-th storing of a downloaded price list has finished. */
    private static void storedTimes(int n) {
        waitFor(() -> {
            List<ProgressDialog> stores = new ArrayList<>();
            // Shown dialogs accumulate over the test, so each storing adds one ProgressDialog and
            // the count reaches 1, 2, 3 in turn.
            ShadowDialog.getShownDialogs().forEach(d -> { if (d instanceof ProgressDialog) stores.add((ProgressDialog) d); });
            // Needs at least n stores shown and none still showing, so the n-th store has
            // finished, not just begun.
            return stores.size() >= n && stores.stream().noneMatch(ProgressDialog::isShowing);
        });
    }

    /** The price records in the app's SQLite table RapDetails. */
    private int localRecords() {
        File[] dirs = host.getExternalFilesDirs(null);
        // Uses the second external files directory when there are two, else the first; the
        // database is opened read-only so counting cannot change it.
        String path = (dirs.length >= 2 ? dirs[1] : dirs[0]).getAbsolutePath() + "/BS.db";
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select count(*) from RapDetails", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Types on the calculator's keypad into the carat field. */
    private void typeCarat(String text) {
        host.findViewById(R.id.edtCarat).requestFocus();
        // Keypad presses go to the activity's current focus, so the carat field must be set as
        // that focus.
        shadowOf(host).setCurrentFocus(host.findViewById(R.id.edtCarat));   // Robolectric keeps the activity's focus apart from the window's
        for (char ch : text.toCharArray()) cal.onKey(ch, null);
        quiet();
    }

    /** Drags a wheel until the item is in the middle. */
    private void turn(int wheelId, String item) {
        WheelPicker w = host.findViewById(wheelId);
        // An item is two lines of 18sp text; if 18sp is 18 px, a wheel item is 36 px tall.
        int itemHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, w.getResources().getDisplayMetrics()) * 2);
        // Signed distance in items; moving from index 3 to index 6 gives 3, a drag of 108 px
        // upward.
        float steps = w.getData().indexOf(item) - w.getData().indexOf(w.getSelectedItem());
        long t = SystemClock.uptimeMillis();
        // Down, move and up at x 10 form one drag; the finger moves up by steps times the item
        // height, so the wheel advances that many items.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 - steps * itemHeight, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400 - steps * itemHeight, 0));
        // Fails if the drag did not land exactly on the item, for example when item height and
        // wheel geometry disagree.
        assertEquals(item, w.getSelectedItem());
        quiet();
    }

    /** Waits until the stone counts asked so far have all been answered and handled, so their answers cannot cross. */
    private void quiet() {
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && host.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        idle();
    }

    @Test
    public void firstOpeningStoresEveryRecordAndUpdatesKeepThem() {
        openAsGuest();
        storedTimes(1);
        assertEquals(server.store().priceList().size(), localRecords());
        host.findViewById(R.id.ivSetting).performClick();   // the settings show the date of the list just fetched
        assertEquals(host.getString(R.string.rapPriceDate) + " " + server.store().record("priceListInfo").str("Pricedate"),
                text(dialog().getWindow().getDecorView(), R.id.txtRapPriceDate));

        // the list grows by one size group: the next opening fetches only the new rows and keeps the others
        for (String color : new String[]{"D", "E"}) {
            server.store().table("rapaport").add(Row.of("Shape", "RD", "FromSize", "6.00", "ToSize", "9.99", "Color", color, "IF", "90000", "VS1", "60000"));
        }
        openAsGuest();
        storedTimes(2);
        // Only the two new rows are fetched, and the earlier rows stay in the table.
        assertEquals(2644, localRecords());

        // the settings' re-download replaces the table with the whole list
        host.findViewById(R.id.ivSetting).performClick();
        // Re-download discards the stored table and stores the whole list again, so the count is
        // unchanged.
        press(R.id.loutDownloadRap);
        storedTimes(3);
        assertEquals(2644, localRecords());
    }

    @Test
    public void roundGVs1PricesFromTheListAndFlAndNLookUpIfAndM() {
        openAsGuest();
        storedTimes(1);
        typeCarat("1.00");
        turn(R.id.wpColor, "G");
        turn(R.id.wpClarity, "VS1");
        // list price of RD 1.00-1.49 G VS1 is 10200 per carat; at -25 %: 10200 x 0.75 = 7650
        assertEquals("10,200", text(host, R.id.edtRapPriceCts));
        assertEquals("10,200", text(host, R.id.edtRapAmount));
        assertEquals("7,650", text(host, R.id.edtYourPriceCts));
        assertEquals("7,650", text(host, R.id.edtYourAmount));

        // typing your price works the discount back: 8,160 against 10,200 is -20 %
        EditText price = host.findViewById(R.id.edtYourPriceCts);
        price.requestFocus();
        shadowOf(host).setCurrentFocus(price);
        // The cursor at the end makes the following deletions remove the old price from the right.
        price.setSelection(price.length());
        // -5 is the value of Android's Keyboard.KEYCODE_DELETE; five presses remove the five
        // characters of 7,650.
        for (int i = 0; i < 5; i++) cal.onKey(-5, null);
        for (char ch : "8160".toCharArray()) cal.onKey(ch, null);
        shadowOf(host).setCurrentFocus(null);
        assertEquals("8,160", text(host, R.id.edtYourAmount));
        assertEquals("-20.00", ((WheelPicker) host.findViewById(R.id.wpDisc)).getSelectedItem());

        turn(R.id.wpClarity, "FL");
        assertEquals("16,400", text(host, R.id.edtRapPriceCts));   // G IF
        turn(R.id.wpColor, "N");
        assertEquals("5,200", text(host, R.id.edtRapPriceCts));    // M IF
        assertEquals("4,160", text(host, R.id.edtYourPriceCts));   // at -20 %

        // a guest's "stones found" asks for the login
        turn(R.id.wpColor, "G");
        turn(R.id.wpClarity, "VS1");
        assertEquals("1 " + host.getString(R.string.stoneFound), text(host, R.id.btnFoundStone));
        host.findViewById(R.id.btnFoundStone).performClick();
        // A guest's tap opens the login screen in place of the stone list.
        assertEquals(EnumBS.NavigationTypeHome.HOME, next(host).getSerializableExtra("NAVIGATIONTYPEHOME"));
    }

    @Test
    public void countForAChoiceEqualsTheMatchingStonesAndStonesFoundListsThem() throws Exception {
        openLoggedIn();
        storedTimes(1);
        turn(R.id.wpColor, "G");
        turn(R.id.wpClarity, "VS1");
        // The carat is typed after the wheels are turned, the reverse of the guest test, so the
        // count is asked for again after each change.
        typeCarat("1.00");
        // Mirrors the calculator's choice: round, G, VS1, the 1.00-1.49 size group (carat from
        // 1.00 up to, not including, 1.50), and no fancy colours.
        List<Row> matching = server.store().stones(s -> s.str("ShapeCode").equals("RD") && s.str("ColorCode").equals("G")
                && s.str("ClarityCode").equals("VS1") && s.num("Carat") >= 1.00 && s.num("Carat") < 1.50 && !s.is("isfancycolor"));
        String found = matching.size() + " " + host.getString(R.string.stoneFound);
        assertEquals(found, text(host, R.id.btnFoundStone));

        host.findViewById(R.id.btnFoundStone).performClick();
        Intent next = next(host);
        assertEquals(EnumBS.NavigationType.CALC_STONE_RESULT, next.getSerializableExtra("NAVIGATIONTYPE"));
        NavigationActivity results = start(NavigationActivity.class, next);
        RecyclerView rv = results.findViewById(R.id.rvResultList);
        // The results screen must list exactly the stones counted on the button.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == matching.size());
    }

    @Test
    public void offlineTheRatesDownloadedBeforePriceTheStone() {
        openAsGuest();
        storedTimes(1);
        // Clearing the active network makes the app see no connection on the next opening.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openAsGuest();
        typeCarat("1.00");
        turn(R.id.wpColor, "G");
        turn(R.id.wpClarity, "VS1");
        // With no connection the rate comes from the stored SQLite table and matches the online
        // price.
        assertEquals("10,200", text(host, R.id.edtRapPriceCts));
    }

    @Test
    public void settingCancelledEarlierIsNotAppliedByALaterOk() {
        openAsGuest();
        storedTimes(1);
        host.findViewById(R.id.ivSetting).performClick();
        press(R.id.swShow5);
        // Cancel must drop the switch change made in the dialog.
        press(R.id.btnCancel);
        host.findViewById(R.id.ivSetting).performClick();
        // The reopened dialog shows the switch as it was before the cancelled change.
        assertFalse(((SwitchCompat) dialog().findViewById(R.id.swShow5)).isChecked());
        press(R.id.btnOk);
        // OK applies the unchanged setting, so wpDisc stays shown and wpDiscDe stays hidden.
        assertEquals(View.VISIBLE, host.findViewById(R.id.wpDisc).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.wpDiscDe).getVisibility());
    }
}
