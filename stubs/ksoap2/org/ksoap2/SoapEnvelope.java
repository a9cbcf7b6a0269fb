// Stand-in for the ksoap2 library (not served by any registry here): the SOAP envelope base, SOAP 1.1 only.
package org.ksoap2;

import java.io.InputStream;

/** A SOAP envelope that can write its request and read the reply; the transport calls both. */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    protected SoapEnvelope(int version) {}

    /** The complete request document, UTF-8 encoded. */
    public abstract byte[] createRequestData();

    /** Reads a reply document; throws on a SOAP Fault or on a body it cannot understand. */
    public abstract void parseResponse(InputStream in) throws Exception;
}
