// Stand-in for the Adjust SDK v4 (not served): only the log level is kept (it turns the stand-in's log on).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    LogLevel logLevel = LogLevel.INFO;

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setUrlStrategy(String urlStrategy) {
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
    }
}
