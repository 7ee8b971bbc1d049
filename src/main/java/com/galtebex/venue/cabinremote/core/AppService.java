/*
 * Runs a long-lived Android service that owns the app's initialization state machine and a helper
 * for Wi-Fi queries. onCreate registers the service on the EventBus, builds one instance of each
 * State and starts in the uninitialized state. onStartCommand posts START_INIT, and onCommandEvent
 * hands each CommandEvent to whichever State is current. Every State is built with this service,
 * so it has access to setState and the state getters. On Android O and later, onCreate also
 * registers a WifiReceiver for connectivity broadcasts, which onDestroy unregisters along with the
 * bus subscription.
 */
package com.galtebex.venue.cabinremote.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.init.State;
import com.galtebex.venue.cabinremote.core.init.StateDemoInitialized;
import com.galtebex.venue.cabinremote.core.init.StateDemoUninitialized;
import com.galtebex.venue.cabinremote.core.init.StateInitialized;
import com.galtebex.venue.cabinremote.core.init.StateInitializing;
import com.galtebex.venue.cabinremote.core.init.StateUninitialized;
import com.galtebex.venue.cabinremote.core.init.WifiReceiver;
import com.squareup.otto.Subscribe;

public class AppService extends Service {

    /**
     * The current state; onCommandEvent dispatches to it, so it has to be assigned (in onCreate)
     * before any command event can be handled.
     */
    State appState;
    State uninitialized;
    State initialized;
    State stateInitializing;
    State statetDemoUninitialized;
    State stateDemoInitialized;
    BroadcastReceiver wifiBrodcastListener;
    /**
     * Guards onCreate so the receiver, WifiState and state objects are built only once for this
     * service instance.
     */
    boolean stateInitialized = false;
    private WifiState wifiState;

    @Override
    public IBinder onBind( Intent intent ) {
        return null;
    }

    public State getStateUninitialized() {
        return uninitialized;
    }

    public State getStateInitialized() {
        return initialized;
    }

    public State getStateDemoUninitialized() {
        return statetDemoUninitialized;
    }

    public State getStateDemoInitialized() {
        return stateDemoInitialized;
    }

    public State getStateInitializing() {
        return stateInitializing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.register( this );
        if( !stateInitialized ) {
            // The receiver is registered only on O and later, and onDestroy applies the same
            // version check, so registering and unregistering stay paired.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                this.wifiBrodcastListener = new WifiReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
                intentFilter.addAction( WifiManager.NETWORK_STATE_CHANGED_ACTION );
                registerReceiver( this.wifiBrodcastListener,
                      intentFilter );
            }
            wifiState = new WifiState( getApplicationContext() );
            uninitialized = new StateUninitialized( this );
            initialized = new StateInitialized( this );
            stateInitializing = new StateInitializing( this );
            statetDemoUninitialized = new StateDemoUninitialized( this );
            stateDemoInitialized = new StateDemoInitialized( this );

            // Every run begins uninitialized; the START_INIT posted by onStartCommand is then
            // handled by this state.
            appState = uninitialized;
            stateInitialized = true;
        }
    }

    /**
     * Each start request posts START_INIT again, so repeated starts deliver repeated init commands
     * to whatever state is current at that time.
     */
    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {
        // Send event to start the init
        EventBus.postCommand( this, CommandEvent.Command.START_INIT );
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    public void setState( State state ) {
        this.appState = state;
    }

    /**
     * Events are not filtered here; the current State decides what each command means in that
     * phase.
     */
    @Subscribe
    public void onCommandEvent( CommandEvent event ) {
        appState.onEvent( event );
    }

    public WifiState getWifiState() {
        return this.wifiState;
    }

    /**
     * Gets wifi information of the connected phone to CabinRemote
     */
    public static class WifiState {

        private final Context context;

        public WifiState( Context context ) {
            this.context = context;
        }

        /**
         * Gets the SSID of the connected network.
         *
         * @return A String Value of the network connected
         */
        public String getSSID() {
            // Stays empty when the UI is not in the foreground, so callers get "" rather than a
            // network name.
            String result = "";
            // WifiManager is queried only while the app's UI is in the foreground; otherwise only
            // a debug line is logged.
            if( CabinRemote.getApp().getUiState() == UIState.FOREGROUND )
            {
                    Log.d( "SSID FG", "getSSID: Is in fg");

                    WifiManager wifiManager = (WifiManager) context.getSystemService( Context.WIFI_SERVICE );
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    result = wifiInfo.getSSID();
            }
            else{
                Log.d( "CON_INF_IN_BG", "Connexion info called in bg: AppService.java - 144");
            }

            return result;
        }

        /**
         * Gets the frequency of the connected network.
         *
         * @return A String Value 2.4 or 5 GHz
         */
        public String getWifiFreq() {
            // As with getSSID, this returns "" when the UI is not in the foreground.
            String result = "";

            if( CabinRemote.getApp().getUiState() == UIState.FOREGROUND )
            {

                    WifiManager wifiManager = (WifiManager) context.getSystemService( Context.WIFI_SERVICE );
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    // 5GHz is denoted from the OS as a frequency over 2500
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            && wifiInfo.getFrequency() >= 2500 ) {
                        result = "5GHz";
                    } else {
                        result = "2.4GHz";
                    }

            }
            else{
                Log.d( "CON_INF_IN_BG", "Connexion info called in bg: AppService.java - 162");
            }

            return result;
        }

        /**
         * Determines if the device is connected to a network.  This API is
         * Build version specific.
         *
         * @return A boolean of whether or not the device is connected to a network
         */
        public boolean isWifiConnected() {
            boolean result;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
            // From M onward, the result is whether the active network has internet capability,
            // whatever its transport; with no active network the capabilities are null and the
            // result is false.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities( network );
                if( networkCapabilities == null ) {
                    result = false;
                } else {
                    result = networkCapabilities.hasCapability( NetworkCapabilities.NET_CAPABILITY_INTERNET );
                }
            } else {
                // Before M, the check asks only about the Wi-Fi network type, using its connected
                // flag.
                NetworkInfo info = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
                result = info.isConnected();
            }
            return result;
        }


    }


    @Override
    public void onDestroy() {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            // Uses the same version check as onCreate, so the receiver is unregistered only when
            // it was registered.
            unregisterReceiver( this.wifiBrodcastListener );
        }
        EventBus.unregister( this );
        super.onDestroy();
    }
}
