// Test helpers for the stock screens (search, results, cart): session, screens, rows, dialogs.
package com.selnemex.bluestar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Model.ResponseModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Method;

abstract class StockTestBase extends AppTestBase {

    /** Stores the session of this seed login the way LoginFragment does after clientLogin. */
    void login(String email, String password) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("Email", email);
        p.put("Password", password);
        ResponseModel m = new Gson().fromJson(server.methods().get("clientLogin").call(p, server.store()).toJson(), ResponseModel.class);
        m.getData().getROW().get(0).setLoggedIn(true);
        Activity a = Robolectric.buildActivity(Activity.class).get();
        ((BSApplication) a.getApplication()).setLoginSession(a, m);
        ((BSApplication) a.getApplication()).setOtherLoginInfoSession(a, m);
    }

    void loginBuyer() throws Exception { login("buyer@bluestar.example", "Buyer@123"); }

    /** The parameters of each call of a server method from now on. */
    List<Map<String, String>> record(String method) {
        List<Map<String, String>> calls = new ArrayList<>();
        Method real = server.methods().get(method);
        server.methods().put(method, (p, s) -> {
            calls.add(new HashMap<>(p));
            return real.call(p, s);
        });
        return calls;
    }

    static NavigationActivity open(EnumBS.NavigationType type) {
        return show(new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("NAVIGATIONTYPE", type).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T show(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen this one starts and shows it. */
    static <T extends Activity> T next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return show(shadowOf(from).getNextStartedActivity());
    }

    /** Lets the screen lay out and rebind (the search lists take their picks when they rebind). */
    static void settle() { waitFor(() -> true); }

    static RecyclerView list(Activity a, int id) { return a.findViewById(id); }

    /** The row view at this position, scrolled into view and bound. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void tap(View row, int id) { row.findViewById(id).performClick(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    static void yes() { dialog().findViewById(R.id.btnYes).performClick(); }

    /** Opens the results footer's more menu and taps the entry at this position (0 track ... 9 clear selection). */
    static void menu(Activity a, int pos) {
        a.findViewById(R.id.loutMore).performClick();
        RecyclerView items = dialog().findViewById(R.id.listMoreMenu);
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 2000);
        items.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.loutMoreMenuRaw).performClick();
    }

    /** The lab report numbers the results list shows, in order (all pages loaded so far). */
    static List<String> reports(Activity results) {
        RecyclerView rv = list(results, R.id.rvResultList);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) shown.add(text(row(rv, i), R.id.txtCertificateNo));
        return shown;
    }

    /** Waits until the results screen has its first answer (rows or the no-data view). */
    static void loaded(Activity results) {
        waitFor(() -> list(results, R.id.rvResultList).getAdapter() != null || results.findViewById(R.id.loutNoData).getVisibility() == View.VISIBLE);
    }
}
