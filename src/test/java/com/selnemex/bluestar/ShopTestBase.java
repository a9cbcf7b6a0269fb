package com.selnemex.bluestar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Global.EnumBS;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Steps the offer, order and bargain tests share: log in, open screens, pick rows, answer dialogs. */
@Config(qualifiers = "w480dp-h2400dp")
public abstract class ShopTestBase extends AppTestBase {

    /** Logs in on the login screen; returns the screen that login opens. */
    protected static Intent login(String email, String password) {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeNavigationActivity.class)
                .putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER);
        HomeNavigationActivity a = start(HomeNavigationActivity.class, home);
        ((TextView) a.findViewById(R.id.edtUserName)).setText(email);
        ((TextView) a.findViewById(R.id.edtPassword)).setText(password);
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.ivLogin).performClick();
        return next(a);
    }

    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** A screen of the logged-in shell, as a dashboard tile or the drawer opens it. */
    protected static NavigationActivity open(EnumBS.NavigationType type) {
        return start(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("NAVIGATIONTYPE", type).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
    }

    /** The next activity a started, once it has been started. */
    protected static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The list once it shows that many rows. */
    protected static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    /** The shown row whose text view textId reads text. */
    protected static View row(RecyclerView rv, int textId, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().trim().equals(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    protected static String texts(RecyclerView rv, int textId) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) b.append(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString().trim()).append(',');
        return b.toString();
    }

    /** Presses a button of the dialog shown last. */
    protected static void press(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(buttonId).performClick();
    }

    /** Taps the more-menu row with this title. */
    protected static void menu(int titleId) {
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.listMoreMenu);
        waitFor(() -> rv.getChildCount() > 0);
        row(rv, R.id.txtMoreMenuRaw, RuntimeEnvironment.getApplication().getString(titleId)).findViewById(R.id.loutMoreMenuRaw).performClick();
    }

    /** Ticks the rows with these labels in the open selection sheet and presses Done. */
    protected static void pick(String... labels) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listBottomSheet) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.listBottomSheet);
        for (String label : labels) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
                View r = list.getAdapter().getView(i, null, list);
                if (label.equals(((TextView) r.findViewById(R.id.txtTitle)).getText().toString())) {
                    r.findViewById(R.id.loutSingleMultiDialogRaw).performClick();
                    found = true;
                }
            }
            assertTrue("no row " + label, found);
        }
        sheet.findViewById(R.id.btnDone).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
