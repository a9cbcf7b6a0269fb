// Part of the backend stand-in for the company's SOAP web service: the files its answers link to (GET /files/...).
package backend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What GET /files/{path} answers, looked up in this order:
 * 1. files put at run time (exports, uploaded photos): put(path, bytes);
 * 2. files shipped under data/files/ (the about/contact/news/terms pages, the sample video);
 * 3. files made from the store: stone images images/{Stone_ID}_{w|b|h|a|rough|plan|aset}.png,
 *    certificates certs/{LabReportno}.html|.pdf, stone pages stone/{LabReportno}.html,
 *    videos video/{Stone_ID}.html|.mp4, the price list rapaport/pricelist_{startIndex}.xml, and
 *    placeholder pictures shapes/, labs/, banners/, people/{name}.png.
 */
public final class ServedFiles {
    /** A file's bytes and its Content-Type. */
    public static final class Content {
        public final byte[] bytes;
        public final String type;

        Content(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_.-]+");
    private final Store store;
    private final Path root;
    private final Map<String, Content> runtime = new ConcurrentHashMap<>();

    ServedFiles(Store store, Path root) {
        this.store = store;
        this.root = root.toAbsolutePath().normalize();
    }

    /** Serves bytes at /files/{path} from now on and returns the link to it. */
    public String put(String path, byte[] bytes) {
        runtime.put(path, new Content(bytes, type(path)));
        return store.url("files/" + path);
    }

    /** The link to the price list XML holding the rows from startIndex on. */
    public String priceListUrl(int startIndex) { return store.url("files/rapaport/pricelist_" + startIndex + ".xml"); }

    /** The file at /files/{path}, or null when there is none. */
    public Content get(String path) throws IOException {
        Content c = runtime.get(path);
        if (c != null) return c;
        Path p = root.resolve(path).normalize();
        if (p.startsWith(root) && java.nio.file.Files.isRegularFile(p)) return new Content(java.nio.file.Files.readAllBytes(p), type(path));
        String[] part = path.split("/");
        if (part.length != 2 || !NAME.matcher(part[1]).matches()) return null;
        byte[] made = make(part[0], part[1]);
        return made == null ? null : new Content(made, type(path));
    }

    private byte[] make(String dir, String name) throws IOException {
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String ext = name.substring(stem.length());
        Row s;
        switch (dir + ":" + ext) {
            case "images:.png": {
                Matcher m = Pattern.compile("(.+)_(w|b|h|a|rough|plan|aset)").matcher(stem);
                if (!m.matches() || (s = store.stone(m.group(1))) == null) return null;
                return png(200, 200, s.str("ShapeCode"), "true".equalsIgnoreCase(s.str("isfancycolor")) ? fancy(s.str("FancyColor")) : new Color(190, 215, 235));
            }
            case "shapes:.png": return png(120, 120, stem, new Color(58, 154, 215));
            case "labs:.png": return png(120, 120, "CU", new Color(46, 160, 90));
            case "people:.png": return png(120, 120, "RD", new Color(90, 90, 90));
            case "banners:.png": return png(640, 240, "PR", new Color(29, 78, 137));
            case "certs:.html": return (s = certified(stem)) == null ? null : html("Report " + stem, stonePage(s, false));
            case "certs:.pdf": return (s = certified(stem)) == null ? null : pdf(s);
            case "stone:.html": return (s = store.stoneByReport(stem)) == null ? null : html("Stone " + s.str("Stone_No"), stonePage(s, true));
            case "video:.html": return (s = store.stone(stem)) == null || !s.is("Videoexist") ? null : html("Video " + s.str("Stone_No"), videoPage(s));
            case "video:.mp4": {
                Path sample = root.resolve("videos/special.mp4");
                return (s = store.stone(stem)) == null || !s.is("IsSpecial") || !java.nio.file.Files.isRegularFile(sample) ? null
                        : java.nio.file.Files.readAllBytes(sample);
            }
            case "rapaport:.xml": {
                Matcher m = Pattern.compile("pricelist_(\\d+)").matcher(stem);
                return m.matches() ? priceXml(Integer.parseInt(m.group(1))).getBytes(StandardCharsets.UTF_8) : null;
            }
            default: return null;
        }
    }

