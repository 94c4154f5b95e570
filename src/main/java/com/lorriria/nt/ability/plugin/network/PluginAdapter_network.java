/*
 * Default adapter for the network plugin: getInfo answers a one-off query with the active network
 * type, VPN state and SIM operator, and onBoot subscribes to connectivity changes so the same
 * three values are pushed as networks appear or go away. Each system callback is logged, then
 * after a 500 ms delay the state is re-read and published twice, as a global netChanged event and
 * as the adapter's onChanged event. connectivityManager is written in onBoot and read by the
 * callback.
 */
package com.lorriria.nt.ability.plugin.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.RequiresApi;

import app.agreement.NetworkUtil;

import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.event.Events;

public class PluginAdapter_network extends PluginAdapter<Plugin_network> {
    public PluginAdapter_network() {
        version = "1.0.0";
        name = "default";
        apiList.add("getInfo");
    }

    /**
     * Reads everything through the application context and reports success with no failure path.
     */
    public void getInfo(Activity activity, Plugin_network.Opt_getInfo opt, Callback<Plugin_network.Result_getInfo> callback) {
        String type = NetworkUtil.getActiveNetworkType(activity.getApplicationContext());
        boolean isVpn = NetworkUtil.isVpnConnected(activity.getApplicationContext());
        SimOperator simOperator = NetworkUtil.getSimOperator(activity.getApplicationContext());
        callback.success(new Plugin_network.Result_getInfo(type, isVpn, simOperator));
    }

    @Override
    protected void onBoot
        (
            Activity activity,
            Info info,
            Callback<Info> callback
        )
    {
        connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check registers at most one callback per adapter even if onBoot runs again;
        // below API 21 no change events are sent. The request is built with no added requirements.
        if (networkCallback == null && Build.VERSION.SDK_INT >= 21) {

            networkCallback = new NetworkCallback(this);
            
            NetworkRequest request = new NetworkRequest.Builder().build();
            
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
        // Success is reported whether or not a callback was registered.
        callback.success(info);
    }
    
    public ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class NetworkCallback extends ConnectivityManager.NetworkCallback {
        public NetworkCallback(PluginAdapter_network adapter) {
            this.adapter = adapter;
        }
        public PluginAdapter_network adapter;
        
        public void sendChanged(String event, 
            Network network
            ) {
            Log.d("NetworkCallback", event);
            // State is read 500 ms after the event rather than taken from it, so each report
            // reflects the network as it stands then; new Handler() posts to the looper of the
            // thread delivering the system callback.
            new Handler().postDelayed(() -> {
                    emitChanged(network);
                }, 500L);
        }

        private void emitChanged(Network network) {
            // Type is read from the connectivity manager as a whole, while VPN transport is
            // checked on the network named by the event, which is null for onUnavailable.
            Plugin_network.Result_getInfo data = new Plugin_network.Result_getInfo(
                NetworkUtil.getNetworkType(adapter.connectivityManager),
                NetworkUtil.hasVpnTransport(adapter.connectivityManager, network),
                NetworkUtil.getSimOperator(Core.getContext())
            );
            Events.emitter.fire("netChanged", data);
            adapter.emit("onChanged", data);
        }
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            sendChanged("onLost", 
                network);
        }
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            sendChanged("onAvailable", 
                network);
        }
        @Override
        public void onUnavailable() {
            super.onUnavailable();
            sendChanged("onUnavailable", null);
        }
    }
}
