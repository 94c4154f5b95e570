// Stand-in for the NetEase liveness-detection SDK (not served). There is no camera or check service here,
// so no live face is ever seen: a started detection answers onPassed(false, token) on the main looper.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.UUID;

public class AliveDetector {
    private static final AliveDetector INSTANCE = new AliveDetector();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetectedListener listener;
    private String businessId;

    public static AliveDetector getInstance() {
        return INSTANCE;
    }

    public void init(Context context, View cameraPreview, String businessId) {
        this.businessId = businessId;
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    public void startDetect() {
        handler.post(() -> {
            if (listener == null) return;
            if (businessId == null || businessId.isEmpty()) listener.onError(1, "businessId is empty", "");
            else listener.onPassed(false, UUID.randomUUID().toString());
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
