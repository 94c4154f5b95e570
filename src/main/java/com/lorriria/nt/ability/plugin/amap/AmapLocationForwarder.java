/*
 * Hands every AMap location update straight to PluginAdapter_amap.onLocationChanged. The adapter
 * itself never has to implement AMapLocationListener.
 */
package com.lorriria.nt.ability.plugin.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public final class AmapLocationForwarder implements AMapLocationListener {

    public final PluginAdapter_amap adapter;

    public AmapLocationForwarder(PluginAdapter_amap adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        adapter.onLocationChanged(location);
    }

}
