// Stand-in for the ksoap2 library (not served by any registry here): a text value read from a reply.
package org.ksoap2.serialization;

/** The text content of one reply element; toString() gives the text. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() { return value; }
}
