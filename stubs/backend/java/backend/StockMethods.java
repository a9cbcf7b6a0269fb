// Part of the backend stand-in for the company's SOAP web service: stock lists, cart, tracking, stone detail, export and e-mail.
package backend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Method.arg;

/**
 * getCommonStock (show goods, new arrival, cart, tracked, deal of the day, round and fancy shapes,
 * saved/recent search criteria; other StockTypes go to "getCommonStock/" + StockType when an area
 * registers it). The cart is table "cart" and tracked stones table "track", rows {USER_ID, Stone_ID};
 * exports are served through ServedFiles (exports/...xls|pdf) and mails go to table "outbox" {To, Subject, Body}.
 */
public final class StockMethods {
    private StockMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("getCommonStock", StockMethods::getCommonStock);
        m.put("cartSave", (p, s) -> keep(p, s, "cart", true));
        m.put("removeFromCart", (p, s) -> keep(p, s, "cart", false));
        m.put("trackSave", (p, s) -> keep(p, s, "track", true));
        m.put("removeFromTrack", (p, s) -> keep(p, s, "track", false));
        m.put("stoneDetailByReportNo", StockMethods::stoneDetailByReportNo);
        m.put("exportStockExcel", (p, s) -> export(p, s, false));
        m.put("exportStockPdf", (p, s) -> export(p, s, true));
        m.put("emailStone", StockMethods::emailStone);
    }


    /** UserID, PageNo, Token, StockType, stSerarch -> the page of that list. */
    static Reply getCommonStock(Map<String, String> p, Store s) throws Exception {
        String type = arg(p, "StockType").toUpperCase();
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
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

    // ---- cart and tracking ----------------------------------------------------------------

    /** UserID, StoneIDList (comma-joined Stone_IDs), Token: adds the stones to / removes them from table "cart" or "track". */
    static Reply keep(Map<String, String> p, Store s, String table, boolean add) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        Set<String> ids = new LinkedHashSet<>();
        for (String id : arg(p, "StoneIDList").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) return Reply.fail("Please select at least one stone.");
        String where = table.equals("cart") ? "your cart" : "your tracked stones";
        int changed = 0;
        for (String id : ids) {
            if (s.stone(id) == null) return Reply.fail("Stone " + id + " is no longer in stock.");
            Row had = null;
            for (Row r : s.where(table, "USER_ID", u.str("USER_ID"))) if (r.str("Stone_ID").equals(id)) had = r;
            if (add && had == null) s.table(table).add(Row.of("USER_ID", u.str("USER_ID"), "Stone_ID", id, "CREATED_DATE", Store.now()));
            if (!add && had != null) s.table(table).remove(had);
            if (add == (had == null)) changed++;
        }
        if (changed == 0) return Reply.fail(add ? "The selected stones are already in " + where + "." : "The selected stones are not in " + where + ".");
        return Reply.ok(changed + (changed == 1 ? " stone " : " stones ") + (add ? "added to " : "removed from ") + where + ".");
    }

    // ---- stone detail ---------------------------------------------------------------------

    /** Certificateno, UserID, Token -> ROW[0]: the stone with its media links and HidePrice. */
    static Reply stoneDetailByReportNo(Map<String, String> p, Store s) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        Row st = s.stoneByReport(arg(p, "Certificateno"));
        if (st == null) return Reply.fail("No stone with report number " + arg(p, "Certificateno") + " is in stock.");
        return Reply.ok("Stone " + st.str("Stone_No") + ".").row("ROW", st.copy().with("HidePrice", u.str("HidePrice").equals("1") ? "1" : "0"));
    }

    // ---- export and e-mail ----------------------------------------------------------------

    /** The stones an export or mail covers: StoneIDs, else Type (a StockType), else SearchCriteria (cart, track, DAYOFDEAL or a criteria string). */
    static List<Row> chosen(Map<String, String> p, Store s, Row u) throws Exception {
        String ids = arg(p, "StoneIDs"), type = arg(p, "Type").toUpperCase(), crit = arg(p, "SearchCriteria");
        if (!ids.isEmpty()) {
            List<Row> rows = new ArrayList<>();
            for (String id : ids.split(",")) {
                Row st = s.stone(id.trim());
                if (st != null) rows.add(st);
            }
            return rows;
        }
        if (type.isEmpty()) type = crit.equalsIgnoreCase("cart") || crit.equalsIgnoreCase("track") || crit.equalsIgnoreCase("DAYOFDEAL") ? crit.toUpperCase()
                : SearchMethods.parse(crit).containsKey("CTS") ? "CALCULATOR" : "SEARCHCRITERIA";
        List<Row> rows = stones(s, u, type, crit);
        if (rows != null) return rows;
        rows = new ArrayList<>();   // another area's list: gathered page by page from its getCommonStock
        Method other = s.methods.get("getCommonStock/" + type);
        for (int page = 1; other != null; page++) {
            Map<String, String> q = new java.util.HashMap<>(p);
            q.put("StockType", type);
            q.put("stSerarch", crit);
            q.put("PageNo", String.valueOf(page));
            Reply r = other.call(q, s);
            if (!r.isOk() || r.list("ROW").isEmpty()) break;
            for (Map<String, String> row : r.list("ROW")) rows.add(new Row(row));
            List<Map<String, String>> info = r.list("ROW1");
            if (info == null || info.isEmpty() || page >= Integer.parseInt(info.get(0).getOrDefault("Total_Pages", "1"))) break;
        }
        return rows;
    }

    private static final String[] HEAD = {"Stone No", "Report No", "Lab", "Shape", "Carat", "Colour", "Clarity", "Cut", "Polish",
            "Symmetry", "Fluorescence", "Rap", "Disc %", "Price/ct", "Amount", "Measurements", "Location"};

    /** One export line per stone; a fancy stone shows its fancy colour and no rap price or discount. */
    static String[] line(Row st) {
        boolean fancy = st.is("isfancycolor");
        return new String[]{st.str("Stone_No"), st.str("LabReportno"), st.str("LabCode"), st.str("ShapeCode"), st.str("Carat"),
                fancy ? st.str("ColorType") : st.str("ColorCode"), st.str("ClarityCode"), st.str("CutCode"), st.str("PolishCode"),
                st.str("SymmetryCode"), st.str("FluorCode"), fancy ? "" : st.str("RapaRate"), fancy ? "" : st.str("Discount"),
                st.str("Price_Per_Cts"), st.str("Amount"), st.str("Measurements"), st.str("Location")};
    }

    /** UserID, Token, SearchCriteria, StoneIDs, Type -> Message = the link to a real .xls or .pdf of the stones. */
    static Reply export(Map<String, String> p, Store s, boolean pdf) throws Exception {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        if (u.str("HidePrice").equals("1")) return Reply.fail("Your account may not export stock. Please contact your sales representative.");
        List<Row> rows = chosen(p, s, u);
        if (rows.isEmpty()) return Reply.fail("There are no stones to export.");
        String id = s.nextId("exports", "ID"), name = "exports/Stock_" + u.str("USER_ID") + "_" + id + (pdf ? ".pdf" : ".xls");
        s.table("exports").add(Row.of("ID", id, "USER_ID", u.str("USER_ID"), "File", name, "Stones", rows.size()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (pdf) writePdf(rows, out); else writeXls(rows, out);
        return Reply.ok(s.files().put(name, out.toByteArray()));
    }

    static void writeXls(List<Row> rows, ByteArrayOutputStream out) throws Exception {
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            HSSFSheet sheet = book.createSheet("Stock");
            HSSFRow head = sheet.createRow(0);
            for (int c = 0; c < HEAD.length; c++) head.createCell(c).setCellValue(HEAD[c]);
            for (int r = 0; r < rows.size(); r++) {
                String[] v = line(rows.get(r));
                HSSFRow row = sheet.createRow(r + 1);
                for (int c = 0; c < v.length; c++) {
                    boolean number = c == 4 || c >= 11 && c <= 14;
                    if (number && !v[c].isEmpty()) row.createCell(c).setCellValue(Double.parseDouble(v[c]));
                    else row.createCell(c).setCellValue(v[c]);
                }
            }
            book.write(out);
        }
    }

    static void writePdf(List<Row> rows, ByteArrayOutputStream out) throws Exception {
        float[] x = {20, 72, 140, 170, 200, 232, 330, 368, 396, 424, 452, 488, 530, 566, 610, 670, 760};
        try (PDDocument doc = new PDDocument()) {
            for (int from = 0; from < rows.size(); from += 36) {
                PDPage page = new PDPage(new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()));
                doc.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.setFont(PDType1Font.HELVETICA_BOLD, 12);
                    write(text, 20, 560, "BlueStar stock: " + rows.size() + " stones");
                    float y = 530;
                    for (int r = from - 1; r < Math.min(rows.size(), from + 36); r++, y -= 14) {
                        String[] v = r < from ? HEAD : line(rows.get(r));
                        text.setFont(r < from ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA, 7);
                        for (int c = 0; c < v.length; c++) write(text, x[c], y, v[c]);
                    }
                }
            }
            doc.save(out);
        }
    }

    static void write(PDPageContentStream cs, float x, float y, String s) throws IOException {
        cs.beginText();
        cs.newLineAtOffset(x, y);
        cs.showText(s.replaceAll("[^\\x20-\\x7e]", "?"));
        cs.endText();
    }

    /** UserID, Token, ToEmailIDs, Subject, SearchCriteria, StoneIDs, Remark, Type: one outbox row per recipient. */
    static Reply emailStone(Map<String, String> p, Store s) throws Exception {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<String> to = new ArrayList<>();
        for (String a : arg(p, "ToEmailIDs").split("[,;\\s]+")) {
            if (a.isEmpty()) continue;
            if (!a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail(a + " is not a valid e-mail address.");
            to.add(a);
        }
        if (to.isEmpty()) return Reply.fail("Please enter at least one e-mail address.");
        if (arg(p, "Subject").isEmpty()) return Reply.fail("Please enter a subject.");
        List<Row> rows = chosen(p, s, u);
        if (rows.isEmpty()) return Reply.fail("There are no stones to send.");
        StringBuilder body = new StringBuilder(arg(p, "Remark")).append("\n\n").append(String.join(" | ", HEAD));
        for (Row st : rows) body.append('\n').append(String.join(" | ", line(st)));
        body.append("\n\nSent by ").append(u.str("FIRST_NAME")).append(' ').append(u.str("LAST_NAME")).append(", ").append(u.str("COMPANY_NAME"));
        for (String a : to) s.table("outbox").add(Row.of("To", a, "Subject", arg(p, "Subject"), "Body", body.toString(), "From", u.str("EMAIL"), "Date", Store.now()));
        return Reply.ok("The details of " + rows.size() + (rows.size() == 1 ? " stone were" : " stones were") + " e-mailed to " + String.join(", ", to) + ".");
    }
}
