// Stand-in for the AMap location SDK (not served): location listener.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
