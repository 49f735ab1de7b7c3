/*
 * Stand-in for the ksoap2 library: a SOAP Fault answer, raised by the transport.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
