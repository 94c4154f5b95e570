// Stand-in for the Aliyun player SDK (not served): preloads media into the local cache. The load fetches the url
// on a thread of its own into the cache folder, whole, or for at most `duration` ms when one is given, naming the
// file through the url-hash callback when one is set; it answers on the main looper: completed once the bytes are
// there, an error when the local cache is off or the fetch fails.
package com.aliyun.loader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.AliPlayerGlobalSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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
        String dir = AliPlayerGlobalSettings.getLocalCacheDir();
        if (dir == null) {
            answer(url, -1, "local cache is not enabled");
            return;
        }
        new Thread(() -> {
            AliPlayerGlobalSettings.OnGetUrlHashCallback hash = AliPlayerGlobalSettings.getCacheUrlHashCallback();
            File file = new File(dir, hash != null ? hash.getUrlHashCallback(url) : Integer.toHexString(url.hashCode()));
            long end = duration > 0 ? System.currentTimeMillis() + duration : Long.MAX_VALUE;
            try (InputStream in = new URL(url).openStream()) {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; System.currentTimeMillis() < end && (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
                answer(url, 0, null);
            } catch (IOException e) {
                answer(url, -1, String.valueOf(e));
            }
        }).start();
    }

    private void answer(String url, int code, String msg) {
        handler.post(() -> {
            OnLoadStatusListener l = listener;
            if (l == null) return;
            if (code == 0) l.onCompleted(url);
            else l.onError(url, code, msg);
        });
    }
}
