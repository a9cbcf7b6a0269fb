/*
 * Drives the account screens through Robolectric against the in-memory server held in `server`.
 * Each test stores a buyer session, opens an activity, clicks and types into its views, and waits
 * for the asynchronous replies. It then checks both what the screen shows and what the server's
 * store recorded. Activities started for a result are launched from the captured intent, and their
 * result is handed back to the caller with receiveResult. Some tests pause a screen, drop the
 * network or deliver a reply while paused, to show the screen still reaches its result.
 */
package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.selnemex.bluestar.Activity.AddUpdateAddressActivity;
import com.selnemex.bluestar.Activity.AddressDetailsActivity;
import com.selnemex.bluestar.Activity.LoginInfoActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Global.EnumBS;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import backend.Reply;
import backend.Row;

/** Profile, photo, addresses, the help center and special stones (J37-J39, J30), against the backend stand-in. */
public class ProfileTest extends AppTestBase {

    /** The address lines the list shows, row by row. */
    @SuppressWarnings("unchecked")
    private static String addressTexts(Activity a) {
        // Reads the list through its adapter rather than the laid-out children, so every item
        // counts, including rows not yet on screen.
        RecyclerView rv = a.findViewById(R.id.rvAddressList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        StringBuilder b = new StringBuilder();
        // A list with no adapter yields an empty string.
        for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
            // Each position gets a freshly created holder of view type 0, bound on its own, so the
            // text comes straight from the adapter's binding.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(h, i);
            // Every row's text is followed by '|', so two rows give "A|B|". Splitting that on '|'
            // yields 2 parts, because Java drops trailing empty strings, and endsWith checks can
            // rely on the final '|'.
            b.append(text(h.itemView, R.id.txtAddress)).append('|');
        }
        return b.toString();
    }

    /** Fills in a new Shipping address in London, United Kingdom, with no state picked. */
    private static void fillLondonAddress(AddUpdateAddressActivity add) {
        // The title, country and state fields open a bottom-sheet picker on click rather than
        // taking typed text, so pick chooses the entry by its label.
        add.findViewById(R.id.edtAddressTitle).performClick();
        pick("Shipping");
        type(add, R.id.edtAddress1, "14 Hatton Garden");
        type(add, R.id.edtCity, "London");
        add.findViewById(R.id.edtCountry).performClick();
        pick("United Kingdom");
        type(add, R.id.edtPinCode, "EC1N 8JY");
    }

