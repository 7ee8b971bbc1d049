/*
 * Sends requests to the server, one JSON line per message. init() opens the writer and sends a
 * connect request for the manager's IP address. run() drains the queue filled by post(), waiting
 * on the queue's monitor for up to one heartbeat interval. It sends a register request with "0"
 * ids as a heartbeat whenever no Register message went out within that interval. A write failure
 * sets CommManager.isConnecionError, which the reader task checks to decide whether to reconnect.
 */
package com.galtebex.venue.cabinremote.comm;

import com.google.gson.Gson;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.RequestMessage;
import com.galtebex.venue.cabinremote.comm.message.request.ConnectRequest;
import com.galtebex.venue.cabinremote.comm.message.request.RequestFactory;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.exception.CommException;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

class CommWriterTask extends AbstractCommTask {
	private static final String TAG = CommWriterTask.class.getSimpleName();

	private final Gson mGson = new Gson();
	private BufferedWriter mWriter;
	private final long mHeartbeatDurationMillis;
	private final long mHeartbeatDurationNanos;
	private long mHeartbeatSentNonos;
	private boolean connectionFail = false;
	
	private final MessageQueue mSendingQ = new MessageQueue();
	
	private boolean firstMessageReceived = false;
	
	CommWriterTask(CommManager commMgr, Socket sock) {
		super(commMgr, sock);
		mHeartbeatDurationMillis = (long) (commMgr.getAppSettings().getHeartbeatInterval());
		// Interval in milliseconds for wait(), and in nanoseconds for nanoTime() comparisons.
		mHeartbeatDurationNanos =  mHeartbeatDurationMillis * 1000000;
	}

	private void sendData(String data) throws IOException {
		if (mWriter == null) {
			Log.error(TAG, "Writer object is null!");
			return;
		}
		
		if (StringTool.isEmpty(data)) {
			Log.warn(TAG, "Null or Empty message data to send!");
			return;
		}
		
		mWriter.write(data);
		mWriter.newLine();
		mWriter.flush();

		// COMM_WRITER_INITIALIZED is posted once, after the first successful write, normally the
		// connect request sent by init().
		if (!firstMessageReceived) {
			firstMessageReceived = true;
			EventBus.postCommand(CommWriterTask.this, CommandEvent.Command.COMM_WRITER_INITIALIZED);
		}
		
		if (!data.contains("\"Dev.ID\":\"0\"")) {
			Log.debug(TAG, "Message sent: " + data);
        }
	}
	
	@Override
	public void run() {
		if (mWriter == null) {	
			Log.error(TAG, "Null BufferedWriter object!!!");
			return;
		}
		// Clear the shared error flag so a previous failure does not trigger a reconnect for this
		// session.
		mCommMgr.isConnecionError = false;
		try {
			// The heartbeat payload is serialized once and reused on every beat.
			String connection = mGson.toJson(RequestFactory.newRegisterRequest("0", "0", null));
			// Main loop until canceled
			synchronized(mSendingQ) {
				mHeartbeatSentNonos = System.nanoTime();
				while (!isCanceled()) {
					if (mSendingQ.isEmpty()) {
						// wait() can return on notify, on timeout, or spuriously, so poll() may
						// yield null.
						mSendingQ.wait(mHeartbeatDurationMillis);
					}

					RequestMessage request = mSendingQ.poll();
										
					if (request != null) {
						sendData(mGson.toJson(request));
						// A queued Register request counts as a heartbeat: the timer resets and
						// the heartbeat check is skipped.
						if (request.getMessageType() == MessageType.Register) {
							mHeartbeatSentNonos = System.nanoTime();
							continue;
						} 	
					}
										
					// For example, with a 5000 ms interval and 5.2 s since the last Register, a
					// heartbeat is sent now.
					if (System.nanoTime() - mHeartbeatSentNonos > mHeartbeatDurationNanos) {
						sendData(connection);
						mHeartbeatSentNonos = System.nanoTime();
					}											
				}
				Log.error(TAG, "Task has been canceled. Writer.");
			}		
		} catch (IOException ioe) {
			Log.error(TAG, "IOException while Writing " + ioe.getMessage(), ioe);
			mCommMgr.isConnecionError = true;
		} catch (InterruptedException ite) {
			Log.error(TAG, "Thread Interrupted " + ite.getMessage(), ite);
			return;
		} finally {
			shutdown();
		}
		// Connection loss is reported only when the task was not canceled and no write error was
		// recorded.
		if (!isCanceled() && !mCommMgr.isConnecionError)
			mCommMgr.handleConnectionLost();	
	}
	
	void post(RequestMessage message) {
		
		synchronized(mSendingQ) {
			mSendingQ.post(message);
			// notify() wakes the writer loop so the message is sent without waiting out the
			// heartbeat interval.
			mSendingQ.notify();
		}
	}
	
	/**
	 * Must precede run(), which exits at once if the writer is null; the connect request is the
	 * first line sent.
	 */
	void init() throws CommException {
		try {
			mWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream()));
			ConnectRequest message = RequestFactory.newConnectRequest(mCommMgr.getIpAddress());
			String connectString = new Gson().toJson(message);
			sendData(connectString);

		} catch (IOException e) {
			throw new CommException("Exception while initializing WriterTask: " + e.getMessage());
		}
	}
	
	void shutdown() {	
		if (mWriter != null) {
			try {	
				mWriter.close();
				mWriter = null;
			} catch (IOException e) {
				Log.warn(TAG, "IOException upon closing socket writer");
			}
		}		
	}
}
