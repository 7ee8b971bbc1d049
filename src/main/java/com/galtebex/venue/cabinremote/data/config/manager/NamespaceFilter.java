/*
 * Sits between a SAX parser and a JAXB unmarshaller and rewrites names as events pass: elements
 * get the filter's single namespace, attributes get none, prefixes are stripped, and namespace
 * declarations vanish both as attributes and as prefix mapping events.
 */
package com.galtebex.venue.cabinremote.data.config.manager;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Puts every element and attribute into one namespace on its way to the unmarshaller: the given
 * uri when addNamespace is true, otherwise none, and without prefixes. With a parser that is not
 * namespace-aware the local names come empty, so the qualified name stands in for them.
 */
public class NamespaceFilter extends XMLFilterImpl {

    private final String mNamespaceUri;

    public NamespaceFilter(String namespaceUri, boolean addNamespace) {
        super();
        // Interned so it is the same String object the unmarshaller compares with; a null uri or
        // addNamespace false leave the empty namespace.
        mNamespaceUri = (addNamespace && namespaceUri != null) ? namespaceUri.intern() : "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        for (int i = 0; i < atts.getLength(); i++) {
            String qn = atts.getQName(i);
            // Declarations are skipped so the unmarshaller never sees them as data attributes.
            if (qn.equals("xmlns") || qn.startsWith("xmlns:")) {
                continue; // a namespace declaration
            }
            String name = localName(atts.getLocalName(i), qn);
            // Every kept attribute gets the empty namespace and its bare name, whatever the
            // element's namespace.
            attributes.addAttribute("", name, name, atts.getType(i), atts.getValue(i));
        }
        String name = localName(localName, qName);
        super.startElement(mNamespaceUri, name, name, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = localName(localName, qName);
        super.endElement(mNamespaceUri, name, name);
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // the document's own namespaces are dropped
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    private static String localName(String localName, String qName) {
        // Falls back to the qualified name when the parser gives no local name; the prefix is then
        // cut at the first colon, e.g. "ns:channel" gives "channel", and a name without a colon is
        // kept whole.
        String name = (localName != null && localName.length() > 0) ? localName : qName;
        // interned, as the parser's names are: the unmarshaller compares them by reference
        return name.substring(name.indexOf(':') + 1).intern();
    }
}
