package com.galtebex.venue.cabinremote.data.config.manager;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Puts every element and attribute into one namespace on its way to the unmarshaller: the given
 * uri when addNamespace is true, otherwise none. With a parser that is not namespace-aware the
 * local names come empty, so the qualified name stands in for them.
 */
public class NamespaceFilter extends XMLFilterImpl {

    private final String mNamespaceUri;

    public NamespaceFilter(String namespaceUri, boolean addNamespace) {
        super();
        mNamespaceUri = (addNamespace && namespaceUri != null) ? namespaceUri : "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        for (int i = 0; i < atts.getLength(); i++) {
            attributes.addAttribute("", localName(atts.getLocalName(i), atts.getQName(i)), atts.getQName(i),
                    atts.getType(i), atts.getValue(i));
        }
        super.startElement(mNamespaceUri, localName(localName, qName), qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(mNamespaceUri, localName(localName, qName), qName);
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // the document's own namespaces are dropped
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    private static String localName(String localName, String qName) {
        if (localName != null && localName.length() > 0) {
            return localName;
        }
        int colon = qName.indexOf(':');
        return colon < 0 ? qName : qName.substring(colon + 1);
    }
}
