// Part of the backend stand-in for the company's SOAP web service: the diamond calculator's price list and stone count, and the special stones.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import static backend.Method.arg;

/**
 * checkRapStatus, getRapaportListFile, getStoneCountforcalc, and the getCommonStock lists
 * CALCULATOR ("n stones found") and SPECIALSTONE. The price list's date is record
 * "priceListInfo".Pricedate; its rows are Store.priceList(), served as XML by ServedFiles.
 * A calculator choice selects the white stones of its shape, colour and clarity whose carat lies
 * in the same size group of the price list as Cts (from one FromSize up to the next), narrowed by
 * CutGroup, Fluor and NoBGM; the count and the list use the same choice().
 */
public final class CalcMethods {
    private CalcMethods() {}

    public static void register(Map<String, Method> m) {
        m.put("checkRapStatus", CalcMethods::checkRapStatus);
        m.put("getRapaportListFile", CalcMethods::getRapaportListFile);
        m.put("getStoneCountforcalc", CalcMethods::getStoneCountforcalc);
        m.put("getCommonStock/CALCULATOR", (p, s) -> list(p, s, choice(s, parts(arg(p, "stSerarch"))), arg(p, "stSerarch")));
        m.put("getCommonStock/SPECIALSTONE", (p, s) -> list(p, s, st -> st.is("IsSpecial"), ""));
    }

    /**
     * LastPricedate, StartIndex (the rows the app holds) -> ROW[0].Pricedate, ROW1[0].TotalRecords, ROW2[0].ListStatus:
     * New (no or an older list: all of it, TotalRecords = its size), NoUpdate (all of today's list held), or Update
     * (part of today's list held: the rest from TotalRecords = the rows held).
     */
    static Reply checkRapStatus(Map<String, String> p, Store s) {
        String date = s.record("priceListInfo").str("Pricedate");
        int size = s.priceList().size(), held;
        try {
            held = Integer.parseInt(arg(p, "StartIndex").isEmpty() ? "0" : arg(p, "StartIndex"));
        } catch (NumberFormatException e) {
            return Reply.fail("StartIndex must be a number.");
        }
        boolean current = arg(p, "LastPricedate").equals(date) && held > 0 && held <= size;
        String status = !current ? "New" : held == size ? "NoUpdate" : "Update";
        return Reply.ok("Price list of " + date + ": " + status + ".").row("ROW", Row.of("Pricedate", date))
                .row("ROW1", Row.of("TotalRecords", status.equals("Update") ? held : size)).row("ROW2", Row.of("ListStatus", status));
    }

    /** LastPricedate (today's list), StartIndex -> Table1[0].Xml = the link to the XML of the rows from StartIndex on. */
    static Reply getRapaportListFile(Map<String, String> p, Store s) {
        String date = s.record("priceListInfo").str("Pricedate");
        if (!arg(p, "LastPricedate").equals(date)) return Reply.fail("The price list of " + date + " is current; please check the price status again.");
        int from;
        try {
            from = Integer.parseInt(arg(p, "StartIndex"));
        } catch (NumberFormatException e) {
            return Reply.fail("StartIndex must be a number.");
        }
        int size = s.priceList().size();
        if (from < 0 || from > size) return Reply.fail("StartIndex must be between 0 and " + size + ".");
        return Reply.ok((size - from) + " price records.").row("Table1", Row.of("Xml", s.files().priceListUrl(from)));
    }

    /** Shape, Color, Clarity, Cts, IPAddress, Source, CutGroupType -> ROW[0].TotalRecords and AvgDiscount of the matching stones. */
    static Reply getStoneCountforcalc(Map<String, String> p, Store s) {
        Map<String, String> c = parts(arg(p, "CutGroupType"));
        for (String k : new String[]{"Shape", "Color", "Clarity", "Cts"}) c.put(k, arg(p, k));
        List<Row> found = s.stones(choice(s, c));
        double sum = 0;
        for (Row st : found) sum += st.num("Discount");
        return Reply.ok(found.size() + " stones found.").row("ROW", Row.of("TotalRecords", found.size(),
                "AvgDiscount", Store.money(found.isEmpty() ? 0 : sum / found.size())));
    }

    static Reply list(Map<String, String> p, Store s, Predicate<Row> which, String query) {
        Row u = s.session(arg(p, "UserID"), arg(p, "Token"));
        if (u == null) return Reply.fail(Reply.EXPIRED);
        List<Row> found = s.stones(which);
        if (found.isEmpty()) return Reply.fail("No stones are listed here at the moment.");
        return StockMethods.stockPage(s, u, s.page(found, arg(p, "PageNo")), query, found.size() + " stones.");
    }

