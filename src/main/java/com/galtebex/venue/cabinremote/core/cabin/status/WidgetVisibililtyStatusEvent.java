/*
 * Immutable event carrying the current WidgetVisibilityStatus in its visibility field.
 */
package com.galtebex.venue.cabinremote.core.cabin.status;

import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;

public class WidgetVisibililtyStatusEvent {
	public final WidgetVisibilityStatus visibility;
	
	public WidgetVisibililtyStatusEvent(WidgetVisibilityStatus status) {
		this.visibility = status;
	}
}
