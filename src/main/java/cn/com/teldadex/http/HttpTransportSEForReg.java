package cn.com.teldadex.http;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Transport for registration: the name to check or register goes along as the User header.
 */
public class HttpTransportSEForReg extends HttpTransportSEForUser {

    public HttpTransportSEForReg(String url) {
        super(url);
    }

    public void cancall(String soapAction, SoapSerializationEnvelope envelope, String username, String version)
            throws IOException, XmlPullParserException {
        call(soapAction, envelope, "", username, "", version);
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope, String username, String pwd,
                     String email, String phoneNumber, String address, String mcode, String version)
            throws IOException, XmlPullParserException {
        call(soapAction, envelope, mcode, username, pwd, version);
    }
}
