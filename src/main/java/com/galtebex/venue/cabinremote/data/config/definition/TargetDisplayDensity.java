/*
 * Pairs each supported density with its standard dots per inch, 160 for mdpi and 320 for xhdpi as
 * on Android, and with its folder and package suffix.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

/**
 * Display densities that graphics packages are made for. postfix names the asset folder and the
 * graphics package, e.g. "res/mdpi/" and "_android_mdpi".
 */
public enum TargetDisplayDensity {
	MDPI(160, "mdpi"),
	XHDPI(320, "xhdpi");

	public final int standardDpi;
	public final String postfix;

	TargetDisplayDensity(int standardDpi, String postfix) {
		this.standardDpi = standardDpi;
		this.postfix = postfix;
	}
}
