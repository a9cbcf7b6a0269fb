// Stand-in for the ksoap2 library (not served by any registry here): posts a SOAP 1.1 envelope over HTTP.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One POST per call: the envelope's request out, its reply parsed back into the envelope. */
public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Unlike ksoap2's transport, this one has no debug switch and keeps no requestDump or
     * responseDump of the bytes it sends and receives.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        byte[] request = envelope.createRequestData();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            c.setFixedLengthStreamingMode(request.length);
            OutputStream out = c.getOutputStream();
            out.write(request);
            out.close();

            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            String type = c.getContentType() == null ? "" : c.getContentType().toLowerCase();
            if (code != HttpURLConnection.HTTP_OK) {
                // an .asmx service reports a SOAP Fault with status 500; parsing it throws with its text
                if (code == 500 && type.contains("xml") && reply.length > 0) {
                    envelope.parseResponse(new ByteArrayInputStream(reply));
                }
                throw new IOException("HTTP " + code + " " + c.getResponseMessage() + " from " + url);
            }
            envelope.parseResponse(new ByteArrayInputStream(reply));
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            return buf.toByteArray();
        } finally {
            in.close();
        }
    }
}
