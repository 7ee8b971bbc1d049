/*
 * Gets and sets the Fragment serving as a message sender.
 */
package com.galtebex.venue.cabinremote.ui.button;

import androidx.fragment.app.Fragment;

public interface MessageSender {
	public void setMessageSender(Fragment parent);
	public Fragment getMessageSender();
}
