// Stand-in for the ksoap2 library (not served by any registry here): a text value read from a reply.
package org.ksoap2.serialization;

/** The text content of one reply element; toString() gives the text. */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }

    @Override
    public String toString() { return value; }
}
