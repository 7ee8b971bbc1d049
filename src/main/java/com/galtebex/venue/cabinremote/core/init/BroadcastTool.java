/*
 * Waits for a UDP connection announcement sent to the Wi-Fi subnet's broadcast address and parses
 * it from JSON with Gson. The broadcast address is derived from the device's DHCP address and
 * netmask.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.CabinRemote;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class BroadcastTool {

	private static final String TAG = BroadcastTool.class.getSimpleName();

	private BroadcastTool() {
	}

	/**
	 * Wait for connection announcement
	 * @param task - The initialization task
	 * @return A connection announcement, if received.
	 * @throws IOException
	 */
	static ConnAnnouncement waitForConnAnn(OwnerTask task) throws IOException {
		InetAddress address = getBroadcastAddress();
		Log.info(TAG, "Listening to broadcast address, " + address.toString());
		DatagramSocket mSocket = new DatagramSocket(
				53001, address);
		mSocket.setBroadcast(true);
		// A 30-second timeout escapes as an IOException after the finally block closes the socket.
		mSocket.setSoTimeout(30000);
		ConnAnnouncement conAnn = null;

		byte[] buffer = new byte[1024];
		Gson gson = new Gson();
		try {
			// Cancellation is checked only between receives, so it can take up to 30 seconds to
			// take effect.
			while (!task.isCanceled()) {
				DatagramPacket packet = new DatagramPacket(buffer,
						buffer.length);
				mSocket.receive(packet);
				String airshowData = new String(buffer, 0, packet.getLength());
				conAnn = gson.fromJson(airshowData, ConnAnnouncement.class);
				if (conAnn != null) {
					break;
				}
			}
		} finally {
			mSocket.close();
		}
		
		// Null when the task was canceled before an announcement was parsed.
		return conAnn;
	}
	
	private static InetAddress getBroadcastAddress() throws IOException {
		WifiManager wifi = (WifiManager) CabinRemote.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wifi.getDhcpInfo();

		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		// The lowest byte becomes the first octet, matching DhcpInfo's little-endian address
		// storage.
		for (int k = 0; k < 4; k++) {
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		}
		return InetAddress.getByAddress(quads);
	}

}
