/*
 * Immutable event reporting one initialization step: its number, whether it succeeded, and a
 * message.
 */
package com.galtebex.venue.cabinremote.core.event;

public class AppInitProgressEvent {
	public final int stepInt;
	public final boolean result;
	public final String message;
	
	public AppInitProgressEvent(int stepInt, boolean result, String message){
		this.stepInt = stepInt;
		this.result = result;
		this.message = message;
	}
	
	

}
