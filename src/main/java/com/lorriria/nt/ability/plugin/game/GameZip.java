/*
 * Downloads a game archive, unpacks it into app storage and reports where the unpacked game lives.
 * It keeps a preference record of the last archive URL that finished unpacking, so a repeat
 * request for that URL is answered at once. updateGameZip drives the flow: it fetches the archive
 * through FileUtil mirrors into the zip folder, unzips it under a folder derived from the game
 * URL, forwards each progress update to the listener and finishes on the UI thread. clearCache and
 * getCacheSize work on the same two folders, and clearing also blanks the stored URL so the next
 * update downloads again. One shared instance is reached through getInstance, and its two status
 * strings hold the latest download and unzip outcome.
 */
package com.lorriria.nt.ability.plugin.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.agreement.FileSizeUtils;
import app.agreement.FileUtil;
import app.agreement.PermissionUtil;
import app.agreement.PrefStore;

import com.lorriria.core.Action;
import com.lorriria.core.Callback;
import com.lorriria.core.Msg;
import com.lorriria.core.MsgException;
import com.lorriria.other.AppExecutor;
import com.lorriria.other.UpdateInfo;

import java.io.File;

public class GameZip {
    /**
     * Folder name for downloaded archives; EGRET_GAME names the folder that both the main path and
     * the unzip path resolve to.
     */
    private final static String ZIP_NAME = "egretZipPre";
    private final static String EGRET_GAME = "egretGamePre";

    private static GameZip mGameZip;

    /**
     * Status strings read by isZipLoaded and isZipUnZipped: empty until updateGameZip sets
     * "success" or "fail", and each holds only the latest outcome.
     */
    private String mIsZipLoaded="";
    private String mIsZipUnZipped="";

    public interface OnProgressListener {
        void onHandler(UpdateInfo progress);
    }

    /**
     * Returns true when the directory exists or was created. A plain file at the path counts as
     * missing, so mkdirs is tried, fails and gives false. Callers in this class ignore the result.
     */
    private boolean createDirectoryIfNeeded(String path)
    {
        boolean isOK = true;
        File file = new File(path);
        if (!file.exists() || !file.isDirectory())
        {
            isOK = file.mkdirs();
        }
        return isOK;
    }

