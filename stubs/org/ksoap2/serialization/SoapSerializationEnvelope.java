/*
 * Stand-in for the ksoap2 library: writes the request envelope with Android's XmlSerializer and
 * reads the answer with its XmlPullParser. Leaves typed with xsi:type become Integer or Boolean,
 * other leaves String, elements typed as an Array a java.util.Vector, other elements SoapObject.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }

    public void write(XmlSerializer xw) throws IOException {
        String env = envelopeNamespace();
        xw.startDocument("UTF-8", null);
        xw.setPrefix("soap", env);
        xw.setPrefix("xsi", XSI);
        xw.setPrefix("xsd", XSD);
        xw.startTag(env, "Envelope");
        if (headerOut instanceof SoapObject) {
            xw.startTag(env, "Header");
            SoapObject header = (SoapObject) headerOut;
            writeValue(xw, header.getNamespace(), header.getName(), header);
            xw.endTag(env, "Header");
        }
        xw.startTag(env, "Body");
        SoapObject body = (SoapObject) bodyOut;
        writeValue(xw, body.getNamespace(), body.getName(), body);
        xw.endTag(env, "Body");
        xw.endTag(env, "Envelope");
        xw.endDocument();
    }

    private void writeValue(XmlSerializer xw, String ns, String name, Object value) throws IOException {
        String tag = name.trim();
        int colon = tag.indexOf(':');
        if (colon > 0) {
            xw.setPrefix(tag.substring(0, colon), ns);
            tag = tag.substring(colon + 1);
        } else if (value instanceof SoapObject) {
            xw.setPrefix("", ns);
        }
        xw.startTag(ns, tag);
        if (value == null) {
            xw.attribute(XSI, "nil", "true");
        } else if (value instanceof SoapObject) {
            SoapObject so = (SoapObject) value;
            for (int i = 0; i < so.getPropertyCount(); i++) {
                writeValue(xw, ns, so.getPropertyName(i), so.getProperty(i));
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) value;
            Hashtable properties = new Hashtable();
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, properties, info);
                writeValue(xw, ns, info.name, kvm.getProperty(i));
            }
        } else {
            if (value instanceof Integer) {
                xw.attribute(XSI, "type", "xsd:int");
            } else if (value instanceof Boolean) {
                xw.attribute(XSI, "type", "xsd:boolean");
            }
            xw.text(value.toString());
        }
        xw.endTag(ns, tag);
    }

    public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
        xp.nextTag();
        xp.require(XmlPullParser.START_TAG, null, "Envelope");
        while (xp.nextTag() == XmlPullParser.START_TAG && !"Body".equals(xp.getName())) {
            skip(xp);
        }
        xp.require(XmlPullParser.START_TAG, null, "Body");
        if (xp.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
            return;
        }
        if ("Fault".equals(xp.getName())) {
            throw new SoapFault(readFault(xp));
        }
        SoapObject result = new SoapObject(xp.getNamespace(), xp.getName());
        while (xp.nextTag() == XmlPullParser.START_TAG) {
            result.addProperty(xp.getName(), readValue(xp));
        }
        bodyIn = result;
    }

    private Object readValue(XmlPullParser xp) throws IOException, XmlPullParserException {
        String ns = xp.getNamespace();
        String name = xp.getName();
        String type = xp.getAttributeValue(XSI, "type");
        type = type == null ? "" : type.substring(type.indexOf(':') + 1);
        if ("true".equals(xp.getAttributeValue(XSI, "nil"))) {
            skip(xp);
            return null;
        }
        if (type.endsWith("Array")) {
            Vector<Object> items = new Vector<Object>();
            while (xp.nextTag() == XmlPullParser.START_TAG) {
                items.add(readValue(xp));
            }
            return items;
        }
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        int event;
        while ((event = xp.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(xp.getText());
            } else if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(ns, name);
                }
                object.addProperty(xp.getName(), readValue(xp));
            }
        }
        if (object != null) {
            return object;
        }
        if ("int".equals(type)) {
            return Integer.valueOf(text.toString().trim());
        }
        if ("boolean".equals(type)) {
            return Boolean.valueOf(text.toString().trim());
        }
        return text.toString();
    }

    private String readFault(XmlPullParser xp) throws IOException, XmlPullParserException {
        String message = "SOAP fault";
        int event;
        while ((event = xp.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG
                    && ("faultstring".equals(xp.getName()) || "Text".equals(xp.getName()))) {
                message = xp.nextText();
            }
        }
        return message;
    }

    private static void skip(XmlPullParser xp) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = xp.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
