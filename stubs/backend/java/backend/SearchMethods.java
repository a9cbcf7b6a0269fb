// Part of the backend stand-in for the company's SOAP web service: stone search, favourite fields, saved and recent searches.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Method.arg;

/**
 * searchParameters, searchStonesCount/List and the saved and recent searches. A search is kept as
 * its SEARCH_CRITERIA string "KEY=value;KEY=value" (the keys the app's Edit reads: SHAPE, COLOR,
 * ... ranges "from-to", DISCOUNT "from*to"), and stones are filtered from that string.
 */
public final class SearchMethods {
    private SearchMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("searchParameters", SearchMethods::searchParameters);
        m.put("favouriteSearchSave", SearchMethods::favouriteSearchSave);
        m.put("favouriteSearchList", SearchMethods::favouriteSearchList);
        m.put("searchStonesCount", (p, s) -> search(p, s, false));
        m.put("searchStonesList", (p, s) -> search(p, s, true));
        m.put("saveSearchList", (p, s) -> searches(p, s, "savedSearches"));
        m.put("recentSearchList", (p, s) -> searches(p, s, "recentSearches"));
        m.put("removeFromSaveSearch", (p, s) -> removeSearch(p, s, "savedSearches", "SAVED_SEARCH_ID", arg(p, "SavedSearchID")));
        m.put("removeFromRecentSearch", (p, s) -> removeSearch(p, s, "recentSearches", "USER_SEARCH_ID", arg(p, "SearchID")));
    }

    /** Criteria key, request list key, stone field(s), search list index (-1: none), label. */
    static final String[][] LISTS = {
            {"SHAPE", "ShapeList", "ShapeCode", "1", "Shape"}, {"COLOR", "ColorList", "ColorCode", "2", "Colour"},
            {"FANCYCOLORID", "FancyColorList", "FancyColor", "8", "Fancy colour"},
            {"FANCYINTENSITY", "FancycolorIntensityList", "FancyColorIntensity", "10", "Intensity"},
            {"FANCYOVERTONE", "FancycolorOvertoneList", "FancyOvertone", "9", "Overtone"},
            {"CLARITY", "ClarityList", "ClarityCode", "3", "Clarity"}, {"CUT", "CutList", "CutCode", "4", "Cut"},
            {"POLISH", "PolishList", "PolishCode", "5", "Polish"}, {"SYMMETRY", "SymmetryList", "SymmetryCode", "6", "Symmetry"},
            {"FLUROINTENSITY", "FluoList", "FluorCode", "7", "Fluorescence"}, {"LAB", "LabList", "LabCode", "0", "Lab"},
            {"TINGE", "TingeList", "TingeCode", "12", "Tinge"}, {"LUSTER", "LusterList", "Lustercode", "13", "Luster"},
            {"HA", "HeartArrowList", "HnACode", "14", "H&A"}, {"BLKINC", "BlackInclusionList", "blackinclusionCode", "15", "Black inclusion"},
            {"BLKPROP", "LocationOfBlackList", "locationofblackcode", "16", "Location of black"},
            {"EYECLEAN", "EyeCleanList", "EyeCleanCode", "17", "Eye clean"}, {"INCTABLE", "InclusionPerOnTableList", "TableIncCode", "18", "Table inclusion"},
            {"LOCATION", "Location", "Location", "11", "Location"}};
    /** Criteria key, request prefix (…From/…To), stone field, label. */
    static final String[][] RANGES = {
            {"DISCOUNT", "Discount", "Discount", "Discount"}, {"PRICEPERCRT", "PriceCrt", "Price_Per_Cts", "Price/ct"},
            {"TOTALAMT", "TotalAmt", "Amount", "Amount"}, {"LENGTH", "Lenght", "Length", "Length"}, {"WIDTH", "Width", "Width", "Width"},
            {"RATIO", "Ratio", "Ratio", "Ratio"}, {"TABLE", "TablePer", "Table_Per", "Table %"}, {"TOTALDEPTH", "DepthPer", "DepPercent", "Depth %"},
            {"CROWNHEIGHT", "CrownHeight", "CrownHeight", "Crown height"}, {"CROWNANGLE", "CrownAngle", "CrownAngle", "Crown angle"},
            {"PAVHEIGHT", "PavHeight", "PavHeight", "Pavilion height"}, {"PAVANGLE", "PavAngle", "PavAngle", "Pavilion angle"},
            {"GIRDLE", "Girdle", "GirdlePer", "Girdle %"}};

    /** () -> ROW, ROW1 ... ROW19: the search lists of Store.SEARCH_LISTS. */
    static Reply searchParameters(Map<String, String> p, Store s) {
        Reply r = Reply.ok("Search parameters.");
        for (int i = 0; i < Store.SEARCH_LISTS.length; i++) r.rows(i == 0 ? "ROW" : "ROW" + i, s.searchList(i));
        return r;
    }

    /** UserID, Para_Name, IsActive 1|0, Source: stars or unstars a search section. */
    static Reply favouriteSearchSave(Map<String, String> p, Store s) {
        Row u = s.user(arg(p, "UserID"));
        String name = arg(p, "Para_Name");
        if (u == null) return Reply.fail("Unknown user.");
        if (name.isEmpty()) return Reply.fail("The search field is missing.");
        Row f = null;
        for (Row r : s.where("favouriteFields", "USER_ID", u.str("USER_ID"))) if (r.str("Para_Name").equalsIgnoreCase(name)) f = r;
        if (f == null) s.table("favouriteFields").add(f = Row.of("USER_ID", u.str("USER_ID"), "Para_Name", name));
        boolean on = arg(p, "IsActive").equals("1");
        f.with("IsActive", on ? "true" : "false");
        return Reply.ok(name + (on ? " is now a favourite field." : " is no longer a favourite field."));
    }

    /** UserID, Token -> ROW: Para_Name, IsActive "true"|"false". */
    static Reply favouriteSearchList(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> rows = new ArrayList<>();
        for (Row r : s.where("favouriteFields", "USER_ID", u.str("USER_ID"))) rows.add(r.pick("Para_Name", "IsActive"));
        return Reply.ok(rows.isEmpty() ? "No favourite fields yet." : rows.size() + " favourite fields.").rows("ROW", rows);
    }

    // ---- criteria -------------------------------------------------------------------------

    /** The request's filters as a SEARCH_CRITERIA string (empty filters left out). */
    static String criteria(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (String[] l : LISTS) add(b, l[0], arg(p, l[1]));
        for (String[] r : RANGES) {
            String from = arg(p, r[1] + "From"), to = arg(p, r[1] + "To");
            if (!from.isEmpty() || !to.isEmpty()) add(b, r[0], from + (r[0].equals("DISCOUNT") ? "*" : "-") + to);
        }
        add(b, "STONEID", arg(p, "CertNoList"));
        add(b, "SIZE", arg(p, "CaratList"));
        String fancy = arg(p, "IsFancy");
        if (!fancy.isEmpty()) add(b, "ISFANCYCOLOR", fancy.equals("1") ? "true" : "false");
        return b.toString();
    }

    private static void add(StringBuilder b, String key, String value) {
        if (!value.isEmpty()) b.append(b.length() > 0 ? ";" : "").append(key).append('=').append(value.replace(";", ","));
    }

    /** "KEY=value;..." -> upper-case keys to values (segments without a value are skipped). */
    static Map<String, String> parse(String criteria) {
        Map<String, String> c = new LinkedHashMap<>();
        for (String part : (criteria == null ? "" : criteria).split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && eq < part.length() - 1) c.put(part.substring(0, eq).trim().toUpperCase(), part.substring(eq + 1).trim());
        }
        return c;
    }

    /** The stones matching a SEARCH_CRITERIA string, in stock order. */
    static List<Row> find(Store s, String criteria) {
        Map<String, String> c = parse(criteria);
        return s.stones(st -> matches(s, st, c));
    }

    static boolean matches(Store s, Row st, Map<String, String> c) {
        for (String[] l : LISTS) {
            String v = c.get(l[0]);
            if (v != null && !accepted(s, Integer.parseInt(l[3]), v).contains(st.str(l[2]).trim().toUpperCase())) return false;
        }
        for (String[] r : RANGES) {
            String v = c.get(r[0]);
            if (v == null) continue;
            int cut = r[0].equals("DISCOUNT") ? v.indexOf('*') : v.indexOf('-');
            if (cut < 0 || !within(st, r[2], v.substring(0, cut), v.substring(cut + 1))) return false;
        }
        String ids = c.get("STONEID");
        if (ids != null) {
            boolean hit = false;
            for (String id : ids.split("[,\\s]+")) {
                hit |= !id.isEmpty() && (id.equalsIgnoreCase(st.str("Stone_ID")) || id.equalsIgnoreCase(st.str("Stone_No")) || id.equalsIgnoreCase(st.str("LabReportno")));
            }
            if (!hit) return false;
        }
        String size = c.get("SIZE");
        if (size != null) {
            boolean hit = false;
            for (String range : size.split(",")) {
                int cut = range.indexOf('-');
                hit |= cut < 0 ? within(st, "Carat", range, range) : within(st, "Carat", range.substring(0, cut), range.substring(cut + 1));
            }
            if (!hit) return false;
        }
        String fancy = c.get("ISFANCYCOLOR");
        return fancy == null || fancy.equalsIgnoreCase(String.valueOf(st.is("isfancycolor")));
    }

    /** The upper-cased codes a list criterion accepts: each comma part, and the Display_Name of each list row it names. */
    private static Set<String> accepted(Store s, int list, String value) {
        Set<String> ok = new HashSet<>();
        for (String v : value.split(",")) ok.add(v.trim().toUpperCase());
        for (Row r : s.searchList(list)) {
            for (String v : r.str("Value").split(",")) if (ok.contains(v.trim().toUpperCase())) ok.add(r.str("Display_Name").toUpperCase());
        }
        return ok;
    }

    private static boolean within(Row st, String field, String from, String to) {
        double v = st.num(field);
        try {
            return (from.trim().isEmpty() || v >= Double.parseDouble(from.trim())) && (to.trim().isEmpty() || v <= Double.parseDouble(to.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A readable line for the saved/recent lists: "Shape: RD,OV | Colour: E,F". */
    static String display(String criteria) {
        Map<String, String> c = parse(criteria);
        StringBuilder b = new StringBuilder();
        for (String[] l : LISTS) if (c.containsKey(l[0])) b.append(b.length() > 0 ? " | " : "").append(l[4]).append(": ").append(c.get(l[0]));
        for (String[] r : RANGES) if (c.containsKey(r[0])) b.append(b.length() > 0 ? " | " : "").append(r[3]).append(": ").append(c.get(r[0]).replace('*', ' ').replace("- ", "-"));
        if (c.containsKey("SIZE")) b.append(b.length() > 0 ? " | " : "").append("Carat: ").append(c.get("SIZE"));
        if (c.containsKey("STONEID")) b.append(b.length() > 0 ? " | " : "").append("Stone: ").append(c.get("STONEID"));
        if (c.containsKey("ISFANCYCOLOR")) b.append(b.length() > 0 ? " | " : "").append(c.get("ISFANCYCOLOR").equals("true") ? "Fancy" : "White");
        return b.length() == 0 ? "All stones" : b.toString();
    }

    // ---- search ---------------------------------------------------------------------------

    /**
     * searchStonesCount: the filters -> Status 1 when stones match. searchStonesList: UserID,
     * PageNo, Token, the filters, IsUserSearch, IsSaveSearch, SearchName, AlertNewStock -> the page
     * (ROW1 with HidePrice and stSearchQuery); page 1 of a user search is kept as a recent search,
     * and as a saved one under SearchName when IsSaveSearch is 1.
     */
    static Reply search(Map<String, String> p, Store s, boolean list) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        String crit = criteria(p);
        List<Row> found = find(s, crit);
        if (found.isEmpty()) return Reply.fail("No stones match your search. Please widen the criteria and try again.");
        if (!list) return Reply.ok(found.size() + " stones found.").row("ROW", Row.of("TotalPcs", found.size(), "TOTAL_RECORDS", found.size()));
        Store.Page page = s.page(found, arg(p, "PageNo"));
        if (page.pageNo == 1) {
            String uid = u.str("USER_ID");
            if (arg(p, "IsSaveSearch").equals("1")) {
                String name = arg(p, "SearchName");
                s.table("savedSearches").add(Row.of("SAVED_SEARCH_ID", s.nextId("savedSearches", "SAVED_SEARCH_ID"), "USER_ID", uid,
                        "SAVED_SEARCH_NAME", name.isEmpty() ? "Search " + Store.today() : name, "AlertNewStock", arg(p, "AlertNewStock").equals("1") ? "1" : "0",
                        "SEARCH_CRITERIA", crit, "SEARCH_DISPLAY_STRING", display(crit), "STONE_FOUND", found.size(), "CREATED_DATE", Store.now()));
            }
            if (arg(p, "IsUserSearch").equals("1") && !crit.isEmpty()) {
                s.table("recentSearches").add(Row.of("USER_SEARCH_ID", s.nextId("recentSearches", "USER_SEARCH_ID"), "USER_ID", uid,
                        "SEARCH_CRITERIA", crit, "SEARCH_DISPLAY_STRING", display(crit), "STONE_FOUND", found.size(), "CREATED_DATE", Store.now()));
            }
        }
        return StockMethods.stockPage(s, u, page, crit, found.size() + " stones found.");
    }

    // ---- saved and recent searches ----------------------------------------------------------

    /** UserID, PageNo, Token -> the user's searches, newest first, paged (ROW1: PAGE_SIZE, TOTAL_PAGES, TOTAL_RECORDS). */
    static Reply searches(Map<String, String> p, Store s, String table) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> mine = s.where(table, "USER_ID", u.str("USER_ID"));
        java.util.Collections.reverse(mine);
        if (mine.isEmpty()) return Reply.fail(table.startsWith("saved") ? "You have no saved searches." : "You have no recent searches.");
        return Reply.ok(mine.size() + " searches.").page(s.page(mine, arg(p, "PageNo")));
    }

    /** UserID, Token, SavedSearchID | SearchID: deletes one of the user's searches. */
    static Reply removeSearch(Map<String, String> p, Store s, String table, String key, String id) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        Row r = s.find(table, key, id);
        if (r == null || !r.str("USER_ID").equals(u.str("USER_ID"))) return Reply.fail("That search was not found.");
        s.table(table).remove(r);
        return Reply.ok(table.startsWith("saved") ? "The saved search was deleted." : "The recent search was deleted.");
    }
}