    /**
     * Deletes depth first: each directory's files go first, subdirectories recurse, and the
     * directory itself is removed last, because File.delete refuses a non-empty directory. A path
     * that is a plain file goes straight to delete.
     */
    public static void deleteDirWihtFile(File dir) {

        if (dir == null || !dir.exists() || !dir.isDirectory()) {

            dir.delete();
            return;
        }

        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file);
            }

        }
        dir.delete();
    }

    /**
     * Removes a single archive together with the size marker FileUtil keeps beside it; directories
     * and missing paths are left alone.
     */
    private void deleteFile(String filePath){
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                file.delete();
                FileUtil.deleteSizeMarker(file);
            }
        }
    }
    /**
     * External app storage is used only when write permission is held and storage is mounted or
     * built in. Otherwise internal files storage is used, and the same happens if the check
     * throws, for example a NullPointerException when getExternalFilesDir gives null. The folder
     * is created before returning, and the path ends in a separator.
     */
    private String getEgretMainPath(Context activity){
        String path = null;
        try {
            if (PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                            !Environment.isExternalStorageRemovable())) {
                path = activity.getExternalFilesDir(EGRET_GAME).getPath() + File.separator;
            } else {
                path = activity.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator;
            }
        } catch (Exception e) {
            path = activity.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator;
        }
        createDirectoryIfNeeded(path);
        return path;
    }

    /**
     * Resolves to the same folder as getEgretMainPath by the same rules but does not create it, so
     * the folder may be missing; callers create their subfolders themselves.
     */
    private String getEgretUnZipPath(Context activity)
    {
        String path = null;
        try {
            if (PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                            !Environment.isExternalStorageRemovable())) {
                path = activity.getExternalFilesDir(EGRET_GAME).getPath() + File.separator;
            } else {
                path = activity.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator;
            }
        } catch (Exception e) {
            path = activity.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator;
        }
        return path;
    }

    private String getFileDirByUrl(String url)
    {
        String dir = url.substring(0, url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
        if (dir.isEmpty()) {
            return dir;
        }
        StringBuilder builder = new StringBuilder();
        for (String segment : dir.split("/")) {
            if (".".equals(segment) || "..".equals(segment)) {
                continue;
            }
            builder.append(segment).append('/');
        }
        return builder.toString();
    }

    /**
     * Creates the shared instance lazily, with a second null check inside the lock so that
     * concurrent first calls build only one.
     */
    public static GameZip getInstance()
    {
        if(mGameZip == null)
        {
            synchronized (AppExecutor.class)
            {
                if (mGameZip == null) mGameZip = new GameZip();
            }
        }
        return mGameZip;
    }

    /**
     * Text after the last '/', or the whole URL if it has none; used as the archive's file name.
     */
    private String getNameFromUrl(String url)
    {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Same storage choice as getEgretMainPath, but for the archive folder, which is created before
     * returning.
     */
    private String getZipPath(Context activity)
    {
        String path = null;
        try {
            if (PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                            !Environment.isExternalStorageRemovable())) {
                path = activity.getExternalFilesDir(ZIP_NAME).getPath() + File.separator;
            } else {
                path = activity.getFilesDir().getPath() + File.separator + ZIP_NAME + File.separator;
            }
        } catch (Exception e) {
            path = activity.getFilesDir().getPath() + File.separator + ZIP_NAME + File.separator;
        }
        createDirectoryIfNeeded(path);
        return path;
    }

    /**
     * Both folders are removed whole and the stored archive URL is blanked, so the next
     * updateGameZip skips its early return and downloads again. getZipPath recreates its folder
     * just before it is deleted here.
     */
    public void clearCache(Context context){
        //clear zip
        String zipPath = getZipPath(context);
        if (!TextUtils.isEmpty(zipPath)){
            File file = new File(zipPath);
            deleteDirWihtFile(file);
        }
        //clear unzip file
        String unzipPath = getEgretUnZipPath(context);
        if (!TextUtils.isEmpty(unzipPath)){
            File file = new File(unzipPath);
            deleteDirWihtFile(file);
        }
        PrefStore.getInstance(context).putString("key_game_zip","");
    }

    /**
     * Adds the byte sizes of the archive folder and the game folder and hands the total to
     * FileSizeUtils.formatSize for display.
     */
    public String getCacheSize(Context context){
        long cache = 0;
        //zip size
        String zipPath = getZipPath(context);
        if (!TextUtils.isEmpty(zipPath)){
            File file = new File(zipPath);
            cache  = cache + FileSizeUtils.getFolderSize(file);
        }
        //unzip file size
        String unzipPath = getEgretUnZipPath(context);
        if (!TextUtils.isEmpty(unzipPath)){
            File file = new File(unzipPath);
            cache  = cache + FileSizeUtils.getFolderSize(file);
        }
        return FileSizeUtils.formatSize(cache);
    }
    public String isZipLoaded(){
        return mIsZipLoaded;
    }

    public String isZipUnZipped(){
        return mIsZipUnZipped;
    }
    public void updateGameZip(Activity activity, Plugin_game.Opt_updateGameZip opt, Callback<Plugin_game.Result_updateGameZip> callback, final OnProgressListener listener) {
        String fileName = getNameFromUrl(opt.path);
        String path = PrefStore.getInstance(activity).getString("key_game_zip");
        // The record is written only by finishUnzip. A failed download, or an unzip that ends
        // while the activity is finishing, leaves it unchanged, so the archive is fetched again on
        // the next call.
        if (!TextUtils.isEmpty(path) && path.equals(opt.path)) {
            if (callback != null) {
                callback.success(new Plugin_game.Result_updateGameZip(0, "file://" + getEgretMainPath(activity)));
            }
            return;
        }
        FileUtil.DownloadOptions options = new FileUtil.DownloadOptions();
        options.timeoutMs = opt.connectTimeout;
        options.skipIfExists = true;
        options.callback = new Action<UpdateInfo>() {
            @Override
            protected void onHandler(UpdateInfo status) {
                if (listener != null) {
                    listener.onHandler(status);
                }
            }
        };
        String localPath = getZipPath(activity) + fileName;
        // An archive already under this name may come from another URL, so it is fetched again.
        deleteFile(localPath);
        FileUtil.downloadWithMirrors(opt.cdnList, opt.path,localPath, opt.tryCount, options, new Callback<FileUtil.DownloadResult>() {
            @Override
            protected void onHandler(Msg msg, FileUtil.DownloadResult status) {
                // A non-null msg marks a failed download; note that the status string is set only
                // when a callback is present.
                if (msg != null) {
                    if (callback != null) {
                        mIsZipLoaded = "fail";
                        callback.fail(msg);
                    }
                    return;
                }
                mIsZipLoaded = "success";
                try {
                    // The target is the game root plus getFileDirByUrl(gameUrl), created first so
                    // that unzip has a folder to write into.
                    String dirPath = getEgretUnZipPath(activity) + getFileDirByUrl(opt.gameUrl);
                    createDirectoryIfNeeded(dirPath);
                    FileUtil.unzip(new File(status.path), dirPath,false, new Action<UpdateInfo>() {
                        @Override
                        protected void onHandler(UpdateInfo status) {
                            if (listener != null) {
                                listener.onHandler(status);
                            }
                            // Only the final update completes the request, posted to the UI
                            // thread. If the activity is finishing it is skipped, and callback
                            // then gets no answer.
                            if (status.done && !activity.isFinishing()) {
                                activity.runOnUiThread(() -> {
                                    finishUnzip(activity, opt, callback);
                                });
                            }
                        }
                    });
                } catch (MsgException e) {
                    // A MsgException here comes from FileUtil.unzip; the download stays recorded
                    // as loaded while the unzip is recorded as failed.
                    if (callback != null) {
                        mIsZipUnZipped = "fail";
                        callback.fail(e);
                    }
                    return;
                }
            }

            // Saves the archive URL as the completed one before answering, so later calls with the
            // same path return at once.
            private void finishUnzip(Activity activity, Plugin_game.Opt_updateGameZip opt, Callback<Plugin_game.Result_updateGameZip> callback) {
                PrefStore.getInstance(activity).putString("key_game_zip", opt.path);
                if (callback != null) {
                    mIsZipUnZipped = "success";
                    callback.success(new Plugin_game.Result_updateGameZip(1, "file://" + getEgretMainPath(activity)));
                }
            }
        });
    }

}
