// Stand-in for the Tencent TRTC SDK (not served): audio room. No server is reached: entering answers
// onEnterRoom, exiting onExitRoom, and volume evaluation reports the local user (volume 0, nobody else in
// the room), all on the main looper.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.ArrayList;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener listener;
    private String userId;
    private int volumeInterval;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    /**
     * The scene, app id, signature and room id are ignored here, whereas the SDK passes a negative
     * error code to onEnterRoom when entry fails.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        handler.post(() -> {
            userId = params.userId;
            if (listener != null) listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            if (volumeInterval > 0) handler.postDelayed(volumeReport, volumeInterval);
        });
    }

    public void exitRoom() {
        handler.post(() -> {
            if (userId == null) return;
            userId = null;
            handler.removeCallbacks(volumeReport);
            if (listener != null) listener.onExitRoom(0);
        });
    }

    private final Runnable volumeReport = new Runnable() {
        @Override
        public void run() {
            if (userId == null || volumeInterval <= 0) return;
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
            TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
            local.userId = userId;
            list.add(local);
            if (listener != null) listener.onUserVoiceVolume(list, 0);
            handler.postDelayed(this, volumeInterval);
        }
    };

    public void enableAudioVolumeEvaluation(int interval, boolean enableVad) {
        handler.post(() -> {
            volumeInterval = interval;
            handler.removeCallbacks(volumeReport);
            if (interval > 0 && userId != null) handler.postDelayed(volumeReport, interval);
        });
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    /**
     * Empty here; the SDK starts microphone capture and sends the audio to the room.
     */
    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }
}
