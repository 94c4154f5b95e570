// Stand-in for Huawei HMS game service (not served): the floating buoy window.
package com.huawei.hms.jos.games;

public class BuoyClient {
    static final BuoyClient instance = new BuoyClient();
    public boolean shown;

    public void showFloatWindow() { shown = true; }

    public void hideFloatWindow() { shown = false; }
}
