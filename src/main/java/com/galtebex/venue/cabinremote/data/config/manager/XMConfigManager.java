/*
 * Parses XML text for the radio configuration into an XMRadioConfiguration through JAXB and keeps
 * the result in a static field. doInitXMRadioConfiguration turns the text into a byte stream and
 * passes it to loadXMRadioConfigurationFile. That method builds a SAX reader with external
 * entities switched off, places a NamespaceFilter in front of it and unmarshals from the filter.
 * Because the result is static, every instance and getXMRadioConfigFile share the last
 * successfully parsed configuration, which stays null until one parse succeeds.
 */
package com.galtebex.venue.cabinremote.data.config.manager;

import ae.javax.xml.bind.JAXBContext;
import ae.javax.xml.bind.Unmarshaller;

import com.galtebex.venue.cabinremote.data.beans.xmconfig.XMRadioConfiguration;
import com.galtebex.venue.cabinremote.data.beans.xmconfig.XMRadioObjectFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * XMConfigManager - XMConfigManager loads the XMRadioConfigurationFile.xml file into object mXMRadioConfigurationFile.
 *
 */

public class XMConfigManager extends DefaultHandler
{
    /**
     * A failed load does not assign this field, so it keeps its previous value.
     */
    private static XMRadioConfiguration mXMRadioConfigurationFile = null;

    /**
     * Creates a new instance on each call; the only state is shared through the static field.
     */
    public static XMConfigManager getXMConfigManagerInstance()
    {
        return new XMConfigManager();
    }

    public static XMRadioConfiguration getXMRadioConfigFile()
    {
        return mXMRadioConfigurationFile;
    }

    public void doInitXMRadioConfiguration(String XMRadioConfigurationXML)
    {
        // String.getBytes() with no argument encodes the text in the platform default charset.
        InputStream configFileContent = new ByteArrayInputStream(XMRadioConfigurationXML.getBytes());
        loadXMRadioConfigurationFile(configFileContent);
    }

    public void loadXMRadioConfigurationFile(InputStream configFileContent)
    {
        JAXBContext jaxbContext;
        XMLReader xmlReader;
        Unmarshaller unmarshaller;
        NamespaceFilter namespaceFilter;

        try
        {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Keep external entities from being resolved, where the parser supports it.
            disableFeature(parserFactory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(parserFactory, "http://xml.org/sax/features/external-parameter-entities");
            xmlReader = parserFactory.newSAXParser().getXMLReader();

            // Create the filter (to add namespace) and set the xmlReader as its parent.
            namespaceFilter = new NamespaceFilter(null, false);
            namespaceFilter.setParent(xmlReader);

            jaxbContext = JAXBContext.newInstance(XMRadioObjectFactory.class);
            unmarshaller = jaxbContext.createUnmarshaller();
            // The unmarshaller's SAX handler becomes the content handler of the underlying reader
            // that the filter wraps.
            xmlReader.setContentHandler(unmarshaller.getUnmarshallerHandler());

            SAXSource saxSource = new SAXSource(namespaceFilter, new InputSource(configFileContent));

            // Unmarshalling with a declared type returns a JAXBElement, and getValue takes the
            // configuration object out of it.
            mXMRadioConfigurationFile = (XMRadioConfiguration) unmarshaller.unmarshal(saxSource, XMRadioConfiguration.class).getValue();
        }
        catch (Exception exception)
        {
            // An exception from the parser factory, the JAXB context or the parse ends up here,
            // and the field is not assigned.
            System.out.println("XML parsing exception: " + exception.getMessage());
        }
    }

    /**
     * Catches any exception, so a parser that rejects a feature continues with its default
     * setting.
     */
    private static void disableFeature(SAXParserFactory parserFactory, String feature)
    {
        try
        {
            parserFactory.setFeature(feature, false);
        }
        catch (Exception ignored)
        {
            // Feature not supported by this parser.
        }
    }
}
