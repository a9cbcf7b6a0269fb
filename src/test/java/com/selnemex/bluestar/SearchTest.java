/*
 * Robolectric tests of the stone search, saved searches, recent searches and favourite fields,
 * each run against the in-process backend whose store the assertions read. Each test first stores
 * a login with storeSession, then opens a screen and waits for its lists to bind before tapping
 * anything. Results are checked in two places: on the screens, and in the backend's tables or in
 * the request parameters collected with record. search and pickRoundOvalEtoG give the tests a
 * shared starting form, and expectedRoundOvalEtoG computes from the store which stones that form
 * should return.
 */
package com.selnemex.bluestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Adapter.DiamondDataAdapter;
import com.selnemex.bluestar.Global.EnumBS.NavigationType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import backend.Row;

/** Stone search, favourite fields, saved and recent searches (J12-J15), against the backend stand-in. */
public class SearchTest extends AppTestBase {

    /** Opens the stone search and waits for its filter lists. */
    private static NavigationActivity search() {
        NavigationActivity a = open(NavigationType.STONE_SEARCH);
        // The picks tap rows of these lists, so the test must wait for an adapter; the shape list
        // stands in for all the filter lists here.
        waitFor(() -> list(a, R.id.listShape).getAdapter() != null);
        return a;
    }

    /** Round and Oval, then the colour range E..G (tapping E, then G, fills F). */
    private static void pickRoundOvalEtoG(NavigationActivity a) {
        RecyclerView shapes = list(a, R.id.listShape), colours = list(a, R.id.listColor);
        tap(row(shapes, 0), R.id.loutShapeRaw);
        tap(row(shapes, 2), R.id.loutShapeRaw);
        tap(row(colours, 1), R.id.txtData);
        tap(row(colours, 3), R.id.txtData);
        waitFor(() -> "E,F,G".equals(((DiamondDataAdapter) colours.getAdapter()).strSelectedItems));   // the lists take the picks when they rebind
    }

    private List<String> expectedRoundOvalEtoG() {
        // Keeps every stone with shape RD or OV and colour E, F or G, leaving out fancy colours,
        // and maps each to its report number in store order. Because assertEquals compares whole
        // lists, the results screen must show the stones in that same order.
        return server.store().stones(s -> s.str("ShapeCode").matches("RD|OV") && s.str("ColorCode").matches("[EFG]") && !s.is("isfancycolor"))
                .stream().map(s -> s.str("LabReportno")).collect(Collectors.toList());
    }

    @Test
    public void searchByShapesAndColourRangeFindsExactlyTheMatchingStonesAndIsKeptAsRecent() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity a = search();
        pickRoundOvalEtoG(a);
        a.findViewById(R.id.loutBtnSearch).performClick();

        // The search click starts a second NavigationActivity, and the results are read from that
        // instance, not from the form.
        NavigationActivity results = start(NavigationActivity.class, next(a));
        loaded(results);
        assertEquals(expectedRoundOvalEtoG(), reports(results));

        NavigationActivity recent = open(NavigationType.RECENT_SEARCH);
        RecyclerView rows = list(recent, R.id.listSavedRecentSearch);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        // No fancy colour was picked, so the recorded criteria end in "White".
        assertEquals("Shape: RD,OV | Colour: E,F,G | White", text(row(rows, 0), R.id.txtSearchCriteria));

