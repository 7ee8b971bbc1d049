/*
 * Runnable that joins a multicast group, reads discovery packets and extracts a purchase state
 * from the text after each packet's 10-byte header. Every parsed state is stored in the field and
 * pushed to CabinRemote.setAirshowPurchaseState, and the loop stops once a packet says purchased
 * or not purchased. Thirty seconds with no packet, or any socket error, ends the run with a logged
 * error, and the socket is always closed. Address and port are read once when run starts.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.CabinRemote;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.MulticastSocket;
import java.util.Locale;

/*
 * Listens to multicast discovery packets and parses them
 * for the Airshow purchase status field.
 */


public class AirshowDiscoveryListener implements Runnable{
	
	private Inet4Address listenAddress;
	private int listenPort;
	/**
	 * UNKNOWN until the first packet is parsed.
	 */
	private PurchaseState purchaseState = PurchaseState.UNKNOWN;
	
	public AirshowDiscoveryListener(Inet4Address address, int port){
		listenAddress = address;
		listenPort = port;

	}
	
	public Inet4Address getListenAddress(){
		return listenAddress;
	}
	
	public void setListenAddress(Inet4Address address){
		listenAddress = address;
	}
	
	public int getListenPort() {
		return listenPort;
	}

	public void setListenPort(int listenPort) {
		this.listenPort = listenPort;
	}

	public PurchaseState getPurchaseState(){
		return purchaseState;
	}
	
	public void run(){
		MulticastSocket ms = null;
		try{
			Log.info("FV", "AirshowDiscoveryListener run TOP");
			Log.info("CabinRemote", "AirshowDiscoveryListener run TOP");
			Inet4Address targetAddress = this.listenAddress;
			ms = new MulticastSocket(listenPort);
			ms.joinGroup(targetAddress);
			// Applies to each receive; thirty seconds of silence throws a timeout, caught below as
			// InterruptedIOException.
			ms.setSoTimeout(30000);
			boolean exit = false;
			byte[] data = new byte[1024*10];
			// One buffer and packet object are reused for every receive.
			DatagramPacket packet = new DatagramPacket(data, data.length);
			while(!exit){
				ms.receive(packet);
				// skip the 10-byte packet header
				String packetData = new String(data, 10, packet.getLength() - 10);
				Log.info("FV", "received data " + packetData);
				Log.info("CabinRemote", "received data " + packetData);
				PurchaseState res = parseDiscoveryPacket(packetData);
				// Only a definite answer stops the loop; UNKNOWN keeps listening but is still
				// stored and published below.
				if (res != null && res!= PurchaseState.UNKNOWN) {
					exit = true;
				}
				purchaseState = res;
				CabinRemote.setAirshowPurchaseState(res);
			}
			Log.info("FV", "Exiting multicast listener thread");
			Log.info("CabinRemote", "Exiting multicast listener thread");
			}catch(InterruptedIOException e){
				Log.error("FV", "No Airshow Discovery packet received within the timeout period: " + e.toString());
				Log.error("CabinRemote", "No Airshow Discovery packet received within the timeout period: " + e.toString());
			}catch(IOException e){
				Log.error("FV", "Exception listening for Airshow Discovery: " + e.toString());
				Log.error("CabinRemote", "Exception listening for Airshow Discovery: " + e.toString());
			}finally{
				if(ms != null){
					ms.close();
				}
			}
		
	}
	
	/**
	 * Parse the packets received from the server,
	 * looking for the purchased field.
	 * 
	 * @param packet - the received UDP packet data
	 */
	private PurchaseState parseDiscoveryPacket(String packet) {
		PurchaseState result = null;
		try {
			int pos = packet.indexOf("purchased");
			if (pos >= 0 ) {
				// Takes 18 characters, the 9 of "purchased" and the next 9, enough for e.g.
				// purchased=false; if fewer remain, substring throws and the catch yields UNKNOWN.
				String purchaseSt = packet.substring(pos, pos + 18 );
				// Locale.US keeps lowercasing independent of device locale; true is tested first,
				// so a window holding both words counts as purchased.
				if (purchaseSt.toLowerCase(Locale.US).contains("true")) {
					result = PurchaseState.PURCHASED;
				} else if (purchaseSt.toLowerCase(Locale.US).contains("false")) {
					result = PurchaseState.NOT_PURCHASED;
				} else {
					result = PurchaseState.UNKNOWN;
				}
			} else {
				result = PurchaseState.UNKNOWN;
			}

		} catch(Exception e) {
			Log.error("CabinRemote", "Error Parsing iPad Purchased State: " + e.getMessage());
			result = PurchaseState.UNKNOWN;
		}
		return result;
	}
	
	public enum PurchaseState {
		UNKNOWN,PURCHASED,NOT_PURCHASED
	}

}
