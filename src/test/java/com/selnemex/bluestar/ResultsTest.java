/*
 * Exercises the stone results screens through Robolectric against the in-memory server: paging,
 * selection totals, detail, cart, tracking, export, e-mail, sharing, the status legend and image
 * downloads. Each test opens a navigation type through results(), which waits for the first load,
 * then selects rows with select(). It works through menus and confirmation dialogs and checks the
 * screen, toasts and the server's store. Export tests fetch the produced file from its URL and
 * parse it with Apache POI or PDFBox. Other tests hold back later pages, pause screens, deny
 * storage or fail a download to check the edge cases.
 */
package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.selnemex.bluestar.Activity.DiamondDetailActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.WebViewActivity;
import com.selnemex.bluestar.Global.Custom.BSProgressDialog;
import com.selnemex.bluestar.Global.EnumBS.NavigationType;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import backend.Row;

/** Results, selection and summary, stone detail, cart, tracking, export, sharing, the status legend and downloads (J16-J20, J32, J34-J36), against the backend stand-in. */
public class ResultsTest extends AppTestBase {

    /**
     * Every test goes through here, so its assertions start from a screen whose first page has
     * loaded.
     */
    private static NavigationActivity results(NavigationType type) {
        NavigationActivity a = open(type);
        loaded(a);
        return a;
    }

    private static void select(Activity results, int... rows) {
        // Each index is a row position in the list; tapping loutListRaw toggles that stone's
        // selection, so tapping a row twice deselects it.
        for (int r : rows) tap(row(list(results, R.id.rvResultList), r), R.id.loutListRaw);
    }

    private List<String> reportsOf(String... stoneIds) {
        // Maps stone ids to certificate numbers, the form reports() returns, so expected and shown
        // lists compare directly.
        return Arrays.stream(stoneIds).map(id -> server.store().stone(id).str("LabReportno")).collect(Collectors.toList());
    }

    private List<String> showGoods() {
        // Show-goods stones in store order, the order the show-goods list is expected to keep.
        return server.store().stones(s -> s.is("ShowGoods")).stream().map(s -> s.str("LabReportno")).collect(Collectors.toList());
    }

    @Test
    public void pagingLoadsTheSecondPageAndStopsAtTheTotal() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // Keeps the parameters of each page request so the page numbers asked for can be checked.
        List<Map<String, String>> pages = record("searchStonesList", null);
        NavigationActivity a = results(NavigationType.SEARCH_RESULT_ALL);   // the drawer's search: every white stone
        // The drawer's search lists every stone not flagged fancy colour; this is the full
        // expected list in order.
        List<String> whites = server.store().stones(s -> !s.is("isfancycolor")).stream().map(s -> s.str("LabReportno")).collect(Collectors.toList());
        RecyclerView rv = list(a, R.id.rvResultList);
        // The first page holds 20 rows, while the subtitle already gives the full total.
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals("Total 20 out of " + whites.size(), text(a, R.id.txtActionBarSubTitle));

        // Binding row 19, the last of the first page, is what asks for the next page.
        row(rv, 19);
        waitFor(() -> rv.getAdapter().getItemCount() == whites.size());
        assertEquals("Total " + whites.size() + " out of " + whites.size(), text(a, R.id.txtActionBarSubTitle));
        // Binding the final row once everything is loaded must not ask for more, since the count
        // has reached the total.
        row(rv, whites.size() - 1);
        idle();
        // Exactly pages 1 and 2 were requested, so loading stopped at the total.
        assertEquals(Arrays.asList("1", "2"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
        assertEquals(whites, reports(a));
    }

    @Test
    public void summaryOfThreeChosenStonesMatchesTheFiguresWorkedOutByHand() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity a = results(NavigationType.ROUND_SHAPE);
        select(a, 0, 1, 2);
        // 1001: 0.31 ct, rap 2300, 484.84; 1002: 0.52 ct, rap 4300, 1598.74; 1003: 0.71 ct, rap 3700, 1838.90.
        // ct 1.54; amount 3922.48; rap value 713 + 2236 + 2627 = 5576; disc 3922.48 / 5576 x 100 - 100 = -29.65; $/ct 3922.48 / 1.54 = 2547.06.
        assertEquals("3", text(a, R.id.txtTotalPcs));
        assertEquals("1.54", text(a, R.id.txtTotalCts));
        assertEquals("-29.65", text(a, R.id.txtTotalDiscount));
        // Money figures carry a dollar sign, grouping commas and two decimals, while pieces,
        // carats and discount are bare numbers.
        assertEquals("$ 2,547.06", text(a, R.id.txtTotalPricePerCts));
        assertEquals("$ 3,922.48", text(a, R.id.txtTotalAmount));
    }

