// Part of the backend stand-in for the company's SOAP web service: best-bargain lots, their offers, purchases and export.
package backend;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Method.arg;

/**
 * bbStoneList, bbCategory, bbBuyNow, bbPlaceStoneOffer, bbCancelOffer, bbPurchaseDetail, bbExport.
 * The lots are the stones with IsBargain 1 (Lot_Id, IsCircleLot, Catg, Remark); IsOffer 1 lots are
 * sold by offer only. Offers are table "bbOffers" (one open offer per client and lot), lots bought
 * table "bbPurchases" (a copy of the stone with PartyId); a bought lot leaves the stock.
 */
public final class BargainMethods {
    private BargainMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("bbStoneList", BargainMethods::bbStoneList);
        m.put("bbCategory", (p, s) -> {
            List<Row> rows = new ArrayList<>();
            for (Row st : lots(s, "")) if (rows.stream().noneMatch(r -> r.str("Catg").equals(st.str("Catg")))) rows.add(Row.of("Catg", st.str("Catg")));
            return rows.isEmpty() ? Reply.fail("No categories at the moment.") : Reply.ok("").rows("ROW", rows);
        });
        m.put("bbBuyNow", BargainMethods::bbBuyNow);
        m.put("bbPlaceStoneOffer", BargainMethods::bbPlaceStoneOffer);
        m.put("bbCancelOffer", BargainMethods::bbCancelOffer);
        m.put("bbPurchaseDetail", BargainMethods::bbPurchaseDetail);
        m.put("bbExport", BargainMethods::bbExport);
    }

    /** FilterQry key, stone field, search list index (values are Para_Value_IDs of that list). */
    static final String[][] FILTERS = {{"lab", "LabCode", "0"}, {"Shape_id", "ShapeCode", "1"}, {"color_id", "ColorCode", "2"},
            {"clarity_id", "ClarityCode", "3"}, {"cut_id", "CutCode", "4"}, {"polish_id", "PolishCode", "5"},
            {"symmetry_id", "SymmetryCode", "6"}, {"fluorescence_id", "FluorCode", "7"}};

    /** The lots in stock matching a FilterQry ("k=v;..."; see FILTERS, carat, Lot_Id, RTB, SpecialStones, BestBargainStone), by lot. */
    static List<Row> lots(Store s, String filterQry) {
        Predicate<Row> ok = st -> st.is("IsBargain");
        for (String part : filterQry.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 1) continue;
            String key = part.substring(0, eq).trim();
            List<String> values = new ArrayList<>();
            for (String v : part.substring(eq + 1).split(",")) if (!v.trim().isEmpty()) values.add(v.trim());
            for (String[] f : FILTERS) {
                if (!f[0].equalsIgnoreCase(key)) continue;
                List<String> codes = new ArrayList<>();
                for (String id : values) {
                    Row r = s.find(Store.SEARCH_LISTS[Integer.parseInt(f[2])], "Para_Value_ID", id);
                    if (r != null) for (String c : r.str("Value").split(",")) codes.add(c.trim().toUpperCase());
                }
                ok = ok.and(st -> codes.contains(st.str(f[1]).toUpperCase()));
            }
            switch (key) {
                case "carat": ok = ok.and(st -> values.stream().anyMatch(range -> inRange(st.num("Carat"), range))); break;
                case "Lot_Id": ok = ok.and(st -> values.contains(st.str("Lot_Id"))); break;
                case "RTB": ok = ok.and(st -> values.stream().anyMatch(c -> c.equalsIgnoreCase(st.str("Catg")))); break;
                case "SpecialStones": ok = ok.and(st -> st.is("IsSpecial")); break;
                case "BestBargainStone": ok = ok.and(st -> st.is("IsCircleLot")); break;
                default:
            }
        }
        List<Row> found = s.stones(ok);
        found.sort((a, b) -> a.str("Lot_Id").compareTo(b.str("Lot_Id")));
        return found;
    }

    /** "0.50-1.00", "0.50-", "-1.00" or "0.50" (a multi-size pick is a list of these). */
    static boolean inRange(double ct, String range) {
        int cut = range.indexOf('-');
        double from = OrderMethods.num(cut < 0 ? range : range.substring(0, cut)), to = OrderMethods.num(cut < 0 ? range : range.substring(cut + 1));
        return (Double.isNaN(from) || ct >= from) && (Double.isNaN(to) || ct <= to);
    }

    /** UserID, PageNo, Token, FilterQry -> the page of lots; each carries the client's open offer (offer_id, offerText) or offer_id "0". */
    static Reply bbStoneList(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> found = lots(s, arg(p, "FilterQry"));
        if (found.isEmpty()) return Reply.fail("No best-bargain lots match your filter.");
        Store.Page page = s.page(found, arg(p, "PageNo"));
        List<Row> rows = new ArrayList<>();
        for (Row st : page.rows) {
            Row o = offer(s, u.str("USER_ID"), st.str("Lot_Id"));
            rows.add(st.copy().with("offer_id", o == null ? "0" : o.str("offer_id")).with("offerText", o == null ? "" : "Your offer: "
                    + o.str("offerdiscount") + "% ($" + o.str("offerrate") + "/ct, $" + o.str("offeramount") + ") of " + o.str("Created").substring(0, 10)));
        }
        return Reply.ok(found.size() + " lots.").rows("ROW", rows).row("ROW1", page.info);
    }

    static Row offer(Store s, String partyId, String lot) {
        for (Row o : s.where("bbOffers", "PartyId", partyId)) if (o.str("Lot_Id").equals(lot)) return o;
        return null;
    }

    /** PartyId, Token, LotID (comma-joined), Source -> the lots are sold to the client. Offer-only lots are refused. */
    static Reply bbBuyNow(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "PartyId"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> bought = new ArrayList<>();
        for (String lot : arg(p, "LotID").split(",")) {
            if (lot.trim().isEmpty()) continue;
            Row st = s.find("stones", "Lot_Id", lot.trim());
            if (st == null || !st.is("IsBargain")) return Reply.fail("Lot " + lot.trim() + " is no longer available.");
            if (st.is("IsOffer")) return Reply.fail("Lot " + lot.trim() + " is sold by offer only. Please place an offer.");
            bought.add(st);
        }
        if (bought.isEmpty()) return Reply.fail("Please select the lots to buy.");
        List<String> lots = new ArrayList<>();
        for (Row st : bought) {
            s.table("bbPurchases").add(st.copy().with("PartyId", u.str("USER_ID")).with("Purchase_Date", Store.now()).with("Source", arg(p, "Source")));
            s.stones().remove(st);
            s.table("cart").removeIf(c -> c.str("Stone_ID").equals(st.str("Stone_ID")));
            s.table("bbOffers").removeIf(o -> o.str("Lot_Id").equals(st.str("Lot_Id")));
            lots.add(st.str("Lot_Id"));
        }
        return Reply.ok("Thank you. You have bought lot(s) " + String.join(", ", lots) + ".");
    }

    /** detailList (Offer_Detail_Model with offer_id, stone_id, Lot_ID, offerdiscount, offerrate, offeramount), partyid, Note, Token. */
    static Reply bbPlaceStoneOffer(Map<String, String> p, Store s) throws Exception {
        Row u = s.session(arg(p, "partyid"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> lines = OrderMethods.details(arg(p, "detailList"));
        if (lines.isEmpty()) return Reply.fail("Please enter your offer.");
        for (Row l : lines) {
            Row st = s.find("stones", "Lot_Id", l.str("Lot_ID"));
            if (st == null || !st.is("IsBargain")) return Reply.fail("Lot " + l.str("Lot_ID") + " is no longer available.");
            if (!st.is("IsOffer")) return Reply.fail("Lot " + l.str("Lot_ID") + " can be bought directly; it takes no offers.");
            if (!OrderMethods.number(l, "offerdiscount") || !OrderMethods.number(l, "offerrate") || !OrderMethods.number(l, "offeramount")
                    || l.num("offerrate") <= 0 || l.num("offeramount") <= 0) return Reply.fail("Please enter your offer for lot " + l.str("Lot_ID") + ".");
            if (l.num("offerdiscount") < -u.num("Max_Bargain_Disc_Per"))
                return Reply.fail("The discount offered on lot " + l.str("Lot_ID") + " may be at most " + u.str("Max_Bargain_Disc_Per") + "%.");
        }
        for (Row l : lines) {
            Row old = offer(s, u.str("USER_ID"), l.str("Lot_ID"));
            String id = old != null ? old.str("offer_id") : s.nextId("bbOffers", "offer_id");
            s.table("bbOffers").remove(old);
            s.table("bbOffers").add(Row.of("offer_id", id, "PartyId", u.str("USER_ID"), "Lot_Id", l.str("Lot_ID"), "Stone_ID", l.str("stone_id"),
                    "offerdiscount", Store.money(l.num("offerdiscount")), "offerrate", Store.money(l.num("offerrate")),
                    "offeramount", Store.money(l.num("offeramount")), "Note", arg(p, "Note"), "Created", Store.now()));
        }
        return Reply.ok("Your offer has been placed. We will get back to you soon.");
    }

    /** partyid, offerID, LotID, carat, OfferDiscount (no Token) -> the client's open offer on the lot is withdrawn. */
    static Reply bbCancelOffer(Map<String, String> p, Store s) {
        Row o = offer(s, arg(p, "partyid"), arg(p, "LotID"));
        if (o == null || !o.str("offer_id").equals(arg(p, "offerID"))) return Reply.fail("There is no open offer on lot " + arg(p, "LotID") + ".");
        s.table("bbOffers").remove(o);
        return Reply.ok("Your offer on lot " + arg(p, "LotID") + " has been cancelled.");
    }

    /** PartyId -> ROW = the lots the client bought, each with the totals (as purchaseDetailByOrderID). */
    static Reply bbPurchaseDetail(Map<String, String> p, Store s) {
        List<Row> lots = s.where("bbPurchases", "PartyId", arg(p, "PartyId"));
        if (lots.isEmpty()) return Reply.fail("You have not bought any best-bargain lots yet.");
        double amount = 0;
        for (Row st : lots) amount += st.num("Amount");
        return Reply.ok(lots.size() + " lots.").rows("ROW", OrderMethods.withTotals(lots, amount));
    }

    /** UserID, FilterQry, StoneIDs -> Message = the link to an .xls of the chosen lots (StoneIDs, else those matching FilterQry). */
    static Reply bbExport(Map<String, String> p, Store s) throws Exception {
        Row u = s.user(arg(p, "UserID"));
        if (u == null) return Reply.fail("No such user.");
        List<Row> rows = lots(s, arg(p, "FilterQry"));
        List<String> ids = Arrays.asList(arg(p, "StoneIDs").split(","));
        if (!arg(p, "StoneIDs").isEmpty()) rows.removeIf(st -> !ids.contains(st.str("Stone_ID")));
        if (rows.isEmpty()) return Reply.fail("There are no lots to export.");
        String[][] cols = {{"Lot", "Lot_Id"}, {"Category", "Catg"}, {"Shape", "ShapeCode"}, {"Carat", "Carat"}, {"Colour", "ColorCode"},
                {"Clarity", "ClarityCode"}, {"Cut", "CutCode"}, {"Polish", "PolishCode"}, {"Symmetry", "SymmetryCode"},
                {"Fluorescence", "FluorCode"}, {"Lab", "LabCode"}, {"Report no", "LabReportno"}, {"Location", "Location"},
                {"Rap $/ct", "RapaRate"}, {"Discount %", "Discount"}, {"$/ct", "Price_Per_Cts"}, {"Amount $", "Amount"}};
        try (HSSFWorkbook book = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet("Best Bargains");
            org.apache.poi.ss.usermodel.Row head = sheet.createRow(0);
            for (int c = 0; c < cols.length; c++) head.createCell(c).setCellValue(cols[c][0]);
            for (int r = 0; r < rows.size(); r++) {
                Row st = rows.get(r);
                org.apache.poi.ss.usermodel.Row line = sheet.createRow(r + 1);
                for (int c = 0; c < cols.length; c++) {
                    boolean price = c >= 14, hidden = price && st.is("IsOffer");
                    if (hidden) line.createCell(c).setCellValue("Offer");
                    else if (price || c == 3 || c == 13) line.createCell(c).setCellValue(st.num(cols[c][1]));
                    else line.createCell(c).setCellValue(st.str(cols[c][1]));
                }
            }
            book.write(out);
            String link = s.files().put("exports/best_bargains_" + u.str("USER_ID") + "_" + System.currentTimeMillis() + ".xls", out.toByteArray());
            return Reply.ok(link);
        }
    }
}
