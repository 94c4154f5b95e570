/*
 * Downloads a zipped React Native bundle, extracts it into its own folder under files/bundle_file,
 * and records the zip and bundle paths in PrefStore so getJSBundleFile can return the bundle path
 * later. updateBundle first skips work when the zip name equals the compiled bundle name or the
 * zip already recorded. Otherwise it downloads through the mirror list, unzips, and either
 * switches the current bundle at once or stores it under the next-bundle keys. getJSBundleFile
 * turns a pending next bundle into the current one on its next call, deleting the previous bundle,
 * and otherwise falls back to the current bundle or null. One shared instance holds the compiled
 * bundle name set through setCompileBundleFile.
 */
package com.lorriria.nt.ability.plugin.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.agreement.FileUtil;
import app.agreement.PrefStore;

import com.lorriria.core.Action;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Msg;
import com.lorriria.core.MsgException;
import com.lorriria.other.AppExecutor;
import com.lorriria.other.UpdateInfo;

import java.io.File;

public class RnBundlePush {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static RnBundlePush mRnBundlePush;
    /**
     * Name of the bundle built into the app. It matches only when it equals the last URL segment,
     * extension included, such as "main.zip" for ".../v2/main.zip".
     */
    private String compileBundleFile;

    /**
     * 校验 bundle文件名 是否与 编译的文件名一致
     */
    private boolean checkServerVersionSame(String bundleName) {
        boolean sameVersion = true;
        try {
            // An unset compiled name counts as different, so updateBundle goes on to its other
            // checks.
            if (!TextUtils.isEmpty(compileBundleFile) && compileBundleFile.equals(bundleName)) {
                sameVersion = true;
            } else {
                sameVersion = false;
            }
        } catch (Exception e) {

        }
        return sameVersion;
    }

