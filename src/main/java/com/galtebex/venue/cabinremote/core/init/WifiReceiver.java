/*
 * Turns system network broadcasts into WIFI_UNAVAILABLE and WIFI_CONNECTED commands on the
 * EventBus. A connectivity broadcast for Wi-Fi going down sets a flag and posts WIFI_UNAVAILABLE.
 * A later Wi-Fi state change while the app is in the foreground posts WIFI_CONNECTED once the
 * network is connected with a readable SSID.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;

public class WifiReceiver extends BroadcastReceiver {

    /**
     * Set when Wi-Fi is lost, so WIFI_CONNECTED is posted only after such a loss; the first
     * connection after start-up posts nothing.
     */
    boolean wasDisconnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) ) {

            if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Skips states where the system reports "<unknown ssid>", meaning no readable
                // network name is available yet.
                if (wasDisconnected && networkInfo.isConnected() && !"<unknown ssid>".equals(wifiManager.getConnectionInfo().getSSID())) {
                    wasDisconnected = false;
                    EventBus.postCommand(this, CommandEvent.Command.WIFI_CONNECTED);

                }
            }else{
                Log.d("CON_INF_IN_BG", "Connexion info called in bg: WifiReceiver.java - 33");
            }
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only a Wi-Fi network going down counts here; other network types and connect events
            // are ignored.
            if( networkInfo.getType() == ConnectivityManager.TYPE_WIFI && !networkInfo.isConnected() ) {
                wasDisconnected = true;
                EventBus.postCommand(this, CommandEvent.Command.WIFI_UNAVAILABLE);
            }
        }

    }
}
