/*
 * SAX handler that turns each element named "item" (matched case-insensitively) into a ColorInfo
 * with its key and value attributes, and collects them in document order. The parser calls
 * startElement, which builds the entry, then endElement, which appends it. Read the list only
 * after parsing ends.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//XML Data Parsing class
public class ColorDataMapHandler extends DefaultHandler{
  
  private ColorInfo mColorInfo = null;
  ArrayList<ColorInfo> mColorInfoList;

  public ArrayList<ColorInfo> getmColorInfoList() {
    return mColorInfoList;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    if (qName.equalsIgnoreCase("item")) {
      String temp = attributes.getValue("key");
      String temp2 = attributes.getValue("value");
      this.mColorInfo = new ColorInfo();
      mColorInfo.setKey(temp);
      mColorInfo.setValue(temp2);
    }
    // Created on the first element of any name, so a parsed document with no items gives an empty
    // list, not null.
    if (mColorInfoList == null) {
      mColorInfoList = new ArrayList<>();
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    if (qName.equalsIgnoreCase("item")) {
      // Appends the entry built by the matching startElement. A missing attribute reaches
      // ColorInfo as null, because getValue returns null for it.
      mColorInfoList.add(mColorInfo);
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    super.characters(ch, start, length);
  }
}
