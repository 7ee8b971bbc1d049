/*
 * init() closes any earlier connection, opens a socket with a five-second timeout and starts a
 * reader and a writer thread on it. sendRequest hands requests to the writer, and handleResponse
 * dispatches received responses to the proxy or the bus. After a loss, reconnect() calls init()
 * every two seconds until a try succeeds, the app pauses, or cleanup() bumps mCleanupCount. The
 * connection fields are guarded by the instance lock. reconnect() itself is not synchronized, so
 * cleanup() can run while it sleeps.
 */
package com.galtebex.venue.cabinremote.comm;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.base.AbstractManager;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.RequestMessage;
import com.galtebex.venue.cabinremote.comm.message.ResponseMessage;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedErrorEvent;
import com.galtebex.venue.cabinremote.core.exception.CommException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Owns the TCP connection to the server (AppSettings server ip and port) with its reader and
 * writer tasks. Requests are sent only while connected; responses are handed to the CabinProxy.
 */
public class CommManager extends AbstractManager {
	private static final String TAG = CommManager.class.getSimpleName();

	/**
	 * Connect timeout in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	/**
	 * Pause in milliseconds between two reconnect tries.
	 */
	private static final int RECONNECT_DELAY = 2000;

	private final CabinProxy mCabinProxy;
	private Socket mSocket;
	private CommReaderTask mReader;
	private CommWriterTask mWriter;

	/**
	 * Bumped by cleanup(), so a reconnect loop started before it gives up.
	 */
	private volatile int mCleanupCount = 0;
	/**
	 * Set when a re-registration is asked for while disconnected, and cleared by the next
	 * successful init(), so it fires once.
	 */
	private boolean mResendRegisters = false;

	/**
	 * Set by the writer when a send fails, read by the reader when it stops.
	 */
	volatile boolean isConnecionError = false;

	public CommManager(CabinRemote app, CabinProxy cabinProxy) {
		super(app);
		mCabinProxy = cabinProxy;
	}

	/**
	 * Connects, sends the connection request and starts the reader and writer. Returns false,
	 * without throwing, when the server cannot be reached.
	 */
	@Override
	public synchronized boolean init() {
		// The earlier socket and tasks are dropped first, so a repeated init() replaces the reader
		// and writer instead of adding a second pair.
		closeConnection();
		String ip = mAppSettings.getServerIp();
		int port = mAppSettings.getServerPort();
		try {
			mSocket = new Socket();
			// A timeout or refused connection throws IOException. InetSocketAddress throws
			// IllegalArgumentException for a port outside 0 to 65535 or a null host. Both end in
			// the catch below.
			mSocket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			mReader = new CommReaderTask(this, mSocket);
			mWriter = new CommWriterTask(this, mSocket);
			// The tasks are started only after both set-ups succeeded, so a CommException here
			// leaves no running thread. closeConnection() then cancels the unstarted tasks.
			mReader.init();
			mWriter.init();
		} catch (IOException | CommException | IllegalArgumentException e) {
			Log.warn(TAG, "Cannot connect to " + ip + ":" + port + ". " + e.getMessage());
			closeConnection();
			return false;
		}
		mReader.setName("CommReader");
		mWriter.setName("CommWriter");
		mReader.start();
		mWriter.start();
		Log.info(TAG, "Connected to " + ip + ":" + port);
		// Cleared before the call, so the widgets are registered once per request.
		if (mResendRegisters) {
			mResendRegisters = false;
			mCabinProxy.registerActiveWidgetsAgain();
		}
		return true;
	}

	@Override
	public synchronized void cleanup() {
		// A reconnect loop that captured the old count sees a different value at its next check
		// and stops.
		mCleanupCount++;
		closeConnection();
	}

	private synchronized void closeConnection() {
		// Tasks are canceled before the socket closes, so they end without reconnecting.
		if (mReader != null) {
			mReader.cancel();
			mReader = null;
		}
		if (mWriter != null) {
			mWriter.cancel();
			mWriter = null;
		}
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				Log.warn(TAG, "IOException upon closing socket");
			}
			mSocket = null;
		}
	}

	private synchronized boolean isConnected() {
		// Socket.isClosed only reports a local close, so a dropped peer still counts as connected
		// until the tasks notice.
		return mWriter != null && mSocket != null && !mSocket.isClosed();
	}

	public synchronized void sendRequest(RequestMessage request) {
		if (isConnected()) {
			// When not connected, the request is dropped, not queued.
			mWriter.post(request);
		}
	}

	/**
	 * Registers the active widgets again now, or after the next successful init() when not
	 * connected yet.
	 */
	public synchronized void resendRegisterAfterReconnection() {
		if (isConnected()) {
			mCabinProxy.registerActiveWidgetsAgain();
		} else {
			mResendRegisters = true;
		}
	}

	/**
	 * Retries the connection until it is back, the app is paused or cleanup() is called. The
	 * connection-lost overlay shows after the first failed try and is hidden on success.
	 */
	public void reconnect() {
		// The count is taken before anything else, so a cleanup() at any later point ends the
		// loop.
		final int cleanupCount = mCleanupCount;
		closeConnection();
		// Called from the reader, which closeConnection() has just interrupted.
		Thread.interrupted();
		boolean overlayShown = false;
		// For example, a cleanup() during the two-second sleep raises mCleanupCount, and the loop
		// ends on waking.
		while (cleanupCount == mCleanupCount && !mApp.isTheAppPaused()) {
			if (init()) {
				// init() has just succeeded, so this registers the widgets at once.
				resendRegisterAfterReconnection();
				EventBus.postCommand(this, CommandEvent.Command.RESUME_APP_GUI);
				return;
			}
			if (!overlayShown) {
				overlayShown = true;
				ConnectionLostMessage clm = new ConnectionLostMessage();
				clm.message = CabinRemote.getStringRes(R.string.attempt_reconnect_message) +
						mApp.getPrefString("SSID") + "...";
				clm.needRest = true;
				EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, clm));
			}
			try {
				Thread.sleep(RECONNECT_DELAY);
			} catch (InterruptedException e) {
				// An interrupt during the pause ends the retries at once.
				return;
			}
		}
	}

	public void handleConnectionLost() {
		reconnect();
	}

	/**
	 * Status and RegisterAck data go to the CabinProxy one entry at a time; errors are posted.
	 */
	void handleResponse(ResponseMessage response) {
		// A null response gets a null type and ends in the warning branch.
		MessageType type = response == null ? null : response.getMessageType();
		if (type == MessageType.Status || type == MessageType.RegisterAck) {
			// A multi-entry response is split into single-entry messages. A null list is skipped,
			// so nothing reaches the proxy.
			List<ResponseMessage> list = response.toSingleDataMessageList();
			if (list != null) {
				for (ResponseMessage single : list) {
					mCabinProxy.handleStatusResponse(single);
				}
			}
		} else if (type == MessageType.ErrorMsg) {
			EventBus.post(new ReceivedErrorEvent(response));
		} else {
			Log.warn(TAG, "Unhandled message type: " + type);
		}
	}

	/**
	 * The local address of the connection, sent as the source address.
	 */
	synchronized String getIpAddress() {
		// Null when there is no socket. Otherwise the local IP in text form.
		return mSocket != null ? mSocket.getLocalAddress().getHostAddress() : null;
	}
}
