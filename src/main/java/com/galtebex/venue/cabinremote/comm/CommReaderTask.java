/*
 * Reads the server's replies from the socket as newline-delimited JSON, turning each line into a
 * ResponseMessage that CommManager handles, and uses RegisterAck replies as heartbeat
 * acknowledgements. init() must run first: it sets a 2-second read timeout and opens the reader,
 * and without it run() returns at once. If no ack arrives within the configured heartbeat timeout,
 * the loop posts a Wi-Fi-lost screen event and stops. The finally block then either asks
 * CommManager to reconnect or closes the reader, based on rackDisconnection, the manager's
 * isConnecionError flag, cancellation and whether the app is paused.
 */
package com.galtebex.venue.cabinremote.comm;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.diagnostics.WidgetHealthManager;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.ResponseMessage;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.exception.CommException;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * An asynchronous task that reads the socket stream to handle
 * the messages received from the server
 */
class CommReaderTask extends AbstractCommTask {
	private static final String TAG = CommReaderTask.class.getSimpleName();
	
	/**
	 * Read timeout in milliseconds, so readLine() returns at least every 2 s and the loop can
	 * re-check cancellation and the heartbeat deadline.
	 */
	private static final int SOCK_READ_TIMEOUT = 2000;
	
	private final long mHeartbeatTimeoutNanos;
	private long mHeartbeatAckReceivedNanos = 0;
	private BufferedReader mReader = null;
	private final Gson gson = new Gson();

	private boolean rackDisconnection = false;
	
	CommReaderTask(CommManager commMgr, Socket socket) {
		super(commMgr, socket);
		// The setting is in milliseconds and is converted to nanoseconds for comparison with
		// System.nanoTime(), e.g. 10000 ms becomes 10,000,000,000 ns.
		mHeartbeatTimeoutNanos = commMgr.getAppSettings().getHeartbeatTimeout() * 1000000L;
	}

