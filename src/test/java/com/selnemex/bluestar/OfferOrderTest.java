/*
 * Robolectric tests for the buyer's offers, cart checkout and purchases, driven through helpers
 * inherited from AppTestBase and checked against rows in the server's store. Offer tests start
 * from offerOnTwoShowGoods, which selects two Show Goods stones and returns the Place Offer
 * intent; placeForTwoAndAgree then picks the date, places the offer and agrees. Checkout tests go
 * through confirmScreen, which fills the cart and opens the confirm screen, and then checkout,
 * which chooses shipping and confirms. The tall screen qualifier keeps every row bound unless a
 * test shrinks the screen. Paging tests set PageSize and record each page request.
 */
package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnemex.bluestar.Activity.ConfirmOrderActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.OfferDetailActivity;
import com.selnemex.bluestar.Activity.PlaceOfferActivity;
import com.selnemex.bluestar.Activity.PurchaseDetailActivity;
import com.selnemex.bluestar.Activity.SplashScreenActivity;
import com.selnemex.bluestar.Global.EnumBS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import backend.Row;

/** Offers, checkout and purchases (J21-J24) for the buyer, against the backend stand-in. */
@Config(qualifiers = "w480dp-h2400dp")
public class OfferOrderTest extends AppTestBase {

    /**
     * These are the certificate texts of stones, each named after the stone id it belongs to;
     * checking out stones 1001 and 1003 is expected to list BS1001 and BS1003.
     */
    private static final String BS1001 = "2141438137", BS1003 = "2141438211", BS1006 = "2141438322", BS1007 = "2141438359", BS1021 = "512300861";

    /** Logs the buyer in, picks BS1006 and BS1021 in Show Goods and confirms Place Offer: the offer screen's intent. */
    private static Intent offerOnTwoShowGoods() {
        logIn(BUYER, "Buyer@123");
        NavigationActivity goods = open(EnumBS.NavigationType.SHOW_GOOD);
        // The list is asked for four Show Goods rows; the two stones are selected by tapping their
        // row layouts before the Place Offer menu item and the yes button.
        RecyclerView rv = rows(goods, R.id.rvResultList, 4);
        tap(row(rv, R.id.txtCertificateNo, BS1006), R.id.loutListRaw);
        tap(row(rv, R.id.txtCertificateNo, BS1021), R.id.loutListRaw);
        menu(goods, R.string.placeOffer);
        press(R.id.btnYes);
        return next(goods);
    }

