// Stand-in for ksoap2's SoapSerializationEnvelope (the library is not served by any registry here): only the members this app calls.
package org.ksoap2.serialization;

/** Holds the outgoing request and, after a call, the incoming reply. */
public class SoapSerializationEnvelope {
    public final int version;
    public Object bodyOut;
    public Object bodyIn;
    /** Kept for callers; the request format does not depend on it here. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