    @Test
    public void newAddressIsSavedAndShowsInTheList() throws Exception {
        // The addresses list needs a logged-in buyer, so the session is written before any
        // activity starts.
        storeSession(BUYER, "Buyer@123");
        AddressDetailsActivity details = Robolectric.setupActivity(AddressDetailsActivity.class);
        // The list starts with the two addresses the store holds for this buyer; waiting for them
        // keeps the later count of three meaningful.
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.rvAddressList)).getChildCount() == 2);
        details.findViewById(R.id.btnAddress).performClick();
        // The add button starts the form for a result; the captured intent is started by hand and
        // reused below to route the result back.
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        AddUpdateAddressActivity add = start(AddUpdateAddressActivity.class, started.intent);
        // Lets the form's startup requests finish so the pickers have their entries before they
        // are clicked.
        settle();
        fillLondonAddress(add);
        add.findViewById(R.id.edtState).performClick();
        // The state sheet fills only after its reply arrives, so the test waits until it is
        // showing and lists exactly one state before picking.
        waitFor(() -> dialog().isShowing() && ((ListView) dialog().findViewById(R.id.listBottomSheet)).getAdapter().getCount() == 1);
        pick("Greater London");
        type(add, R.id.edtNotes, "Ring twice");
        add.findViewById(R.id.btnAddNewAddress).performClick();
        // A successful save finishes the form, so finishing marks the moment the store has the new
        // row.
        waitFor(add::isFinishing);
        assertEquals("Ring twice", server.store().find("addresses", "addressline1", "14 Hatton Garden").str("note"));

        // Hands the form's result code and data back to the list, which is what makes it reload.
        shadowOf(details).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Three parts means the two original addresses plus the new one.
        waitFor(() -> addressTexts(details).split("\\|").length == 3);
        assertTrue(addressTexts(details).endsWith("|14 Hatton Garden London Greater London United Kingdom|"));
    }

    @Test
    public void editWithAnotherCountrySendsThatCountry() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // Captures the parameters of every address save; passing null keeps no replies.
        List<Map<String, String>> saves = record("addressInsertUpdate", null);
        AddressDetailsActivity details = Robolectric.setupActivity(AddressDetailsActivity.class);
        RecyclerView rv = details.findViewById(R.id.rvAddressList);
        waitFor(() -> rv.getChildCount() == 2);
        // Opens the editor for the second row, whose fields the form is then expected to prefill.
        rv.getChildAt(1).findViewById(R.id.ivEditAddress).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        AddUpdateAddressActivity edit = start(AddUpdateAddressActivity.class, started.intent);
        // The prefilled line is checked before settle, so it comes from the launching intent and
        // not from a later reply.
        assertEquals("Unit 7, SEEPZ", text(edit, R.id.edtAddress1));
        settle();
        edit.findViewById(R.id.edtCountry).performClick();
        pick("Belgium");
        edit.findViewById(R.id.btnAddNewAddress).performClick();
        waitFor(edit::isFinishing);

        // The save must carry the edited row's id and the newly picked country's id, and send
        // StateID empty after the country changed.
        assertEquals("2", saves.get(0).get("AddressId"));
        assertEquals("3", saves.get(0).get("countryId"));
        assertEquals("", saves.get(0).get("StateID"));
        shadowOf(details).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // After the reload the row keeps its line and city and shows the new country with no state
        // between them.
        waitFor(() -> addressTexts(details).contains("Unit 7, SEEPZ Andheri East Mumbai Belgium"));
    }

    @Test
    public void profileShowsTheNameAndEachRowOpensItsScreen() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity nav = open(EnumBS.NavigationType.MY_ACCOUNT);
        // The name arrives with the profile reply, so the test waits for it rather than reading it
        // at once.
        waitFor(() -> "Ravi Mehta".equals(text(nav, R.id.txtUserName)));
        nav.findViewById(R.id.loutAddressDetails).performClick();
        assertEquals(AddressDetailsActivity.class.getName(), next(nav).getComponent().getClassName());
        nav.findViewById(R.id.loutMyPurchase).performClick();
        // My Purchase reopens the navigation screen with its type passed as a serializable extra,
        // not a separate activity.
        assertEquals(EnumBS.NavigationType.MY_PURCHASE, next(nav).getSerializableExtra("NAVIGATIONTYPE"));
        nav.findViewById(R.id.loutLoginInfo).performClick();
        // The login-info screen is started from the intent the row fired, so it sees the same
        // extras the app would pass.
        LoginInfoActivity info = start(LoginInfoActivity.class, next(nav));
        assertEquals("Ravi Mehta", text(info, R.id.txtLoginName));
        assertEquals("buyer@bluestar.example", text(info, R.id.txtLoginEmail));
        assertEquals("Mehta Jewels LLP", text(info, R.id.txtLoginCompany));
        // The representative is compared with the name the store keeps for that employee, so the
        // test follows the seed data.
        assertEquals(server.store().find("representatives", "EMPLOYEE_ID", "1").str("EMPLOYEE_NAME"), text(info, R.id.txtLoginRepresentative));
    }

    @Test
    public void uploadedPhotoIsWhatProfileDetailThenAnswers() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // Counts photo uploads and keeps their parameters, including the Base64 body sent.
        List<Map<String, String>> uploads = record("profilePhotoUpdate", null);
        NavigationActivity nav = open(EnumBS.NavigationType.MY_ACCOUNT);
        nav.findViewById(R.id.ivEditProfile).performClick();
        // the permissions are asked through the fragment, so its handler opens the chooser once they are granted
        ShadowActivity.IntentForResult ask = shadowOf(nav).getNextStartedActivityForResult();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Granting the permissions in the application shadow lets the app's own permission checks
        // pass once the result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Mimics the framework's permission reply: the three names with results of 0,
        // PackageManager.PERMISSION_GRANTED, which the fragment's handler takes as all granted.
        shadowOf(nav).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0, 0}));
        // With all permissions granted, the handler shows the camera-or-gallery choice.
        assertTrue(dialog().isShowing());
        press(R.id.txtImportFromGallery);
        ShadowActivity.IntentForResult gallery = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The picked image is three bytes registered with the content resolver, so the upload has
        // something to read and encode.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(nav.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(nav).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // on success the profile restarts
        waitFor(() -> shadowOf(nav).peekNextStartedActivity().hasExtra("NAVIGATIONTYPE"));
        // Exactly one upload means the picked image went out once.
        assertEquals(1, uploads.size());

        List<Reply> answers = new ArrayList<>();
        // From here every profile-detail reply is kept, to find the photo URL the server now
        // returns.
        record("getProfileDetail", answers);
        NavigationActivity again = start(NavigationActivity.class, next(nav));
        waitFor(() -> answers.size() == 2);   // the drawer's and the profile's
        // The second reply belongs to the profile page; its first row carries the photo URL.
        String pic = answers.get(1).list("ROW").get(0).get("Profile_Pic");
        // Downloads the photo from that URL and compares its Base64 with what was uploaded,
        // showing the server serves back exactly the uploaded bytes.
        try (InputStream in = new URL(pic).openStream()) {
            assertEquals(uploads.get(0).get("InputBase64"), Base64.getEncoder().encodeToString(in.readAllBytes()));
        }
        // a cancelled pick afterwards uploads nothing again
        again.getFragmentManager().findFragmentById(R.id.loutFrameNavigation).onActivityResult(1, Activity.RESULT_CANCELED, null);
        settle();
        // The count still being one shows that a cancelled result with null data starts no upload.
        assertEquals(1, uploads.size());
    }

    @Test
    public void helpRequestReachesTheStandIn() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity nav = open(EnumBS.NavigationType.HELP_CENTER);
        settle();
        nav.findViewById(R.id.edtHelpCenter).performClick();
        // Two help types are chosen in one pick; the store keeps them joined by a comma in pick
        // order.
        pick("Payment", "Shipping");
        type(nav, R.id.edtRemark, "Please resend the invoice for order 12.");
        nav.findViewById(R.id.btnSubmit).performClick();
        // Submitting starts the next screen straight away, so the store row is read after that
        // intent has been fired.
        Intent back = next(nav);
        Row saved = server.store().table("helpRequests").get(0);
        assertEquals("Payment,Shipping", saved.str("HelpType"));
        assertEquals("Please resend the invoice for order 12.", saved.str("Remark"));
        assertEquals("101", saved.str("USER_ID"));
        // A successful request sends the buyer back to the dashboard.
        assertEquals(EnumBS.NavigationType.DASHBOARD, back.getSerializableExtra("NAVIGATIONTYPE"));
    }

    @Test
    public void specialStonesListTheStandInsSpecialStonesWithTheirVideo() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity nav = open(EnumBS.NavigationType.SPECIAL_STONE);
        settle();
        // Special stones in store order; the list is expected to show them in the same order, one
        // row each.
        List<Row> special = server.store().stones(st -> st.is("IsSpecial"));
        ViewGroup rows = nav.findViewById(R.id.rvResultList);
        assertEquals(special.size(), rows.getChildCount());
        for (int i = 0; i < special.size(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(special.get(i).str("LabReportno"), text(row, R.id.txtCertificateNo));
            // Each row's video sits as the first child of the vvList container, not as that view
            // itself.
            VideoView video = (VideoView) ((ViewGroup) row.findViewById(R.id.vvList)).getChildAt(0);
            assertEquals(special.get(i).str("SpecialStoneURL"), shadowOf(video).getVideoURIString());
            // START state shows every row's video was started, not just given its URI.
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        }
        // detail and add to cart from a row
        tap(rows.getChildAt(0), R.id.txtStoneDetail);
        // The detail screen is opened with the row's certificate number as its key.
        assertEquals(special.get(0).str("LabReportno"), next(nav).getStringExtra("certificateNo"));
        tap(rows.getChildAt(0), R.id.ivCart);
        // Adding to the cart asks for confirmation first; settle then lets the cart request reach
        // the store.
        press(R.id.btnYes);
        settle();
        // The buyer's first cart row must be the first special stone.
        assertEquals(special.get(0).str("Stone_ID"), server.store().where("cart", "USER_ID", "101").get(0).str("Stone_ID"));
    }

    @Test
    public void addressSaveLandsWhenTheScreenWasLeftBeforeTheReply() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // Opened directly in add mode, with no list screen waiting for its result.
        AddUpdateAddressActivity add = start(AddUpdateAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddUpdateAddressActivity.class)
                .putExtra("btnUpdateAddress", EnumBS.AddUpdateType.BTN_ADD));
        settle();
        fillLondonAddress(add);
        add.findViewById(R.id.btnAddNewAddress).performClick();
        // Pausing right after the save click means the reply arrives while the form is not in
        // front; it must still finish with RESULT_OK.
        pause(add);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void stateFieldOfAnAddressOpenedOfflineSaysSo() throws Exception {
        storeSession(BUYER, "Buyer@123");
        AddressDetailsActivity details = Robolectric.setupActivity(AddressDetailsActivity.class);
        RecyclerView rv = details.findViewById(R.id.rvAddressList);
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(1).findViewById(R.id.ivEditAddress).performClick();
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        // The network is dropped after the edit intent is captured but before the form starts, so
        // the form opens offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AddUpdateAddressActivity offline = start(AddUpdateAddressActivity.class, edit);
        offline.findViewById(R.id.edtState).performClick();
        // Opening the state picker offline shows the no-internet toast instead of a list.
        assertEquals(string(R.string.msgNoInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoZoomStillShowsWhenTheScreenPausesAtOnce() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity nav = open(EnumBS.NavigationType.MY_ACCOUNT);
        settle();
        // Tapping the avatar opens the photo zoom dialog, whose close button may appear only after
        // a delay.
        nav.findViewById(R.id.ivUserNav).performClick();
        pause(nav);
        // Runs 500 ms of main-looper time while paused, so any delayed showing of the close button
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.ivClose).getVisibility());
    }

    @Test
    public void profileAnsweredWhileItIsPausedShowsTheName() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // The profile reply is delivered while the screen is paused; the name must still appear
        // once it resumes.
        NavigationActivity nav = answeredWhilePaused("getProfileDetail", () -> open(EnumBS.NavigationType.MY_ACCOUNT));
        waitFor(() -> "Ravi Mehta".equals(text(nav, R.id.txtUserName)));
    }
}
