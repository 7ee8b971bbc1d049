/*
 * Empty JAXB binding of WebView_type: with no bound fields, any attributes or children of the
 * element are skipped when read. Serializable, so it can be saved along with the objects that hold
 * it.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * A view of a settings web panel. Nothing reads its attributes, so none are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebView_type")
public class WebViewType implements Serializable {

    /**
     * Fixed version id, so saved instances stay readable.
     */
    private static final long serialVersionUID = 1L;
}
