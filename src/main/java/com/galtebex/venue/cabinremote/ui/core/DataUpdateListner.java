package com.galtebex.venue.cabinremote.ui.core;

/**
 * data update interface to update the ui if the data is obtained
 *
 */
public interface DataUpdateListner {
	
	/**
	 * when data is received
	 */
	void onDataUpdate(String data);

}