        // Deleting goes through a confirm dialog. The test then checks both the empty-list view
        // and the server's recentSearches table.
        tap(row(rows, 0), R.id.ivDeleteSearch);
        press(R.id.btnYes);
        waitFor(() -> recent.findViewById(R.id.loutNoData).getVisibility() == View.VISIBLE);
        assertTrue(server.store().table("recentSearches").isEmpty());
    }

    @Test
    public void searchThatMatchesNothingShowsTheServersMessage() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity a = search();
        // The test relies on no stone with this ID being in the seed store.
        type(a, R.id.edtStoneID, "BS9999");
        a.findViewById(R.id.loutBtnSearch).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No stones match your search. Please widen the criteria and try again.", ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no results screen is started.
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void savedSearchIsListedViewShowsItsStonesAndEditRefillsTheForm() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity a = search();
        pickRoundOvalEtoG(a);
        a.findViewById(R.id.ivSavedSearch).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.edtSearchName) != null);
        ((EditText) dialog().findViewById(R.id.edtSearchName)).setText("Rounds and ovals");
        press(R.id.chkAlertStock);
        press(R.id.btnSubmit);
        // Each submit opens a results screen, and it must load before the form is used again.
        loaded(start(NavigationActivity.class, next(a)));
        a.findViewById(R.id.ivSavedSearch).performClick();   // saved again from the same form, the box left unticked
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.edtSearchName) != null);
        ((EditText) dialog().findViewById(R.id.edtSearchName)).setText("No alert");
        press(R.id.btnSubmit);
        loaded(start(NavigationActivity.class, next(a)));
        // The rows are in insertion order, so "1 0" means the first save kept the ticked alert box
        // and the second did not.
        assertEquals("1 0", server.store().table("savedSearches").stream().map(r -> r.str("AlertNewStock")).collect(Collectors.joining(" ")));

        NavigationActivity saved = open(NavigationType.SAVED_SEARCH);
        RecyclerView rows = list(saved, R.id.listSavedRecentSearch);
        waitFor(() -> rows.getAdapter() != null);
        // The saved list shows the newest first, so the first save, "Rounds and ovals", is the
        // second row.
        View row = row(rows, 1);
        assertEquals("Rounds and ovals", text(row, R.id.txtSearchName));
        // Saving a search, even when it opens results, must not add a recent search.
        assertTrue(server.store().table("recentSearches").isEmpty());

        tap(row, R.id.ivViewSearchResults);
        NavigationActivity view = start(NavigationActivity.class, next(saved));
        loaded(view);
        assertEquals(expectedRoundOvalEtoG(), reports(view));

        tap(row, R.id.ivEditSearch);
        NavigationActivity edit = start(NavigationActivity.class, next(saved));
        waitFor(() -> list(edit, R.id.listShape).getAdapter() != null);
        // From here on, each searchStonesCount call's parameters are collected, which lets the
        // test check what the edit form sends.
        List<Map<String, String>> counts = record("searchStonesCount", null);
        edit.findViewById(R.id.loutBtnSearch).performClick();
        waitFor(() -> counts.size() == 1);
        assertEquals("RD,OV", counts.get(0).get("ShapeList"));
        assertEquals("E,F,G", counts.get(0).get("ColorList"));
        // The refilled form still sends a white search.
        assertEquals("0", counts.get(0).get("IsFancy"));

        edit.findViewById(R.id.loutBtnReset).performClick();   // a white search stays white after reset (P1)
        idle();
        edit.findViewById(R.id.loutBtnSearch).performClick();
        waitFor(() -> counts.size() == 2);
        // Reset empties the shape list, but IsFancy stays "0".
        assertEquals("", counts.get(1).get("ShapeList"));
        assertEquals("0", counts.get(1).get("IsFancy"));
    }

    @Test
    public void starredFieldShowsOnTheFavouriteTab() throws Exception {
        storeSession(BUYER, "Buyer@123");
        NavigationActivity a = search();
        a.findViewById(R.id.chkClarity).performClick();
        // Ticking the field's box is enough to store it on the server.
        waitFor(() -> !server.store().table("favouriteFields").isEmpty());

        NavigationActivity again = search();
        again.findViewById(R.id.txtFavouriteSearch).performClick();
        waitFor(() -> again.findViewById(R.id.loutClarity).getVisibility() == View.VISIBLE);
        // Only the starred section (clarity) shows on the favourite tab; shape and colour are
        // hidden.
        assertEquals(View.GONE, again.findViewById(R.id.loutShape).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.loutColor).getVisibility());
    }

    private void savedSearch(String name, String criteria) {
        // Puts the row straight into the store with the next free SAVED_SEARCH_ID, under USER_ID
        // 101. The tests that use this helper log in as BUYER and expect these rows to appear.
        server.store().table("savedSearches").add(Row.of("SAVED_SEARCH_ID", server.store().nextId("savedSearches", "SAVED_SEARCH_ID"), "USER_ID", "101",
                "SAVED_SEARCH_NAME", name, "AlertNewStock", "0", "SEARCH_CRITERIA", criteria, "SEARCH_DISPLAY_STRING", name, "STONE_FOUND", 1, "CREATED_DATE", "2026-01-01 10:00"));
    }

    @Test
    public void lastSavedSearchBoundAgainBeforeTheNextPageComesAsksForThatPageOnce() throws Exception {
        for (String name : new String[]{"One", "Two", "Three"}) savedSearch(name, "SHAPE=RD");
        // With three saved searches and a page size of 2, page 1 holds two rows and page 2 holds
        // one.
        server.store().config().put("PageSize", "2");
        storeSession(BUYER, "Buyer@123");
        // Page 2's answer is held back, so the last row of page 1 is bound a second time while
        // that page is still pending.
        Semaphore later = holdLaterPages("saveSearchList");
        List<Map<String, String>> pages = record("saveSearchList", null);
        NavigationActivity saved = open(NavigationType.SAVED_SEARCH);
        waitFor(() -> list(saved, R.id.listSavedRecentSearch).getAdapter() != null);
        lastRowBoundTwice(list(saved, R.id.listSavedRecentSearch), later);
        // Binding the last row twice must still ask for page 2 only once, giving requests "1" and
        // "2".
        assertEquals(Arrays.asList("1", "2"), pages.stream().map(p -> p.get("PageNo")).collect(Collectors.toList()));
        // The newest search is listed first.
        assertEquals(Arrays.asList("Three", "Two", "One"), rowTexts(list(saved, R.id.listSavedRecentSearch), R.id.txtSearchName));
    }

    @Test
    public void editOfASavedSearchWithAnEmptyFilterRefillsTheOtherFilters() throws Exception {
        // The empty COLOR entry comes before SHAPE, so the test checks that an empty filter does
        // not stop the filters after it from being refilled.
        savedSearch("Rounds and ovals", "COLOR=;SHAPE=RD,OV");
        storeSession(BUYER, "Buyer@123");
        NavigationActivity saved = open(NavigationType.SAVED_SEARCH);
        RecyclerView rows = list(saved, R.id.listSavedRecentSearch);
        waitFor(() -> rows.getAdapter() != null);
        tap(row(rows, 0), R.id.ivEditSearch);
        NavigationActivity edit = start(NavigationActivity.class, next(saved));
        waitFor(() -> list(edit, R.id.listShape).getAdapter() != null);
        List<Map<String, String>> counts = record("searchStonesCount", null);
        edit.findViewById(R.id.loutBtnSearch).performClick();
        waitFor(() -> counts.size() == 1);
        assertEquals("RD,OV", counts.get(0).get("ShapeList"));
    }

    @Test
    public void searchParametersAnsweredWhileTheSearchIsPausedFillItsLists() throws Exception {
        storeSession(BUYER, "Buyer@123");
        // The searchParameters reply arrives while the screen is paused. The wait below requires
        // the shape list to have items, not just an adapter.
        NavigationActivity a = answeredWhilePaused("searchParameters", () -> open(NavigationType.STONE_SEARCH));
        waitFor(() -> list(a, R.id.listShape).getAdapter() != null && list(a, R.id.listShape).getAdapter().getItemCount() > 0);
    }
}
