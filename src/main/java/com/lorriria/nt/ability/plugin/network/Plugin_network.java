/*
 * Declares the network plugin, its getInfo API and the Result_getInfo shape that the adapter
 * returns and emits. At boot it snapshots network type, VPN state and SIM operator into info.data
 * before handing on to the base boot, and it registers PluginAdapter_network as its adapter.
 */
package com.lorriria.nt.ability.plugin.network;

import android.app.Activity;

import app.agreement.NetworkUtil;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;

public class Plugin_network extends Plugin<Plugin_network.Config> {
    public static class Config {}
    public Plugin_network() {
        version = "1.0.0";
        name = "network";
        apiList.add("getInfo");
    }

    public static class Opt_getInfo {}
    /**
     * Shared result of getInfo calls, the boot snapshot and change events, so all three report the
     * same three fields.
     */
    public static class Result_getInfo {
        public Result_getInfo(String type, Boolean isVpn, SimOperator simOperator) {
            this.type = type;
            this.isVpn = isVpn;
            this.simOperator = simOperator;
        }
        
        public String type;
        public Boolean isVpn;
        public SimOperator simOperator;
    }
    
    @Override
    protected void onBoot(Activity activity, Info info, Callback next) {
        String type = NetworkUtil.getActiveNetworkType(activity.getApplicationContext());
        boolean isVpn = NetworkUtil.isVpnConnected(activity.getApplicationContext());
        SimOperator simOperator = NetworkUtil.getSimOperator(activity.getApplicationContext());

        // Set before super.onBoot, which therefore receives info with the snapshot already
        // attached.
        info.data = new Result_getInfo(type, isVpn, simOperator);
        super.onBoot(activity, info, next);
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList adapters) {
        super.onPrepareAdapters2Register(adapters);
        // The base list is prepared first, then the default adapter is appended.
        adapters.add(new PluginAdapter_network());
    }
}