    /**
     * 删除本地文件
     */
    private void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File deleteFile = new File(filePath);
        if (deleteFile.isFile() && deleteFile.exists()) {
            deleteFile.delete();
            // Also asks FileUtil to drop its size marker for the deleted file.
            FileUtil.deleteSizeMarker(deleteFile);
        }
    }

    /**
     * 获取实例
     */
    public static RnBundlePush getInstance() {
        // Created on first call, with a lock on AppExecutor.class around the construction.
        if (mRnBundlePush == null) {
            synchronized (AppExecutor.class) {
                mRnBundlePush = new RnBundlePush();
            }
        }
        return mRnBundlePush;
    }

    /**
     * 获取文件名
     */
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 设置当前使用的 bundle文件路径
     */
    private void setJSBundleFile(Context context, String[] files) {
        // files is {zipPath, bundlePath} as built in updateBundle, and it is recorded only when
        // the extracted bundle exists.
        if (files != null) {
            //删除旧的bundle，删除旧的zip,并记录新的bundle路径
            File zipFile = new File(files[0]);
            File bundleFile = new File(files[1]);
            if (bundleFile.isFile() && bundleFile.exists()) {
                // The old bundle must go before the keys are overwritten, because deleteLastBundle
                // reads the old paths from these same keys.
                deleteLastBundle(context);
                PrefStore.getInstance(context).putString("key_bundle_zip", zipFile.getAbsolutePath());
                PrefStore.getInstance(context).putString("key_bundle_file", bundleFile.getAbsolutePath());
            }
        }
    }


    /**
     * 设置新bundle（下次获取bundle时生效）
     */
    private void setNextJSBundleFile(Context context, String[] files) {
        // Unlike setJSBundleFile, this deletes nothing; the swap and the cleanup happen later in
        // getJSBundleFile.
        if (files != null) {
            File zipFile = new File(files[0]);
            File bundleFile = new File(files[1]);
            if (bundleFile.isFile() && bundleFile.exists()) {
                PrefStore.getInstance(context).putString("key_next_bundle_zip", zipFile.getAbsolutePath());
                PrefStore.getInstance(context).putString("key_next_bundle_file", bundleFile.getAbsolutePath());
            }
        }
    }

    /**
     * 删除上一个版本bundle包
     */
    public void deleteLastBundle(Context context) {
        // Deletes the recorded zip first, then the recorded bundle, either alone or together with
        // its folder.
        deleteFile(PrefStore.getInstance(context).getString("key_bundle_zip"));

        String lastBundle = PrefStore.getInstance(context).getString("key_bundle_file");
        if (!TextUtils.isEmpty(lastBundle)) {
            File lastBundleFile = new File(lastBundle);
            if (lastBundleFile.isFile() && lastBundleFile.exists()) {
                File parentFile = lastBundleFile.getParentFile();
                // RnCodePush keeps its bundle at the root of bundle_file/, beside the new one's folder: the file alone goes.
                if (new File(context.getFilesDir(), "bundle_file").equals(parentFile)) {
                    deleteFile(lastBundle);
                } else if (parentFile != null && parentFile.exists() && parentFile.isDirectory()) {
                    // A bundle extracted by updateBundle sits in a folder named after its zip, so
                    // the whole folder is removed.
                    FileUtil.deleteFile(parentFile.getPath());
                }
            }
        }

        // The keys are cleared even when nothing was deleted, so no current bundle is recorded
        // afterwards.
        PrefStore.getInstance(context).putString("key_bundle_zip", "");
        PrefStore.getInstance(context).putString("key_bundle_file", "");
    }

    /**
     * 获取编译的bundle名称
     */
    public String getCompileBundleFile() {
        return compileBundleFile;
    }

    /**
     * 获取终端的JSBundleFile 地址
     */
    public String getJSBundleFile(Context context) {
        // A pending next bundle wins: if its file exists, it becomes current, the next keys are
        // cleared and its path is returned.
        String nextJSBundle = PrefStore.getInstance(context).getString("key_next_bundle_file");
        String localBundleFile = PrefStore.getInstance(context).getString("key_bundle_file");

        if (!TextUtils.isEmpty(nextJSBundle)) {
            File nextJsBundleFile = new File(nextJSBundle);
            if (nextJsBundleFile.isFile() && nextJsBundleFile.exists()) {
                // If the path already equals the current one, nothing is deleted, since
                // deleteLastBundle would otherwise remove the very file about to be used.
                if (!nextJSBundle.equals(localBundleFile)) {
                    // 删除旧包，应用新包
                    deleteLastBundle(context);
                    String nextJsBundleZip = PrefStore.getInstance(context).getString("key_next_bundle_zip");
                    PrefStore.getInstance(context).putString("key_bundle_zip", nextJsBundleZip);
                    PrefStore.getInstance(context).putString("key_bundle_file", nextJSBundle);
                }

                // 清空
                PrefStore.getInstance(context).putString("key_next_bundle_zip", "");
                // The next keys are cleared whenever the file exists, so the switch happens only
                // once.
                PrefStore.getInstance(context).putString("key_next_bundle_file", "");

                // Rechecked because deleteLastBundle can remove a whole folder; if the file is
                // gone, the code falls through to the stored current path.
                if (nextJsBundleFile.isFile() && nextJsBundleFile.exists()) {
                    Log.e("ReactNativeJS-Rn", "localBundleFile=" + nextJSBundle);
                    return nextJSBundle;
                }
            }
        }

        // Without a usable next bundle, the current bundle is returned if its file still exists.
        if (!TextUtils.isEmpty(localBundleFile)) {
            File bundleFile = new File(localBundleFile);
            if (bundleFile.isFile() && bundleFile.exists()) {
                Log.e("ReactNativeJS-Rn", "localBundleFile=" + localBundleFile);
                return localBundleFile;
            }
        }
        Log.e("ReactNativeJS-Rn", "localBundleFile=" + null);
        // Neither recorded file exists.
        return null;
    }

    /**
     * 设置编译的bundle名称
     */
    public void setCompileBundleFile(String compileBundle) {
        this.compileBundleFile = compileBundle;
    }

    /**
     * 更新bundle包
     */
    public void updateBundle(final Context context, final Plugin_game.Opt_updateBundle opt, final Callback<Plugin_game.Result_updateBundle> callback, final OnProgressListener listener) {
        // The application context is used throughout, including inside the async download and
        // unzip callbacks.
        final Context appContext = context.getApplicationContext();
        final String zipFileName = getNameFromUrl(opt.path);
        //如果本地包和服务器一致就不下载，删除老版本
        if (checkServerVersionSame(zipFileName)) {
            // When the server zip name equals the compiled name, the built-in bundle is current:
            // downloaded copies are deleted and the callback gets 0 without a download.
            deleteLastBundle(appContext);
            if (callback != null) callback.success(new Plugin_game.Result_updateBundle(0));
            return;
        }

        String lastZipFileName = PrefStore.getInstance(appContext).getString("key_bundle_zip");
        if (!TextUtils.isEmpty(lastZipFileName)) {
            // Also 0 when the recorded zip still exists under the same name, so that version is
            // already installed.
            if (new File(lastZipFileName).exists() && new File(lastZipFileName).getName().equals(zipFileName)) {
                if (callback != null) callback.success(new Plugin_game.Result_updateBundle(0));
                return;
            }
        }

        FileUtil.DownloadOptions options =  new FileUtil.DownloadOptions();
        options.timeoutMs = opt.connectTimeout;
        options.skipIfExists = true;
        options.callback = new Action<UpdateInfo>() {
            protected void onHandler(UpdateInfo updateInfo) {
                if (listener != null) listener.onHandler(updateInfo);
            }
        };

        // The zip is saved as files/bundle_zip/<zip name>.
        String outPutFile = appContext.getFilesDir().getAbsolutePath() + "/bundle_zip/" + zipFileName;
        // 下载文件
        FileUtil.downloadWithMirrors(opt.cdnList, opt.path, outPutFile, opt.tryCount, options, new Callback<FileUtil.DownloadResult>() {
            @Override
            protected void onHandler(Msg msg, FileUtil.DownloadResult result) {
                // A non-null msg means the download failed, and it is passed to the callback
                // unchanged.
                if (msg != null) {
                    if (callback != null) callback.fail(msg);
                    return;
                }

                try {
                    // 解压
                    String outPutDir = appContext.getFilesDir().getAbsolutePath() + "/bundle_file/" + zipFileName.replaceAll(".zip", "") + "/";
                    // Slot 0 holds the downloaded zip and slot 1 gets the bundle path as entries
                    // are reported; an array lets the inner callback write to it.
                    String[] outPutFile = new String[]{result.path, ""};

                    FileUtil.unzip(new File(result.path), outPutDir, false, new Action<UpdateInfo>() {
                        @Override
                        protected void onHandler(UpdateInfo updateInfo) {
                            if (listener != null) listener.onHandler(updateInfo);
                            if (!TextUtils.isEmpty(updateInfo.path)) {
                                File targetFile = new File(outPutDir, updateInfo.path);
                                // Only .bundle or .jsbundle files count, and names starting with
                                // "._" are skipped. If several match, the last one reported wins.
                                if (targetFile.isFile() && targetFile.exists() && (targetFile.getName().endsWith(".bundle") || targetFile.getName().endsWith(".jsbundle"))) {
                                    if (!targetFile.getName().startsWith("._")) {
                                        outPutFile[1] = targetFile.getAbsolutePath();
                                    }
                                }
                            }
                            if (updateInfo.done) {
                                // Extraction finished without a bundle file, so the update fails
                                // and nothing is recorded.
                                if (TextUtils.isEmpty(outPutFile[1])) {
                                    if (callback != null) callback.fail(new Msg_game("main_bundle_not_exist"));
                                } else {
                                    // Mode "immediate" or an unset mode switches now and emits
                                    // EVENT_UPDATE_BUNDLE. Any other value waits for the next
                                    // getJSBundleFile call. Result 1 means a new bundle was
                                    // installed, 0 that none was needed.
                                    if ("immediate".equals(opt.updateMode) || TextUtils.isEmpty(opt.updateMode)) {
                                        RnBundlePush.getInstance().setJSBundleFile(appContext, outPutFile);
                                        Core.emitter.emit(Core.EVENT_UPDATE_BUNDLE);
                                    } else {
                                        RnBundlePush.getInstance().setNextJSBundleFile(appContext, outPutFile);
                                    }
                                    if (callback != null) callback.success(new Plugin_game.Result_updateBundle(1));
                                }
                            }
                        }
                    });
                } catch (MsgException e) {
                    if (callback != null) callback.fail(e);
                } catch (Exception | Error e) {
                    // Any other exception or error is reported as update_bundle_error with its
                    // message.
                    if (callback != null) callback.fail(new Msg_game("update_bundle_error", e.getMessage()));
                }
            }
        });
    }

    /**
     * Receives each progress update from both the download and the unzip.
     */
    public interface OnProgressListener {

        void onHandler(UpdateInfo updateInfo);

    }

}
