// Part of the backend stand-in for the company's SOAP web service: the in-memory data, loaded from the seed files.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Tables of Rows by name, loaded from every data/*.json file: each top-level array becomes a
 * table, each top-level object a single record (keys starting with "_" are notes). A string value
 * starting with "/files/" becomes a link to this server. Tables that no seed file holds (cart,
 * orders, ...) are created empty on first use, so methods can keep their own state here too.
 * All calls run under the store's lock (see BackendServer), so nothing here synchronises itself.
 */
public final class Store {
    /** searchParameters answers these lists as ROW, ROW1 ... ROW19, in this order. */
    public static final String[] SEARCH_LISTS = {"labs", "shapes", "colors", "clarities", "cuts", "polishes",
            "symmetries", "fluorescences", "fancyColors", "fancyOvertones", "fancyIntensities", "locations", "tinges",
            "lusters", "heartArrows", "blackInclusions", "locationsOfBlack", "eyeCleans", "tableInclusions", "caratSizes"};

    private final Map<String, List<Row>> tables = new LinkedHashMap<>();
    private final Map<String, Row> records = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();   // token -> USER_ID
    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private final ServedFiles files;

    /** The server's methods, so that one method may hand a case on to another area's (e.g. "getCommonStock/CALCULATOR"). */
    public Map<String, Method> methods;

    private Store(Path dataDir, String baseUrl) {
        this.baseUrl = baseUrl;
        this.files = new ServedFiles(this, dataDir.resolve("files"));
    }