    @Test
    public void stoneAddedFromItsDetailShowsInMyCartAndIsGoneAfterRemoval() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        String report = showGoods().get(0);
        // The detail area of the row opens the stone detail screen, which is then started from the
        // captured intent.
        tap(row(list(goods, R.id.rvResultList), 0), R.id.loutDetail);
        Activity detail = start(DiamondDetailActivity.class, next(goods));
        // The shape line ends with the certificate number once the detail reply has loaded.
        waitFor(() -> text(detail, R.id.txtShape).endsWith(report));
        detail.findViewById(R.id.loutCart).performClick();
        press(R.id.btnYes);
        waitFor(() -> "1 stone added to your cart.".equals(ShadowToast.getTextOfLatestToast()));

        NavigationActivity cart = results(NavigationType.MY_CART);
        assertEquals(Arrays.asList(report), reports(cart));
        tap(row(list(cart, R.id.rvResultList), 0), R.id.loutDetail);
        Activity fromCart = start(DiamondDetailActivity.class, next(cart));
        waitFor(() -> text(fromCart, R.id.txtShape).endsWith(report));
        fromCart.findViewById(R.id.loutCart).performClick();
        press(R.id.btnYes);
        // Removing from the detail restarts the navigation screen on the cart, which is now empty.
        NavigationActivity emptied = start(NavigationActivity.class, next(fromCart));
        loaded(emptied);
        assertEquals(View.VISIBLE, emptied.findViewById(R.id.loutNoData).getVisibility());
        assertEquals("1 stone removed from your cart.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackingAddsAndRemovesStones() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        select(goods, 0, 1);
        // Tracking works on the selected stones and asks for confirmation first.
        menu(goods, R.string.trackStone);
        press(R.id.btnYes);
        waitFor(() -> "2 stones added to your tracked stones.".equals(ShadowToast.getTextOfLatestToast()));

        NavigationActivity tracked = results(NavigationType.TRACK_STONE);
        // The tracked list holds the two selected show-goods stones in their list order.
        assertEquals(showGoods().subList(0, 2), reports(tracked));
        select(tracked, 0);
        menu(tracked, R.string.removeFromTrack);
        press(R.id.btnYes);
        waitFor(() -> "1 stone removed from your tracked stones.".equals(ShadowToast.getTextOfLatestToast()));
        // Removal refreshes the list; waiting for one row makes sure the reload has landed before
        // order is checked.
        waitFor(() -> list(tracked, R.id.rvResultList).getAdapter().getItemCount() == 1);
        assertEquals(showGoods().subList(1, 2), reports(tracked));
    }

    /**
     * Picks an export entry, confirms its dialog, opens the viewer screen and checks its title. It
     * also checks the web view loaded the file URL wrapped in the Google Docs viewer, then returns
     * a stream of the raw file for the caller to parse and close.
     */
    private static InputStream exported(Activity results, int entryTitle, String title) throws Exception {
        menu(results, entryTitle);
        press(R.id.btnSubmit);
        WebViewActivity view = start(WebViewActivity.class, next(results));
        String url = view.getIntent().getStringExtra("URL");
        assertEquals(title, text(view, R.id.txtActionBarTitle));
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + url, shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
        return new URL(url).openStream();
    }

