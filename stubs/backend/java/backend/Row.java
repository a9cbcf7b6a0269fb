// Part of the backend stand-in for the company's SOAP web service: one record (a JSON object of string values).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** A record as the app reads it: ordered string fields whose names are the app's case-sensitive JSON keys. */
public final class Row extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;

    public Row() {}

    public Row(Map<String, String> from) { super(from); }

    /** Row.of("Key", value, "Key2", value2, ...); values are turned into strings, null stays null. */
    public static Row of(Object... keysAndValues) {
        Row r = new Row();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) r.with((String) keysAndValues[i], keysAndValues[i + 1]);
        return r;
    }

    public Row with(String key, Object value) {
        put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    /** The field, or "" when absent or null. */
    public String str(String key) {
        String v = get(key);
        return v == null ? "" : v;
    }

    /** The field as a number, or 0 when absent or not numeric. */
    public double num(String key) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** true for "1" and "true" (any case). */
    public boolean is(String key) {
        String v = str(key).trim();
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    public Row copy() { return new Row(this); }

    /** A copy holding only these keys (in this order); absent keys are left out. */
    public Row pick(String... keys) {
        Row r = new Row();
        for (String k : keys) if (containsKey(k)) r.put(k, get(k));
        return r;
    }
}
