/*
 * Declares the amap plugin with an empty config and a single getLocation api. It registers
 * PluginAdapter_amap to serve that api and defines the option and result shapes passed between the
 * game and the adapter.
 */
package com.lorriria.nt.ability.plugin.amap;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Device location through the AMap location SDK.
 */
public class Plugin_amap extends Plugin<Plugin_amap.Config> {
    public static class Config {
    }

    public Plugin_amap() {
        name = "amap";
        version = "1.0.0";
        // Matches the adapter's apiList entry and its getLocation method name.
        apiList.add("getLocation");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        super.onPrepareAdapters2Register(list);
        // Appended after anything the base class adds to the list.
        list.add(new PluginAdapter_amap());
    }

    /**
     * Empty: the adapter reads no options for a location request.
     */
    public static class Opt_getLocation {
    }

    public static class Result_getLocation {
        /**
         * Latitude and longitude are in degrees, copied from AMapLocation.
         */
        public double latitude;
        public double longitude;
        /** In metres. */
        public float accuracy;
        /** Time of the fix, ms since the epoch. */
        public long time;

        public Result_getLocation(double latitude, double longitude, float accuracy, long time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.time = time;
        }
    }
}
