// Part of the backend stand-in for the company's SOAP web service: stock lists, cart, tracking, stone detail, export and e-mail.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Method.arg;

/**
 * getCommonStock (show goods, new arrival, cart, tracked, deal of the day, round and fancy shapes,
 * saved/recent search criteria; other StockTypes go to "getCommonStock/" + StockType when an area
 * registers it). The cart is table "cart" and tracked stones table "track", rows {USER_ID, Stone_ID}.
 */
public final class StockMethods {
    private StockMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("getCommonStock", StockMethods::getCommonStock);
    }

    static final String SESSION = "Your session has expired. Please log in again.";

    /** UserID, PageNo, Token, StockType, stSerarch -> the page of that list (§3a). */
    static Reply getCommonStock(Map<String, String> p, Store s) throws Exception {
        String type = arg(p, "StockType").toUpperCase();
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(SESSION);
        String crit = type.equals("SEARCHCRITERIA") ? arg(p, "stSerarch") : "";
        List<Row> found = stones(s, u, type, crit);
        if (found == null) {
            Method other = s.methods.get("getCommonStock/" + type);
            return other != null ? other.call(p, s) : Reply.fail("Unknown stock type " + arg(p, "StockType") + ".");
        }
        if (found.isEmpty()) return Reply.fail(empty(type));
        return stockPage(s, u, s.page(found, arg(p, "PageNo")), crit, found.size() + " stones.");
    }

    /** The stones of a list this area knows, or null for another StockType. */
    static List<Row> stones(Store s, Row u, String type, String crit) {
        switch (type) {
            case "SHOWGOODS": return s.stones(st -> st.is("ShowGoods"));
            case "NEWARRIVAL": return s.stones(st -> st.is("NewArrival"));
            case "DAYOFDEAL": return s.stones(st -> st.is("DealOfDay"));
            case "ROUNDSHAPE": return s.stones(st -> st.str("ShapeCode").equalsIgnoreCase("RD"));
            case "FANCYSHAPE": return s.stones(st -> !st.str("ShapeCode").equalsIgnoreCase("RD"));
            case "CART": case "TRACK": return listed(s, u, type.toLowerCase());
            case "SEARCHCRITERIA": return SearchMethods.find(s, crit);
            default: return null;
        }
    }

    /** The user's stones in table "cart" or "track", in the order added. */
    static List<Row> listed(Store s, Row u, String table) {
        List<Row> rows = new ArrayList<>();
        for (Row r : s.where(table, "USER_ID", u.str("USER_ID"))) {
            Row st = s.stone(r.str("Stone_ID"));
            if (st != null) rows.add(st);
        }
        return rows;
    }

    private static String empty(String type) {
        switch (type) {
            case "CART": return "Your cart is empty.";
            case "TRACK": return "You are not tracking any stones.";
            case "SEARCHCRITERIA": return "No stones match this search any more.";
            default: return "No stones are listed here at the moment.";
        }
    }

    /** ROW = the page's stones, ROW1 = paging plus HidePrice and stSearchQuery (also StSearchQuery). */
    public static Reply stockPage(Store s, Row u, Store.Page page, String searchQuery, String message) {
        List<Row> rows = new ArrayList<>();
        for (Row st : page.rows) rows.add(st.copy());
        Row info = page.info.copy().with("HidePrice", u.str("HidePrice").equals("1") ? "1" : "0")
                .with("stSearchQuery", searchQuery).with("StSearchQuery", searchQuery);
        return Reply.ok(message).rows("ROW", rows).row("ROW1", info);
    }
}
