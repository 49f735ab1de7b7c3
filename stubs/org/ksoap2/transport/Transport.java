/*
 * Stand-in for the ksoap2 library: the base of the SOAP transports.
 */
package org.ksoap2.transport;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Transport {
    public boolean debug;
    protected final String url;
    protected int timeout = 20000;

    public Transport(String url) {
        this.url = url;
    }

    public abstract void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException;
}
