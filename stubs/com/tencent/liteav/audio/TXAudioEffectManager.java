// Stand-in for the Tencent TRTC SDK (not served): background-music player of a TRTCCloud. Nothing is played;
// each started track reports start, progress once a second and completion on the main looper. A licensed song
// (txcm://) that TXCopyrightedMedia has not preloaded reports an error on start instead.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;

import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;

import java.util.HashMap;

public class TXAudioEffectManager {
    /**
     * Every track lasts a fixed 10 seconds here and reports that as its duration, whereas the SDK
     * reports the real length of the music file.
     */
    static final long TRACK_MS = 10000, TICK_MS = 1000;
    static final int ERR_NOT_PRELOADED = -1;

    public static class AudioMusicParam {
        public int id;
        public String path;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final HashMap<Integer, Track> tracks = new HashMap<>();

    private class Track implements Runnable {
        final int id;
        long pos;

        Track(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            TXMusicPlayObserver o = observers.get(id);
            if (pos == 0 && o != null) o.onStart(id, 0);
            pos = Math.min(pos + TICK_MS, TRACK_MS);
            if (o != null) o.onPlayProgress(id, pos, TRACK_MS);
            if (pos < TRACK_MS) {
                handler.postDelayed(this, TICK_MS);
            } else {
                tracks.remove(id);
                if (o != null) o.onComplete(id, 0);
            }
        }
    }

    public void startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        String p = param.path;
        if (p.startsWith("txcm://") && !TXCopyrightedMedia.instance().isMusicPreloaded(
                p.substring(7, p.indexOf('?')), p.substring(p.indexOf("&ext=") + 5))) {
            handler.post(() -> {
                TXMusicPlayObserver o = observers.get(param.id);
                if (o != null) o.onStart(param.id, ERR_NOT_PRELOADED);
            });
            return;
        }
        Track t = new Track(param.id);
        tracks.put(param.id, t);
        handler.post(t);
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        observers.put(id, observer);
    }

    /**
     * The volume is ignored here, while the SDK sets how loud the music plays on this device.
     */
    public void setMusicPlayoutVolume(int id, int volume) {
    }

    /**
     * Ignored here; the SDK sets how loud the music is in the audio sent to the room.
     */
    public void setMusicPublishVolume(int id, int volume) {
    }

    public void pausePlayMusic(int id) {
        Track t = tracks.get(id);
        if (t != null) handler.removeCallbacks(t);
    }

    public void resumePlayMusic(int id) {
        Track t = tracks.get(id);
        if (t != null) {
            handler.removeCallbacks(t);
            handler.postDelayed(t, TICK_MS);
        }
    }

    public void stopPlayMusic(int id) {
        Track t = tracks.remove(id);
        if (t != null) handler.removeCallbacks(t);
    }
}