    private Row certified(String report) {
        Row s = store.stoneByReport(report);
        return s != null && s.is("Certificateexist") ? s : null;
    }

    // ---- generated documents --------------------------------------------------------------

    private static final String[][] GRADING = {{"Shape", "ShapeCode"}, {"Carat", "Carat"}, {"Colour", "ColorCode"},
            {"Fancy colour", "ColorType"}, {"Clarity", "ClarityCode"}, {"Cut", "CutCode"}, {"Polish", "PolishCode"},
            {"Symmetry", "SymmetryCode"}, {"Fluorescence", "FluorCode"}, {"Measurements", "Measurements"},
            {"Table %", "Table_Per"}, {"Depth %", "DepPercent"}, {"Girdle %", "GirdlePer"},
            {"Key to symbols", "KeyToSymbols"}, {"Inscription", "LaserInscription"}, {"Comments", "reportcomment"}};

    /** A white stone shows ColorCode, a fancy one ColorType (e.g. "Fancy Intense Yellow"). */
    private static boolean shown(Row s, String field) {
        return !(field.equals("ColorCode") && s.is("isfancycolor") || field.equals("ColorType") && !s.is("isfancycolor"));
    }

    private String stonePage(Row s, boolean withImage) {
        StringBuilder b = new StringBuilder("<h1>").append(esc(s.str("LabCode"))).append(" report ").append(esc(s.str("LabReportno"))).append("</h1>");
        if (withImage && !s.str("WIMAGE_URL").isEmpty()) b.append("<img alt=\"stone\" width=\"200\" src=\"").append(esc(s.str("WIMAGE_URL"))).append("\">");
        b.append("<table>");
        for (String[] g : GRADING) {
            if (!shown(s, g[1])) continue;
            b.append("<tr><th>").append(g[0]).append("</th><td>").append(esc(s.str(g[1]))).append("</td></tr>");
        }
        return b.append("</table><p>Stone ").append(esc(s.str("Stone_No"))).append(", ").append(esc(s.str("Location"))).append("</p>").toString();
    }

    private String videoPage(Row s) {
        String src = s.is("IsSpecial") ? s.str("SpecialStoneURL") : "";
        return "<h1>" + esc(s.str("Stone_No")) + " " + esc(s.str("Carat")) + " ct</h1>" + (src.isEmpty()
                ? "<img alt=\"360 view\" width=\"300\" src=\"" + esc(s.str("WIMAGE_URL")) + "\">"
                : "<video width=\"300\" autoplay loop muted playsinline src=\"" + esc(src) + "\"></video>");
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html>\n<!-- Part of the backend stand-in for the company's SOAP web service: a page made from the stock. -->\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>"
                + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}th{text-align:left;padding-right:12px}</style></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The price list as the calculator parses it: one ROW2 element per row, from startIndex on. */
    public String priceXml(int startIndex) {
        List<Row> rows = store.priceList();
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<!-- Part of the backend stand-in for the company's SOAP web service: the price list, rows from ")
                .append(startIndex).append(" of ").append(rows.size()).append(" -->\n<NewDataSet>\n");
        for (Row r : rows.subList(Math.min(startIndex, rows.size()), rows.size())) {
            x.append("<ROW2>");
            for (String k : new String[]{"Shape", "Clarity", "Color", "FromSize", "ToSize", "Value"}) x.append('<').append(k).append('>').append(esc(r.str(k))).append("</").append(k).append('>');
            x.append("</ROW2>\n");
        }
        return x.append("</NewDataSet>\n").toString();
    }

