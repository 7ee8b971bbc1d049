/*
 * Lets the receive loops in MulticastTool poll between attempts whether their owner has cancelled.
 */
package com.galtebex.venue.cabinremote.core.init;

interface OwnerTask{

	boolean isCanceled();
}
