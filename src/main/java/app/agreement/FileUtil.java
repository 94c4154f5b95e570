/*
 * Provides file helpers for an Android app: unzipping with per-entry progress, HTTP downloads on a
 * shared thread pool with optional resume, temp-file rename and mirror retry, asset and directory
 * trees, path resolution and Base64. A download keeps the expected content length in a sidecar
 * size marker next to the destination file. readSizeMarker and writeSizeMarker manage that marker,
 * and it decides both whether an existing file may be skipped and whether a partial file may be
 * appended to. Download outcomes reach the caller through a Callback wrapper that deletes the
 * destination file on any failure. Unzipping counts entries first, then streams them through
 * unzipTo, optionally serialized on the shared zipLock monitor.
 */
package app.agreement;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lorriria.core.Action;
import com.lorriria.core.Callback;
import com.lorriria.core.Flag;
import com.lorriria.core.Msg;
import com.lorriria.core.MsgException;
import com.lorriria.msg.Msg_file;
import com.lorriria.msg.Msg_http;
import com.lorriria.other.UpdateInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Cached pool, so each downloadFile call gets a thread at once; the download, its progress
     * updates and the final callback all run on that pool thread, not on the caller's thread.
     */
    static public ExecutorService threadPool = Executors.newCachedThreadPool();
    static public String logTag = "FileUtil";
    /**
     * Monitor used by unzipStream when useLock is true, so every locked unzip in the process runs
     * one at a time.
     */
    static public Integer zipLock = 0;
    /**
     * Returns null when every entry was written. Otherwise it returns the paths that failed or
     * were skipped, with "*" added if reading the stream itself failed. Progress reuses
     * UpdateInfo: currentBytes counts processed entries and totalBytes holds the entry total.
     */
    protected static ArrayList<String> unzipTo(InputStream is, int maxCount, String dstpath, Action<UpdateInfo> progress) {
        // The destination directory is created first, because its canonical path is the reference
        // for the containment check on every entry.
        File dstDir = new File(dstpath);
        ArrayList<String> result = null;
        try {
            if (!dstDir.exists() || !dstDir.isDirectory()) {
                dstDir.mkdirs();
            }
            // The prefix ends with a separator so that a sibling such as "/data/out2/x" does not
            // pass a startsWith check against "/data/out"; the equality test still admits the
            // destination itself.
            String dstCanonicalPath = dstDir.getCanonicalPath();
            String dstCanonicalPrefix = dstCanonicalPath.endsWith(File.separator)
                    ? dstCanonicalPath : dstCanonicalPath + File.separator;
            BufferedInputStream bis = new BufferedInputStream(is);
            ZipInputStream zis = new ZipInputStream(bis);
            UpdateInfo upd = new UpdateInfo();
            upd.name = "unzip";
            upd.currentBytes = 0;
            upd.totalBytes = maxCount;
            ZipEntry ze;
            // Each iteration handles one entry and bumps currentBytes once, whatever the outcome,
            // so progress reaches maxCount when the counts agree.
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                upd.path = name;
                File file = new File(dstDir, name);
                // Entries whose canonical path leaves the destination, for example a name like
                // "../x", are recorded in the result and never written.
                String fileCanonicalPath = file.getCanonicalPath();
                if (!fileCanonicalPath.equals(dstCanonicalPath)
                        && !fileCanonicalPath.startsWith(dstCanonicalPrefix)) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(file.getAbsolutePath());
                    ++upd.currentBytes;
                    notifyProgress(upd, progress);
                    continue;
                }
                // Names ending in "/" are directory entries; an existing directory counts as
                // success, and only a failed mkdirs is recorded.
                if (name.endsWith("/")) {
                    if (!file.exists() || !file.isDirectory()) {
                        if (!file.mkdirs()) {
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(file.getAbsolutePath());
                        }
                    }
                    ++upd.currentBytes;
                    notifyProgress(upd, progress);
                    continue;
                }
                File parentDirFile = file.getParentFile();
                // A failed parent mkdirs is recorded, but the write is still attempted; the
                // FileOutputStream then fails and the file path is recorded as well.
                if (!parentDirFile.exists() && !parentDirFile.mkdirs()) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(parentDirFile.getAbsolutePath());
                }
                try {
                    // Reading zis until -1 yields only the current entry's bytes. A failure here
                    // is recorded and the loop goes on, because getNextEntry moves past any unread
                    // rest of the entry.
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];
                    int byteCount;
                    while ((byteCount = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                    fos.close();
                    zis.closeEntry();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(file.getAbsolutePath());
                }
                ++upd.currentBytes;
                notifyProgress(upd, progress);
            }
            // The done update is sent only after the last entry; if the stream itself fails, no
            // done update is sent and "*" is added instead.
            upd.done = true;
            notifyProgress(upd, progress);
        } catch (Exception e) {
            e.printStackTrace();
            if (result == null) {
                result = new ArrayList<>();
            }
            result.add("*");
        }
        return result;
    }
    /**
     * Creates missing parent directories and overwrites destFile; it returns false only when the
     * parents cannot be made, while write errors propagate as IOException.
     */
    public static boolean writeBytes(File destFile, byte[] bytes) throws IOException {
        File parent = destFile.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(destFile)) {
            fos.write(bytes);
        }
        return true;
    }
    /**
     * Removes the size marker after a completed or abandoned download; any error is only printed.
     */
    public static void deleteSizeMarker(File file) {
        try {
            File marker = new File(file.getCanonicalPath() + ".modownloadsize");
            if (marker.exists() && marker.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                marker.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A malformed URL fails synchronously on the caller's thread, before any pool thread is used.
     */
    public static void downloadUrl(String urlStr, String destPath, DownloadOptions options, Callback<DownloadResult> callback) {
        URL url;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            callback.fail(new Msg_http(Msg_http.CODE_invalidUrl, urlStr, e.getMessage()));
            return;
        }
        downloadFile(url,destPath, options,callback);
    }
    /**
     * Returns at once; the work runs on threadPool, and callback receives exactly one success,
     * fail or call through the deleting wrapper set up in run.
     */
    public static void downloadFile(URL url, String destPath, DownloadOptions options, Callback<DownloadResult> callback) {
        // Read once here, and polled by copyStreamWithProgress and again after the copy.
        Flag cancelToken = options.cancelToken;
        threadPool.execute(new Runnable() {
            protected void download(URL url, File file, DownloadOptions options, Callback<DownloadResult> callback) {
                DownloadResult res = new DownloadResult();
                res.path = file.getAbsolutePath();
                // A missing or unparsable marker reads as 0, and 0 is treated as "size unknown,
                // accept the existing file".
                long markerSize = FileUtil.readSizeMarker(file);
                // With skipIfExists, an existing file is accepted without any network access if no
                // marker exists or the marker matches its length.
                if (options.skipIfExists && file.exists() && (markerSize == 0 || markerSize == file.length())) {
                    callback.success(res);
                    return;
                }
                File dir = file.getParentFile();
                if (!dir.exists() && !dir.mkdirs()) {
                    callback.fail(new Msg_file(Msg_file.CODE_mkdirFailed, dir, "parentDirMkdirsFailed"));
                    return;
                }
                HttpURLConnection conn;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.fail(new Msg_http(Msg_http.CODE_openConnectionFailed, url, e.getMessage()));
                    return;
                }
                try {
                    // Only the connect timeout is set; a value of zero or below falls back to
                    // 20000 ms.
                    conn.setConnectTimeout(options.timeoutMs <= 0 ? 20000 : options.timeoutMs);
                    conn.setRequestMethod("GET");
                    conn.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.fail(new Msg_http(Msg_http.CODE_connectFailed, url, e.getMessage()));
                    return;
                }
                InputStream is;
                try {
                    is = conn.getInputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.fail(new Msg_http(Msg_http.CODE_getInputStreamFailed, url, e.getMessage()));
                    return;
                }
                try {
                    res.responseCode = conn.getResponseCode();
                    if (res.responseCode == HttpURLConnection.HTTP_OK) {
                        // getContentLength is -1 when the server sends no length; that value flows
                        // into totalBytes and into the marker.
                        int fileSize = conn.getContentLength();
                        UpdateInfo downloadUpd = new UpdateInfo();
                        downloadUpd.totalBytes = fileSize;
                        downloadUpd.name = "download";
                        // With useTempFile, data goes to a sibling file and is renamed into place
                        // only after the copy finishes.
                        File dst = options.useTempFile ? new File(file.getCanonicalPath() + ".modownload") : file;
                        // File.length is 0 for a missing file, so a fresh download starts with
                        // nothing to skip.
                        long downloadedSize = dst.length();
                        boolean append = options.resume;
                        long sizeMarkerValue = FileUtil.readSizeMarker(file);
                        // Appending is dropped when the marker records a different size or the
                        // partial file is already longer than the server's length. Example: marker
                        // 1000 with the server now reporting 1200 starts over.
                        if ((sizeMarkerValue > 0 && sizeMarkerValue != fileSize) || downloadedSize > fileSize) {
                            append = false;
                        }
                        // The request sends no range, so the server returns the whole body; on
                        // append, copyStreamWithProgress drops the first downloadedSize bytes
                        // instead of writing them twice.
                        FileOutputStream fos = new FileOutputStream(dst, append);
                        long initialTotalBytes = append ? downloadedSize : 0;
                        // The marker is written with the new size before copying, so a later
                        // interrupted run can compare against it.
                        FileUtil.writeSizeMarker(file, fileSize);
                        copyStreamWithProgress(new BufferedInputStream(is), fos,
                                initialTotalBytes, cancelToken, new Action<UpdateInfo>() {
                                    @Override
                                    protected void onHandler(UpdateInfo updateInfo) {
                                        // currentBytes counts every byte read, including the
                                        // skipped prefix, so it can be compared directly with the
                                        // content length in totalBytes.
                                        downloadUpd.currentBytes = updateInfo.totalBytes;
                                        downloadUpd.done = updateInfo.done;
                                        if (options.callback != null) {
                                            options.callback.run(downloadUpd);
                                        }
                                    }
                                });
                        fos.flush();
                        fos.close();
                        is.close();
                        conn.disconnect();
                        if (options.useTempFile) {
                            if (!renameFile(dst, file)) {
                                callback.call(new Msg_http(Msg_http.CODE_downloadFailed, url,
                                        "rename_failed"), res);
                                return;
                            }
                        }
                      } else {
                        is.close();
                        conn.disconnect();
                        callback.call(new Msg_http(Msg_http.CODE_downloadFailed, url,
                                "errorResponseCode:" + res.responseCode), res);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail(new Msg_http(Msg_http.CODE_writeFailed, url,
                            e.getMessage()));
                    return;
                }
                // The copy loop stops quietly on cancel, so cancellation is only reported here,
                // after streams are closed and any rename is done; the wrapper then deletes the
                // destination.
                if (cancelToken != null && cancelToken.enabled) {
                    callback.fail(new Msg_http(Msg_http.CODE_cancelDownload, url, "cancellerYes"));
                    return;
                }
                callback.success(res);
            }
            // Tries the rename up to ten times back to back with no delay, and succeeds only when
            // the target then exists as a regular file.
            private boolean renameFile(File srcFile, File dstFile) {
                int maxCount = 10;
                boolean result = false;
                for (int cnt = 0; cnt < maxCount; ++cnt) {
                    if (srcFile.renameTo(dstFile) && dstFile.exists() && dstFile.isFile()) {
                        result = true;
                        break;
                    }
                }
                return result;
            }
            @Override
            public void run() {
                File file = new File(destPath);
                download(url, file, options, new Callback<DownloadResult>() {
                    @Override
                    protected void onHandler(Msg msg, DownloadResult result) {
                        try {
                            // On any failure, including cancel, the destination path is deleted; a
                            // temp file that was never renamed is left in place.
                            if (msg != null && file.exists() && !file.delete()) {
                                Log.w(logTag, "Delete file [" + destPath + "] failed when " +
                                        "download failed!");
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        callback.call(msg, result);
                    }
                });
            }
        });
    }
    /**
     * Attempts cycle through the hosts in order, tryCount rounds in all. Example: 2 hosts and
     * tryCount 3 give indices 0 to 5 (host0, host1, host0, host1, host0, host1), and index 6
     * fails.
     */
    protected static void retryDownload(String[] urlHosts, String partialPath,
                                        String destPath, int tryCount, int startIndex,
                                        DownloadOptions downloadOptions,
                                        Callback<DownloadResult> callback) {
        // A tryCount of zero or below still allows one round over all hosts.
        if (tryCount <= 0) {
            tryCount = 1;
        }
        // This check comes before the modulo, so an empty host array fails at once instead of
        // dividing by zero.
        if (startIndex >= tryCount * urlHosts.length) {
            callback.fail(new Msg_http(Msg_http.CODE_retryDownloadFailed, partialPath,
                    "tryCount_download_failed"));
            return;
        }
        // partialPath is appended after exactly one added slash, so it should not start with "/".
        String urlHost = urlHosts[startIndex % urlHosts.length];
        if (!urlHost.endsWith("/")) {
            urlHost += "/";
        }
        String downloadUrl = urlHost + partialPath;
        int retryCount = tryCount;
        downloadUrl(downloadUrl, destPath, downloadOptions, new Callback<DownloadResult>() {
            @Override
            protected void onHandler(Msg msg, DownloadResult result) {
                if (msg != null) {
                    Log.e(logTag, msg.toString());
                    // Each failure is logged and the next index is tried; only the final failure
                    // reaches the caller, so earlier messages appear only in the log.
                    retryDownload(urlHosts, partialPath, destPath, retryCount, startIndex + 1,
                            downloadOptions, callback);
                    return;
                }
                callback.success(result);
            }
        });
    }
    public static void downloadWithMirrors(String[] urlHosts, String partialPath, String destPath,
                                           int tryCount, DownloadOptions options,
                                           Callback<DownloadResult> callback) {
        retryDownload(urlHosts, partialPath, destPath, tryCount, 0, options, callback);
    }
    /**
     * Per-download settings shared by all attempts of a mirror retry.
     */
    public static class DownloadOptions {
        /**
         * Used as the connect timeout; values of zero or below are replaced by 20000 ms.
         */
        public int timeoutMs = 120000;
        public boolean skipIfExists = false;
        public boolean useTempFile;
        /**
         * Appends to an existing partial file when the size marker agrees; see the checks in
         * download.
         */
        public boolean resume;
        public Flag cancelToken;
        /**
         * Receives the same UpdateInfo object on each chunk, with currentBytes and totalBytes in
         * bytes.
         */
        public Action<UpdateInfo> callback;
    }
    /**
     * path is always set to the absolute destination path; responseCode stays 0 when the request
     * never got a status.
     */
    public static class DownloadResult {
        public String path;
        public int responseCode;
    }
    public static byte[] base64Decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
    /**
     * file URIs return their path, content URIs return the media DATA column of the first row, and
     * anything else, or a missing scheme or row, gives null.
     */
    @Nullable
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri.getScheme() == null) {
            return null;
        }
        String uriPath = null;
        if (uri.getScheme().equalsIgnoreCase("file")) {
            uriPath = uri.getPath();
        } else if (uri.getScheme().equalsIgnoreCase("content")) {
            Cursor cursor = context.getContentResolver().
                    query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
                            null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    uriPath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        if (uriPath != null) {
            return new File(uriPath).getAbsolutePath();
        }
        return uriPath;
    }
    /**
     * For leaves isFile is true and children stays null; buildFileTree also leaves children null
     * for an empty directory.
     */
    public static class FileTree {
        public String name;
        public boolean isFile;
        public FileTree[] children;
    }
    /**
     * path "" lists the asset root; an IOException anywhere in the walk makes the whole result
     * null.
     */
    public static FileTree listAssets(AssetManager assetManager, String path) {
        try {
            return listAssetsRecursive(assetManager, "", path);
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    protected static FileTree listAssetsRecursive(AssetManager assetManager, String prefix,
                                                  String name) throws IOException {
        // A trailing slash is dropped before joining. Example: prefix "" and name "fonts/" give
        // fullname "fonts", and its child "a.ttf" is visited as "fonts/a.ttf".
        String fullname = prefix + (name.endsWith("/") ? name.substring(0, name.length() - 1)
                : name);
        FileTree result = new FileTree();
        result.name = fullname.substring(fullname.lastIndexOf('/') + 1);
        String[] children = assetManager.list(fullname);
        // AssetManager lists no children for a file, so an empty asset directory also comes out as
        // a file.
        result.isFile = children == null || children.length == 0;
        if (children != null && children.length != 0) {
            FileTree[] subFileTrees = new FileTree[children.length];
            // The root "" gets no slash, so its children are listed as "x" and not "/x".
            if (!fullname.equals("")) {
                fullname += "/";
            }
            for (int i = 0; i < children.length; ++i) {
                subFileTrees[i] = listAssetsRecursive(assetManager, fullname, children[i]);
            }
            result.children = subFileTrees;
        }
        return result;
    }
    /**
     * Returns the stored size, or 0 when the marker is missing, unreadable or not a number.
     */
    public static long readSizeMarker(File file) {
        try {
            File marker = new File(file.getCanonicalPath() + ".modownloadsize");
            if (marker.exists() && marker.isFile()) {
                try (FileInputStream fis = new FileInputStream(marker)) {
                    byte[] bytes = readAllBytes(fis);
                    String content = new String(bytes);
                    return Long.parseLong(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Reads the zip once through a separate stream only to count entries for progress; a read
     * error stops the count early, and a failure to open gives 0.
     */
    private static int countZipEntries(File zip) {
        int count = 0;
        try {
            InputStream is = new BufferedInputStream(new FileInputStream(zip));
            ZipInputStream zis = new ZipInputStream(is);
            while (true) {
                try {
                    if (zis.getNextEntry() == null) break;
                    ++count;
                } catch (IOException e) {
                    // A corrupt or truncated zip fails the same way again, so counting stops here.
                    e.printStackTrace();
                    break;
                }
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * Returns null for a missing root and recurses depth-first through listFiles in the order it
     * returns.
     */
    public static FileTree buildFileTree(File root) {
        if (!root.exists()) {
            return null;
        }
        FileTree result = new FileTree();
        result.name = root.getName();
        result.isFile = root.isFile();
        if (!root.isFile()) {
            File[] files = root.listFiles();
            if (files == null || files.length <= 0) {
                return result;
            }
            FileTree[] subTrees = new FileTree[files.length];
            for (int i = 0; i < files.length; ++i) {
                subTrees[i] = buildFileTree(files[i]);
            }
            result.children = subTrees;
        }
        return result;
    }
    /**
     * Adds only bare file names from the whole subtree, so names that occur in several directories
     * appear several times.
     */
    public static void collectFileNames(List<String> result, File rootDir) {
        if (rootDir != null && rootDir.exists() && rootDir.isDirectory()) {
            File[] files = rootDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        result.add(file.getName());
                    } else if (file.isDirectory()) {
                        collectFileNames(result, file);
                    }
                }
            }
        }
    }
    /**
     * Reads until read returns 0 or less and leaves the stream open for the caller to close.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int bytesRead;
        while ((bytesRead = is.read(buffer)) > 0) {
            bos.write(buffer, 0, bytesRead);
        }
        return bos.toByteArray();
    }
    /**
     * Deletes children before the directory itself and stops at the first failure, leaving the
     * rest in place; a missing path counts as success.
     */
    public static boolean deleteRecursive(File filePath) {
        if (!filePath.exists()) {
            return true;
        } else if (filePath.isDirectory()) {
            for(File file : filePath.listFiles()) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else {
                    if (!deleteRecursive(file)) {
                        return false;
                    }
                }
            }
        }
        return filePath.delete();
    }
    public static boolean deleteFile(String filePath) {
        return deleteRecursive(new File(filePath));
    }
    // Prefixes are matched case-insensitively; the returned path keeps the original case
    // and the leading slash after the scheme.
    public static String resolvePath(Context context, String path) {
        if (path == null) {
            return null;
        }
        String lowerPath = path.toLowerCase();
        if (lowerPath.startsWith("/") || lowerPath.startsWith("https://") || lowerPath.startsWith("http://")) {
            return path;
        } else if (lowerPath.startsWith("file:///")) {
            return path.substring("file://".length());
        } else if (lowerPath.startsWith("file://")) {
            return path.substring("file:/".length());
        } else if (lowerPath.startsWith("cache://")) {
            return context.getCacheDir().getAbsolutePath()
                    + path.substring("cache:/".length());
        } else if (lowerPath.startsWith("doc://")) {
            return context.getFilesDir().getAbsolutePath()
                    + path.substring("doc:/".length());
        } else if (lowerPath.startsWith("e-cache://")) {
            return context.getExternalCacheDir().getAbsolutePath()
                    + path.substring("e-cache:/".length());
        } else if (lowerPath.startsWith("e-doc://")) {
            return context.getExternalFilesDir(null).getAbsolutePath()
                    + path.substring("e-doc:/".length());
        } else if (lowerPath.startsWith("asset:///")) {
            return path;
        } else if (lowerPath.startsWith("asset://")) {
            return "asset:///" + path.substring("asset://".length());
        } else if (lowerPath.startsWith("asset:/")) {
            return "asset:///" + path.substring("asset:/".length());
        }
        return path;
    }
    /**
     * Exceptions from the progress callback are printed and swallowed so that they cannot stop an
     * unzip.
     */
    private static void notifyProgress(UpdateInfo updateInfo, Action<UpdateInfo> callback) {
        if (callback != null) {
            try {
                callback.run(updateInfo);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stores the size as decimal text, which readSizeMarker parses back; errors are only printed.
     */
    private static void writeSizeMarker(File file, long totalBytes) {
        try {
            File marker = new File(file.getCanonicalPath() + ".modownloadsize");
            byte[] bytes = String.valueOf(totalBytes).getBytes();
            writeBytes(marker, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String readBase64(InputStream inputStream) throws IOException {
        return Base64.encodeToString(readAllBytes(inputStream), Base64.DEFAULT);
    }
    public static String encodeBase64(byte[] bytes) throws IOException {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        copyStreamWithProgress(is, os, 0, null, null);
    }
    public static void copyStreamWithProgress(InputStream is, OutputStream os,
                                              long skipBytes, Flag cancelToken,
                                              Action<UpdateInfo> progress) throws IOException {
        // Stops before each read if cancelToken is enabled, or when read returns 0 or less;
        // neither stream is closed here.
        byte[] buffer = new byte[1024 * 2];
        int count;
        long totalBytes = 0;
        UpdateInfo updateInfo = new UpdateInfo();
        while ((cancelToken == null || !cancelToken.enabled) &&
                (count = is.read(buffer)) > 0) {
            totalBytes += count;
            // Example: skipBytes 5000 with 2048-byte reads writes nothing at totals 2048 and 4096,
            // then at 6144 skips 904 bytes and writes 1144.
            if (totalBytes > skipBytes) {
                // Only the part of the chunk past skipBytes is new.
                int skip = (int) Math.max(0, skipBytes - (totalBytes - count));
                os.write(buffer, skip, count - skip);
            }
            try {
                updateInfo.totalBytes = totalBytes;
                updateInfo.done = false;
                if (progress != null) {
                    progress.run(updateInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A final update with done set is always sent, also after a cancel, and totalBytes then
        // holds all bytes read.
        try {
            updateInfo.done = true;
            if (progress != null) {
                progress.run(updateInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Missing files, non-files and errors opening or closing the stream are thrown as
     * MsgException; all other failures come back in the returned list as in unzipTo.
     */
    public static ArrayList<String> unzip(File zip, String destPath, boolean useLock,
                                          Action<UpdateInfo> progress) {
        if (!zip.exists()) {
            throw new MsgException(new Msg_file(Msg_file.CODE_notExists, zip, "notExists"));
        }
        if (!zip.isFile()) {
            throw new MsgException(new Msg_file(Msg_file.CODE_notAFile, zip, "notAFile"));
        }
        try (InputStream in = new FileInputStream(zip)) {
            // Counting reads the file once more before the real pass, so progress has a total from
            // the start.
            int maxCount = countZipEntries(zip);
            return unzipStream(in, maxCount, destPath, useLock, progress);
        } catch(IOException e) {
            e.printStackTrace();
            throw new MsgException(new Msg_file(Msg_file.CODE_readFileErr, zip, e.getMessage()));
        }
    }
    public static ArrayList<String> unzipStream(InputStream is, int maxCount, String destPath,
                                                boolean useLock, Action<UpdateInfo> progress) {
        // Without the lock, several unzips may write into the same destination at the same time.
        if (!useLock) {
            return unzipTo(is, maxCount, destPath, progress);
        } else {
            synchronized(zipLock) {
                return unzipTo(is, maxCount, destPath, progress);
            }
        }
    }
}
