// Stand-in for the Aliyun player SDK (not served): preloads media into the local cache. Nothing is fetched;
// the load answers on the main looper: completed when the local cache is on, an error otherwise.
package com.aliyun.loader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.AliPlayerGlobalSettings;

public class MediaLoader {
    public interface OnLoadStatusListener {
        void onError(String url, int code, String msg);

        void onCompleted(String url);
    }

    private static final MediaLoader INSTANCE = new MediaLoader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnLoadStatusListener listener;

    public static MediaLoader getInstance() {
        return INSTANCE;
    }

    public void setOnLoadStatusListener(OnLoadStatusListener listener) {
        this.listener = listener;
    }

    public void load(String url, long duration) {
        boolean cacheOn = AliPlayerGlobalSettings.isLocalCacheEnabled();
        handler.post(() -> {
            OnLoadStatusListener l = listener;
            if (l == null) return;
            if (cacheOn) l.onCompleted(url);
            else l.onError(url, -1, "local cache is not enabled");
        });
    }
}
