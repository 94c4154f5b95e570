/*
 * Exposes global settings of the player SDK (local cache, network balance, cache clear limits and
 * url hashing for cache keys), media preloading, and size checks and deletion of a cache folder.
 * Most calls change SDK-wide settings and answer success with 1 right away. load answers later
 * from the shared MediaLoader's status listener, which finds the waiting caller in loadCallbacks
 * by url. getCacheSize and clearCache do their file work on cachedThreadPool and call back from
 * that pool thread. makeHash is reached through PlayerUrlHashCallback and turns a url into a cache
 * key.
 */
package com.lorriria.nt.ability.plugin.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.agreement.FileSizeUtils;
import app.agreement.FileUtil;
import app.agreement.SystemInfo;

import com.aliyun.loader.MediaLoader;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginAdapter_player extends PluginAdapter<Plugin_player> {
    /**
     * Shared pool that creates threads as needed and reuses idle ones, so folder scans and
     * deletions do not block the calling thread.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Holds one entry per url: a second load of the same url before it finishes replaces the
     * earlier callback. The map is synchronized because load adds entries while the status
     * listener removes them.
     */
    private final Map<String, Callback<Plugin_player.Result_load>> loadCallbacks = Collections.synchronizedMap(new HashMap<>());

    public PluginAdapter_player() {
        name = "default";
        classPath2CheckEnabled = "com.aliyun.player.AliPlayerFactory";
        version = "1.0.0";

        apiList.add("enableLocalCache");
        apiList.add("enableNetworkBalance");
        apiList.add("load");
        apiList.add("setCacheFileClearConfig");
        apiList.add("getCacheSize");
        apiList.add("clearCache");
        apiList.add("setCacheUrlHashCallback");
    }

    public void enableLocalCache(Activity activity, Plugin_player.Opt_enableLocalCache opt, Callback<Plugin_player.Result_enableLocalCache> callback) {
        // The SDK receives the resolved cache path, while the free-space choice below tests the
        // raw opt.dir string.
        AliPlayerGlobalSettings.enableLocalCache(opt.enabled, 0, FileUtil.resolvePath(activity, opt.dir));

        long maxCacheSize = 0;
        if (!TextUtils.isEmpty(opt.dir)) {
            if (opt.dir.contains("/sdcard/") || opt.dir.startsWith("e-doc://") || opt.dir.startsWith("e-cache://"))
                maxCacheSize = (long) (SystemInfo.getExternalAvailableBytes() / 1024.0F / 1024.0F);
            else
                maxCacheSize = (long) (SystemInfo.getDataAvailableBytes() / 1024.0F / 1024.0F);
        }

        callback.success(new Plugin_player.Result_enableLocalCache(1, maxCacheSize));
    }

    public void enableNetworkBalance(Activity activity, Plugin_player.Opt_enableNetworkBalance opt, Callback<Plugin_player.Result_enableNetworkBalance> callback) {
        AliPlayerGlobalSettings.enableNetworkBalance(opt.enabled);
        callback.success(new Plugin_player.Result_enableNetworkBalance(1));
    }

    public void load(Activity activity, Plugin_player.Opt_load opt, Callback<Plugin_player.Result_load> callback) {
        // An empty or null uri fails at once with origin code -2 ("uri_empty").
        if (!TextUtils.isEmpty(opt.uri)) {
            MediaLoader mediaLoader = MediaLoader.getInstance();
            // The listener is set on the shared MediaLoader instance on every call. Each answer goes
            // to the caller that loaded the url it reports.
            loadCallbacks.put(opt.uri, callback);
            mediaLoader.setOnLoadStatusListener(new MediaLoader.OnLoadStatusListener() {
                public void onCompleted(String url) {
                    // Uses remove rather than get, so each url is answered at most once, and a
                    // status for a url with no waiting caller is ignored.
                    Callback<Plugin_player.Result_load> callback = loadCallbacks.remove(url);
                    if (null != callback)
                        callback.success(new Plugin_player.Result_load(url));
                }

                public void onCanceled(String url) {
                    Callback<Plugin_player.Result_load> callback = loadCallbacks.remove(url);
                    if (null != callback)
                        callback.fail(new Msg_player(getSubMsgCodeByOriginCode(-1), new PlayerBean(url, null, "canceled")));
                }

                public void onError(String url, int code, String msg) {
                    Callback<Plugin_player.Result_load> callback = loadCallbacks.remove(url);
                    if (null != callback)
                        callback.fail(new Msg_player(getSubMsgCodeByOriginCode(-3), new PlayerBean(url, code, msg)));
                }
            });
            mediaLoader.load(opt.uri, opt.duration);
        } else {
            callback.fail(new Msg_player(getSubMsgCodeByOriginCode(-2), new PlayerBean(opt.uri, null, "uri empty")));
        }
    }

    public void setCacheFileClearConfig(Activity activity, Plugin_player.Opt_setCacheFileClearConfig opt, Callback<Plugin_player.Result_setCacheFileClearConfig> callback) {
        AliPlayerGlobalSettings.setCacheFileClearConfig(0, opt.maxCapacityMB, opt.freeStorageMB);
        callback.success(new Plugin_player.Result_setCacheFileClearConfig(1));
    }

    public void setCacheUrlHashCallback(Activity activity, Plugin_player.Opt_setCacheUrlHashCallback opt, Callback<Plugin_player.Result_setCacheUrlHashCallback> callback) {
        if (opt.enabled) {
            // The hook is bound to this adapter; passing null when disabled clears any hook set
            // earlier.
            AliPlayerGlobalSettings.setCacheUrlHashCallback(new PlayerUrlHashCallback(this));
        } else {
            AliPlayerGlobalSettings.setCacheUrlHashCallback(null);
        }

        callback.success(new Plugin_player.Result_setCacheUrlHashCallback(1));
    }

    public void getCacheSize(Activity activity, Plugin_player.Opt_getCacheSize opt, Callback<Plugin_player.Result_getCacheSize> callback) {
        // Size is 0 when the path resolves empty. The result is FileSizeUtils.formatSize's string,
        // and it is delivered on a pool thread.
        cachedThreadPool.execute(() -> {
            //缓存目录
            String cacheDir = FileUtil.resolvePath(activity, opt.path);
            long size = 0;
            if (!TextUtils.isEmpty(cacheDir))
                size += FileSizeUtils.getFolderSize(new File(cacheDir));

            if (null != callback)
                callback.success(new Plugin_player.Result_getCacheSize(FileSizeUtils.formatSize(size)));
        });
    }

    public void clearCache(Activity activity, Plugin_player.Opt_clearCache opt, Callback<Plugin_player.Result_clearCache> callback) {
        // Success with 1 is reported even when the path resolved empty and nothing was deleted.
        cachedThreadPool.execute(() -> {
            //缓存目录
            String cacheDir = FileUtil.resolvePath(activity, opt.path);
            if (!TextUtils.isEmpty(cacheDir))
                FileUtil.deleteFile(cacheDir);

            if (null != callback)
                callback.success(new Plugin_player.Result_clearCache(1));
        });
    }

    String makeHash(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String head = uri.getScheme() + "://" + uri.getHost();
                // getHost carries no trailing slash, so one is added and the path's leading '/' is
                // stripped together with the head.
                if (!head.endsWith("/"))
                    head += "/";
                url = url.replaceAll(head, "");

                if (url.endsWith(".mp4") || url.contains(".mp4?")) {
                    int start = url.indexOf("/");
                    // When no '/' remains, the key starts at the beginning of the string.
                    start = (start == -1) ? 0 : start + 1;

                    int end = url.indexOf("?");
                    end = (end == -1) ? url.length() : end;

                    url = url.substring(start, end);
                }
            }

            return getStrMD5(url);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each char is cast to a byte that keeps only its low 8 bits before hashing. Each digest byte
     * becomes two hex digits, zero-padded below 16 (0x0a becomes "0a"), giving 32 characters that
     * are then uppercased. Empty or null input returns "".
     */
    private String getStrMD5(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                MessageDigest m = MessageDigest.getInstance("MD5");
                char[] data = str.toCharArray();
                byte[] dat = new byte[data.length];
                for (int i = 0; i < data.length; i++) {
                    dat[i] = (byte) data[i];
                }
                byte[] md5bytes = m.digest(dat);
                StringBuilder hexValue = new StringBuilder();
                for (int i = 0; i < md5bytes.length; i++) {
                    int val = (md5bytes[i]) & 0xff;
                    if (val < 16) {
                        hexValue.append("0");
                    }
                    hexValue.append(Integer.toHexString(val));
                }
                return hexValue.toString().toUpperCase();
            } else {
                return "";
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        // These are the origin codes that load's failure paths pass to getSubMsgCodeByOriginCode.
        mDefaultMsg.put(-1, "load_canceled");
        mDefaultMsg.put(-2, "uri_empty");
        mDefaultMsg.put(-3, "load_error");
    }
}
