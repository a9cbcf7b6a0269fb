package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnemex.bluestar.Activity.BargainsPlaceOfferActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.PurchaseDetailActivity;
import com.selnemex.bluestar.Activity.WebViewActivity;
import com.selnemex.bluestar.Fragment.BestBargainsFragment;
import com.selnemex.bluestar.Global.EnumBS;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import backend.Row;

/** Best bargains (J25-J29, bbExport of J32) for a bargains client, against the backend stand-in. */
@Config(qualifiers = "w480dp-h2400dp")
public class BargainsTest extends AppTestBase {

    /**
     * Logs in first, so the login reply's routing is checked before the bargains screen exists.
     */
    private NavigationActivity bargains() {
        Intent i = logIn("bargains@bluestar.example", "Bargain@123");
        // A bargains client must be sent straight to BEST_BARGAIN; any other routing fails here
        // before a screen is built.
        assertEquals(EnumBS.NavigationType.BEST_BARGAIN, i.getSerializableExtra("NAVIGATIONTYPE"));
        // The intent from the login is started as is, so the screen gets exactly the extras the
        // login put in.
        return start(NavigationActivity.class, i);
    }

    /** The lot numbers the list shows, in order (an offer-only lot shows its number with a space either side). */
    private static List<String> lots(RecyclerView rv) {
        List<String> lots = new ArrayList<>();
        // rowTexts lays the list out first, so the children and these texts are in screen order.
        for (String shown : rowTexts(rv, R.id.txtLotID)) lots.add(shown.trim());
        return lots;
    }

    /** The row of the lot with this number. */
    private static View lot(RecyclerView rv, String lotId) {
        int i = lots(rv).indexOf(lotId);
        assertTrue("no row " + lotId, i >= 0);
        // Valid only because lots() came from the same children in the same order, so index i is
        // the matching child view.
        return rv.getChildAt(i);
    }

    @Test
    public void bargainsUserLandsOnTheListAndCannotBuyAnOfferOnlyLot() {
        NavigationActivity a = bargains();
        // The list lives in a fragment of the navigation host, so the fragment type proves the
        // landing screen.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.loutFrameNavigation) instanceof BestBargainsFragment);
        RecyclerView rv = rows(a, R.id.rvBestBargainsList, 8);
        assertEquals(Arrays.asList("5001", "5002", "5003", "5004", "5005", "5006", "5007", "5008"), lots(rv));
        // The subtitle counts shown lots against all lots: with eight of eight it reads Total 8
        // out of 8.
        assertEquals(string(R.string.total) + " 8 " + string(R.string._out_of) + " 8", text(a, R.id.txtActionBarSubTitle));

        // Tapping the row body selects the lot; Buy Now then acts on the selection.
        tap(lot(rv, "5003"), R.id.loutListRaw);
        a.findViewById(R.id.loutBuyNow).performClick();
        assertEquals(string(R.string.msgNotDirectBuy), dialogText());
        assertNotNull(server.store().find("stones", "Lot_Id", "5003"));
    }

    @Test
    public void filterByCategoryAndShapeThenBuyNowMovesTheLotToPurchases() {
        NavigationActivity list = bargains();
        rows(list, R.id.rvBestBargainsList, 8);
        list.findViewById(R.id.ivFilter).performClick();
        // The filter opens a search screen, which this test starts from the intent the list
        // issued.
        NavigationActivity search = start(NavigationActivity.class, next(list));
        RecyclerView shapes = search.findViewById(R.id.listShape);
        // The shape list fills asynchronously, so it is waited for before a row is looked up.
        waitFor(() -> shapes.getChildCount() > 0);
        tap(row(shapes, R.id.txtShapeRaw, "Round"), R.id.loutShapeRaw);
        search.findViewById(R.id.edtCategory).performClick();
        // Category is a multi-select sheet; pick ticks both labels and presses Done.
        pick("Clearance", "Old Stock");
        search.findViewById(R.id.loutBtnSearch).performClick();

        NavigationActivity filtered = start(NavigationActivity.class, next(search));
        // Round with Clearance or Old Stock leaves three of the eight lots.
        RecyclerView rv = rows(filtered, R.id.rvBestBargainsList, 3);
        assertEquals(Arrays.asList("5001", "5002", "5006"), lots(rv));

        tap(lot(rv, "5006"), R.id.loutListRaw);
        filtered.findViewById(R.id.loutBuyNow).performClick();
        // Buy Now on a direct-buy lot asks for confirmation; Yes sends the purchase.
        press(R.id.btnYes);
        // The list reloads after the purchase, so the count is waited for again rather than read
        // at once.
        rv = rows(filtered, R.id.rvBestBargainsList, 2);
        assertEquals(Arrays.asList("5001", "5002"), lots(rv));
        assertNull(server.store().find("stones", "Lot_Id", "5006"));

        filtered.findViewById(R.id.ivPurchase).performClick();
        PurchaseDetailActivity bought = start(PurchaseDetailActivity.class, next(filtered));
        RecyclerView boughtLots = rows(bought, R.id.rvOrderDetail, 1);
        assertEquals(Arrays.asList("5006"), lots(boughtLots));
        assertEquals("6,019.20", text(bought, R.id.txtTotalAmount));
    }

