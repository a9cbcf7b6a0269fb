// Stand-in for the ksoap2 library (not served by any registry here): writes the SOAP 1.1 request, reads the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Request, always in the .NET form: {@code <Envelope><Body><method xmlns="ns"><Key>value</Key>...</method></Body></Envelope>}
 * (children unprefixed). Reply: the first element of the first Body element is the result.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set by the app (true); the request is always written in the .NET form. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private SoapPrimitive result;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        // This stub throws for anything but a SoapObject, whereas ksoap2 itself stores whatever
        // object it is given as the outgoing body.
        if (!(soapObject instanceof SoapObject)) throw new IllegalArgumentException("a SoapObject is required");
        bodyOut = (SoapObject) soapObject;
        result = null;
    }

    /** The result of the last call: the text of the single element of the method's Response element. */
    public Object getResponse() throws Exception {
        if (result == null) throw new IOException("no response has been read");
        return result;
    }

    @Override
    public byte[] createRequestData() {
        if (bodyOut == null) throw new IllegalStateException("setOutputSoapObject was not called");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
          .append("\" xmlns:d=\"").append(XSD).append("\"><v:Header/><v:Body>");
        sb.append('<').append(bodyOut.getName()).append(" xmlns=\"").append(escape(bodyOut.getNamespace())).append("\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String name = bodyOut.getPropertyName(i);
            Object value = bodyOut.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:null=\"true\"/>");
            } else {
                sb.append('<').append(name).append('>').append(escape(value.toString()))
                  .append("</").append(name).append('>');
            }
        }
        sb.append("</").append(bodyOut.getName()).append("></v:Body></v:Envelope>");
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void parseResponse(InputStream in) throws Exception {
        result = null;
        Element body = firstChild(parse(in).getDocumentElement(), "Body", ENV);
        if (body == null) throw new IOException("reply has no SOAP Body");
        List<Element> parts = children(body);
        if (parts.isEmpty()) throw new IOException("reply Body is empty");
        Element first = parts.get(0);
        if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            // A Fault is thrown here as a plain IOException carrying faultcode and faultstring,
            // not as ksoap2's own SoapFault type.
            throw new IOException("SOAP Fault " + childText(first, "faultcode") + ": " + childText(first, "faultstring"));
        }
        // Only the text of the Response element's first child is kept, always as a SoapPrimitive;
        // ksoap2 itself hands back a complex result as a SoapObject with its fields.
        result = new SoapPrimitive(children(first).get(0).getTextContent());
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setExpandEntityReferences(false);
        try {
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
            // a parser without this feature (older Android) still parses the plain reply
        }
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new DefaultHandler());   // report errors by exception only, not also on stderr
        return b.parse(in);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) list.add((Element) n);
        }
        return list;
    }

    private static Element firstChild(Element e, String localName, String ns) {
        if (e == null) return null;
        for (Element c : children(e)) {
            if (localName.equals(c.getLocalName()) && (ns == null || ns.equals(c.getNamespaceURI()))) return c;
        }
        return null;
    }

    private static String childText(Element e, String localName) {
        Element c = firstChild(e, localName, null);
        return c == null ? "" : c.getTextContent().trim();
    }

    /** Escapes text for element content and attribute values. */
    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
