// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (ksoap2 is not served by a registry).
// Holds the named properties of one XML element: nested elements become SoapObjects, leaf elements their text.
// fromXml turns the replacement server's XML answer into such a tree (JDK DOM parser).
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapObject {
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    private void addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
    }

    public boolean hasProperty(String name) {
        return names.contains(name);
    }

    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0)
            throw new RuntimeException("illegal property: " + name);
        return values.get(i);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public int getPropertyCount() {
        return values.size();
    }

    /** Parses an XML answer; the root element becomes the returned SoapObject. */
    public static SoapObject fromXml(InputStream in) throws Exception {
        return (SoapObject) convert(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), true);
    }

    private static Object convert(Element e, boolean object) {
        SoapObject so = new SoapObject();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element)
                so.addProperty(n.getNodeName(), convert((Element) n, false));
        }
        // A non-root element without child elements yields a plain String here, where ksoap2 gives
        // a SoapPrimitive; the root stays a SoapObject even when empty.
        return object || so.getPropertyCount() > 0 ? so : e.getTextContent();
    }
}
