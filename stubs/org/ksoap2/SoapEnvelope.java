// Stand-in for ksoap2's SoapEnvelope (the library is not served by any registry here): only the members this app calls.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version this app uses. */
    public static final int VER11 = 110;
}
