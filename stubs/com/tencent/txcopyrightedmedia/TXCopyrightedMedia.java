// Stand-in for the Tencent TXCopyrightedMedia SDK (not served): licensed-music cache. Nothing is downloaded;
// a preload reports start, progress and completion on the main looper and marks the song as cached.
package com.tencent.txcopyrightedmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TXCopyrightedMedia {
    private static final TXCopyrightedMedia INSTANCE = new TXCopyrightedMedia();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashSet<String> cached = new LinkedHashSet<>();
    private final Set<String> cancelled = new HashSet<>();
    private int maxCount = Integer.MAX_VALUE;

    public static TXCopyrightedMedia instance() {
        return INSTANCE;
    }

    public static String genMusicURI(String musicId, int musicType, String bitrateDefinition) {
        return "txcm://" + musicId + "?musicType=" + musicType + "&ext=" + bitrateDefinition;
    }

    public void setLicense(Context context, String licenseUrl, String licenseKey) {
    }

    public void init() {
    }

    public synchronized void setMusicCacheMaxCount(int count) {
        maxCount = count > 0 ? count : Integer.MAX_VALUE;
    }

    public void preloadMusic(String musicId, String extParams, String playToken, ITXMusicPreloadCallback callback) {
        String key = musicId + "|" + extParams;
        synchronized (this) {
            cancelled.remove(musicId);
        }
        handler.post(() -> {
            callback.onPreloadStart(musicId, extParams);
            callback.onPreloadProgress(musicId, extParams, 1f);
            synchronized (this) {
                if (cancelled.remove(musicId)) {
                    callback.onPreloadComplete(musicId, extParams, -1, "canceled");
                    return;
                }
                cached.add(key);
                while (cached.size() > maxCount) cached.remove(cached.iterator().next());
            }
            callback.onPreloadComplete(musicId, extParams, 0, "");
        });
    }

    public synchronized void cancelPreloadMusic(String musicId, String bitrateDefinition) {
        cancelled.add(musicId);
    }

    public synchronized boolean isMusicPreloaded(String musicId, String extParams) {
        return cached.contains(musicId + "|" + extParams);
    }

    public synchronized void clearMusicCache() {
        cached.clear();
    }

    public synchronized void destroy() {
        cached.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