    @Test
    public void excelExportOpensTheServersSpreadsheetAndPdfExportGivesAPdf() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        List<String> stoneNos = server.store().stones(s -> s.is("ShowGoods")).stream().map(s -> s.str("Stone_No")).collect(Collectors.toList());

        try (InputStream in = exported(goods, R.string.exportExcel, goods.getString(R.string.generateExcel)); HSSFWorkbook book = new HSSFWorkbook(in)) {
            HSSFSheet sheet = book.getSheetAt(0);
            List<String> rows = new ArrayList<>();
            // Row 0 is the header, so data starts at row 1; the first cell of each row holds the
            // stone number.
            for (int r = 1; r <= sheet.getLastRowNum(); r++) rows.add(sheet.getRow(r).getCell(0).getStringCellValue());
            assertEquals(stoneNos, rows);
        }
        try (InputStream in = exported(goods, R.string.exportPDF, goods.getString(R.string.generatePDF)); PDDocument pdf = PDDocument.load(in)) {
            String text = new PDFTextStripper().getText(pdf);
            // Each stone number must appear somewhere in the PDF's extracted text; the failing
            // number is the assertion message.
            for (String no : stoneNos) assertTrue(no, text.contains(no));
        }
    }

    @Test
    public void selectedStoneIsEmailedToTheTypedAddressAndMyself() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        select(goods, 1);
        menu(goods, R.string.emailStones);
        ((EditText) dialog().findViewById(R.id.edtEmail)).setText("jeweller@example.com");
        // Checking "myself" adds the buyer's own address as a second recipient.
        press(R.id.chkMySelf);
        ((EditText) dialog().findViewById(R.id.edtSubject)).setText("Stones for you");
        // Limits the mail to the selected stones rather than the whole list.
        press(R.id.rbSelectedStones);
        press(R.id.btnSubmit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The details of 1 stone were e-mailed to jeweller@example.com, buyer@bluestar.example.", ShadowToast.getTextOfLatestToast());
        List<Row> outbox = server.store().table("outbox");
        // One outbox row per recipient: the typed address first, then the buyer's own.
        assertEquals(Arrays.asList("jeweller@example.com", "buyer@bluestar.example"), outbox.stream().map(m -> m.str("To")).collect(Collectors.toList()));
        String no = server.store().stones(s -> s.is("ShowGoods")).get(1).str("Stone_No");
        // The selected stone was row 1, so the body must contain the second show-goods stone's
        // number.
        assertTrue(outbox.get(0).str("Subject").equals("Stones for you") && outbox.get(0).str("Body").contains(no));
    }

    @Test
    public void shareSendsTheSelectedStonesDetailLinks() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        select(goods, 0, 2);
        menu(goods, R.string.share);
        Intent sent = next(goods);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        List<Row> shown = server.store().stones(s -> s.is("ShowGoods"));
        // Selected links appear in list order, each set off by blank lines.
        assertTrue(text, text.contains("\n\n" + shown.get(0).str("SHARE_DETAIL_URL") + "\n\n" + shown.get(2).str("SHARE_DETAIL_URL") + "\n\n"));
        // Row 1 was not selected, so its link must be absent.
        assertFalse(text, text.contains(shown.get(1).str("SHARE_DETAIL_URL")));
    }

    @Test
    public void statusInfoShowsTheStatusLegend() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        menu(goods, R.string.statusInfo);
        Dialog legend = dialog();
        assertTrue(legend.isShowing());
        // The legend dialog's title is the same string as its menu entry.
        assertEquals(string(R.string.statusInfo), text(legend.findViewById(R.id.loutMain), R.id.txtTitle));
        press(R.id.btnClose);
        assertFalse(legend.isShowing());
    }

    /** The page of the stone detail's tab pager that shows this layout (loutImage, loutVideo or loutCert). */
    private static View page(Activity detail, int layoutId) {
        idle();
        ViewPager pager = detail.findViewById(R.id.vpFragDetails);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(layoutId).getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows " + detail.getResources().getResourceEntryName(layoutId));
    }

    @Test
    public void stoneDetailTabsShowTheStonesImagesVideoAndCertificateAndZoomEnlargesIt() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        // The row is found by certificate number, so its index follows the list's order rather
        // than a fixed position.
        Row stone = server.store().stone("1010");   // show goods with W, B, H and A images, a video and a certificate
        tap(row(list(goods, R.id.rvResultList), reports(goods).indexOf(stone.str("LabReportno"))), R.id.loutDetail);
        Activity detail = start(DiamondDetailActivity.class, next(goods));
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        // Three tabs (images, video, certificate) show the detail reply has arrived.
        waitFor(() -> tabs.getTabCount() == 3);
        // All four of the stone's images are pages of the image tab's inner pager.
        assertEquals(4, ((ViewPager) page(detail, R.id.loutImage).findViewById(R.id.vpInfoDetail)).getAdapter().getCount());
        tabs.getTabAt(1).select();
        assertEquals(stone.str("Trade_Video_Url"), shadowOf((WebView) page(detail, R.id.loutVideo).findViewById(R.id.wvVideo)).getLastLoadedUrl());
        tabs.getTabAt(2).select();
        assertEquals(stone.str("CERTIFICATE_URL"), shadowOf((WebView) page(detail, R.id.loutCert).findViewById(R.id.wvCert)).getLastLoadedUrl());
        detail.findViewById(R.id.ivZoomDetail).performClick();
        // Zooming the certificate opens a dialog whose web view loads the same certificate URL.
        assertEquals(stone.str("CERTIFICATE_URL"), shadowOf((WebView) dialog().findViewById(R.id.wvCerti)).getLastLoadedUrl());
    }

    @Test
    public void checkoutOfStonesFromTwoLocationsIsRefused() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // Cart rows are written straight into the store before the screen opens, so the list loads
        // them as its first reply.
        for (String id : new String[]{"1001", "1004", "1009"}) server.store().table("cart").add(Row.of("USER_ID", "101", "Stone_ID", id));   // Mumbai, Hong Kong, Hong Kong
        NavigationActivity cart = results(NavigationType.MY_CART);
        assertEquals(reportsOf("1001", "1004", "1009"), reports(cart));
        // Selects every row, which includes stones from two locations.
        cart.findViewById(R.id.chkAllSelection).performClick();
        cart.findViewById(R.id.loutProceedToCheckOut).performClick();
        assertEquals(cart.getString(R.string.msgTxtSameLocationStoneConfirm), dialogText());
        // The refusal leaves only the dialog; no checkout screen is started.
        assertEquals(null, shadowOf(cart).peekNextStartedActivity());
    }

    @Test
    public void imageDownloadWithoutStorageLeavesNoDialogOrReceiver() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        select(goods, 0, 1);
        menu(goods, R.string.downloadImage);
        // No storage permission was granted here, so the download asks for it with a toast and
        // stops.
        assertEquals(goods.getString(R.string.msgInfoPermission), ShadowToast.getTextOfLatestToast());
        // Stopping early must not leave a progress dialog showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof BSProgressDialog && d.isShowing()));
        // Nor may it register a download-complete receiver.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
    }

    @Test
    public void eachImageDownloadHandlesOnlyItsOwnCompletion() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // Unlike the previous test, storage is granted, so the two selected stones' images are
        // queued.
        grantStorage();
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        select(goods, 0, 1);
        menu(goods, R.string.downloadImage);
        DownloadManager dm = (DownloadManager) goods.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        assertEquals(2, downloads.getRequestCount());
        // Download ids are consecutive, so queueing a throwaway request reveals the first image's
        // id. If the images got n and n+1, the extra gets n+2, and subtracting 2 gives n.
        long first = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/x"))) - 2;
        // Only the first download is failed; the second stays pending.
        shadowOf(downloads.getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
        int toasts = ShadowToast.shownToastCount();
        // Broadcasts completion for the first id only.
        goods.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first));
        idle();
        // Exactly one new toast shows that only the receiver for that id reacted.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("images " + goods.getString(R.string.msgNotAvailable), ShadowToast.getTextOfLatestToast());
        // The first download's receiver is gone, leaving one for the still-pending second.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
    }

    @Test
    public void stoneDetailAndCartRepliesLandWhenTheScreenWasLeftBeforeThem() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity goods = results(NavigationType.SHOW_GOOD);
        String report = showGoods().get(0);
        tap(row(list(goods, R.id.rvResultList), 0), R.id.loutDetail);
        Intent open = next(goods);
        // The detail reply is delivered while the screen is paused; the shape line must still fill
        // in afterwards.
        Activity detail = answeredWhilePaused("stoneDetailByReportNo", () -> start(DiamondDetailActivity.class, open));
        waitFor(() -> text(detail, R.id.txtShape).endsWith(report));

        // Resumes the detail screen by hand so the cart click below runs on a resumed screen.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        detail.findViewById(R.id.loutCart).performClick();
        press(R.id.btnYes);
        // Pausing right after confirming means the cart reply lands while the screen is paused;
        // the toast must still show.
        pause(detail);
        waitFor(() -> "1 stone added to your cart.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lastRowBoundAgainBeforeTheNextPageComesAsksForThatPageOnceInListAndGrid() throws Exception {
        // A page size of 10 makes the list need several pages, so page 2 and page 3 can each be
        // held.
        server.store().config().put("PageSize", "10");
        storeSession(BUYER, "Buyer@123");
        // Holds replies for page 2 and later until the semaphore is released, so the last row can
        // be bound again while a page is still pending.
        Semaphore later = holdLaterPages("searchStonesList");
        List<Map<String, String>> pages = record("searchStonesList", null);
        NavigationActivity a = results(NavigationType.SEARCH_RESULT_ALL);
        lastRowBoundTwice(list(a, R.id.rvResultList), later);
        // Binding twice while page 2 was pending asked for it only once.
        assertEquals(Arrays.asList("1", "2"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
        // Switching to the grid continues from the pages already loaded, so its last row asks for
        // page 3.
        a.findViewById(R.id.ivListGrid).performClick();
        lastRowBoundTwice(list(a, R.id.rvResultGrid), later);
        assertEquals(Arrays.asList("1", "2", "3"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
        // After both waits the grid holds every white stone.
        assertEquals(server.store().stones(s -> !s.is("isfancycolor")).size(), list(a, R.id.rvResultGrid).getAdapter().getItemCount());
    }

    @Test
    public void resultsAnsweredWhileTheListIsPausedAreShown() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // The first results reply is delivered while the list screen is paused.
        NavigationActivity a = answeredWhilePaused("getCommonStock", () -> open(NavigationType.SHOW_GOOD));
        loaded(a);
        assertEquals(showGoods(), reports(a));
    }

    @Test
    public void offerOnStonesFromTwoLocationsIsRefusedWhenOnlyAnEarlierPairDiffers() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // The first pair (Mumbai, Antwerp) differs while the last pair matches, so a check of
        // adjacent pairs that kept only the last one would accept the offer.
        for (String id : new String[]{"1002", "1008", "1012"}) server.store().table("cart").add(Row.of("USER_ID", "101", "Stone_ID", id));   // Mumbai, Antwerp, Antwerp
        NavigationActivity cart = results(NavigationType.MY_CART);
        assertEquals(reportsOf("1002", "1008", "1012"), reports(cart));
        cart.findViewById(R.id.chkAllSelection).performClick();
        menu(cart, R.string.placeOffer);
        // Placing an offer on the mixed selection shows the same-location refusal.
        assertEquals(cart.getString(R.string.msgTxtSameLocationStoneOffer), dialogText());
    }
}
