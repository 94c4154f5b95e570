// Stand-in for the AMap location SDK (not served). There is no AMap service here: a started client answers
// once, on the main looper, with the device's last known Android location, or with error 12 (no location
// permission) or 6 (no fix).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            AMapLocation result = null;
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The answer comes only from Android's cached fixes, keeping the newest by time
                // across the GPS, network and passive providers; no fresh fix is requested.
                for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                    Location l = lm == null ? null : lm.getLastKnownLocation(p);
                    if (l != null && (result == null || l.getTime() > result.getTime())) result = new AMapLocation(l);
                }
                if (result == null) {
                    result = new AMapLocation("lbs");
                    result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                    result.setErrorInfo("no location fix");
                }
            } catch (SecurityException e) {
                result = new AMapLocation("lbs");
                result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
                result.setErrorInfo("location permission missing");
            }
            if (listener != null) listener.onLocationChanged(result);
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