	@Override
	public void run() {
		if (mReader == null) return;
		// Any messages received will be handled by CommMgr
		
		WidgetHealthManager monitor = CabinRemote.getApp().getCabinProxy().getWidgetHealthManager();
		
		try {
			// Start the heartbeat clock now so the timeout is measured from when reading begins,
			// not from a zero timestamp.
			mHeartbeatAckReceivedNanos = System.nanoTime();
			boolean initializedPublished = false;
			// This is a blocking task, loop until canceled
			while (true) {
				if (isCanceled()) {
					Log.error(TAG, "Task has been canceled. Reader.");
					break;
				}
				
				// Once rackDisconnection is set, here or through setRackDisconnection, this check
				// is skipped, so the lost-connection screen is posted at most once; breaking out
				// lets the finally block reconnect.
				if(!rackDisconnection && System.nanoTime() - mHeartbeatAckReceivedNanos > mHeartbeatTimeoutNanos) {
					Log.warn(TAG, "Heartbeat ACK timed out. Connection must be lost!");
					rackDisconnection = true;

					ConnectionLostMessage clm = new ConnectionLostMessage();
					clm.message = CabinRemote.getStringRes(R.string.attempt_reconnect_message) +
								  CabinRemote.getApp().getPrefString("SSID") + "...";
					clm.needRest = true;
					clm.needProgressBar = false;
					EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, clm));
					break;
				}
					
				String dataReceived = null;
				try {					
					// A read timeout only means no data arrived; it is counted and the loop goes
					// on.
					dataReceived = mReader.readLine();	
				} catch (SocketTimeoutException se) {
					monitor.incrementSocketTimeoutExceptionCount();
					continue; 
				}
				
				// A null line means end of stream. Sleeping 2 s keeps this from spinning; the
				// heartbeat timeout will end the loop if no acks arrive.
				if (dataReceived == null) {
					Log.warn(TAG, "Null data read on socket. Connection may be lost!");
					CommReaderTask.this.sleep(2000);
					monitor.incrementNullDataCount();
					continue;
				}
				
				ResponseMessage response = processMessage(dataReceived);
				
				// COMM_READER_INITIALIZED is posted once, after the first non-null line, even if
				// that line was not valid JSON.
				if (!initializedPublished) {
					EventBus.postCommand(CommReaderTask.this, CommandEvent.Command.COMM_READER_INITIALIZED);
					initializedPublished = true;
				}

				if (response == null ) {		
					continue;
				}

				// Only RegisterAck resets the heartbeat clock. Missed beats are computed first
				// because they use the time since the previous ack.
				if (response.getMessageType() == MessageType.RegisterAck) {
					monitor.incrementMissedHeartbeatCount(calculateMissedHeartbeats());
					monitor.registerAckReceived(response.getWidgetTypeId(),	response.getWidgetInstanceKey());
					mHeartbeatAckReceivedNanos = System.nanoTime();
				}			
			}
		} catch (IOException ioe) {
			// A read error counts as a dropped connection if the task already flagged one, the
			// writer recorded an error, or the socket was closed. It is then handled as a
			// disconnect unless the task was canceled or the app is paused.
			if (rackDisconnection || mCommMgr.isConnecionError || ioe.getMessage().equals("Socket closed")) {
				if(!isCanceled() && !CabinRemote.getApp().isTheAppPaused()) {
					rackDisconnection = true; // the finally block reconnects
				} else {
					Log.error(TAG, "IOException while reading socket. " + ioe.getMessage(), ioe);
				}
			} else {
				Log.error(TAG, "IOException while reading socket. " + ioe.getMessage(), ioe);
			}
		} finally {	
			// Reconnect only when a disconnect was detected and the task is still wanted;
			// otherwise just release the reader.
			if (rackDisconnection || mCommMgr.isConnecionError) {
				if(!isCanceled() && !CabinRemote.getApp().isTheAppPaused()) {
					Log.debug(TAG, TAG+" Reconnect got called, from reader task.");
					mCommMgr.reconnect();
				} else {
					shutdown();
				}
			} else {
				shutdown();
			}
			isCanceled();
		}
	}
	
	/**
	 * Based on latest time since last acknowledgement, 
	 * caculate the number of missed heart beats.
	 * @return - count of missed heart beats
	 */
	private int calculateMissedHeartbeats() {
		long elapsedNanos = System.nanoTime() - mHeartbeatAckReceivedNanos;
		long regIntervalNanos = (long) (CabinRemote.getApp().getAppSettings().getHeartbeatInterval()) * 1000000;
		// Subtracting 0.9 intervals gives a 10% grace period. With a 1000 ms interval and 3.5 s
		// elapsed: (3.5 − 0.9) / 1 floors to 2 missed; with 1.05 s elapsed: 0.15 floors to 0.
		if (elapsedNanos > regIntervalNanos) {
			double missed = (double) elapsedNanos;
			double register = (double) regIntervalNanos;
			missed -= (register * 0.9);
			missed = Math.floor(missed / register);
			return (int) missed;
		}
		return 0;
	}
	
	private ResponseMessage processMessage(String messageText) {	
		ResponseMessage response;

		if (StringTool.isEmpty(messageText)) {
			Log.warn(TAG, "Null or empty message received!!!");
			return null;
		}	
		
		// Messages containing "Dev.ID":"0" are not logged.
		if (!messageText.contains("\"Dev.ID\":\"0\"")) {
			Log.debug(TAG, "Message received: " + messageText);
		}

		try {
			// CommManager sees only lines that parse; invalid JSON is logged and yields null,
			// which run() skips.
			response = gson.fromJson(messageText, ResponseMessage.class);
			mCommMgr.handleResponse(response);
		} catch (JsonSyntaxException e) {
			// received invalid json 
			Log.warn(TAG, "JSON exeption upon parsing received message: " + e.getMessage(), e);
			response = null;
		}
		
		return response;
	}
	
	/**
	 * Wraps any IOException in a CommException so the caller can abort setup.
	 */
	void init() throws CommException {
		try {
			mSocket.setSoTimeout(SOCK_READ_TIMEOUT);
			mReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
		} catch (IOException e) {
			throw new CommException("Exception while initializing ReaderTask: " + e.getMessage());
		}
	}
	
	/**
	 * Nulling the reader makes repeated calls no-ops; if close fails, the reader is kept.
	 */
	void shutdown() {
		if (mReader != null) {
			try {
				mReader.close();
				mReader = null;
			} catch (IOException e) {
				Log.warn(TAG, "IOException upon closing socket reader");
			}
		}
	}

	public void setRackDisconnection(boolean rackDisconnection) {
		this.rackDisconnection = rackDisconnection;
	}
}
