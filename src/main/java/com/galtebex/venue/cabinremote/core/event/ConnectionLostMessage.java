/*
 * Mutable description of a lost-connection notice: message texts plus flags choosing which
 * buttons, progress bar and restart behaviour apply.
 */
package com.galtebex.venue.cabinremote.core.event;

public class ConnectionLostMessage {
	/**
	 * Messages for Connection Lost event
	 */
	public String message;
	public boolean needRest;
	public boolean needRunDemo;
	public boolean needCancelBtn;
	public boolean needRestartBtn;
	public boolean needExpiredCancelBtn;
	public boolean needProgressBar;
	public String extraMesssage;
	public boolean needAutoRestart;

	/**
	 * Only needProgressBar starts true; needRest and both strings keep Java defaults, false and
	 * null.
	 */
	public ConnectionLostMessage() {
		needRunDemo = false;
		needCancelBtn = false;
		needRestartBtn = false;
		needExpiredCancelBtn = false;
		needProgressBar = true;
		needAutoRestart = false;
	}

}
