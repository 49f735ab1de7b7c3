package cn.com.teldadex.http;

import org.ksoap2.transport.HttpTransportSE;

/**
 * Transport for the requests that carry the signed-in user in their body (the nested tns:User).
 */
public class HttpTransportSEForRR extends HttpTransportSE {

    public HttpTransportSEForRR(String url) {
        super(url);
    }
}
