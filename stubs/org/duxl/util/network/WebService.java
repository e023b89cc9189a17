// Stand-in for duxl's WebService helper (the library is not served by any registry here): only the members this app calls.
package org.duxl.util.network;

import java.util.LinkedHashMap;
import java.util.Map;

import org.kobjects.base.WebServiceDO;
import org.ksoap2.serialization.SoapObject;

/** One SOAP endpoint; each call is handed on to the app's own WebServiceDO. */
public class WebService {
    private static final int DEFAULT_TIMEOUT = 20000;

    private final String url;
    private final String namespace;
    private int timeout;
    /** True when the last getSoapObject call timed out. */
    public boolean isTimeOut;

    public WebService(String url, String namespace) {
        this(url, namespace, DEFAULT_TIMEOUT);
    }

    public WebService(String url, String namespace, int timeout) {
        this.url = url;
        this.namespace = namespace;
        this.timeout = timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Returns the reply, or null on any failure (isTimeOut then tells whether it timed out). */
    public SoapObject getSoapObject(String method, String soapAction, Map<String, Object> params) {
        WebServiceDO d = new WebServiceDO();
        SoapObject r = d.getSoapObjectDo(method, soapAction,
                params == null ? null : new LinkedHashMap<>(params), url, namespace, timeout);
        isTimeOut = d.isTimeOut;
        return r;
    }
}
