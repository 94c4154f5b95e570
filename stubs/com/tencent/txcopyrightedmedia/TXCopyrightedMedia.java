// Stand-in for the Tencent TXCopyrightedMedia SDK (not served): licensed-music cache. Its licence server can't be
// had here, and the stand-in for it always refuses the licence: a preload reports start and then completion with
// the refusal on the main looper, and no song is ever cached.
package com.tencent.txcopyrightedmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TXCopyrightedMedia {
    static final int ERR_LICENCE_REFUSED = -2;
    private static final TXCopyrightedMedia INSTANCE = new TXCopyrightedMedia();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> cancelled = new HashSet<>();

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

    public void setMusicCacheMaxCount(int count) {
    }

    public void preloadMusic(String musicId, String extParams, String playToken, ITXMusicPreloadCallback callback) {
        synchronized (this) {
            cancelled.remove(musicId);
        }
        handler.post(() -> {
            callback.onPreloadStart(musicId, extParams);
            synchronized (this) {
                if (cancelled.remove(musicId)) {
                    callback.onPreloadComplete(musicId, extParams, -1, "canceled");
                    return;
                }
            }
            callback.onPreloadComplete(musicId, extParams, ERR_LICENCE_REFUSED, "licence refused by the licence server");
        });
    }

    public synchronized void cancelPreloadMusic(String musicId, String bitrateDefinition) {
        cancelled.add(musicId);
    }

    public boolean isMusicPreloaded(String musicId, String extParams) {
        return false;
    }

    public void clearMusicCache() {
    }

    public synchronized void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
