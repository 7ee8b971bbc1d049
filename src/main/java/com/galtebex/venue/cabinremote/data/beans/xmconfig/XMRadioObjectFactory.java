/*
 * Creates the empty XM radio configuration bean and its nested Channel bean; the JAXB runtime
 * finds these factory methods through the registry annotation when it builds the context.
 */
package com.galtebex.venue.cabinremote.data.beans.xmconfig;

import ae.javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the XM radio configuration classes, for the JAXB context of XMConfigManager.
 */
@XmlRegistry
public class XMRadioObjectFactory {

    public XMRadioObjectFactory() {
    }

    public XMRadioConfiguration createXMRadioConfiguration() {
        return new XMRadioConfiguration();
    }

    public XMRadioConfiguration.Channel createXMRadioConfigurationChannel() {
        return new XMRadioConfiguration.Channel();
    }
}
