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

    public static boolean isLocalCacheEnabled() {
        return localCacheEnabled && localCacheDir != null && !localCacheDir.isEmpty();
    }

    public static void enableNetworkBalance(boolean enable) {
    }

    public static void setCacheFileClearConfig(long expireMin, long maxCapacityMB, long freeStorageMB) {
    }

    public static void setCacheUrlHashCallback(OnGetUrlHashCallback callback) {
        urlHashCallback = callback;
    }

    /** The callback the player asks for the cache key of a url (read by tests; the SDK has no getter). */
    public static OnGetUrlHashCallback getCacheUrlHashCallback() {
        return urlHashCallback;
    }
}
