/*
 * Reads config/RemoteConfiguration.xml into a Remoteconfiguration2 object through JAXB and prints
 * how many contexts its context list holds. The parser has external entities and external DTD
 * loading turned off, and its reader is wrapped in the pass-through XMLNamespaceFilter, which
 * becomes the unmarshaller's event source. Any exception is caught and its stack trace printed, so
 * main ends normally.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.JAXBContext;
import ae.javax.xml.bind.JAXBElement;
import ae.javax.xml.bind.Unmarshaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

public class Main {

	public static void main(String[] args) throws SAXException,
	    ParserConfigurationException, FileNotFoundException {
		try {
			// create a XMLReader from SAXParser, with external entities disabled
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// With these features off, the parser does not fetch files or URLs named by entities
			// or a DTD; a parser lacking a feature throws here.
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = parserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// wrap the reader in our implementation of XMLFilterImpl
			XMLFilterImpl xmlFilter = new XMLNamespaceFilter(xmlReader);
			// initialize JAXB unmarshaler with Remoteconfiguration2 class
			Unmarshaller unmarshaller = JAXBContext.newInstance(
			    com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.class)
			    .createUnmarshaller();
			xmlReader.setContentHandler(unmarshaller.getUnmarshallerHandler());
			// The path is relative to the working directory.
			SAXSource source = new SAXSource(xmlFilter, new InputSource(
			    new FileInputStream(new File("config/RemoteConfiguration.xml"))));

			// Passing the class binds the root to Remoteconfiguration2 whatever its element name.
			JAXBElement<Remoteconfiguration2> je1 = unmarshaller.unmarshal(source,
			    com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.class);

			Remoteconfiguration2 config = je1.getValue();
			System.out.println("config.getContextList();     : "
			    + config.getContextList().getContext().size());
			config.getContextList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class XMLNamespaceFilter extends XMLFilterImpl {
		public XMLNamespaceFilter(XMLReader xmlReader) {
			super(xmlReader);
		}

		/**
		 * Forwards each element start unchanged, so the unmarshaller sees the names the parser
		 * reported.
		 */
		@Override
		public void startElement(String uri, String localName, String qName,
		    Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
		}
	}
}
