/*
 * Plain holder of a widget's image, id, label, layout reference, pop-up flag and view.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.view.View;

public class ExtraData {
	public String img;
	public String widgetId;
	public String label;
	public String layoutReference;
	public boolean showAsPopUp;
	public View viewRef;
	
}
