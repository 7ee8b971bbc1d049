/*
 * Finds the connection announcement and reports it as the result of one init command. The source
 * comes from InitOptions: a stored custom announcement, a broadcast listener, or a multicast
 * listener on group MCAST_GROUP_IP at port 53000. The multicast path makes up to three attempts.
 * Each attempt waits for an SSID, takes a Wi-Fi multicast lock, binds and joins the group, then
 * parses the first non-empty datagram as JSON, posting progress text between retries. Whatever the
 * outcome, run() ends by posting one CommandEvent that carries the Result tagged with the init
 * UUID.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.event.AppInitProgressEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.util.JsonTool;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.UUID;

/**
 * The lock, address and socket fields are overwritten on every multicast attempt and released in
 * that attempt's finally block, so they only describe the attempt in progress.
 */
public class Step1 extends AbstractInitStep {
    /**
     * Each cap is tested with '>', so it allows one try beyond its value: with 6, the SSID check
     * shows six progress ticks and gives up on the seventh failed check.
     */
    private static final int SSID_RETRY_COUNT_MAX = 6;
    private static final int IP_ADDRESS_RETRY_COUNT_MAX = 8;
    private static final int IP_BIND_RETRY_COUNT_MAX = 5;
    private static final int IP_JOIN_GROUP_RETRY_COUNT_MAX = 5;

    private ConnAnnouncement ConnAnnouncementMsg;
    private static final int MCAST_PORT = 53000;
    private static final int SOCK_READ_TIMEOUT = 5000;
    /**
     * Receive buffer reused by every attempt; a datagram longer than 1024 bytes is cut to fit, so
     * the JSON text parsed from it is cut short too.
     */
    private final byte[] inBuf = new byte[1024];

    private AppInitProgressEvent mAppInitProgressEvent;
    private WifiManager.MulticastLock mMulticastLock;
    private MulticastSocket mMulticastSocket;
    private InetAddress mInetAddress;
    private static String MCAST_GROUP_IP = "239.1.20.1";
    final private UUID mInitUUID;
    /**
     * When true the socket gets a 5-second read timeout, so a silent group ends an attempt with
     * SOCKET_TIMEOUT_EXCEPTION; when false, receive waits until a datagram arrives or the socket
     * fails.
     */
    private boolean IsTimeoutRequired;
    final private CommandEvent.Command mCommand;

    /**
     * initUUID is copied into result.initID just before posting, and commandExecute becomes the
     * command of the posted CommandEvent.
     */
    public Step1(UUID initUUID,boolean timeout, CommandEvent.Command commandExecute ) {
        mInitUUID = initUUID;
        IsTimeoutRequired =timeout;
        mCommand=commandExecute;
    }

    /**
     * Lock network for multicast packet
     */
    private static WifiManager.MulticastLock lockWifi() {
        final WifiManager wifiManager = (WifiManager) CabinRemote.getApp()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock("multicastLock");

        // With reference counting, every acquire needs its own release before the lock is actually
        // let go.
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();
        // The SSID is read only while the UI is in the foreground; in the background the group
        // address keeps whatever value it already had.
        if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND){
            if (wifiManager.getConnectionInfo() != null){
                if (wifiManager.getConnectionInfo().getSSID() != null){
                    if (wifiManager.getConnectionInfo().getSSID().contains("dd-wrt-dev")) {
                        MCAST_GROUP_IP = "224.0.0.1";
                    }
                }
            }
        }else {
            Log.d("CON_INF_IN_BG", "Connexion info called in bg: Step1.java - 81");
        }

