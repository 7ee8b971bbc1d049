/*
 * Empty subclass of ActionImpl that adds no behaviour of its own.
 */
package com.galtebex.venue.cabinremote.ui.action;

public class SettingsAction extends ActionImpl {

}
