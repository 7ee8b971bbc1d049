/*
 * Maps each kind of image to the file-name prefix used for each device class (phone-sized or
 * tablet), orientation and wide display, so a loader can prepend the matching prefix to a base
 * name. Each constant fills all eight prefix fields through one of four constructors.
 */
package com.galtebex.venue.cabinremote.data.resource;

public enum ImageKind {
	BADGE("bdg_"),
	BACKGROUND("big_"),
	ICON("icn_"),
	BUTTON("btn_"),
	HOME_BUTTON("hoP_", "hoT_"),
	LOPA("loP_", "loT_"),
	SPLASH("sPP_", "sPL_", "sTP_", "sTL_"),
	COACHMARK("sPP_", "sPT_", "sPL_", "sPW_", "sTP_", "sTT_", "sTL_", "sTW_"),
	PAD("pad_");

	// **** phone Portrait
	final String prefixPP;
	// **** Phone/Phablet Portrait Wide images
	final String prefixPT;
	// **** Pad Landscape images
	final String prefixTL;
	// **** Pad Landscape Wide images
	final String prefixTW;
	// **** Phone/Phablet Landscape
	final String prefixPL;
	final String prefixPW;
	final String prefixTP;
	final String prefixTT;

	// Constructors
	ImageKind(String prefix) {
		this.prefixPP = prefix;
		this.prefixPT = prefix;
		this.prefixPL = prefix;
		this.prefixPW = prefix;
		this.prefixTP = prefix;
		this.prefixTL = prefix;
		this.prefixTT = prefix;
		this.prefixTW = prefix;
	}

	/**
	 * The first prefix covers all four phone/phablet slots and the second all four tablet slots,
	 * whatever the orientation or width.
	 */
	ImageKind(String prefixP, String prefixT) {
		this.prefixPP = prefixP;
		this.prefixPT = prefixP;
		this.prefixPL = prefixP;
		this.prefixPW = prefixP;
		this.prefixTP = prefixT;
		this.prefixTL = prefixT;
		this.prefixTT = prefixT;
		this.prefixTW = prefixT;
	}

	/**
	 * Wide variants reuse the matching narrow prefix: for SPLASH, a wide phone in portrait gets
	 * "sPP_" and in landscape "sPL_".
	 */
	ImageKind(String prefixPP, String prefixPW, String prefixTP, String prefixTW) {
		this.prefixPP = prefixPP;
		this.prefixPT = prefixPP;
		this.prefixPL = prefixPW;
		this.prefixPW = prefixPW;
		this.prefixTP = prefixTP;
		this.prefixTL = prefixTW;
		this.prefixTT = prefixTP;
		this.prefixTW = prefixTW;
	}

	/**
	 * Parameter order groups phone before tablet and, within each, portrait, portrait-wide,
	 * landscape, landscape-wide; this differs from the field declaration order.
	 */
	ImageKind(String prefixPP, String prefixPT, String prefixPL, String prefixPW,
			  String prefixTP, String prefixTT, String prefixTL, String prefixTW) {
		this.prefixPP = prefixPP;
		this.prefixPT = prefixPT;
		this.prefixPL = prefixPL;
		this.prefixPW = prefixPW;
		this.prefixTP = prefixTP;
		this.prefixTT = prefixTT;
		this.prefixTL = prefixTL;
		this.prefixTW = prefixTW;
	}
}
