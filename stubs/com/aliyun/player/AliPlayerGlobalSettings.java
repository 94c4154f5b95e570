// Stand-in for the Aliyun player SDK (not served): process-wide cache and network settings.
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    public interface OnGetUrlHashCallback {
        String getUrlHashCallback(String url);
    }

    private static volatile boolean localCacheEnabled;
    private static volatile String localCacheDir;
    private static volatile OnGetUrlHashCallback urlHashCallback;

    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
        localCacheEnabled = enable;
        AliPlayerGlobalSettings.localCacheDir = localCacheDir;
    }

    /** The cache folder while the local cache is on, else null (read by MediaLoader). */
    public static String getLocalCacheDir() {
        return localCacheEnabled && localCacheDir != null && !localCacheDir.isEmpty() ? localCacheDir : null;
    }

    public static void enableNetworkBalance(boolean enable) {
    }

    public static void setCacheFileClearConfig(long expireMin, long maxCapacityMB, long freeStorageMB) {
    }

    public static void setCacheUrlHashCallback(OnGetUrlHashCallback callback) {
        urlHashCallback = callback;
    }

    /** The callback asked for the cache file name of a url (read by MediaLoader and tests). */
    public static OnGetUrlHashCallback getCacheUrlHashCallback() {
        return urlHashCallback;
    }
}
