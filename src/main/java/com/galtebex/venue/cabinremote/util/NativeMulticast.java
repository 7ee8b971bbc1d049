package com.galtebex.venue.cabinremote.util;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Calls UDP multicast JNI functions for reading multicast packages
 *
 */
public class NativeMulticast {

	static {
		// Loaded when the class is first used. A missing library fails there with
		// UnsatisfiedLinkError.
		System.loadLibrary("multicast"); // loads libmulticast.so
	}

	private static String HEADER_RECEIVED = "MSG";
	private static String HEADER_TIMEOUT = "NONE";
	private static String HEADER_NO_RECV = "ZERO";
	private static String HEADER_ERROR = "ERR";

	private NativeMulticast() {
		//This is a Java Native Interface class. It can't be instantiated.
	}

	/**
	 * Calls the native recvfrom() function and translates returned result.
	 * 
	 * @Param bindingIp: local ip address to bind on. cannot be null.
	 * @Param multicastPort: multicast port.
	 * @Param timeout: Timeout in milliseconds.
	 * @return The discovery data, or null if nothing was received
	 */
	public static String receive(String bindingIp, int multicastPort, int timeout) throws IOException {
		// The native call returns "HEADER:payload". Only the first colon splits, so "MSG:a:b"
		// yields the payload "a:b".
		String result = recvfrom(bindingIp, multicastPort, timeout);

		//find the index representing the ':'
		int index = result.indexOf(':');

		if (index < 0) {
			throw new IOException("Invalid result from native recvfrom.");
		}

		//Sub-string of returning message: header.
		String header = result.substring(0, index);
		//Sub-string of returning message: payload.
		String message = result.substring(index + 1);

		// SocketTimeoutException is a subclass of IOException, so callers can tell a timeout apart
		// from other failures.
		if (header.equals(HEADER_TIMEOUT)) {
			throw new SocketTimeoutException();
		}
		if (header.equals(HEADER_ERROR)) {
			throw new IOException("Error from native recvfrom:" + message);
		}
		// Any header other than NONE, ERR or ZERO, including MSG, returns the payload.
		if (header.equals(HEADER_NO_RECV)) {
			//No message received, and no error either.
			message = null;
		}

		return message;
	}

	private static native String recvfrom(String interfaceIp, int discoveryPort, int timeoutMs);

}
