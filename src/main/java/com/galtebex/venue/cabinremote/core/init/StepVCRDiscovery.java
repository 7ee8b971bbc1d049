/*
 * Finds the VCR service on the local Wi-Fi by mDNS and checks that multicast reaches it, then
 * posts a DONE_VCR_LOOKUP command carrying the shared Result. run holds a Wi-Fi multicast lock,
 * starts JmDNS on the device address and arms an 8-second StopLookupTask. A resolved service
 * cancels that timer and opens a TCP connection to the service. It sends a test request plus an
 * ALIVE datagram to the group and turns the reply line into the result. Fields are written from
 * the JmDNS callback thread and the timer thread, and both the resolve handler and the timeout
 * close JmDNS and release the lock.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public class StepVCRDiscovery extends AbstractInitStep {

    /**
     * mDNS service type the listener subscribes to; the same value is needed to remove the
     * listener again.
     */
    private final String SERVICE_TYPE = "_vcr_service._tcp.local.";
    /**
     * Multicast group that is joined and that the ALIVE datagram is addressed to.
     */
    private static final String VCR_GROUP_IP = "226.1.1.1";
    /**
     * Key of the service record's text property that holds the multicast port as a decimal string.
     */
    private final String VCR_PROP_MUTLICAST_PORT = "MULTICAST_PORT";

    private JmDNS jmdns = null;
    private Inet4Address vcrUnicastAddress;
    private int vcrUnicastPort;
    private Socket unicastSocket;
    /**
     * Created once per step; a cancelled java.util.Timer cannot schedule again, so the timeout can
     * be armed only once per instance.
     */
    private final Timer timer = new Timer();
    private final StopLookupTask stopLookupTask = new StopLookupTask();
    private WifiManager.MulticastLock lock;
    private ServiceListener listener;

    private InetAddress vcrServiceGroup;
    private MulticastSocket multicastSocket;
    private DataOutputStream   outToServer;
    private BufferedReader inFromServer;
    private static final int UNICAST_TIMEOUT = 3000;
    /**
     * One result object reused by every outcome; isInError and errorCode are set just before each
     * post.
     */
    final Result result = new Result();

    /**
     * Tolerates null because the lock may not have been created when a release path runs.
     */
    private void unlockWifi(WifiManager.MulticastLock multicastLock) {
        if (multicastLock != null) {
            multicastLock.release();
        }
    }

    public StepVCRDiscovery() {
    }

    @Override
    public void run() {


        WifiManager wifi = (WifiManager) CabinRemote.getApp().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        lock = wifi.createMulticastLock("mylockthereturn");
        // With reference counting, each acquire needs its own release; run acquires once, and the
        // resolve handler, the failure catch or the timeout task releases it.
        lock.setReferenceCounted(true);

        // Taken before JmDNS starts so that JmDNS is created on the Wi-Fi address rather than a
        // default interface.
        InetAddress deviceIpAddress = getDeviceIpAddress(wifi);

        lock.acquire();
        try {
            // If no service resolves within 8000 ms, StopLookupTask reports failure.
            timer.schedule(stopLookupTask, 8000);

            jmdns = JmDNS.create(deviceIpAddress);
            jmdns.addServiceListener(SERVICE_TYPE,   listener = new ServiceListener() {
                @Override
                public void serviceResolved(final ServiceEvent event) {

                    // Stops the timeout task from also reporting once resolution has begun.
                    timer.cancel();

                    // Uses the first IPv4 address the service advertises; with the port it
                    // identifies the TCP endpoint.
                    vcrUnicastAddress = event.getInfo().getInet4Addresses()[0];
                    vcrUnicastPort = event.getInfo().getPort();

                    try {
                        vcrServiceGroup = InetAddress.getByName(VCR_GROUP_IP);

                        // The multicast port comes from the service record's text property, not
                        // from a fixed value.
                        final int multicastPort = Integer.parseInt(event.getInfo().getPropertyString(VCR_PROP_MUTLICAST_PORT));

                        unicastSocket = new Socket(vcrUnicastAddress, vcrUnicastPort);
                        // Bounds the readLine below to 3000 ms; on expiry it throws
                        // SocketTimeoutException, which is mapped to SOCKET_TIMEOUT_EXCEPTION.
                        unicastSocket.setSoTimeout(UNICAST_TIMEOUT);
                        outToServer = new DataOutputStream(unicastSocket.getOutputStream());
                        inFromServer = new BufferedReader(new InputStreamReader(unicastSocket.getInputStream()));

                        // The request goes out over TCP first; the reply is read from this
                        // connection only after the ALIVE datagram has been sent.
                        outToServer.writeBytes("TEST_REQ\n");

                        multicastSocket = new MulticastSocket(multicastPort);
                        multicastSocket.joinGroup(vcrServiceGroup);

                        // Payload is the bytes of ALIVE, sent to the group on the advertised port.
                        DatagramPacket dp2 = new DatagramPacket("ALIVE".getBytes(), "ALIVE".getBytes().length,vcrServiceGroup, multicastPort);
                        multicastSocket.send(dp2);

                        String sentence;
                        // readLine blocks until the answer arrives or the socket timeout expires
                        sentence = inFromServer.readLine();
                        // A closed stream (null) or a line with neither keyword is reported as a failure.
                        if(sentence != null) {
                            // PASSED is tested before FAILED, so a line containing both counts as
                            // passed.
                            if (sentence.contains("PASSED")) {
                                Log.info("StepVCRDiscovery", "Multicast test PASSED");
                                result.isInError = false;
                                EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));

                            } else if (sentence.contains("FAILED")) {
                                Log.info("StepVCRDiscovery", "Multicast test FAILED");
                                result.isInError = true;
                                result.errorCode = ErrorCode.MULTICAST_NOT_SUPPORTED;
                                EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));
                            } else {
                                Log.warn("StepVCRDiscovery", "Unexpected multicast test reply");
                                result.isInError = true;
                                result.errorCode = ErrorCode.MULTICAST_NOT_SUPPORTED;
                                EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));
                            }
                        } else {
                            Log.warn("StepVCRDiscovery", "VCR Service closed the connection");
                            result.isInError = true;
                            result.errorCode = ErrorCode.MULTICAST_NOT_SUPPORTED;
                            EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));
                        }
                    } catch (SocketTimeoutException e) {
                        Log.warn("StepVCRDiscovery", "VCR Service message receive timedout ");
                        result.isInError = true;
                        result.errorCode = ErrorCode.SOCKET_TIMEOUT_EXCEPTION;
                        EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        result.isInError = true;
                        result.errorCode = ErrorCode.MULTICAST_NOT_SUPPORTED;
                        EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));
                    } finally {
                        closeResources();
                        closeJmdns();
                        unlockWifi(lock);
                    }
                }

                @Override
                public void serviceRemoved(final ServiceEvent event) {
                }

                @Override
                public void serviceAdded(final ServiceEvent event) {
                    // Asks JmDNS to resolve the added service with a 1 ms wait; the resolved info
                    // arrives asynchronously through serviceResolved.
                    jmdns.requestServiceInfo(event.getType(), event.getName(), 1L);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            timer.cancel();
            unlockWifi(lock);
            result.isInError = true;
            result.errorCode = ErrorCode.MULTICAST_NOT_SUPPORTED;
            EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));
        }
    }

    /**
     * Removes the listener before closing so no callback arrives during shutdown; nulling the
     * fields makes a second call do nothing.
     */
    private void closeJmdns() {
        if (jmdns != null) {
            if (listener != null) {
                jmdns.removeServiceListener(SERVICE_TYPE, listener);
                listener = null;
            }
            jmdns.unregisterAllServices();
            try {
                jmdns.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            jmdns = null;
        }
    }

    /**
     * Each resource is null-checked because a failure can happen before it is opened; the group is
     * left before the multicast socket closes.
     */
    private void closeResources() {
        if (outToServer != null){
            try {
                outToServer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inFromServer != null){
            try {
                inFromServer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(multicastSocket!=null) {
            try {
                if(vcrServiceGroup != null) {
                    multicastSocket.leaveGroup(vcrServiceGroup);
                }
                multicastSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(unicastSocket != null) {
            try {
                unicastSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the Wi-Fi IPv4 address while the app is in the foreground, otherwise the fixed
     * address 10.0.0.2.
     */
    private InetAddress getDeviceIpAddress(WifiManager wifi) {
        InetAddress result = null;
        try {
            WifiInfo wifiInfos = null;
            result = InetAddress.getByName("10.0.0.2");

            if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND) {
                wifiInfos = wifi.getConnectionInfo();

                int wInt = wifiInfos.getIpAddress();
                int IPAddress = wInt;
                // getIpAddress packs the address low byte first, so 0x6401A8C0 yields bytes C0,
                // A8, 01, 64, that is 192.168.1.100.
                byte[] bytes = new byte[]{(byte) (IPAddress & 0xff), (byte) (IPAddress >> 8 & 0xff), (byte) (IPAddress >> 16 & 0xff), (byte) (IPAddress >> 24 & 0xff)};
                result = InetAddress.getByAddress(bytes);
            }else{
                android.util.Log.d("CON_INF_IN_BG", "Connexion info called in bg: StepVCRDiscovery.java - 266");
            }

        } catch (UnknownHostException e) { }
        return result;
    }

    /**
     * Timeout path, run on the Timer thread after 8000 ms unless the timer was cancelled: it tears
     * down JmDNS, releases the lock and posts MULTICAST_NOT_SUPPORTED.
     */
    class StopLookupTask extends TimerTask {
        @Override
        public void run() {
            if (jmdns != null) {
                if (listener != null) {
                    jmdns.removeServiceListener(SERVICE_TYPE, listener);
                    listener = null;
                }
                jmdns.unregisterAllServices();
                try {
                    jmdns.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                jmdns = null;
            }

            unlockWifi(lock);

            result.isInError = true;
            result.errorCode = ErrorCode.MULTICAST_NOT_SUPPORTED;
            EventBus.post(new CommandEvent(CommandEvent.Command.DONE_VCR_LOOKUP, result));
        }
    }
}
