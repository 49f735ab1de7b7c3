package cn.com.teldadex.http;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Transport for the update check, made with the given placeholder credentials as the User header.
 */
public class HttpTransportSEForUPD extends HttpTransportSEForUser {

    public HttpTransportSEForUPD(String url) {
        super(url);
    }

    public void callUpdate(String soapAction, SoapSerializationEnvelope envelope, String mcode, String username,
                      String pwd, String version) throws IOException, XmlPullParserException {
        call(soapAction, envelope, mcode, username, pwd, version);
    }
}
