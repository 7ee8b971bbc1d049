package com.galtebex.venue.cabinremote.ui;

import android.view.View;

import com.galtebex.venue.cabinremote.ui.action.Action;

/**
 * Interface for a view.  
 * 
 * Holds the most basic methods a view provides.
 *
 * @param <T> the type of your view
 */
public interface BaseView<T> {
	
	/**
	 * The update and prepare methods take the target view as a parameter instead of keeping one.
	 */
	void updateStyle(View view);
	void prepareView(View view);
	void updateFooterContextName(View fView, Boolean status);
	void updateActionBarTitle(View fView, String title);
	void setAction(Action action);
	Action getAction();

}
