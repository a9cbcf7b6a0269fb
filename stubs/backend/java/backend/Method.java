// Part of the backend stand-in for the company's SOAP web service: the shape of one SOAP method.
package backend;

import java.util.Map;

/**
 * One web method. params holds the request's child elements by name ("" for an empty element,
 * null for i:null="true"). Return Reply.ok(...)/Reply.fail(...); a thrown exception becomes a
 * SOAP Fault (HTTP 500), as an unhandled exception in an .asmx method does. Calls run one at a
 * time (the server holds the store's lock), so a method may read and change the store freely.
 */
public interface Method {
    Reply call(Map<String, String> params, Store store) throws Exception;

    /** The first of these parameters that is present and not null, trimmed; "" if none. */
    static String arg(Map<String, String> params, String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null) return v.trim();
        }
        return "";
    }
}
