// Stand-in for ksoap2's HttpTransportSE (the library is not served by any registry here): only the members this app calls.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Sends a SOAP 1.1 request with HttpURLConnection. The reply's first Body element becomes
 * envelope.bodyIn, a SoapObject whose properties are the text of its child elements, in order.
 */
public class HttpTransportSE {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Throws IOException (SocketTimeoutException on timeout) for transport errors and SOAP faults. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        // The request is built from bodyOut alone, and envelope.version and dotNet are ignored;
        // ksoap2's envelope writes the request according to both.
        byte[] request = buildRequest((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            Element body = null;
            try {
                body = reply.length == 0 ? null : findBody(reply);
            } catch (IOException e) {
                if (status == HttpURLConnection.HTTP_OK) {
                    throw e;
                }
                // A non-XML error page: reported below by its HTTP status.
            }
            Element first = body == null ? null : firstChildElement(body);
            // A SOAP Fault is thrown as a plain IOException carrying only the faultstring text,
            // whereas ksoap2 uses its SoapFault type, which also keeps the fault code and detail.
            if (first != null && "Fault".equals(localName(first))) {
                throw new IOException("SOAP fault: " + childText(first, "faultstring"));
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            if (first == null) {
                throw new IOException("No SOAP Body element in reply from " + url);
            }
            // The reply is flattened: each child element of the Body's first element becomes a
            // String property holding its whole text, so nested elements lose their structure;
            // ksoap2 instead yields SoapPrimitive values for simple elements and nested
            // SoapObjects for complex ones.
            SoapObject result = new SoapObject(first.getNamespaceURI(), localName(first));
            for (Element e = firstChildElement(first); e != null; e = nextElement(e)) {
                result.addProperty(localName(e), e.getTextContent());
            }
            envelope.bodyIn = result;
        } finally {
            conn.disconnect();
        }
    }

    private static String buildRequest(SoapObject request) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>")
                .append("<n:").append(request.getName())
                .append(" xmlns:n=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            sb.append('<').append(name).append('>')
                    .append(value == null ? "" : escape(String.valueOf(value)))
                    .append("</").append(name).append('>');
        }
        return sb.append("</n:").append(request.getName()).append("></soap:Body></soap:Envelope>")
                .toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = input.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        }
    }

    /** Returns the Body element of the reply envelope, or null if there is none. */
    private static Element findBody(byte[] xml) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // Parser without this feature; replies are still parsed.
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element root = doc.getDocumentElement();
        for (Element e = firstChildElement(root); e != null; e = nextElement(e)) {
            if ("Body".equals(localName(e))) {
                return e;
            }
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        for (Element e = firstChildElement(parent); e != null; e = nextElement(e)) {
            if (name.equals(localName(e))) {
                return e.getTextContent();
            }
        }
        return "";
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getTagName();
    }

    private static Element firstChildElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}
