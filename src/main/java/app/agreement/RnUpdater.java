package app.agreement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.config.InitConfig;
import com.lorriria.nt.ability.plugin.entry.PluginAdapter_entry_rn;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;
import com.lorriria.other.HttpUtil;
import com.lorriria.other.PackageDownloader;
import com.lorriria.other.UpdateInfo;

import java.io.File;

import org.json.JSONObject;

public class RnUpdater {

    public interface UpdateListener {
        void onUpdating(UpdateInfo updateInfo);

        void onFinish();
    }

    private UpdateListener listener;

    /** Where the debug config fetches its bundle from; none until a debug run sets it. */
    public static String[] debugCdnList = {};

    public void checkUpdate(final Activity activity, final boolean debugger, InitConfig config, final UpdateListener listener) {

        this.listener = listener;

        JSONObject body = new JSONObject();
        try {
            body.put("packageName", activity.getPackageName());
            body.put("version", SystemInfo.getVersionNumber(activity));
            body.put("platform", "android");
            body.put("deviceId", PluginMgr.getInstance().onDeviceCallback.result());
            body.put("sysLanguage", SystemInfo.getLanguage(activity));

            HttpUtil.postWithFallback(config.cdnList, config.path, config.tryCount, body.toString(), new HttpUtil.HttpCallback() {
                @Override
                public void fail(String info) {
                    notifyFinish();
                }

                @Override
                public void success(String info) {
                    Gson gson = new Gson();
                    UpdateResponse response = gson.fromJson(info, UpdateResponse.class);
                    if ("success".equals(response.a)) {
                        UpdateResponse.ResponseData.BundleConfig bundleConfig = null;
                        if (debugger) {
                            bundleConfig = UpdateResponse.ResponseData.defaultConfig();
                        } else {
                            bundleConfig = response.b.a;
                        }
                        fetchBundle(activity, bundleConfig);
                    } else {
                        notifyFinish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchBundle(Activity activity, UpdateResponse.ResponseData.BundleConfig config) {
        if (config == null || config.a == null || config.a.length == 0 || TextUtils.isEmpty(config.c)) {
            saveBundlePath(activity, "");
            notifyFinish();
            return;
        }

        PluginAdapter_entry_rn ability = new PluginAdapter_entry_rn();
        ability.init(activity);

        Plugin_entry.Opt_fetch opt_fetch = new Plugin_entry.Opt_fetch();
        opt_fetch.cdnList = config.a;
        opt_fetch.zipPath = config.b;
        opt_fetch.path = config.c;
        opt_fetch.dir = config.d;
        opt_fetch.tryCount = config.e;
        opt_fetch.resumeMode = config.f;

        ability.setUpdateCallback(new PackageDownloader.UpdateListener() {
            @Override
            public void onUpdating(UpdateInfo updateInfo) {
                notifyUpdating(updateInfo);
            }

            @Override
            public void beforeUpdate() {
                clearOldBundle(activity);
            }
        });

        ability.fetch(activity, opt_fetch, new FetchHandler(this, ability, activity));
    }

    final void saveBundlePath(Context context, String bundlePath) {
        PrefStore.getInstance(context).putString("bundle", bundlePath);
    }

    final void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public static String getBundlePath(Context context) {
        String bundlePath = PrefStore.getInstance(context).getString("bundle");
        if (TextUtils.isEmpty(bundlePath)) {
            return null;
        }
        if (!new File(bundlePath).exists()) {
            return null;
        }
        return bundlePath;
    }


    private void clearOldBundle(Activity activity) {
        String bundlePath = getBundlePath(activity);
        if (!TextUtils.isEmpty(bundlePath)) {
            String _dir = new File(bundlePath).getParent();
            if (!TextUtils.isEmpty(_dir)) {
                clearDir(_dir);
                deleteFile(bundlePath);
            }
        }
    }

    private boolean isResourceDir(String name) {
        InfoLog.info("RnUpdateUtil", "name=" + name);

        String resourceDirs = "drawable-hdpi;drawable-mdpi;drawable-xhdpi;drawable-xxhdpi;drawable-xxxhdpi;raw";
        if (resourceDirs.contains(name)) {
            return true;
        }

        return false;
    }

    private void deleteFiles(String sPath, boolean resource) {
        String separtor = File.separator;

        if (!sPath.endsWith(separtor)) {
            sPath = sPath + separtor;
        }

        File dirFile = new File(sPath);

        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();

            for (int i = 0; i < files.length; ++i) {
                if (resource) {
                    if (resource && !this.isResourceDir(files[i].getName())) {
                        continue;
                    }
                }

                if (files[i].isFile()) {
                    deleteFile(files[i].getAbsolutePath());
                } else {
                    this.deleteFiles(files[i].getAbsolutePath(), false);
                }
            }

            if (!resource) {
                dirFile.delete();
            }
        }
    }

    private boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.exists() ? file.delete() : false;
    }

    public void clearDir(String filePath) {
        if ((new File(filePath)).exists()) {
            deleteFiles(filePath, true);
        }
    }

    private void notifyUpdating(UpdateInfo updateInfo) {
        if (listener != null) {
            listener.onUpdating(updateInfo);
        }
    }

    // Field names are the keys of the update response JSON read by Gson.
    public static class UpdateResponse {
        public String a;
        public ResponseData b;

        public static class ResponseData {
            public BundleConfig a;

            public static class BundleConfig {
                public String[] a;
                public String b;
                public String c;
                public String d;
                public int e;
                public boolean f;
            }

            public static BundleConfig defaultConfig() {
                BundleConfig config = new BundleConfig();
                config.a = debugCdnList;
                config.b = "/android.zip";
                config.c = "index.android.bundle";
                config.d = "test";
                config.e = 1;
                config.f = true;
                return config;
            }
        }
    }
}