    @Test
    public void offerOnAnOfferOnlyLotIsStoredAndCanBeCancelled() {
        NavigationActivity list = bargains();
        RecyclerView rv = rows(list, R.id.rvBestBargainsList, 8);
        tap(lot(rv, "5003"), R.id.ivOffer);
        // The offer icon asks for confirmation before opening the offer screen.
        press(R.id.btnYes);
        BargainsPlaceOfferActivity offer = start(BargainsPlaceOfferActivity.class, next(list));
        View line = rows(offer, R.id.rvOfferList, 1).getChildAt(0);
        // Pressing Done on the discount field makes the row recompute its amount, which is checked
        // next.
        typeAndDone(line, R.id.edtDisc, "-40");
        assertEquals("2940.00", text(line, R.id.edtAmount));
        offer.findViewById(R.id.btnPlaceOffer).performClick();
        // Waiting for the next screen makes sure the placeOffer reply has been handled before the
        // store is read.
        Intent back = next(offer);

        Row stored = server.store().find("bbOffers", "Lot_Id", "5003");
        // All four stored fields are joined into one string, so a single mismatch shows every
        // value at once.
        assertEquals("-40.00 2940.00 2940.00 102", stored.str("offerdiscount") + " " + stored.str("offerrate") + " " + stored.str("offeramount") + " " + stored.str("PartyId"));

        // Going back starts the list again from the intent the offer screen issued.
        NavigationActivity again = start(NavigationActivity.class, back);
        rv = rows(again, R.id.rvBestBargainsList, 8);
        tap(lot(rv, "5003"), R.id.ivOffer);
        press(R.id.btnYes);
        BargainsPlaceOfferActivity open = start(BargainsPlaceOfferActivity.class, next(again));
        // With an offer already stored for 5003, the offer screen offers cancelling instead of
        // only placing.
        assertEquals(View.VISIBLE, open.findViewById(R.id.btnCancelOffer).getVisibility());
        assertTrue(text(open, R.id.txtDisc).contains("-40.00"));
        open.findViewById(R.id.btnCancelOffer).performClick();
        press(R.id.btnYes);
        // Waits for the cancel reply to be handled before the store is checked.
        next(open);
        // Cancelling removes the stored offer row, leaving bbOffers with no rows.
        assertTrue(server.store().table("bbOffers").isEmpty());
    }

    @Test
    public void exportOfTheSelectedLotsIsASpreadsheetOfThoseLots() throws Exception {
        NavigationActivity a = bargains();
        RecyclerView rv = rows(a, R.id.rvBestBargainsList, 8);
        tap(lot(rv, "5001"), R.id.loutListRaw);
        tap(lot(rv, "5004"), R.id.loutListRaw);
        menu(a, R.string.exportExcel);
        // The radio button limits the export to the two selected lots rather than the whole list.
        press(R.id.rbSelectedStones);
        press(R.id.btnSubmit);
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        try (InputStream in = new URL(web.getStringExtra("URL")).openStream(); HSSFWorkbook book = new HSSFWorkbook(in)) {
            Sheet sheet = book.getSheetAt(0);
            // getLastRowNum is zero-based, so 2 means a header row plus two lot rows.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("5001", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("5004", sheet.getRow(2).getCell(0).getStringCellValue());
            assertEquals(1764.00, sheet.getRow(2).getCell(16).getNumericCellValue(), 0.001);
        }
    }

