// Stand-in for the NetEase liveness-detection SDK (not served): detection outcome listener.
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onPassed(boolean isPassed, String token);

    void onError(int code, String msg, String token);

    void onOverTime();
}