    /** "Key=value;Key=value" -> a map. */
    static Map<String, String> parts(String query) {
        Map<String, String> m = new HashMap<>();
        for (String part : query.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) m.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return m;
    }

    /** The calculator's shape codes as stock codes (its Radiant is CB, its Cushion CU); POLA is every other shape. */
    private static final String[][] SHAPES = {{"RD", "RD"}, {"PR", "PR"}, {"OV", "OV"}, {"MQ", "MQ"}, {"EM", "EM"}, {"AS", "AS"},
            {"PS", "PS"}, {"HT", "HT"}, {"CU", "CU", "CS"}, {"CB", "RA", "SQEM"}};

    /** The stones of a calculator choice: Shape, Color (csv), Clarity, Cts, and optional CutGroup, Fluor (csv) and NoBGM=1. */
    static Predicate<Row> choice(Store s, Map<String, String> c) {
        String shape = c.getOrDefault("Shape", "").toUpperCase(Locale.ROOT);
        List<String> colors = csv(c.get("Color")), cuts = csv(c.get("CutGroup")), fluors = csv(c.get("Fluor"));
        String clarity = c.getOrDefault("Clarity", "");
        double ct;
        try {
            ct = Double.parseDouble(c.getOrDefault("Cts", ""));
        } catch (NumberFormatException e) {
            return st -> false;
        }
        double[] group = sizeGroup(s, ct);
        boolean noBgm = "1".equals(c.get("NoBGM"));
        return st -> !st.is("isfancycolor") && shapeOf(shape, st.str("ShapeCode")) && colors.contains(st.str("ColorCode").toUpperCase(Locale.ROOT))
                && st.str("ClarityCode").equalsIgnoreCase(clarity) && st.num("Carat") >= group[0] && st.num("Carat") < group[1]
                && (cuts.isEmpty() || cuts.stream().anyMatch(g -> cutGroup(g, st)))
                && (fluors.isEmpty() || fluors.contains(fluor(st.str("FluorCode"))))
                && !(noBgm && !st.str("TingeCode").isEmpty() && !st.str("TingeCode").equalsIgnoreCase("NONE"));
    }

    private static boolean shapeOf(String calc, String stock) {
        for (String[] sh : SHAPES) {
            if (Arrays.asList(sh).subList(1, sh.length).contains(stock.toUpperCase(Locale.ROOT))) return sh[0].equals(calc);
        }
        return calc.equals("POLA");
    }

    /** [from, to): from the price list's largest FromSize not above ct to the next one (the last group has no end). */
    private static double[] sizeGroup(Store s, double ct) {
        TreeSet<Double> from = new TreeSet<>();
        for (Row r : s.table("rapaport")) from.add(r.num("FromSize"));
        Double lo = from.floor(ct), hi = from.higher(ct);
        return new double[]{lo == null ? 0 : lo, hi == null ? Double.MAX_VALUE : hi};
    }

    /** 3X, 2X, X: that many of cut, polish and symmetry EX; 3VG+: all VG or better; VG, GD, FR: the cut grade (polish where there is none). */
    private static boolean cutGroup(String g, Row st) {
        List<String> grades = new ArrayList<>(Arrays.asList(st.str("CutCode"), st.str("PolishCode"), st.str("SymmetryCode")));
        grades.removeIf(String::isEmpty);
        long ex = grades.stream().filter("EX"::equalsIgnoreCase).count();
        String cut = st.str("CutCode").isEmpty() ? st.str("PolishCode") : st.str("CutCode");
        switch (g) {
            case "3X": return ex == 3;
            case "2X": return ex == 2;
            case "X": return ex == 1;
            case "3VG+": return grades.stream().allMatch(x -> x.equalsIgnoreCase("EX") || x.equalsIgnoreCase("VG"));
            default: return cut.equalsIgnoreCase(g);
        }
    }

    /** The stock's fluorescence codes under the calculator's names (STG is STR, VST is VSTR). */
    private static String fluor(String code) {
        String f = code.toUpperCase(Locale.ROOT);
        return f.equals("STG") ? "STR" : f.equals("VST") ? "VSTR" : f;
    }

    private static List<String> csv(String v) {
        List<String> l = new ArrayList<>();
        if (v != null) for (String x : v.split(",")) if (!x.trim().isEmpty()) l.add(x.trim().toUpperCase(Locale.ROOT));
        return l;
    }
}
