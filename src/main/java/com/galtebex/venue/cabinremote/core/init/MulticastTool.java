package com.galtebex.venue.cabinremote.core.init;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionAnnouncementWithSSID;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;

public class MulticastTool {
	private static final String TAG = MulticastTool.class.getSimpleName();

	/**
	 * The value is in milliseconds, so 15000 is a 15 s read timeout; NativeMulticastTask turns it
	 * into 15 whole seconds.
	 */
	static final int SOCK_READ_TIMEOUT = 15000;

	/**
	 * Every pass of the native loop uses up one try, whether it ended in a timeout, an empty
	 * message, a parse failure or a null result.
	 */
	private static final int TRY_COUNT_MAX = 3;
	/**
	 * Each startCATask call replaces this reference, so stopCATask can only reach the most
	 * recently started thread.
	 */
	static CAThread thread;
	boolean timeout;

	private MulticastTool() {
	}

	/**
	 * Takes the Java socket path; the native path is not reached from here.
	 */
	static ConnAnnouncement waitForConnAnn(OwnerTask task) {
		return waitForConnAnnJava(task);
	}

	/**
	 * Each try waits for one native receive, so three timeouts in a row return null after roughly
	 * 3 x 15 s. A cancel is checked only between tries. The Gson instance is built lazily on the
	 * first non-empty message.
	 */
	static ConnAnnouncement waitForConnAnnNative(OwnerTask task) throws IOException {

		NativeMulticastTask mEngine = new NativeMulticastTask("239.1.20.1", 53000, SOCK_READ_TIMEOUT);

		ConnAnnouncement ca = null;

		int tryCount = 0;

		Gson gson = null;

		while (!task.isCanceled() && tryCount < TRY_COUNT_MAX) {
			tryCount++;
			String msg;
			try {
				msg = mEngine.waitForMessage();
			} catch (SocketTimeoutException ste) {
				Log.warn(TAG, "Conn Announcement listenging timeout... " + tryCount);
				continue;
			} catch (IOException e) {
				// Any IOException other than a timeout ends the loop and propagates to the caller.
				throw e;
			}

			if (StringTool.isEmpty(msg)) {
				Log.warn(TAG, "Zero-length Multicast message for Conn Announcement");
				continue;
			}

			if (gson == null) {
				gson = JsonTool.newGson();
			}

			try {
				ca = gson.fromJson(msg, ConnAnnouncement.class);
				if (ca != null) {
					break;
				}
			} catch (Exception e) {
				Log.warn(TAG, "JSON exception while parsing Conn Announcement: " + e.getMessage(), e);
			}
		}

		return ca;
	}

	/**
	 * Loops until the task is cancelled or a packet parses to a non-null ConnAnnouncement. The
	 * first 15 s without any packet throws SocketTimeoutException out of the loop, and null is
	 * returned. A datagram longer than the 1024-byte buffer is cut to the buffer length.
	 */
	private static ConnAnnouncement waitForConnAnnJava(OwnerTask task) {
		ConnAnnouncement ca = null;

		byte[] buf = new byte[1024];

		WifiManager.MulticastLock multicastLock = lockWifi();
		InetAddress address = null;
		MulticastSocket socket = null;

		try {
			socket = new MulticastSocket(53000);
			address = InetAddress.getByName("239.1.20.1");
			socket.joinGroup(address);
			socket.setSoTimeout(SOCK_READ_TIMEOUT);

			while (!task.isCanceled()) {

				DatagramPacket inPacket = new DatagramPacket(buf, buf.length);
				socket.receive(inPacket);
				int size = inPacket.getLength();
				// Decodes only the received length with the platform default charset, so bytes
				// left over from an earlier, longer packet are ignored.
				String msg = new String(buf, 0, size);

				Gson gson = JsonTool.newGson();
				try {
					ca = gson.fromJson(msg, ConnAnnouncement.class);
					if (ca != null) {
						break;
					}
				} catch (Exception e) {
					Log.warn(TAG, "JSON exception while parsing Conn Announcement: " + e.getMessage(), e);
				}
			}
		} catch (SocketTimeoutException ste) {
			Log.warn(TAG, "Conn Announcement listenging timeout... ");

		} catch (IOException e) {
			Log.warn(TAG, "IO Exception");

		} finally {
			// Leaving the group comes before close, and any error from it is swallowed so that
			// close and the lock release still run.
			if (socket != null) {
				if (address != null) {
					try {
						socket.leaveGroup(address);
					} catch (IOException e) {
					}
				}
				socket.close();
				Log.warn(TAG, "CA Task Socket Closed");

			}
			unlockWifi(multicastLock);
		}

		return ca;
	}