    /** A one-page PDF grading report, written with PDFBox like the stock exports. */
    private byte[] pdf(Row s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.setFont(PDType1Font.HELVETICA_BOLD, 18);
                StockMethods.write(text, 50, 780, s.str("LabCode") + " Grading Report " + s.str("LabReportno"));
                text.setFont(PDType1Font.HELVETICA, 11);
                float y = 780;
                for (String[] g : GRADING) if (shown(s, g[1]) && !s.str(g[1]).isEmpty()) StockMethods.write(text, 50, y -= 20, g[0] + ": " + s.str(g[1]));
            }
            doc.save(out);
        }
        return out.toByteArray();
    }

    // ---- placeholder pictures -------------------------------------------------------------

    /** One solid shape in colour on a transparent background. */
    private static byte[] png(int w, int h, String shape, Color colour) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double size = Math.min(w, h) * 0.7;
        g.setColor(colour);
        g.fill(outline(shape, (w - size) / 2, (h - size) / 2, size));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Shape outline(String shape, double x, double y, double s) {
        Path2D.Double p = new Path2D.Double();
        switch (shape.toUpperCase()) {
            case "RD": return new Ellipse2D.Double(x, y, s, s);
            case "OV": return new Ellipse2D.Double(x + s * 0.18, y, s * 0.64, s);
            case "PR": case "AS": return new java.awt.geom.Rectangle2D.Double(x + s * 0.05, y + s * 0.05, s * 0.9, s * 0.9);
            case "CU": case "CB": case "CS": return new RoundRectangle2D.Double(x + s * 0.05, y + s * 0.05, s * 0.9, s * 0.9, s * 0.35, s * 0.35);
            case "EM": case "RA": case "SQEM":
                p.moveTo(x + s * 0.3, y); p.lineTo(x + s * 0.7, y); p.lineTo(x + s * 0.85, y + s * 0.12); p.lineTo(x + s * 0.85, y + s * 0.88);
                p.lineTo(x + s * 0.7, y + s); p.lineTo(x + s * 0.3, y + s); p.lineTo(x + s * 0.15, y + s * 0.88); p.lineTo(x + s * 0.15, y + s * 0.12);
                break;
            case "MQ":
                p.moveTo(x + s / 2, y); p.quadTo(x + s * 0.95, y + s / 2, x + s / 2, y + s); p.quadTo(x + s * 0.05, y + s / 2, x + s / 2, y);
                break;
            case "PS":
                p.moveTo(x + s / 2, y); p.quadTo(x + s * 0.85, y + s * 0.45, x + s * 0.82, y + s * 0.68);
                p.curveTo(x + s * 0.8, y + s * 1.05, x + s * 0.2, y + s * 1.05, x + s * 0.18, y + s * 0.68); p.quadTo(x + s * 0.15, y + s * 0.45, x + s / 2, y);
                break;
            case "HT":
                p.moveTo(x + s / 2, y + s); p.curveTo(x - s * 0.1, y + s * 0.5, x + s * 0.1, y - s * 0.05, x + s / 2, y + s * 0.22);
                p.curveTo(x + s * 0.9, y - s * 0.05, x + s * 1.1, y + s * 0.5, x + s / 2, y + s);
                break;
            default:   // a brilliant seen from the side
                p.moveTo(x + s * 0.25, y + s * 0.2); p.lineTo(x + s * 0.75, y + s * 0.2); p.lineTo(x + s, y + s * 0.4); p.lineTo(x + s / 2, y + s); p.lineTo(x, y + s * 0.4);
        }
        p.closePath();
        return p;
    }

    private static Color fancy(String name) {
        switch (name.toLowerCase()) {
            case "yellow": return new Color(250, 215, 60);
            case "pink": return new Color(245, 160, 190);
            case "blue": return new Color(110, 160, 235);
            case "green": return new Color(140, 200, 120);
            case "brown": return new Color(165, 115, 70);
            case "orange": return new Color(250, 150, 50);
            default: return new Color(200, 200, 200);
        }
    }

    static String type(String path) {
        String p = path.toLowerCase();
        String[][] types = {{".png", "image/png"}, {".jpg", "image/jpeg"}, {".pdf", "application/pdf"},
                {".html", "text/html; charset=utf-8"}, {".xml", "text/xml; charset=utf-8"}, {".mp4", "video/mp4"},
                {".xls", "application/vnd.ms-excel"}};
        for (String[] t : types) if (p.endsWith(t[0])) return t[1];
        return "application/octet-stream";
    }

    /** Escapes text for XML/HTML content and attributes. */
    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
