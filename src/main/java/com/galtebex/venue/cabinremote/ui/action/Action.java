/*
 * Declares no methods; it only gives action classes a shared type.
 */
package com.galtebex.venue.cabinremote.ui.action;

public interface Action {
}
