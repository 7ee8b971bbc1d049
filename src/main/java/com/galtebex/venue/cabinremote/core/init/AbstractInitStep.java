/*
 * Thread subclass grouping the shared types for initialization steps: step identities, error codes
 * and the Result record a step reports. It overrides nothing in Thread.
 */
package com.galtebex.venue.cabinremote.core.init;

import java.util.UUID;

public class AbstractInitStep extends Thread {


	/**
	 * Values for initialization steps
	 */
	public enum Identity {
		ONE, TWO, THREE, FOUR, FIVE;
	}

	/**
	 * Errorcode enum
	 */
	public static enum ErrorCode {
		/**
		 * Result fields start at Java defaults, isInError false and errorCode and the rest null,
		 * until a step fills them.
		 */
		JSON_SYNTAX_EXCEPTION, SOCKET_TIMEOUT_EXCEPTION, UNKNOWN_EXCEPTION, ERROR_CONFIGURATION_DOWNLOAD, ERROR_EXTRACTING_GRAPHICS, ERROR_DOWNLOAD_GRAPHICS, MULTICAST_NOT_SUPPORTED, SOCKET_IO_EXCEPTION, SOCKET_IP_BIND_EXCEPTION, WIFI_NETWORK_EXCEPTION, SOCKET_IP_EXCEPTION, PACKET_DATA_EXCEPTION, MULTICAST_GROUP_FAILED_EXCEPTION
	}

	
	/**
	 * Initialization resulting object
	 * 
	 */
	public static class Result {
		/**
		 * Value requested from initialization
		 */
		public Object data;
		/**
		 * Identity of the step
		 */
		public Identity stepIdentity;
		/**
		 * initializing class identity
		 */
		public UUID initID;
		/**
		 * Flags for resulting error
		 */
		public boolean isInError;
		/**
		 * Errorcode
		 */
		public ErrorCode errorCode;

	}

}
