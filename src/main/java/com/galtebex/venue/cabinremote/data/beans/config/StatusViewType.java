/*
 * Declares a named schema type that adds nothing to WidgetViewType and inherits its widget, layout
 * and label attributes.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusView_type")
public class StatusViewType extends WidgetViewType {

}
