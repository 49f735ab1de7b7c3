/*
 * Stand-in for the ksoap2 library (not served by any registry these machines reach).
 * Written from this app's calls: a SOAP envelope with its request and answer bodies.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    public Object bodyIn;
    public Object bodyOut;
    /** A header object written into the envelope's Header, or null. */
    public Object headerOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public String envelopeNamespace() {
        return version == VER12 ? ENV12 : ENV11;
    }
}
