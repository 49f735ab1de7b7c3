package cn.com.teldadex.http;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Transport for the requests made before a user is known: the credentials given with the call
 * go along as the envelope's User header.
 */
public class HttpTransportSEForUser extends HttpTransportSE {

    public HttpTransportSEForUser(String url) {
        super(url);
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope, String mcode, String username,
                     String pwd, String version) throws IOException, XmlPullParserException {
        SoapObject header = new SoapObject(HttpApi.nameSpace, "User");
        header.addProperty("Mcode", mcode);
        header.addProperty("Username", username);
        header.addProperty("Pwd", pwd);
        header.addProperty("version", version);
        envelope.headerOut = header;
        call(soapAction, envelope);
    }
}
