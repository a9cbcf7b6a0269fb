// Part of the backend stand-in for the company's SOAP web service: the HTTP server (SOAP 1.1 endpoint + /files/).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's SOAP 1.1 calls the way the company's WebService.asmx does, on 127.0.0.1.
 * POST /WebService.asmx: the method element in the Body (namespace http://stock.example/, also
 * named by the SOAPAction header) selects a Method; its child elements are the parameters; the
 * answer is <{method}Response xmlns="http://stock.example/"><{method}Result>JSON</...></...>.
 * Unknown method or malformed request: SOAP Fault, HTTP 500. GET /files/...: see ServedFiles.
 *
 * Seed logins (data/users.json): buyer@bluestar.example / Buyer@123 (normal client),
 * bargains@bluestar.example / Bargain@123 (IsBargains 1), viewer@bluestar.example / Viewer@123
 * (HidePrice 1), pending@bluestar.example / Pending@123 (not approved: login is refused).
 *
 * Methods live in area classes, each with a static register(Map<String, Method>); registerAll
 * calls them all.
 */
public final class BackendServer {
    public static final String NAMESPACE = "http://stock.example/";
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private volatile boolean verbose;

    private BackendServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed in stubs/backend/data. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/backend/data"));
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Store store;
        try {
            store = Store.load(dataDir, base);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        store.methods = registerAll();
        BackendServer s = new BackendServer(http, pool, store);
        http.createContext("/WebService.asmx", s::soap);
        http.createContext("/files/", s::file);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    /** Every method of every area class. */
    static Map<String, Method> registerAll() {
        Map<String, Method> m = new TreeMap<>();
        AccountMethods.register(m);
        StockMethods.register(m);
        OrderMethods.register(m);
        BargainMethods.register(m);
        ProfileMethods.register(m);
        CalcMethods.register(m);
        NotificationMethods.register(m);
        SearchMethods.register(m);
        return m;
    }

    public String serviceUrl() { return store.baseUrl() + "WebService.asmx"; }

    public String baseUrl() { return store.baseUrl(); }

    public Store store() { return store; }

    /** The registered methods by name; tests may add or replace entries. */
    public Map<String, Method> methods() { return store.methods; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        s.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("BlueStar backend stand-in: " + s.serviceUrl() + " (" + s.methods().size() + " methods), files under " + s.baseUrl() + "files/");
        System.out.println("Logins: buyer@bluestar.example / Buyer@123, bargains@bluestar.example / Bargain@123, viewer@bluestar.example / Viewer@123");
        new CountDownLatch(1).await();
    }

    // ---- SOAP endpoint ----------------------------------------------------------------------

    private void soap(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "POST a SOAP 1.1 envelope".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Element call;
            try {
                call = methodElement(ex.getRequestBody());
            } catch (Exception e) {
                fault(ex, "soap:Client", "The request is not a SOAP 1.1 envelope: " + e.getMessage());
                return;
            }
            String name = call.getLocalName();
            String action = header(ex, "SOAPAction").replace("\"", "").trim();
            Method m = store.methods.get(name);
            if (!NAMESPACE.equals(call.getNamespaceURI()) || m == null || !action.isEmpty() && !action.equals(NAMESPACE + name)) {
                fault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: \"" + action
                        + "\" with method element {" + call.getNamespaceURI() + "}" + name + ".");
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE) continue;
                Element p = (Element) n;
                boolean nil = "true".equals(p.getAttributeNS(XSI, "null")) || "true".equals(p.getAttributeNS(XSI, "nil"));
                params.put(p.getLocalName(), nil ? null : p.getTextContent());
            }
            Reply reply;
            try {
                synchronized (store) {
                    reply = m.call(params, store);
                }
                if (reply == null) throw new IllegalStateException(name + " returned no reply");
            } catch (Exception e) {
                e.printStackTrace();
                fault(ex, "soap:Server", "Server was unable to process request. ---> " + e);
                return;
            }
            if (verbose) System.out.println(name + " " + params.keySet() + " -> " + reply.status() + " " + reply.message());
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\" xmlns:xsi=\"" + XSI
                    + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + name + "Response xmlns=\"" + NAMESPACE + "\"><"
                    + name + "Result>" + text(reply.toJson()) + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
            send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Element methodElement(InputStream body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());   // errors by exception only, not also on stderr
        Element env = b.parse(body).getDocumentElement();
        if (!SOAP_ENV.equals(env.getNamespaceURI()) || !"Envelope".equals(env.getLocalName())) throw new IOException("no SOAP 1.1 Envelope");
        for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && "Body".equals(n.getLocalName()) && SOAP_ENV.equals(n.getNamespaceURI())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) if (c.getNodeType() == Node.ELEMENT_NODE) return (Element) c;
                throw new IOException("empty Body");
            }
        }
        throw new IOException("no Body");
    }

    private void fault(HttpExchange ex, String code, String text) throws IOException {
        if (verbose) System.out.println("fault " + code + ": " + text);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault><faultcode>"
                + code + "</faultcode><faultstring>" + text(text) + "</faultstring><detail/></soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- files ------------------------------------------------------------------------------

    private void file(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath().substring("/files/".length());
            ServedFiles.Content c;
            synchronized (store) {
                c = path.contains("..") ? null : store.files().get(path);
            }
            if (c == null) {
                send(ex, 404, "text/plain", ("Not found: /files/" + path).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Type", c.type);
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, c.type, c.bytes);
            }
        } finally {
            ex.close();
        }
    }

    /** Escapes element text (the JSON keeps its quotes, as an .asmx answer does). */
    private static String text(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
