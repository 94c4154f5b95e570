// Stand-in for the ByteDance AppLog SDK (not served): only the log switch is kept.
package com.bytedance.applog;

public class InitConfig {
    boolean logEnable;

    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean imeiEnable) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
