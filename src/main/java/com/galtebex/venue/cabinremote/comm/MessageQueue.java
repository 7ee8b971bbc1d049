package com.galtebex.venue.cabinremote.comm;

import com.galtebex.venue.cabinremote.comm.message.RequestMessage;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A queue to hold messages to be sent over the socket
 */
class MessageQueue {
	
	/**
	 * FIFO with no locking of its own; the writer locks on this instance, and poll returns null
	 * when empty.
	 */
	private final Queue<RequestMessage> mQ = new LinkedList<RequestMessage>();
	
	void post(RequestMessage message) {
		mQ.add(message);
	}
	
	boolean isEmpty() {
		return mQ.isEmpty();
	}
	
	RequestMessage poll() {
		return mQ.poll();
	}
	
	RequestMessage peek() {
		return mQ.peek();
	}
}
