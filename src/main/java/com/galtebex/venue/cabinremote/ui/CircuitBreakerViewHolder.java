/*
 * Holds the name and status text views for one circuit breaker, so a caller can set them once and
 * read them back later.
 */
package com.galtebex.venue.cabinremote.ui;

import android.widget.TextView;

/**
 * Holds screen elements related to a particular circuit breaker
 */
public class CircuitBreakerViewHolder {

	/**
	 * Both stay null until their setter is called.
	 */
	private TextView nameTextView, statusTextView;

	public TextView getNameTextView() {
		return nameTextView;
	}

	public void setNameTextView(TextView nameTextView) {
		this.nameTextView = nameTextView;
	}

	public TextView getStatusTextView() {
		return statusTextView;
	}

	public void setStatusTextView(TextView statusTextView) {
		this.statusTextView = statusTextView;
	}

	
	
}