    /** Picks today as valid-until, places the offer, agrees and waits for its two lines at the stand-in. */
    private void placeForTwoAndAgree(PlaceOfferActivity offer) {
        // The date picker is confirmed as it opens, and the wait covers the delay before
        // edtValidDate shows the chosen date.
        offer.findViewById(R.id.edtValidDate).performClick();
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(offer, R.id.edtValidDate).isEmpty());
        offer.findViewById(R.id.btnPlaceOffer).performClick();
        press(R.id.btnAgreed);
        // Two stored offer lines mean the offer for both stones reached the server; callers check
        // their values.
        waitFor(() -> server.store().table("offerLines").size() == 2);
    }

    @Test
    public void offerOnTwoStonesIsStoredAsComputedAndShowsInMyOfferAndFromItsPush() {
        PlaceOfferActivity offer = start(PlaceOfferActivity.class, offerOnTwoShowGoods());
        RecyclerView lines = rows(offer, R.id.rvOfferList, 2);
        View first = row(lines, R.id.txtCertificateNo, BS1006), second = row(lines, R.id.txtCertificateNo, BS1021);

        // Every row is checked, not only the one bound last.
        ((EditText) first.findViewById(R.id.edtDisc)).setText("");
        // With the first row's discount blank, placing the offer must stop at the discount toast
        // even though the second row, bound later, is filled.
        offer.findViewById(R.id.btnPlaceOffer).performClick();
        assertEquals(string(R.string.msgTxtDiscount), ShadowToast.getTextOfLatestToast());

        // Each discount is committed with Done. The first row then shows 14769.60 and 14480.00,
        // and the amount is exactly 1.02 times the edtCts value.
        typeAndDone(first, R.id.edtDisc, "-20");
        typeAndDone(second, R.id.edtDisc, "-33.5");
        assertEquals("14769.60 14480.00", text(first, R.id.edtAmount) + " " + text(first, R.id.edtCts));
        placeForTwoAndAgree(offer);
        // Each stored line must hold exactly the discount, edtCts value and amount its row shows.
        // They are compared as strings, so the formatting must match too.
        for (View line : new View[]{first, second}) {
            Row l = server.store().find("offerLines", "LabReportno", text(line, R.id.txtCertificateNo));
            assertEquals(text(line, R.id.edtDisc) + " " + text(line, R.id.edtCts) + " " + text(line, R.id.edtAmount),
                    l.str("offerdiscount") + " " + l.str("offerrate") + " " + l.str("offeramount"));
        }

        // The offer then appears as the single row in My Offer, and its detail lists both stones
        // in order.
        NavigationActivity mine = open(EnumBS.NavigationType.MY_OFFER);
        tap(rows(mine, R.id.rvMyOfferList, 1).getChildAt(0), R.id.ivOfferDetail);
        OfferDetailActivity detail = start(OfferDetailActivity.class, next(mine));
        assertEquals(Arrays.asList(BS1006, BS1021), rowTexts(rows(detail, R.id.rvOfferDetail, 2), R.id.txtCertificateNo));

        // The push row for this offer is found by its Ref_Id, which is the stored offer's id. A
        // splash intent carrying its Screen_No and Notification_Id must lead to the same offer
        // detail.
        Row push = server.store().find("notifications", "Ref_Id", server.store().table("offers").get(0).str("offer_id"));
        Intent pushTap = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("ScreenNo", push.str("Screen_No")).putExtra("Notification_Id", push.str("Notification_Id"));
        SplashScreenActivity splash = start(SplashScreenActivity.class, pushTap);
        OfferDetailActivity fromPush = start(OfferDetailActivity.class, next(splash));
        assertEquals(Arrays.asList(BS1006, BS1021), rowTexts(rows(fromPush, R.id.rvOfferDetail, 2), R.id.txtCertificateNo));
    }

    @Test
    public void rowsNeverScrolledIntoViewGoOutAtTheirListedValues() {
        Intent place = offerOnTwoShowGoods();
        // Shrinking the screen after the intent is built leaves room for only one offer row to
        // bind.
        RuntimeEnvironment.setQualifiers("w320dp-h420dp");
        PlaceOfferActivity offer = start(PlaceOfferActivity.class, place);
        RecyclerView lines = offer.findViewById(R.id.rvOfferList);
        waitFor(() -> lines.getChildCount() > 0);
        assertEquals(1, lines.getChildCount());   // the second stone's row is never bound
        placeForTwoAndAgree(offer);
        // Every stored line, including the one never bound, must carry its stone's listed Discount
        // within 0.005.
        for (Row line : server.store().table("offerLines")) {
            Row stone = server.store().stoneByReport(line.str("LabReportno"));
            assertEquals(Double.parseDouble(stone.str("Discount")), Double.parseDouble(line.str("offerdiscount")), 0.005);
        }
    }

    @Test
    public void rowOfferIconOpensTheOfferShowingAFancyStonesColourAndCut() {
        // Stone 1024 joins Show Goods with cut EX, making five result rows; its own offer icon
        // opens Place Offer for that stone alone.
        server.store().stone("1024").with("ShowGoods", "1").with("CutCode", "EX");
        logIn(BUYER, "Buyer@123");
        NavigationActivity goods = open(EnumBS.NavigationType.SHOW_GOOD);
        tap(row(rows(goods, R.id.rvResultList, 5), R.id.txtCertificateNo, "2141438988"), R.id.ivOffer);
        press(R.id.btnYes);
        PlaceOfferActivity offer = start(PlaceOfferActivity.class, next(goods));
        View line = rows(offer, R.id.rvOfferList, 1).getChildAt(0);
        // A fancy-colour stone's offer row must show its colour and its cut together.
        assertEquals("Yellow EX", text(line, R.id.txtColor) + " " + text(line, R.id.txtCut));
    }

    @Test
    public void laterOfferPagesAddToMyOffer() {
        // The buyer (USER_ID 101) has three offers and the page size is 2, so two pages are
        // needed; the subtitle reads total 3 out of 3 only once page 2 has been added.
        for (int i = 1; i <= 3; i++)
            server.store().table("offers").add(Row.of("offer_id", i, "offerno", "OF" + i, "USER_ID", "101", "totalstone", 1, "validuntil", "2099/01/01"));
        server.store().config().put("PageSize", "2");
        logIn(BUYER, "Buyer@123");
        NavigationActivity mine = open(EnumBS.NavigationType.MY_OFFER);
        rows(mine, R.id.rvMyOfferList, 3);
        assertEquals(string(R.string.total) + " 3 " + string(R.string._out_of) + " 3", text(mine, R.id.txtActionBarSubTitle));
    }

    /** Puts the stones in the buyer's cart, checks them out from My Cart and confirms the order for shipping. */
    private ConfirmOrderActivity checkout(String... stoneIds) {
        ConfirmOrderActivity confirm = confirmScreen(stoneIds);
        waitFor(() -> !text(confirm, R.id.txtBillAddress).isEmpty());
        // Pick-up is chosen and then replaced by shipping, so the order goes out for shipping
        // after switching between the two. Immediate and the terms box complete the form before
        // confirming.
        confirm.findViewById(R.id.rbPickUp).performClick();
        confirm.findViewById(R.id.rbShipping).performClick();
        confirm.findViewById(R.id.rbImmediate).performClick();
        confirm.findViewById(R.id.chkTermsCondition).performClick();
        confirm.findViewById(R.id.btnConfirmOrder).performClick();
        return confirm;
    }

    @Test
    public void orderOfTwoCartStonesReachesMyPurchaseWithTheNetAmount() {
        ConfirmOrderActivity confirm = checkout("1001", "1003");
        // This is the net amount for stones 1001 and 1003 together, with a thousands separator and
        // two decimals.
        assertEquals("2,288.88", text(confirm, R.id.txtNetAmount));
        // After confirming, the billing radio's text must be black and the shipping radio's grey.
        int black = confirm.getResources().getColor(R.color.c_000000), grey = confirm.getResources().getColor(R.color.c_5A5A5A);
        assertEquals(black + " " + grey, ((TextView) confirm.findViewById(R.id.rbAddBilling)).getCurrentTextColor() + " "
                + ((TextView) confirm.findViewById(R.id.rbAddShipping)).getCurrentTextColor());
        // The OK button of the confirmation dialog leads to My Purchase, whose single order shows
        // the same net amount.
        waitFor(() -> dialog().findViewById(R.id.btnOk) != null);
        press(R.id.btnOk);
        NavigationActivity purchases = start(NavigationActivity.class, next(confirm));
        View order = rows(purchases, R.id.rvPurchaseList, 1).getChildAt(0);
        assertEquals(string(R.string.purchaseAmt) + " 2,288.88", text(order, R.id.txtAmt));
        tap(order, R.id.ivOrderDetails);
        PurchaseDetailActivity detail = start(PurchaseDetailActivity.class, next(purchases));
        assertEquals(Arrays.asList(BS1001, BS1003), rowTexts(rows(detail, R.id.rvOrderDetail, 2), R.id.txtCertificateNo));
        // After the order, the cart is empty and stone 1001 is no longer found in the stock.
        assertTrue(server.store().table("cart").isEmpty());
        assertEquals(null, server.store().stone("1001"));
    }

    @Test
    public void onlyAvailableOrderLeavesTheMemoStoneOutAndCountsTheRest() {
        ConfirmOrderActivity confirm = checkout("1001", "1003", "1007");
        // With only available stones chosen, stone 1007 of the three is left out. Order 1 records
        // 2 stones, status Available and two lines, while stone 1007 and its cart row remain.
        press(R.id.btnOnlyAvailable);
        waitFor(() -> dialog().findViewById(R.id.btnOk) != null);
        Row order = server.store().find("orders", "ORDER_ID", "1");
        assertNotNull(order);
        assertEquals("2 Available", order.str("TOTAL_STONES") + " " + order.str("StoneStatus"));
        assertEquals(2, server.store().where("orderLines", "ORDER_ID", "1").size());
        assertNotNull(server.store().stone("1007"));
        assertNotNull(server.store().find("cart", "Stone_ID", "1007"));
    }

    @Test
    public void placedOfferIsToldWhenTheScreenWasLeftBeforeTheReply() {
        PlaceOfferActivity offer = start(PlaceOfferActivity.class, offerOnTwoShowGoods());
        rows(offer, R.id.rvOfferList, 2);
        offer.findViewById(R.id.edtValidDate).performClick();
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(offer, R.id.edtValidDate).isEmpty());
        offer.findViewById(R.id.btnPlaceOffer).performClick();
        press(R.id.btnAgreed);
        // The screen is paused right after agreeing, before the reply is handled; the thank-you
        // toast must still appear.
        pause(offer);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you. Your offer "));
    }

    /** Puts the stones in the buyer's cart, checks them out from My Cart and returns the confirm screen as it opens. */
    private ConfirmOrderActivity confirmScreen(String... stoneIds) {
        // Cart rows for user 101 are written straight into the store before login, so My Cart
        // lists exactly these stones.
        for (String id : stoneIds) server.store().table("cart").add(Row.of("USER_ID", "101", "Stone_ID", id));
        logIn(BUYER, "Buyer@123");
        NavigationActivity cart = open(EnumBS.NavigationType.MY_CART);
        RecyclerView rv = rows(cart, R.id.rvResultList, stoneIds.length);
        // Each row is selected by tapping its layout, then checkout and yes lead to the confirm
        // screen.
        for (int i = 0; i < stoneIds.length; i++) tap(rv.getChildAt(i), R.id.loutListRaw);
        cart.findViewById(R.id.loutProceedToCheckOut).performClick();
        press(R.id.btnYes);
        return start(ConfirmOrderActivity.class, next(cart));
    }

    @Test
    public void addressesAndPurchaseLinesLandWhenTheScreenWasLeftBeforeTheReply() throws Exception {
        // The billing address reply arrives while the confirm screen is paused, and the address
        // must still be filled afterwards.
        ConfirmOrderActivity confirm = answeredWhilePaused("partyBillingAddress", () -> confirmScreen("1001"));
        waitFor(() -> !text(confirm, R.id.txtBillAddress).isEmpty());

        // Order 7 is set up directly with stone 1003 as its only line; its detail reply arrives
        // while paused, and the screen must still list that stone and its total.
        server.store().table("orders").add(Row.of("ORDER_ID", "7", "order_No", "SO5007", "USER_ID", "101", "TOTAL_AMOUNT", "484.84"));
        server.store().table("orderLines").add(server.store().stone("1003").copy().with("ORDER_ID", "7"));
        PurchaseDetailActivity detail = answeredWhilePaused("purchaseDetailByOrderID", () -> start(PurchaseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailActivity.class)
                .putExtra("orderId", "7").putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_PURCHASE).putExtra("isFromPurchase", false)));
        assertEquals(Arrays.asList(BS1003), rowTexts(rows(detail, R.id.rvOrderDetail, 1), R.id.txtCertificateNo));
        assertEquals("484.84", text(detail, R.id.txtTotalAmount));
    }

    @Test
    public void orderBillsTheBillingAddressWhenTheShippingOneIsListedFirst() {
        // Swapping the first two address rows lists the shipping address first. The order must
        // still take its billing line from the billing address and its shipping line from the
        // shipping one.
        java.util.Collections.swap(server.store().table("addresses"), 0, 1);
        checkout("1001", "1003");
        waitFor(() -> server.store().find("orders", "ORDER_ID", "1") != null);
        Row order = server.store().find("orders", "ORDER_ID", "1");
        assertEquals("Office 1204, Panchratna / Unit 7, SEEPZ", order.str("billaddressline1") + " / " + order.str("shipaddressline1"));
    }

    @Test
    public void orderWithoutASavedAddressGetsTheServersAnswer() {
        // Removing every address of user 101 leaves the buyer with none, so confirming a shipping
        // order must show the server's message in the dialog.
        server.store().table("addresses").removeIf(a -> a.str("USER_ID").equals("101"));
        ConfirmOrderActivity confirm = confirmScreen("1001");
        // settle runs before the clicks so the screen's pending work finishes first.
        settle();
        confirm.findViewById(R.id.rbShipping).performClick();
        confirm.findViewById(R.id.rbImmediate).performClick();
        confirm.findViewById(R.id.chkTermsCondition).performClick();
        confirm.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor(() -> "Please add a billing address under Profile > Addresses.".equals(dialogText()));
    }

    @Test
    public void pickUpOrderShipsToTheChosenLocationWhateverItsPlaceInTheList() {
        server.store().table("pickupLocations").remove(0);   // ids 2, 3, 4 at places 1, 2, 3
        ConfirmOrderActivity confirm = confirmScreen("1001");
        waitFor(() -> !text(confirm, R.id.txtBillAddress).isEmpty());
        settle();
        // The chosen location keeps id 2 at list place 1. Switching to shipping and back to
        // pick-up must not lose it, and the order must carry id 2 and that location's city, not
        // its place in the list.
        confirm.findViewById(R.id.rbPickUp).performClick();
        confirm.findViewById(R.id.edtPickUpLocation).performClick();
        pick("Surat - Varachha Office");
        confirm.findViewById(R.id.rbShipping).performClick();
        confirm.findViewById(R.id.rbPickUp).performClick();
        confirm.findViewById(R.id.chkTermsCondition).performClick();
        confirm.findViewById(R.id.btnConfirmOrder).performClick();
        waitFor(() -> server.store().find("orders", "ORDER_ID", "1") != null);
        Row order = server.store().find("orders", "ORDER_ID", "1");
        assertEquals("2 Surat", order.str("PickupLocationID") + " " + order.str("shipcity"));
    }

    @Test
    public void aLoneMinusSignInTheDiscountAsksForTheDiscount() {
        PlaceOfferActivity offer = start(PlaceOfferActivity.class, offerOnTwoShowGoods());
        View first = row(rows(offer, R.id.rvOfferList, 2), R.id.txtCertificateNo, BS1006);
        // A lone minus shows the discount toast on Done, and one more identical toast when Place
        // Offer is pressed.
        typeAndDone(first, R.id.edtDisc, "-");
        assertEquals(string(R.string.msgTxtDiscount), ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        offer.findViewById(R.id.btnPlaceOffer).performClick();   // the "-" is not sent as an offer
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.msgTxtDiscount), ShadowToast.getTextOfLatestToast());
        tap(first, R.id.ivPlusDisc);   // a step from a lone "-" starts again from the listed discount
        assertEquals(server.store().stoneByReport(BS1006).str("Discount"), text(first, R.id.edtDisc));
    }

    @Test
    public void anOfferTypedInARowOutlivesItsHolderBeingRecycled() {
        // Two more stones join Show Goods, giving six rows, of which four are selected.
        server.store().stone("1002").with("ShowGoods", "1");
        server.store().stone("1035").with("ShowGoods", "1");
        logIn(BUYER, "Buyer@123");
        NavigationActivity goods = open(EnumBS.NavigationType.SHOW_GOOD);
        RecyclerView rv = rows(goods, R.id.rvResultList, 6);
        for (String report : new String[]{"2141438174", BS1006, BS1021, "2141439395"}) tap(row(rv, R.id.txtCertificateNo, report), R.id.loutListRaw);
        menu(goods, R.string.placeOffer);
        press(R.id.btnYes);
        Intent place = next(goods);
        // On the small screen only part of the list fits, so stepping through rows 1 to 3 hands
        // row 0's holder to a later row.
        RuntimeEnvironment.setQualifiers("w320dp-h420dp");
        PlaceOfferActivity offer = start(PlaceOfferActivity.class, place);
        RecyclerView lines = offer.findViewById(R.id.rvOfferList);
        View first = row(lines, 0);
        String report = text(first, R.id.txtCertificateNo);
        typeAndDone(first, R.id.edtDisc, "-50");
        for (int i = 1; i < 4; i++) row(lines, i);   // the first row's holder goes to the pool and is bound to a later row
        // When row 0 is bound again, it must show the typed discount as -50.00, so the value is
        // kept apart from the holder.
        assertEquals("-50.00", text(row(lines, 0), R.id.edtDisc));
        offer.findViewById(R.id.edtValidDate).performClick();
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(offer, R.id.edtValidDate).isEmpty());
        offer.findViewById(R.id.btnPlaceOffer).performClick();
        press(R.id.btnAgreed);
        waitFor(() -> server.store().table("offerLines").size() == 4);
        // The typed row's line carries -50 and every other line its stone's listed Discount; the
        // report number serves as the failure message.
        for (Row line : server.store().table("offerLines")) {
            Row stone = server.store().stoneByReport(line.str("LabReportno"));
            assertEquals(line.str("LabReportno"), report.equals(line.str("LabReportno")) ? -50 : Double.parseDouble(stone.str("Discount")),
                    Double.parseDouble(line.str("offerdiscount")), 0.005);
        }
    }

    @Test
    public void lastOfferOrPurchaseBoundAgainBeforeTheNextPageComesAsksForThatPageOnce() {
        for (int i = 1; i <= 3; i++) {
            server.store().table("offers").add(Row.of("offer_id", i, "offerno", "OF" + i, "USER_ID", "101", "totalstone", 1, "validuntil", "2099/01/01"));
            server.store().table("orders").add(Row.of("ORDER_ID", i, "order_No", "SO" + i, "USER_ID", "101", "TOTAL_STONES", 1, "TOTAL_AMOUNT", "100.00", "STATUS", "Pending"));
        }
        server.store().config().put("PageSize", "2");
        logIn(BUYER, "Buyer@123");
        Object[][] screens = {{EnumBS.NavigationType.MY_OFFER, "getOfferList", R.id.rvMyOfferList}, {EnumBS.NavigationType.MY_PURCHASE, "purchaseList", R.id.rvPurchaseList}};
        for (Object[] screen : screens) {
            // For each screen, later pages are held and requests recorded, then the last row is
            // bound twice. Page size 2 with three entries gives exactly pages 1 and 2 and three
            // rows.
            Semaphore later = holdLaterPages((String) screen[1]);
            List<Map<String, String>> pages = record((String) screen[1], null);
            NavigationActivity a = open((EnumBS.NavigationType) screen[0]);
            waitFor(() -> list(a, (Integer) screen[2]).getAdapter() != null);
            lastRowBoundTwice(list(a, (Integer) screen[2]), later);
            assertEquals(Arrays.asList("1", "2"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
            assertEquals(3, list(a, (Integer) screen[2]).getAdapter().getItemCount());
        }
    }

    /** Binds row 0 (a fancy-colour stone) and then row 1 (a stone without the fancy-colour flag) into one holder, as recycling does; the holder's view. */
    @SuppressWarnings("unchecked")
    private static View rowOneInRowZerosHolder(RecyclerView rv) {
        // The unchecked cast lets the test create and bind a holder of view type 0 directly,
        // outside the RecyclerView's own layout pass.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding row 1 into the holder row 0 just used reproduces recycling from a fancy stone to
        // a non-fancy one.
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void offerStoneWithoutTheFancyFlagShowsItsPricingInAHolderAFancyStoneHad() throws Exception {
        server.store().table("offers").add(Row.of("offer_id", 1, "offerno", "OF1", "USER_ID", "101", "totalstone", 2, "validuntil", "2099/01/01"));
        // The first line is stone 1024 unchanged; the second is stone 1001 with its fancy flag
        // blanked, which is the case under test.
        server.store().table("offerLines").add(server.store().stone("1024").copy().with("offer_id", 1).with("offerdiscount", "0").with("offerrate", "100").with("offeramount", "100"));
        server.store().table("offerLines").add(server.store().stone("1001").copy().with("isfancycolor", "").with("offer_id", 1).with("offerdiscount", "-30").with("offerrate", "100").with("offeramount", "100"));
        storeSession(BUYER, "Buyer@123");
        OfferDetailActivity detail = start(OfferDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OfferDetailActivity.class).putExtra("offerId", "1"));
        View line = rowOneInRowZerosHolder(rows(detail, R.id.rvOfferDetail, 2));
        // Each pricing view must be visible after the rebind, and the view's resource entry name
        // labels any failure.
        for (int id : new int[]{R.id.txtDisc, R.id.txtRapport, R.id.txtOfferDisc, R.id.txtDiscLabel, R.id.txtCut})
            assertEquals(detail.getResources().getResourceEntryName(id), View.VISIBLE, line.findViewById(id).getVisibility());
    }

    @Test
    public void purchasedStoneWithoutTheFancyFlagShowsItsPricingInAHolderAFancyStoneHad() throws Exception {
        server.store().table("orders").add(Row.of("ORDER_ID", 1, "order_No", "SO1", "USER_ID", "101", "TOTAL_STONES", 2, "TOTAL_AMOUNT", "200.00", "STATUS", "Pending"));
        // As in the offer case, the first purchase line is stone 1024 and the second is stone 1001
        // with a blank fancy flag.
        server.store().table("orderLines").add(server.store().stone("1024").copy().with("ORDER_ID", 1));
        server.store().table("orderLines").add(server.store().stone("1001").copy().with("isfancycolor", "").with("ORDER_ID", 1));
        storeSession(BUYER, "Buyer@123");
        PurchaseDetailActivity detail = start(PurchaseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseDetailActivity.class)
                .putExtra("orderId", "1").putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_PURCHASE).putExtra("isFromPurchase", false));
        View line = rowOneInRowZerosHolder(rows(detail, R.id.rvOrderDetail, 2));
        for (int id : new int[]{R.id.txtDisc, R.id.txtRapport, R.id.txtCut})
            assertEquals(detail.getResources().getResourceEntryName(id), View.VISIBLE, line.findViewById(id).getVisibility());
    }

    @Test
    public void offersAndPurchasesAnsweredWhileTheirScreenIsPausedAreShown() {
        server.store().table("offers").add(Row.of("offer_id", 1, "offerno", "OF1", "USER_ID", "101", "totalstone", 1, "validuntil", "2099/01/01"));
        server.store().table("orders").add(Row.of("ORDER_ID", "1", "order_No", "SO5001", "USER_ID", "101", "ORDER_DATE", "2026-12-01", "STATUS", "Pending",
                "TOTAL_STONES", 1, "TOTAL_CARATS", "1.00", "TOTAL_AMOUNT", "100.00"));
        logIn(BUYER, "Buyer@123");
        Object[][] screens = {{EnumBS.NavigationType.MY_OFFER, "getOfferList", R.id.rvMyOfferList}, {EnumBS.NavigationType.MY_PURCHASE, "purchaseList", R.id.rvPurchaseList}};
        for (Object[] screen : screens) {
            // The list reply arrives while the screen is paused; after resume, one row and the
            // subtitle total 1 out of 1 must show.
            NavigationActivity a = answeredWhilePaused((String) screen[1], () -> open((EnumBS.NavigationType) screen[0]));
            rows(a, (Integer) screen[2], 1);
            assertEquals(string(R.string.total) + " 1 " + string(R.string._out_of) + " 1", text(a, R.id.txtActionBarSubTitle));
        }
    }
}
