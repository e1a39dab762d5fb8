/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2-android is not served by any registry
 * here). SOAP 1.1 only (version 100, what the app asks for). write() puts headerOut (kxml2 kdom
 * elements) and bodyOut (a SoapObject) into an Envelope; with dotNet the properties take the
 * request's namespace, as .NET services expect. parse() reads a reply with kxml2's kdom: the
 * first element in the Body becomes bodyIn; a Fault is thrown as an IOException.
 */
package org.ksoap2.serialization;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Element[] headerOut;
    public Object bodyOut;
    public Object bodyIn;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        if (version != 100) {
            throw new IllegalArgumentException("only SOAP 1.1 (100) is supported: " + version);
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole envelope; used by HttpTransportSE. */
    public void write(XmlSerializer xs) throws IOException {
        xs.setPrefix("v", ENV);
        xs.startTag(ENV, "Envelope");
        if (headerOut != null && headerOut.length > 0) {
            xs.startTag(ENV, "Header");
            for (Element e : headerOut) {
                e.write(xs);
            }
            xs.endTag(ENV, "Header");
        }
        xs.startTag(ENV, "Body");
        SoapObject body = (SoapObject) bodyOut;
        xs.startTag(body.namespace, body.name);
        writeProperties(xs, body);
        xs.endTag(body.namespace, body.name);
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
    }

    private void writeProperties(XmlSerializer xs, SoapObject o) throws IOException {
        String ns = dotNet ? o.namespace : "";
        for (int i = 0; i < o.propertyNames.size(); i++) {
            Object value = o.propertyValues.get(i);
            xs.startTag(ns, o.propertyNames.get(i));
            if (value instanceof SoapObject) {
                writeProperties(xs, (SoapObject) value);
            } else if (value != null) {
                xs.text(value.toString());
            }
            xs.endTag(ns, o.propertyNames.get(i));
        }
    }

    /** Reads a reply envelope (the parser must process namespaces); used by HttpTransportSE. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        Document doc = new Document();
        doc.parse(parser);
        Element body = child(doc.getRootElement(), "Body");
        if (body == null) {
            throw new IOException("SOAP reply without Body");
        }
        Element first = child(body, null);
        if (first != null && "Fault".equals(first.getName())) {
            Element reason = child(first, "faultstring");
            throw new IOException("SOAP fault: " + (reason != null ? text(reason) : ""));
        }
        bodyIn = first != null ? toSoapObject(first) : null;
    }

    private static SoapObject toSoapObject(Element e) {
        SoapObject o = new SoapObject(e.getNamespace(), e.getName());
        for (int i = 0; i < e.getChildCount(); i++) {
            if (e.getType(i) == Node.ELEMENT) {
                Element c = e.getElement(i);
                o.addProperty(c.getName(), child(c, null) != null ? toSoapObject(c) : text(c));
            }
        }
        return o;
    }

    /** The first child element with that local name, or the first child element if name is null. */
    private static Element child(Element e, String name) {
        for (int i = 0; i < e.getChildCount(); i++) {
            if (e.getType(i) == Node.ELEMENT
                    && (name == null || name.equals(e.getElement(i).getName()))) {
                return e.getElement(i);
            }
        }
        return null;
    }

    private static String text(Element e) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < e.getChildCount(); i++) {
            if (e.getType(i) == Node.TEXT || e.getType(i) == Node.CDSECT) {
                sb.append(e.getText(i));
            }
        }
        return sb.toString();
    }
}