    /** Loads every *.json seed file of dataDir (in name order); links point at baseUrl. */
    public static Store load(Path dataDir, String baseUrl) throws IOException {
        Store s = new Store(dataDir, baseUrl);
        TreeSet<Path> seeds = new TreeSet<>();
        try (DirectoryStream<Path> dir = java.nio.file.Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path p : dir) seeds.add(p);
        }
        if (seeds.isEmpty()) throw new IOException("no seed files (*.json) in " + dataDir.toAbsolutePath());
        for (Path p : seeds) {
            try (Reader r = java.nio.file.Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                JsonObject root = new JsonParser().parse(r).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                    if (e.getKey().startsWith("_")) continue;
                    if (e.getValue().isJsonArray()) {
                        for (JsonElement item : e.getValue().getAsJsonArray()) s.table(e.getKey()).add(s.toRow(item.getAsJsonObject(), p));
                    } else {
                        s.record(e.getKey()).putAll(s.toRow(e.getValue().getAsJsonObject(), p));
                    }
                }
            } catch (RuntimeException e) {
                throw new IOException("bad seed file " + p + ": " + e.getMessage(), e);
            }
        }
        for (Row stone : s.stones()) s.linkStone(stone);
        return s;
    }

    private Row toRow(JsonObject o, Path file) {
        Row r = new Row();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            JsonElement v = f.getValue();
            if (!v.isJsonNull() && !v.isJsonPrimitive()) throw new IllegalArgumentException(f.getKey() + " is not a plain value");
            String s = v.isJsonNull() ? null : v.getAsString();
            r.put(f.getKey(), s != null && s.startsWith("/files/") ? url(s) : s);
        }
        return r;
    }

    // ---- generic access -------------------------------------------------------------------

    /** The named table (created empty when new); the list itself is the data, change it freely. */
    public List<Row> table(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    /** The named single record (created empty when new), e.g. record("config"). */
    public Row record(String name) { return records.computeIfAbsent(name, k -> new Row()); }

    public Row config() { return record("config"); }

    /** The first row of the table whose field equals value (exactly), or null. */
    public Row find(String table, String key, String value) {
        for (Row r : table(table)) if (value != null && value.equals(r.get(key))) return r;
        return null;
    }

    public List<Row> where(String table, String key, String value) {
        return table(table).stream().filter(r -> value != null && value.equals(r.get(key))).collect(Collectors.toList());
    }

    /** One more than the largest numeric value of the field in the table (1 for an empty table). */
    public String nextId(String table, String key) {
        long max = 0;
        for (Row r : table(table)) {
            try { max = Math.max(max, Long.parseLong(r.str(key).trim())); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** An absolute link to this server: url("files/x.png") -> http://127.0.0.1:port/files/x.png. */
    public String url(String path) { return baseUrl + (path.startsWith("/") ? path.substring(1) : path); }

    public String baseUrl() { return baseUrl; }

    /** The files served under /files/ (put exports and uploads here). */
    public ServedFiles files() { return files; }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    /** Money and carat figures as the app shows them: two decimals, no grouping. */
    public static String money(double v) { return String.format(java.util.Locale.ROOT, "%.2f", v); }

    // ---- users and sessions ---------------------------------------------------------------

    public List<Row> users() { return table("users"); }

    public Row user(String userId) { return find("users", "USER_ID", userId); }

    public Row userByEmail(String email) {
        for (Row u : users()) if (u.str("EMAIL").equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    /** Starts a session: a fresh token, valid until dropTokens, also kept as the user's Token. */
    public String newToken(Row user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x & 0xff));
        tokens.put(t.toString(), user.str("USER_ID"));
        user.put("Token", t.toString());
        return t.toString();
    }

    /** The user if token is a live session of userId, else null. */
    public Row session(String userId, String token) {
        String owner = token == null ? null : tokens.get(token);
        return owner != null && owner.equals(userId) ? user(owner) : null;
    }

    /** Ends every session of the user (e.g. after a password change). */
    public void dropTokens(String userId) { tokens.values().removeIf(userId::equals); }

    // ---- stock ----------------------------------------------------------------------------

    public List<Row> stones() { return table("stones"); }

    public List<Row> stones(Predicate<Row> filter) { return stones().stream().filter(filter).collect(Collectors.toList()); }

    public Row stone(String stoneId) { return find("stones", "Stone_ID", stoneId); }

    public Row stoneByReport(String reportNo) { return find("stones", "LabReportno", reportNo); }

    /** Sets a stone's media links from its flags (IS_W_image ..., Certificateexist, Videoexist, IsSpecial). */
    public void linkStone(Row s) {
        String id = s.str("Stone_ID"), rep = s.str("LabReportno");
        String[][] images = {{"WIMAGE_URL", "IS_W_image", "w"}, {"BIMAGE_URL", "IS_B_image", "b"}, {"HIMAGE_URL", "Is_H_Image", "h"},
                {"AIMAGE_URL", "Is_A_Image", "a"}, {"Rough_Srt_Img_Url", "Is_Rough_Srt_Img", "rough"},
                {"Planning_Srt_Img_Url", "Is_Planning_Srt_Img", "plan"}, {"Aset_Img_Url", "Is_Aset_Img", "aset"}};
        for (String[] i : images) s.put(i[0], s.is(i[1]) ? url("files/images/" + id + "_" + i[2] + ".png") : "");
        boolean cert = s.is("Certificateexist");
        s.put("CERTIFICATE_URL", cert ? url("files/certs/" + rep + ".html") : "");
        s.put("VERIFY_CERT_URL", cert ? url("files/certs/" + rep + ".html") : "");
        s.put("CERT_URL", cert ? url("files/certs/" + rep + ".pdf") : "");
        s.put("Trade_Video_Url", s.is("Videoexist") ? url("files/video/" + id + ".html") : "");
        s.put("SpecialStoneURL", s.is("IsSpecial") ? url("files/video/" + id + ".mp4") : "");
        s.put("SHARE_DETAIL_URL", url("files/stone/" + rep + ".html"));
    }

    // ---- search parameters ------------------------------------------------------------------

    /** Search list i (0 = labs ... 19 = caratSizes), answered as ROW, ROW1 ... ROW19. */
    public List<Row> searchList(int i) { return table(SEARCH_LISTS[i]); }

    // ---- price list -----------------------------------------------------------------------

    /** The price list as the calculator stores it: rows Shape, Clarity, Color, FromSize, ToSize, Value. */
    public List<Row> priceList() {
        List<Row> rows = new ArrayList<>();
        for (Row m : table("rapaport")) {
            for (Map.Entry<String, String> col : m.entrySet()) {
                String k = col.getKey();
                if (k.equals("Shape") || k.equals("Color") || k.equals("FromSize") || k.equals("ToSize")) continue;
                rows.add(Row.of("Shape", m.get("Shape"), "Clarity", k, "Color", m.get("Color"),
                        "FromSize", m.get("FromSize"), "ToSize", m.get("ToSize"), "Value", col.getValue()));
            }
        }
        return rows;
    }

    // ---- paging ---------------------------------------------------------------------------

    /** One page of a list plus its paging row, under every spelling the app's screens read. */
    public static final class Page {
        public final List<Row> rows;
        public final Row info;
        public final int pageNo, pageSize, total, totalPages;

        Page(List<Row> all, int pageNo, int pageSize) {
            this.total = all.size();
            this.pageSize = pageSize;
            this.totalPages = (total + pageSize - 1) / pageSize;
            this.pageNo = pageNo;
            int from = Math.min(total, (pageNo - 1) * pageSize);
            this.rows = new ArrayList<>(all.subList(from, Math.min(total, from + pageSize)));
            this.info = Row.of("PAGE_SIZE", pageSize, "TOTAL_PAGES", totalPages, "TOTAL_RECORDS", total,
                    "Page_Size", pageSize, "Total_Pages", totalPages, "TotalPcs", total, "TotalRecords", total,
                    "PAGESIZE", pageSize, "TOTAL_PAGE", totalPages, "TOTAL_RECORD", total);
        }
    }

    /** Page pageNo (1-based; empty, absent or invalid = 1) of all, with the configured PageSize. */
    public Page page(List<Row> all, String pageNo) {
        int size = (int) config().num("PageSize");
        return page(all, pageNo, size > 0 ? size : 20);
    }

    public static Page page(List<Row> all, String pageNo, int pageSize) {
        int n;
        try { n = Math.max(1, Integer.parseInt(pageNo == null ? "" : pageNo.trim())); } catch (NumberFormatException e) { n = 1; }
        return new Page(all, n, pageSize);
    }
}