    /** The offer screen of lot 5003 (offer only) and its one row. */
    private BargainsPlaceOfferActivity offerOn5003() {
        NavigationActivity list = bargains();
        tap(lot(rows(list, R.id.rvBestBargainsList, 8), "5003"), R.id.ivOffer);
        press(R.id.btnYes);
        return start(BargainsPlaceOfferActivity.class, next(list));
    }

    @Test
    public void placedOfferReturnsToTheListWhenTheScreenWasLeftBeforeTheReply() {
        BargainsPlaceOfferActivity offer = offerOn5003();
        typeAndDone(rows(offer, R.id.rvOfferList, 1).getChildAt(0), R.id.edtDisc, "-40");
        offer.findViewById(R.id.btnPlaceOffer).performClick();
        // Pausing right after the tap makes the reply land while the screen is no longer in front.
        pause(offer);
        // Even when paused, the reply must still send the user back to the bargains list.
        assertEquals(EnumBS.NavigationType.BEST_BARGAIN, next(offer).getSerializableExtra("NAVIGATIONTYPE"));
        assertEquals("Your offer has been placed. We will get back to you soon.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoneMinusSignInTheOfferDiscountAsksForTheDiscount() {
        BargainsPlaceOfferActivity offer = offerOn5003();
        View row = rows(offer, R.id.rvOfferList, 1).getChildAt(0);
        typeAndDone(row, R.id.edtDisc, "-");
        assertEquals(string(R.string.msgTxtDiscount), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(row, R.id.ivMinsDisc);   // a step from a lone "-" starts again from 0.00
        assertEquals("0.00", text(row, R.id.edtDisc));
    }

    @Test
    public void lastRowBoundAgainBeforeTheNextPageComesAsksForThatPageOnceInListAndGrid() {
        // With a page size of 3, the eight lots come as pages 1, 2 and 3 holding 3, 3 and 2 lots.
        server.store().config().put("PageSize", "3");
        // Installed before record, so record wraps the hold: a repeated page request is logged
        // when asked, even while it waits.
        Semaphore later = holdLaterPages("bbStoneList");
        List<Map<String, String>> pages = record("bbStoneList", null);
        // A screen shorter than the class config, so the list cannot lay out every row at once.
        RuntimeEnvironment.setQualifiers("w320dp-h420dp");
        NavigationActivity a = bargains();
        waitFor(() -> list(a, R.id.rvBestBargainsList).getAdapter() != null);
        lastRowBoundTwice(list(a, R.id.rvBestBargainsList), later);
        // After the double binding the list asked for page 2 once; a second request would show up
        // here as another "2".
        assertEquals(Arrays.asList("1", "2"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
        a.findViewById(R.id.ivListGrid).performClick();
        // The grid shares the paging with the list; its double binding asks for page 3 once.
        lastRowBoundTwice(list(a, R.id.rvBestBargainsGrid), later);
        assertEquals(Arrays.asList("1", "2", "3"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
        // Once all three pages have come, the list holds all eight lots in order with none
        // repeated.
        assertEquals(Arrays.asList("5001", "5002", "5003", "5004", "5005", "5006", "5007", "5008"), lots(list(a, R.id.rvBestBargainsList)));
    }

    @Test
    public void lotsAnsweredWhileTheListIsPausedAreShown() {
        // The login runs before the hold is installed, so only bbStoneList is held.
        Intent i = logIn("bargains@bluestar.example", "Bargain@123");
        NavigationActivity a = answeredWhilePaused("bbStoneList", () -> start(NavigationActivity.class, i));
        rows(a, R.id.rvBestBargainsList, 8);
        assertEquals(string(R.string.total) + " 8 " + string(R.string._out_of) + " 8", text(a, R.id.txtActionBarSubTitle));
    }

    @Test
    public void listRecreatedAfterTheAppWasClosedAsksForTheStoredUsersLots() throws Exception {
        // Writes the session to storage as a past login would, without the login screen.
        storeSession("bargains@bluestar.example", "Bargain@123");
        ((com.selnemex.bluestar.Activity.BSApplication) org.robolectric.RuntimeEnvironment.getApplication()).clearUserInfo();   // a new process knows only the stored session
        // Opens the list straight from the navigation type, as after a restart, so its request
        // must rely on the stored session.
        NavigationActivity a = open(EnumBS.NavigationType.BEST_BARGAIN);
        rows(a, R.id.rvBestBargainsList, 8);
    }
}
