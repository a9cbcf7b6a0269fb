// Part of the backend stand-in for the company's SOAP web service: the JSON answer {Status, Message, Data}.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer the app parses into ResponseModel: Status "1" (done) or "0" (refused, Message says
 * why) and Data holding lists named ROW, ROW1 ... ROW19, Table1. Data always holds ROW, so a
 * handler that reads it never meets a missing list.
 * Example: Reply.ok("Login successful.").row("ROW", sessionRow).
 */
public final class Reply {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final String status;
    private final String message;
    private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();

    private Reply(String status, String message) {
        this.status = status;
        this.message = message == null ? "" : message;
        data.put("ROW", new ArrayList<>());
    }

    public static Reply ok(String message) { return new Reply("1", message); }

    public static Reply fail(String message) { return new Reply("0", message); }

    /** The answer to a call whose UserID and Token don't make a live session. */
    public static final String EXPIRED = "Your session has expired. Please log in again.";

    /** Appends rows to the named list (ROW, ROW1 ... ROW19, Table1). */
    public Reply rows(String list, List<? extends Map<String, String>> rows) {
        data.computeIfAbsent(list, k -> new ArrayList<>()).addAll(rows);
        return this;
    }

    /** Appends one row to the named list. */
    public Reply row(String list, Map<String, String> row) {
        data.computeIfAbsent(list, k -> new ArrayList<>()).add(row);
        return this;
    }

    /** ROW = the page's records, ROW1 = its paging row (see Store.Page). */
    public Reply page(Store.Page page) {
        return rows("ROW", page.rows).row("ROW1", page.info);
    }

    public boolean isOk() { return status.equals("1"); }

    public String status() { return status; }

    public String message() { return message; }

    public List<Map<String, String>> list(String name) { return data.get(name); }

    public String toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("Status", status);
        json.put("Message", message);
        json.put("Data", data);
        return GSON.toJson(json);
    }
}
