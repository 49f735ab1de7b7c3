/*
 * Stand-in for the ksoap2 library: posts the serialised envelope over HTTP with HttpURLConnection
 * (SOAP 1.1 with a SOAPAction header, SOAP 1.2 with the action in the content type) and parses the
 * answer into envelope.bodyIn. A Fault answer raises SoapFault.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url) {
        super(url);
    }

    @Override
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer xw = Xml.newSerializer();
        xw.setOutput(request, "UTF-8");
        soapEnvelope.write(xw);
        byte[] body = request.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        if (envelope.version == SoapEnvelope.VER12) {
            connection.setRequestProperty("Content-Type",
                    "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
        } else {
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
        }
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream os = connection.getOutputStream();
        os.write(body);
        os.close();

        int status = connection.getResponseCode();
        InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (is == null) {
            throw new IOException("HTTP " + status);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = is.read(buf)) > 0; ) {
            answer.write(buf, 0, n);
        }
        is.close();
        connection.disconnect();
        XmlPullParser xp = Xml.newPullParser();
        xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xp.setInput(new ByteArrayInputStream(answer.toByteArray()), "UTF-8");
        soapEnvelope.parse(xp);
    }
}
