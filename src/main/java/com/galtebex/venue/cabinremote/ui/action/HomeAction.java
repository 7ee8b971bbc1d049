/*
 * Action type with no members of its own; everything is inherited from ActionImpl.
 */
package com.galtebex.venue.cabinremote.ui.action;

public class HomeAction extends ActionImpl {
}