        return multicastLock;
    }

    /**
     * Unlock network for multicast packet
     */
    private static void unlockWifi (WifiManager.MulticastLock multicastLock) {

        // Accepts a null lock or one already released, so the finally block in run() can call it
        // even when an attempt failed before locking.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    @Override
    public void run() {
        Gson gson;
        // One Result serves all three sources and all attempts; each failure overwrites errorCode,
        // so after the last attempt it holds the most recent failure.
        final Result result = new Result();
        gson = JsonTool.newGson();
        // One packet object wraps inBuf and is reused for every receive.
        DatagramPacket pack = new DatagramPacket(inBuf, inBuf.length);
        int multiCastRetryCount = 0;
        // The source set on DevPrefActivity: a custom announcement is used as it is, a broadcast
        // one is awaited once; only the multicast source runs the retry loop below.
        InitOptions initOpts = new InitOptions(PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp()));
        com.galtebex.venue.cabinremote.Log.info("Step1", "Init started in '" + initOpts.getConnAnnSource().name() + "' mode.");
        if (initOpts.getConnAnnSource() == InitOptions.ConnAnnSource.CUSTOM) {
            result.data = initOpts.getCustomCA();
        } else if (initOpts.getConnAnnSource() == InitOptions.ConnAnnSource.BROADCAST) {
            try {
                // waitForConnAnn is given isInterrupted as its stop check; an IOException here is
                // only logged, which leaves data null.
                result.data = BroadcastTool.waitForConnAnn(this::isInterrupted);
            } catch (IOException e) {
                com.galtebex.venue.cabinremote.Log.warn("Step1", "Broadcast Conn Announcement failed... " + e);
            }
            // Any broadcast failure, thrown or returned as null, is reported as
            // SOCKET_TIMEOUT_EXCEPTION.
            if (result.data == null) {
                result.isInError = true;
                result.errorCode = ErrorCode.SOCKET_TIMEOUT_EXCEPTION;
            }
        }
        /** Multicast is running in a loop so that giving few changes to connect to VENUE Server
         * If not connected successfully within a given no of retry changes, the error is reported in the result
         * */
        multicastLoop:
        while (initOpts.getConnAnnSource() == InitOptions.ConnAnnSource.MULTICAST && !Thread.currentThread().isInterrupted() && (multiCastRetryCount < 3)){
            // The counter is raised before the attempt runs, so the inner loops compare it with 3
            // to spot the final attempt. On the final attempt they record an error and leave; on
            // earlier ones they restart with continue, which runs the finally block but skips the
            // one-second pause at the end.
            multiCastRetryCount += 1;
            try {
                WifiManager wifiManager = (WifiManager) CabinRemote.getApp()
                        .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND) {
                    /**
                     * SSID null, indicates the wifi is not available or not connected to any network
                     * 'ssidRetryCount' incremented until the retry limit is reached
                     * */
                    int ssidRetryCount = 0;
                    // Android reports "<unknown ssid>" rather than null when the SSID is not
                    // available, so both values count as not connected.
                    while (wifiManager.getConnectionInfo().getSSID() == null || "<unknown ssid>".equals(wifiManager.getConnectionInfo().getSSID())) {
                        ssidRetryCount += 1;
                        if (ssidRetryCount > SSID_RETRY_COUNT_MAX) {
                            if (multiCastRetryCount == 3) {
                                result.isInError = true;
                                result.errorCode = ErrorCode.WIFI_NETWORK_EXCEPTION;
                                break multicastLoop;
                            }
                            continue multicastLoop;
                        }
                        showProgressMessage(ssidRetryCount, CabinRemote.getStringRes(R.string.wifi_network_error_venue_message));
                        Thread.sleep(1000);
                    }
                }else {
                    Log.d("CON_INF_IN_BG","Connexion info called in bg: Step1.java - 126");
                }
                String ipAddress = null;
                int ipAddRetryCount = 0;
                /**
                 * lock wifi for multicast
                 * find the address for multicast communication
                 * */
                while (ipAddress == null) {
                    ipAddRetryCount += 1;
                    // The lock is taken before the group is resolved because lockWifi may change
                    // MCAST_GROUP_IP, and getByName must see the switched value.
                    mMulticastLock = lockWifi();
                    mInetAddress =
                            InetAddress.getByName(MCAST_GROUP_IP);
                    ipAddress = mInetAddress.getHostAddress().toString();
                    if (ipAddress != null) {
                        break;
                    }
                    if (ipAddRetryCount > IP_ADDRESS_RETRY_COUNT_MAX) {
                        if (multiCastRetryCount == 3) {
                            result.isInError = true;
                            result.errorCode = ErrorCode.SOCKET_IP_EXCEPTION;
                            break multicastLoop;
                        }
                        continue multicastLoop;
                    }
                    showProgressMessage(ipAddRetryCount, CabinRemote.getStringRes(R.string.ip_address_error_venue_message));
                    Thread.sleep(1000);
                }
                int bindRetryCount = 0;
                while (true) {
                    bindRetryCount += 1;
                    try {
                        // Binds to port 53000; a port already in use raises BindException. Both
                        // catches record SOCKET_IP_BIND_EXCEPTION and retry after a second, for at
                        // most six binds.
                        mMulticastSocket = new MulticastSocket(MCAST_PORT);
                        if (IsTimeoutRequired) {
                            mMulticastSocket.setSoTimeout(SOCK_READ_TIMEOUT);
                        }
                        // Clears any error recorded by an earlier attempt, so a later success is
                        // not reported as a failure.
                        result.isInError = false;
                        break;
                    } catch (BindException e) {
                        com.galtebex.venue.cabinremote.Log.warn("Step1", "Received Bind Exception... " + e);
                        result.isInError = true;
                        result.errorCode = ErrorCode.SOCKET_IP_BIND_EXCEPTION;
                    } catch (IOException e) {
                        com.galtebex.venue.cabinremote.Log.warn("Step1", "Received IO Exception... " + e);
                        result.isInError = true;
                        result.errorCode = ErrorCode.SOCKET_IP_BIND_EXCEPTION;
                    }
                    if (bindRetryCount > IP_BIND_RETRY_COUNT_MAX) {
                        if (multiCastRetryCount == 3) {
                            result.isInError = true;
                            result.errorCode = ErrorCode.SOCKET_IP_BIND_EXCEPTION;
                            break multicastLoop;
                        }
                        continue multicastLoop;
                    }
                    showProgressMessage(bindRetryCount, CabinRemote.getStringRes(R.string.bind_failed_error_venue_message));
                    Thread.sleep(1000);
                }
                int multiCastJoinRetry = 0;
                /** Join the multicast group */
                while (true){
                    if (ipAddress != null) {
                        try {
                            // Joins the group resolved above so the socket receives its datagrams;
                            // on failure the join is retried each second, for at most six tries.
                            mMulticastSocket.joinGroup(mInetAddress);
                            result.isInError = false;
                            break;
                        } catch (BindException e) {
                            com.galtebex.venue.cabinremote.Log.warn("Step1", "Received Bind Exception... " + e);
                            result.isInError = true;
                            result.errorCode = ErrorCode.MULTICAST_GROUP_FAILED_EXCEPTION;
                        } catch (IOException e) {
                            com.galtebex.venue.cabinremote.Log.warn("Step1", "Received IO Exception... " + e);
                            result.isInError = true;
                            result.errorCode = ErrorCode.MULTICAST_GROUP_FAILED_EXCEPTION;
                        }
                    }
                    // Reached only after a failed join, because a successful join breaks out of
                    // the loop first.
                    multiCastJoinRetry += 1;
                    if (multiCastJoinRetry > IP_JOIN_GROUP_RETRY_COUNT_MAX) {
                        if (multiCastRetryCount == 3) {
                            result.isInError = true;
                            result.errorCode = ErrorCode.MULTICAST_GROUP_FAILED_EXCEPTION;
                            break multicastLoop;
                        }
                        continue multicastLoop;
                    }
                    showProgressMessage(multiCastJoinRetry, CabinRemote.getStringRes(R.string.multicast_failed_error_venue_message));
                    Thread.sleep(1000);
                }
                int msgCounter = 0;
                int errorCounter = 0;
                /** Wait for the connection announcement */
                while (msgCounter == 0) {
                    errorCounter += 1;
                    // With the timeout set, receive throws SocketTimeoutException after 5 seconds;
                    // the catch below then ends this attempt and the outer loop retries.
                    mMulticastSocket.receive(pack);
                    int packetLen = pack.getLength();
                    // A zero-length datagram counts as an error: five progress ticks, then the
                    // sixth one gives up the attempt.
                    if (packetLen > 0) {
                        ConnAnnouncementMsg =
                                gson.fromJson(new String(inBuf, 0, packetLen), ConnAnnouncement.class);
                        if (ConnAnnouncementMsg != null) {
                            result.isInError = false;
                            result.data = ConnAnnouncementMsg;
                            break multicastLoop;
                        } else {
                            // A null parse result ends this inner loop normally, so the attempt
                            // falls through to the finally block and the pause, and the next
                            // attempt starts.
                            msgCounter = 1;
                        }
                    } else {
                        if (errorCounter <= 5) {
                            showProgressMessage(errorCounter, CabinRemote.getStringRes(R.string.rcvd_packet_failed_error_venue_message));
                            Thread.sleep(1000);
                        } else {
                            if (multiCastRetryCount == 3) {
                                result.isInError = true;
                                result.errorCode = ErrorCode.PACKET_DATA_EXCEPTION;
                                break multicastLoop;
                            }
                            continue multicastLoop;
                        }
                    }
                }
            } catch (InterruptedException e) {
                result.isInError = true;
                result.errorCode = ErrorCode.UNKNOWN_EXCEPTION;
                break;
            } catch (JsonSyntaxException e) {
                result.isInError = true;
                result.errorCode = ErrorCode.JSON_SYNTAX_EXCEPTION;
            } catch (SocketTimeoutException timeoutException) {
                com.galtebex.venue.cabinremote.Log.warn("Step1", "Conn Announcement listenging timeout... " + multiCastRetryCount);
                result.isInError = true;
                result.errorCode = ErrorCode.SOCKET_TIMEOUT_EXCEPTION;
            } catch (IOException e) {
                result.isInError = true;
                result.errorCode = ErrorCode.UNKNOWN_EXCEPTION;
            } finally {
                unlockWifi(mMulticastLock);
                if (mMulticastSocket != null && mInetAddress != null) {
                    try {
                        mMulticastSocket.leaveGroup(mInetAddress);
                        mMulticastSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This pause runs only when an attempt falls through or ends in a caught exception
            // other than an interrupt; the labelled continue and break skip it.
            try {
                Thread.sleep(1000);
            } catch (Exception e) {}
        }
        // Every source path reaches this point, so each run posts exactly one CommandEvent
        // whatever the outcome.
        result.initID = mInitUUID;
        EventBus.post(new CommandEvent(mCommand, result));
    }

    /**
     * Maps count onto a repeating 1 to 3 cycle to animate trailing dots: count 5 becomes 2 and
     * shows "..", 6 shows "...", and 7 wraps back to "."; a count of 0 or less adds no dots.
     */
    private void showProgressMessage(int count, String message) {
        int msgCounter = count;
        while (msgCounter > 3) {
            msgCounter -= 3;
        }
        String loaderCharacters = "";
        if (msgCounter == 1) {
            loaderCharacters = ".";
        } else if (msgCounter == 2) {
            loaderCharacters = "..";
        } else if (msgCounter == 3) {
            loaderCharacters = "...";
        }

        // Each retry tick posts a new event, so subscribers see the message with its dot count
        // change every second.
        mAppInitProgressEvent = new AppInitProgressEvent(0, true, message + loaderCharacters);
        EventBus.post(mAppInitProgressEvent);
    }
}