	/**
	 * Each call creates and acquires a new reference-counted lock, so every lockWifi must be
	 * matched by exactly one unlockWifi on the returned lock.
	 */
	private static WifiManager.MulticastLock lockWifi() {
		Log.info(TAG, "lockWifi");

		Context context = CabinRemote.getApp().getApplicationContext();
		WifiManager wifiMgr =
				(WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiManager.MulticastLock multicastLock =
				wifiMgr.createMulticastLock("multicastLock");
		multicastLock.setReferenceCounted(true);
		multicastLock.acquire();

		return multicastLock;
	}

	private static void unlockWifi(WifiManager.MulticastLock multicastLock) {
		Log.info(TAG, "unlockWifi");

		if (multicastLock != null) {
			multicastLock.release();
		}
	}

	/**
	 * Scans every interface and keeps the last one whose name starts with "wlan0"; if none
	 * matches, it throws an IOException with no message.
	 */
	static NetworkInterface getWirelessInterface() throws IOException {
		NetworkInterface wirelessIntf = null;

		Enumeration<NetworkInterface> enumNi = NetworkInterface.getNetworkInterfaces();
		while (enumNi.hasMoreElements()) {
			NetworkInterface intf = enumNi.nextElement();
			if (intf.getName().startsWith("wlan0")) {
				wirelessIntf = intf;
			}
		}

		if (wirelessIntf == null) {
			throw new IOException();
		}

		return wirelessIntf;
	}

	/**
	 * The thread keeps its default timeoutRequired of true, so a 15 s silence ends it with
	 * CA_WAITTIME_EXPIRED_OR_ERROR.
	 */
	public static void startCATask(String SSID) {
		thread = new CAThread(SSID);
		thread.start();
		Log.warn(TAG, "CA Task started");
	}

	/**
	 * Passing false leaves the socket without a read timeout, so receive blocks until a packet
	 * arrives or the socket is closed.
	 */
	public static void startCATask(String SSID, boolean timeoutRequired) {
		thread = new CAThread(SSID);
		thread.setTimeoutRequired(timeoutRequired);
		thread.start();
		Log.warn(TAG, "CA Task started");
	}

	/**
	 * Interrupt requests the stop and closing the socket ends a blocked receive. The alive check
	 * runs at once, so the message is logged only if the thread had already ended.
	 */
	public static void stopCATask() {
		if (thread != null) {
			thread.interrupt();
			MulticastSocket caSocket = thread.socket;
			if (caSocket != null) {
				caSocket.close();
			}
			if (!thread.isAlive()) {
				Log.warn(TAG, "CA Task stopped");
			}
			// Clearing the field makes a second stopCATask call do nothing.
			thread = null;
		}
	}

	/**
	 * Keeps its socket and group address in fields so stopCATask can close the socket from another
	 * thread while receive is blocked.
	 */
	static class CAThread extends Thread {
		ConnAnnouncement ca;

		MulticastSocket socket;
		InetAddress groupAddr;
		byte[] inBuf = new byte[1024];
		DatagramPacket inPacket;
		String SSID;
		Gson gson;
		boolean timeoutRequired;

		CAThread(String SSID) {
			this.SSID = SSID;
			this.timeoutRequired = true;
		}

		public void setTimeoutRequired(boolean flag) {
			timeoutRequired = flag;
		}

		public void run() {
			WifiManager.MulticastLock multicastLock = null;
			// Set only after the event is posted; it lets the outer loop exit through the break
			// even apart from the interrupt flag.
			Boolean finished = false;
			boolean watchingConnectionAnnounce = true;
			// Each outer pass opens a new lock and socket. After an IOException it pauses 2 s and
			// tries again, until it succeeds or the thread is interrupted.
			while (!Thread.currentThread().isInterrupted() && watchingConnectionAnnounce) {

				try {
					multicastLock = lockWifi();
					socket = new MulticastSocket(53000);
					if (timeoutRequired) {
						socket.setSoTimeout(SOCK_READ_TIMEOUT);
					}
					groupAddr = InetAddress.getByName("239.1.20.1");
					socket.joinGroup(groupAddr);

					// keep receiving until a non-empty announcement arrives
					while (watchingConnectionAnnounce && !isInterrupted()) {
						inPacket = new DatagramPacket(inBuf, inBuf.length);
						socket.receive(inPacket);

						int len = inPacket.getLength();
						// A zero-length datagram is logged and skipped, and the loop keeps
						// receiving.
						if (len > 0) {
							String msg = new String(inBuf, 0, len);
							if (gson == null) {
								gson = JsonTool.newGson();
							}
							// Gson parse errors are unchecked, so they are caught here and
							// receiving continues.
							try {
								ca = gson.fromJson(msg, ConnAnnouncement.class);
							} catch (JsonParseException e) {
								Log.warn(TAG, "JSON exception while parsing Conn Announcement: " + e.getMessage(), e);
								continue;
							}
							ConnectionAnnouncementWithSSID eventArgs = new ConnectionAnnouncementWithSSID();
							eventArgs.announcement = ca;
							eventArgs.SSID = SSID;
							CommandEvent event = new CommandEvent(
									CommandEvent.Command.CONNECTION_ANNOUNCEMENT_WITH_SSID, eventArgs);
							EventBus.post(event);
							watchingConnectionAnnounce = false;
							finished = true;
							// Sets the thread's own interrupt flag so that the outer loop
							// condition also fails.
							Thread.currentThread().interrupt();
							break;
						} else {
							Log.warn(TAG, "Zero-length UDP packet for Conn Announcement");
						}
					}

					// The interrupt flag was just set, so the sleep throws at once and returns
					// without delay, keeping the flag set. finished also ends the loop.
					sleepThread(2000);
				} catch (SocketTimeoutException ste) {
					// Only reachable when timeoutRequired is true. The expiry is posted once and
					// the thread interrupts itself, so a timeout is not retried.
					EventBus.postCommand(this,
						CommandEvent.Command.CA_WAITTIME_EXPIRED_OR_ERROR);
					Thread.currentThread().interrupt();
				} catch (IOException e) {
					// After stopCATask closes the socket, receive throws here. The interrupt flag
					// is already set, so this sleep returns at once and the outer loop ends.
					sleepThread(2000);
				} finally {
					// Cleanup runs on every exit from the pass: first the lock release, then
					// leaving the group, then close. The closed socket stays in the field
					// afterwards.
					unlockWifi(multicastLock);
					if (socket != null && groupAddr != null) {
						try {
							socket.leaveGroup(groupAddr);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (socket != null) {
						socket.close();
						Log.warn(TAG, "CA Task Socket Closed");
					}
				}
				if (finished) {
					break;
				}
			}
		}

		/**
		 * Reads the SSID from WifiManager only while the UI is in the foreground; otherwise it
		 * returns an empty string.
		 */
		public String getSSID(Context context) {
			if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				return wifiInfo.getSSID();
			} else {
				android.util.Log.d("CON_INF_IN_BG", "Connexion info called in bg: MulticastTool.java - 317");
				return "";
			}
		}
	}

	/**
	 * The interruption is restored, so later isInterrupted checks still see true.
	 */
	public static void sleepThread(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
