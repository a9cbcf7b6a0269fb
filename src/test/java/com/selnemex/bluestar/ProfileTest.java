package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.selnemex.bluestar.Activity.AddUpdateAddressActivity;
import com.selnemex.bluestar.Activity.AddressDetailsActivity;
import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.LoginInfoActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Global.Custom.BSProgressDialog;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Model.ResponseModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Method;
import backend.Reply;
import backend.Row;

/** Profile, photo, addresses, the help center and special stones (J37-J39, J30), against the backend stand-in. */
public class ProfileTest extends AppTestBase {

    /** Stores the buyer's session the way the app does after clientLogin. */
    private void login() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("Email", "buyer@bluestar.example");
        p.put("Password", "Buyer@123");
        ResponseModel m = new Gson().fromJson(server.methods().get("clientLogin").call(p, server.store()).toJson(), ResponseModel.class);
        m.getData().getROW().get(0).setLoggedIn(true);
        Activity a = Robolectric.buildActivity(Activity.class).get();
        ((BSApplication) a.getApplication()).setLoginSession(a, m);
        ((BSApplication) a.getApplication()).setOtherLoginInfoSession(a, m);
    }

    /** Records the parameters (and answers) of each call of a server method. */
    private List<Map<String, String>> record(String method, List<Reply> replies) {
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

    /** Waits until every server call that shows the progress dialog has been answered and handled. */
    private static void settle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof BSProgressDialog && d.isShowing()));
    }

    private static NavigationActivity open(EnumBS.NavigationType type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("NAVIGATIONTYPE", type).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK);
        return Robolectric.buildActivity(NavigationActivity.class, i).setup().get();
    }

    /** Ticks the rows with these labels in the open selection sheet and presses Done. */
    private static void pick(String... labels) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.listBottomSheet);
        for (String label : labels) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (label.equals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString())) {
                    row.findViewById(R.id.loutSingleMultiDialogRaw).performClick();
                    found = true;
                }
            }
            assertTrue("no row " + label, found);
        }
        sheet.findViewById(R.id.btnDone).performClick();
    }

    /** The address lines the list shows, row by row. */
    @SuppressWarnings("unchecked")
    private static String addressTexts(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvAddressList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(h, i);
            b.append(((TextView) h.itemView.findViewById(R.id.txtAddress)).getText()).append('|');
        }
        return b.toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void newAddressIsSavedAndShowsInTheList() throws Exception {
        login();
        AddressDetailsActivity details = Robolectric.setupActivity(AddressDetailsActivity.class);
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.rvAddressList)).getChildCount() == 2);
        details.findViewById(R.id.btnAddress).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        AddUpdateAddressActivity add = Robolectric.buildActivity(AddUpdateAddressActivity.class, started.intent).setup().get();
        add.findViewById(R.id.edtAddressTitle).performClick();
        pick("Shipping");
        type(add, R.id.edtAddress1, "14 Hatton Garden");
        type(add, R.id.edtCity, "London");
        settle();
        add.findViewById(R.id.edtCountry).performClick();
        pick("United Kingdom");
        add.findViewById(R.id.edtState).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listBottomSheet)).getAdapter().getCount() == 1);
        pick("Greater London");
        type(add, R.id.edtPinCode, "EC1N 8JY");
        add.findViewById(R.id.btnAddNewAddress).performClick();
        waitFor(add::isFinishing);

        shadowOf(details).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> addressTexts(details).split("\\|").length == 3);
        assertTrue(addressTexts(details).endsWith("|14 Hatton Garden London Greater London United Kingdom|"));
    }

    @Test
    public void editWithAnotherCountrySendsThatCountry() throws Exception {
        login();
        List<Map<String, String>> saves = record("addressInsertUpdate", null);
        AddressDetailsActivity details = Robolectric.setupActivity(AddressDetailsActivity.class);
        RecyclerView rv = details.findViewById(R.id.rvAddressList);
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(1).findViewById(R.id.ivEditAddress).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        AddUpdateAddressActivity edit = Robolectric.buildActivity(AddUpdateAddressActivity.class, started.intent).setup().get();
        assertEquals("Unit 7, SEEPZ", ((TextView) edit.findViewById(R.id.edtAddress1)).getText().toString());
        settle();
        edit.findViewById(R.id.edtCountry).performClick();
        pick("Belgium");
        edit.findViewById(R.id.btnAddNewAddress).performClick();
        waitFor(edit::isFinishing);

        assertEquals("2", saves.get(0).get("AddressId"));
        assertEquals("3", saves.get(0).get("countryId"));
        assertEquals("", saves.get(0).get("StateID"));
        shadowOf(details).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> addressTexts(details).contains("Unit 7, SEEPZ Andheri East Mumbai Belgium"));
    }

    @Test
    public void profileShowsTheNameAndEachRowOpensItsScreen() throws Exception {
        login();
        NavigationActivity nav = open(EnumBS.NavigationType.MY_ACCOUNT);
        waitFor(() -> "Ravi Mehta".equals(((TextView) nav.findViewById(R.id.txtUserName)).getText().toString()));
        nav.findViewById(R.id.loutAddressDetails).performClick();
        assertEquals(AddressDetailsActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        nav.findViewById(R.id.loutMyPurchase).performClick();
        assertEquals(EnumBS.NavigationType.MY_PURCHASE, shadowOf(nav).getNextStartedActivity().getSerializableExtra("NAVIGATIONTYPE"));
        nav.findViewById(R.id.loutLoginInfo).performClick();
        LoginInfoActivity info = Robolectric.buildActivity(LoginInfoActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        assertEquals("Ravi Mehta", ((TextView) info.findViewById(R.id.txtLoginName)).getText().toString());
        assertEquals("buyer@bluestar.example", ((TextView) info.findViewById(R.id.txtLoginEmail)).getText().toString());
        assertEquals("Mehta Jewels LLP", ((TextView) info.findViewById(R.id.txtLoginCompany)).getText().toString());
        assertEquals(server.store().find("representatives", "EMPLOYEE_ID", "1").str("EMPLOYEE_NAME"),
                ((TextView) info.findViewById(R.id.txtLoginRepresentative)).getText().toString());
    }

    @Test
    public void uploadedPhotoIsWhatProfileDetailThenAnswers() throws Exception {
        login();
        List<Map<String, String>> uploads = record("profilePhotoUpdate", null);
        NavigationActivity nav = open(EnumBS.NavigationType.MY_ACCOUNT);
        nav.findViewById(R.id.ivEditProfile).performClick();
        // the permissions are asked through the fragment, so its handler opens the chooser once they are granted
        ShadowActivity.IntentForResult ask = shadowOf(nav).getNextStartedActivityForResult();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        shadowOf(nav).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0, 0}));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.txtImportFromGallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(nav.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(nav).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // on success the profile restarts
        waitFor(() -> shadowOf(nav).peekNextStartedActivity().hasExtra("NAVIGATIONTYPE"));
        assertEquals(1, uploads.size());

        List<Reply> answers = new ArrayList<>();
        record("getProfileDetail", answers);
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        waitFor(() -> answers.size() == 2);   // the drawer's and the profile's
        String pic = answers.get(1).list("ROW").get(0).get("Profile_Pic");
        try (InputStream in = new URL(pic).openStream()) {
            assertEquals(uploads.get(0).get("InputBase64"), Base64.getEncoder().encodeToString(in.readAllBytes()));
        }
        // a cancelled pick afterwards uploads nothing again
        again.getFragmentManager().findFragmentById(R.id.loutFrameNavigation).onActivityResult(1, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(1, uploads.size());
    }

    @Test
    public void helpRequestReachesTheStandIn() throws Exception {
        login();
        NavigationActivity nav = open(EnumBS.NavigationType.HELP_CENTER);
        settle();
        nav.findViewById(R.id.edtHelpCenter).performClick();
        pick("Payment", "Shipping");
        type(nav, R.id.edtRemark, "Please resend the invoice for order 12.");
        nav.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(nav).peekNextStartedActivity() != null);
        Row saved = server.store().table("helpRequests").get(0);
        assertEquals("Payment,Shipping", saved.str("HelpType"));
        assertEquals("Please resend the invoice for order 12.", saved.str("Remark"));
        assertEquals("101", saved.str("USER_ID"));
        assertEquals(EnumBS.NavigationType.DASHBOARD, shadowOf(nav).getNextStartedActivity().getSerializableExtra("NAVIGATIONTYPE"));
    }

    @Test
    public void specialStonesListTheStandInsSpecialStonesWithTheirVideo() throws Exception {
        login();
        NavigationActivity nav = open(EnumBS.NavigationType.SPECIAL_STONE);
        settle();
        List<Row> special = server.store().stones(st -> st.is("IsSpecial"));
        ViewGroup rows = nav.findViewById(R.id.rvResultList);
        assertEquals(special.size(), rows.getChildCount());
        for (int i = 0; i < special.size(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(special.get(i).str("LabReportno"), ((TextView) row.findViewById(R.id.txtCertificateNo)).getText().toString());
            VideoView video = (VideoView) ((ViewGroup) row.findViewById(R.id.vvList)).getChildAt(0);
            assertEquals(special.get(i).str("SpecialStoneURL"), shadowOf(video).getVideoURIString());
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
            HttpURLConnection c = (HttpURLConnection) new URL(special.get(i).str("SpecialStoneURL")).openConnection();
            assertEquals(200, c.getResponseCode());
            assertEquals("video/mp4", c.getContentType());
        }
        // detail and add to cart from a row
        rows.getChildAt(0).findViewById(R.id.txtStoneDetail).performClick();
        assertEquals(special.get(0).str("LabReportno"), shadowOf(nav).getNextStartedActivity().getStringExtra("certificateNo"));
        rows.getChildAt(0).findViewById(R.id.ivCart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals(special.get(0).str("Stone_ID"), server.store().where("cart", "USER_ID", "101").get(0).str("Stone_ID"));
    }
}
