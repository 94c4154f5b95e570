package com.lorriria.nt.ability.plugin.file;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.agreement.FileUtil;

import com.lorriria.core.Action;
import com.lorriria.core.Callback;
import com.lorriria.core.Msg;
import com.lorriria.core.MsgException;
import com.lorriria.msg.Msg_file;
import com.lorriria.msg.Msg_http;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.other.UpdateInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PluginAdapter_file_default extends PluginAdapter<Plugin_file> {
    public PluginAdapter_file_default(){
        name = "default";
        version = "1.0.3";

        // Each name matches a public method below that takes (Activity, Opt, Callback).
        apiList.add("download");
        apiList.add("getInfo");
        apiList.add("getList");
        apiList.add("getTree");
        apiList.add("remove");
        apiList.add("write");
        apiList.add("unzip");
        apiList.add("move");
        apiList.add("rename");
        apiList.add("resolvePath");
    }
    /**
     * Walks every path segment except the last and builds the prefixes one by one. It creates a
     * missing prefix only when its canonical path starts with the canonical root "/". Example:
     * "/data/x/f.txt" splits into "", "data", "x", "f.txt", which gives the prefixes "/", "/data/"
     * and "/data/x/".
     */
    private void makeParentDir(String dstFullPath) throws IOException {
        // 检查并创建父目录
        File sdcard = new File("/");
        String sdcardRoot = sdcard.getCanonicalPath();
        String[] parents = dstFullPath.split("/");
        String parentPath = "";
        // 不处理最后的文件名
        if (parents.length > 1)
        for(int i = 0;i < parents.length - 1;i++){
            parentPath += parents[i] + "/";
            File parent = new File(parentPath);

            if (parent.exists()){
                continue;
            }

            // Canonicalising resolves "." and ".." segments and symlinks before the root prefix
            // test.
            String canonicalParent = parent.getCanonicalPath();
            if (!canonicalParent.startsWith(sdcardRoot)){
                continue;
            }
            // mkdirs also creates any missing ancestors. Its result is ignored, so a failure only
            // shows up later, when the destination file is created.
            parent.mkdirs();
        }
    }
    /**
     * Copies the file as text, one line at a time, and rejects sources over 10 * 1024 * 1024 =
     * 10485760 bytes with reason file_size_max_10m. readLine drops line terminators and one "\n"
     * is appended per line. As a result, CRLF endings become LF and a final line with no newline
     * gains one.
     */
    private void moveByMemory(Activity activity, File src, File dst, Plugin_file.Opt_move opt, Callback<Plugin_file.Result_move> cb){
        try{
            long fileSize = src.length();
            if (fileSize > 10 * 1024 * 1024){
                cb.fail(new Msg_file(
                        Msg_file.CODE_moveFailed,
                        opt.path,
                        "file_size_max_10m"
                ));
                return;
            }
            // 读取文件到内存字符串
            FileReader fileReader = new FileReader(src);
            BufferedReader reader = new BufferedReader(fileReader);
            String str;
            StringBuilder fileContent = new StringBuilder();
            while((str = reader.readLine()) != null) {
                fileContent.append(str).append("\n");
            }
            // 写入内容到目标文件
            if (dst.exists() && dst.isFile()){
                // An existing regular file at the destination is removed so createNewFile starts
                // from an empty file.
                dst.delete();
            }
            dst.createNewFile();
            FileWriter writer = new FileWriter(dst);
            writer.write(fileContent.toString());
            writer.flush();
            writer.close();

            // 删除源文件
            if (opt.delSrc)src.delete();
            cb.success(new Plugin_file.Result_move(1));
        }
        catch (Exception e){
            cb.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    opt.path,
                    e.getMessage()
            ));
        }
    }
    /**
     * Copies the bytes into the destination path plus ".momove", then renames that temporary file
     * onto the destination, so the destination is replaced only after a full copy. The rename is
     * tried up to 10 times. It counts as done only when the destination then exists as a regular
     * file. Otherwise the move fails with rename_failed and the temporary file stays.
     */
    private void moveByStream(Activity activity, File src, File dst, Plugin_file.Opt_move opt, Callback<Plugin_file.Result_move> cb){
        try{
            // 打开源文件的流
            FileInputStream srcStream = new FileInputStream(src);

            // 先写入缓存文件
            File dstTempFile = new File(dst.getCanonicalPath() + ".momove");
            if (dstTempFile.exists() && dstTempFile.isFile()) dstTempFile.delete();
            dstTempFile.createNewFile();

            // 打开目标文件的流
            FileOutputStream dstStream = new FileOutputStream(dstTempFile);

            // 复制流
            FileUtil.copyStream(srcStream, dstStream);

            // 缓存文件重命名为目标文件
            if (dst.exists() && dst.isFile()){
                dst.delete();
            }
            boolean renamed = false;
            for(int i = 0;i < 10;i++){
                if (dstTempFile.renameTo(dst) && dst.exists() && dst.isFile()){
                    renamed = true;
                    break;
                }
            }
            if (!renamed){
                cb.fail(new Msg_file(
                        Msg_file.CODE_moveFailed,
                        opt.path,
                        "rename_failed"
                ));
                return;
            }

            // 删除源文件
            if (opt.delSrc)src.delete();
            cb.success(new Plugin_file.Result_move(1));
        }
        catch (Exception e){
            cb.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    opt.path,
                    e.getMessage()
            ));
        }
    }
    public void download(Activity activity, Plugin_file.Opt_download opt, Callback<Plugin_file.Result_download> callback){
        URL url = null;
        try {
            // A malformed URL fails with Msg_http.CODE_invalidUrl before any path work starts.
            url = new URL(opt.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();

            callback.fail(new Msg_http(
                    Msg_http.CODE_invalidUrl,
                    opt.url,
                    e.getMessage()
            ));
            return;
        }

        String realPath = opt.path;
        if (realPath == null || realPath.equals("")){
            String s = url.getProtocol() + "/" + url.getHost();
            int p = url.getPort();
            if (p != -1)s = s + "/" + p;
            realPath = "cache://" + s + "/" + url.getPath();
        }
        else{
            // A path ending in "/" is treated as a directory, and the URL path is appended to it.
            if (realPath.endsWith("/")){
                realPath = realPath + url.getPath();
            }
        }

        realPath = FileUtil.resolvePath(activity.getApplicationContext(), realPath);
        File file = new File(realPath);
        try {
            // If canonicalising throws, the resolved but non-canonical path is kept.
            realPath = file.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Option mapping: checkExists becomes skipIfExists, resumeMode becomes resume and
        // renameMode becomes useTempFile. connectTimeout is copied only when it is non-null, so
        // otherwise FileUtil's own default applies.
        FileUtil.DownloadOptions opts = new FileUtil.DownloadOptions();
        if (opt.connectTimeout != null)opts.timeoutMs = opt.connectTimeout;
        if (opt.checkExists){
            opts.skipIfExists = true;
        }
        if (opt.resumeMode){
            opts.resume = true;
        }
        if (opt.renameMode){
            opts.useTempFile = true;
        }

        // An effectively final copy, so the anonymous callback can capture it.
        String finalRealPath = realPath;
        FileUtil.downloadFile(
                url,
                realPath,
                opts,
                new Callback<FileUtil.DownloadResult>(){
                    @Override
                    protected void onHandler(Msg msg, FileUtil.DownloadResult res) {
                        Plugin_file.Result_download rtn = null;
                        // On error rtn stays null and FileUtil's message is passed through
                        // unchanged. On success the result carries the canonical path and the
                        // response code.
                        if (msg == null) {
                            rtn = new Plugin_file.Result_download(
                                    finalRealPath,
                                    res.responseCode
                            );
                        }
                        callback.call(msg, rtn);
                    }
                }
        );
    }

    /**
     * Asset paths are read through the asset manager and other paths through the filesystem. An
     * asset that cannot be opened, or a file that does not exist, is reported as success() with no
     * result, not as a failure.
     */
    public void getInfo(Activity activity, Plugin_file.Opt_getInfo opt, Callback<Plugin_file.Result_getInfo> callback){
        String realPath = FileUtil.resolvePath(activity.getApplicationContext(), opt.path);
        if (realPath.startsWith("asset:///")){
            String fileName = realPath.substring(9);

            InputStream fis;

            try{
                fis = activity.getAssets().open(fileName);
            }catch (Exception e){
                e.printStackTrace();
                callback.success();
                return;
            }

            Plugin_file.Result_getInfo rtn = new Plugin_file.Result_getInfo(
                    true,
                    "asset:///" + fileName
            );

            // Encoding "base64" fills data, while withBase64Content alone fills base64. When both
            // apply, only data is filled. In each case size is the number of bytes read.
            if ("base64".equals(opt.encoding) || opt.withBase64Content){
                try {
                    byte[] d = FileUtil.readAllBytes(fis);
                    if ("base64".equals(opt.encoding)) {
                        rtn.data = FileUtil.encodeBase64(d);
                    } else {
                        rtn.base64 = FileUtil.encodeBase64(d);
                    }
                    rtn.size = (long) d.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("utf-8".equals(opt.encoding)){
                try {
                    byte[] d = FileUtil.readAllBytes(fis);
                    rtn.data = new String(d, "utf-8");
                    rtn.size = (long) d.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                // With no content requested, an asset's length is found by copying it into a
                // temporary cache file, measuring that file and deleting it. Any exception here
                // leaves size null.
                try {
                    File f = new File(activity.getCacheDir().getAbsolutePath() + "/" + fileName + ".mogetinfo");
                    if (f.exists() && f.isFile()){
                        f.delete();
                    }
                    f.createNewFile();
                    FileUtil.copyStream(fis, new FileOutputStream(f));
                    rtn.size = f.length();
                    f.delete();
                } catch (Exception e) {
                }
            }

            // For assets, downloadSize is simply the measured size, which may be null.
            if (opt.withDownloadSize){
                rtn.downloadSize = rtn.size;
            }

            callback.success(rtn);
            return;
        }
        else{
            File file = new File(realPath);
            if (!file.exists()){
                callback.success();
                return;
            }

            // Directories get a result too, with isFile false.
            Plugin_file.Result_getInfo rtn = new Plugin_file.Result_getInfo(
                    file.isFile(),
                    file.getAbsolutePath()
            );

            // The same encoding rules as the asset branch. A read error is only printed, so the
            // result still succeeds without content.
            if ("base64".equals(opt.encoding) || opt.withBase64Content){
                try {
                    if ("base64".equals(opt.encoding)) {
                        rtn.data = FileUtil.readBase64(new FileInputStream(file));
                    } else {
                        rtn.base64 = FileUtil.readBase64(new FileInputStream(file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("utf-8".equals(opt.encoding)){
                try {
                    byte[] d = FileUtil.readAllBytes(new FileInputStream(file));
                    rtn.data = new String(d, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For files, size always comes from File.length, whatever the encoding.
            rtn.size = file.length();
            if (opt.withDownloadSize){
                // For files, downloadSize comes from a size marker that FileUtil reads for this
                // path.
                rtn.downloadSize = FileUtil.readSizeMarker(new File(realPath));
            }

            callback.success(rtn);
            return;
        }
    }
    public void getList(Activity activity, Plugin_file.Opt_getList opt, Callback<Plugin_file.Result_getList> callback){
        String realPath = FileUtil.resolvePath(activity.getApplicationContext(), opt.path);
        File file = new File(realPath);
        // Only an existing regular file fails. For anything else the names from File.list are
        // returned, and File.list gives null when the path is not a listable directory.
        if (file.isFile()){
            callback.fail(new Msg_file(
                    Msg_file.CODE_shouldNotBeAFile,
                    opt.path,
                    "shouldNotBeAFile"
            ));
            return;
        }
        Plugin_file.Result_getList rtn = new Plugin_file.Result_getList(file.list());
        callback.success(rtn);
    }
    public void getTree(Activity activity, Plugin_file.Opt_getTree opt, Callback<Plugin_file.Result_getTree> callback){
        String realPath = FileUtil.resolvePath(activity.getApplicationContext(), opt.path);
        // Asset trees come back with a null dir, and filesystem trees with the parent's absolute
        // path.
        if (realPath.startsWith("asset:///")){
            String fileName = realPath.substring(9);
            FileUtil.FileTree tree = FileUtil.listAssets(activity.getAssets(), fileName);
            Plugin_file.Result_getTree rtn = new Plugin_file.Result_getTree(
                    null,
                    tree
            );
            callback.success(rtn);
            return;
        }
        else{
            File file = new File(realPath);
            String parent = file.getParentFile().getAbsolutePath();
            FileUtil.FileTree tree = FileUtil.buildFileTree(file);
            Plugin_file.Result_getTree rtn = new Plugin_file.Result_getTree(
                    parent,
                    tree
            );
            callback.success(rtn);
            return;
        }
    }
    public void move(Activity activity, Plugin_file.Opt_move opt, Callback<Plugin_file.Result_move> callback){
        // Checks run in this order: empty source, empty destination, identical path strings,
        // missing source, source not a regular file. Each fails with CODE_moveFailed and its own
        // reason.
        if (TextUtils.isEmpty(opt.path)){
            callback.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    "",
                    "path_empty"
            ));
            return;
        }
        if (TextUtils.isEmpty(opt.dstPath)){
            callback.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    "",
                    "dstPath_empty"
            ));
            return;
        }
        // The raw, unresolved strings are compared.
        if (opt.path.equals(opt.dstPath)){
            callback.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    opt.path,
                    "path_same"
            ));
            return;
        }

        File src = new File(FileUtil.resolvePath(activity.getApplicationContext(), opt.path));
        if (!src.exists()){
            callback.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    opt.path,
                    "path_not_exists"
            ));
            return;
        }
        if (!src.isFile()){
            callback.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    opt.path,
                    "path_is_not_file"
            ));
            return;
        }

        try{
            // Exceptions from resolving or from makeParentDir land in the catch below. The helper
            // methods report their own success or failure.
            String dstFullPath = FileUtil.resolvePath(activity.getApplicationContext(), opt.dstPath);
            File dst = new File(dstFullPath);

            // 检查并创建父目录
            makeParentDir(dstFullPath);

            // 分两种情况处理
            if (opt.memoryMode){
                // 一次性读取字符串内容，再重新写入
                moveByMemory(activity, src, dst, opt, callback);
            }
            else{
                // 流拷贝方式，不耗费内存
                moveByStream(activity, src, dst, opt, callback);
            }
        }
        catch (Exception e){
            callback.fail(new Msg_file(
                    Msg_file.CODE_moveFailed,
                    opt.path,
                    e.getMessage()
            ));
        }
    }
    public void remove(Activity activity, Plugin_file.Opt_remove opt, Callback<Plugin_file.Result_remove> callback){
        // Always ends in success. Paths that FileUtil.deleteFile rejects, or that throw, are
        // collected in failedList, which stays null when there is nothing to delete or every
        // deletion succeeds. Example: ["a", "b"] where only "b" fails gives failedList ["b"].
        ArrayList<String> pathList = opt.pathList;
        Plugin_file.Result_remove rtn = new Plugin_file.Result_remove();

        // 如果不删除任何内容，直接返回
        if (pathList == null || pathList.size() == 0){
            callback.success(rtn);
            return;
        }

        // 逐个文件删除
        int n = pathList.size();
        for(int i = 0;i < n;i++){
            String path = pathList.get(i);
            try {
                File f = new File(FileUtil.resolvePath(activity.getApplicationContext(), path));
                // The canonical path is passed, so symlinks and ".." are resolved before deleting.
                if (!FileUtil.deleteFile(f.getCanonicalPath())){
                    if (rtn.failedList == null)rtn.failedList = new ArrayList<>();
                    rtn.failedList.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (rtn.failedList == null)rtn.failedList = new ArrayList<>();
                rtn.failedList.add(path);
            }
        }

        callback.success(rtn);
    }

    public void rename(Activity activity, Plugin_file.Opt_rename opt, Callback<Plugin_file.Result_rename> callback) {
        // The same checks as move, in the same order, except that there is no same-path check.
        // Failures use CODE_renameFailed.
        if (TextUtils.isEmpty(opt.path)){
            callback.fail(new Msg_file(
                    Msg_file.CODE_renameFailed,
                    "",
                    "path_empty"
            ));
            return;
        }
        if (TextUtils.isEmpty(opt.dstPath)){
            callback.fail(new Msg_file(
                    Msg_file.CODE_renameFailed,
                    "",
                    "dstPath_empty"
            ));
            return;
        }

        File src = new File(FileUtil.resolvePath(activity.getApplicationContext(), opt.path));
        if (!src.exists()){
            callback.fail(new Msg_file(
                    Msg_file.CODE_renameFailed,
                    opt.path,
                    "path_not_exists"
            ));
            return;
        }
        if (!src.isFile()){
            callback.fail(new Msg_file(
                    Msg_file.CODE_renameFailed,
                    opt.path,
                    "path_is_not_file"
            ));
            return;
        }

        String errorMessage;
        try{
            String dstFullPath = FileUtil.resolvePath(activity.getApplicationContext(), opt.dstPath);
            File dst = new File(dstFullPath);

            // 检查和删除已有的文件
            if (dst.exists() && dst.isFile()){
                // Deletion is tried up to 10 times and stops at the first success. If all attempts
                // fail, the rename below is still tried.
                for(int i = 0;i < 10;i++){
                    if (dst.delete())break;
                }
            }

            // 检查并创建父目录
            makeParentDir(dstFullPath);

            // 重命名
            boolean renamed = false;
            for(int i = 0;i < 10;i++){
                // Success requires renameTo to return true and the destination to then be a
                // regular file. Up to 10 attempts are made.
                if (src.renameTo(dst) && dst.exists() && dst.isFile()){
                    renamed = true;
                    break;
                }
            }
            if (renamed){
                callback.success(new Plugin_file.Result_rename(1));
                return;
            }
            // Reached only when all 10 rename attempts failed. An exception instead sets
            // errorMessage from its message.
            errorMessage = "rename_failed";
        }
        catch (Exception e){
            errorMessage = e.getMessage();
        }

        callback.fail(new Msg_file(
                Msg_file.CODE_renameFailed,
                opt.path,
                errorMessage
        ));
    }

    public void resolvePath(Activity activity, Plugin_file.Opt_resolvePath opt, Callback<Plugin_file.Result_resolvePath> callback) {
        // Returns FileUtil.resolvePath's output for the given path. This call passes the activity
        // itself, not the application context.
        callback.success(new Plugin_file.Result_resolvePath(FileUtil.resolvePath(activity, opt.path)));
    }

    /**
     * Both paths are resolved, then FileUtil.unzip extracts the file into the directory. Each
     * progress update is re-emitted as the event "file_default_ProgressInfo", and the list
     * FileUtil returns becomes Result_unzip.failedList.
     */
    public void unzip(Activity activity, Plugin_file.Opt_unzip opt, Callback<Plugin_file.Result_unzip> callback){
        Context context = activity.getApplicationContext();
        String filePath = FileUtil.resolvePath(context, opt.file);
        String dirPath = FileUtil.resolvePath(context, opt.dir);

        // FileUtil.unzip reports a missing or unreadable zip as a MsgException carrying its Msg_file.
        try {
        ArrayList<String> ferr = FileUtil.unzip(
                new File(filePath),
                dirPath,
                true,
                new Action<UpdateInfo>(){
                    @Override
                    protected void onHandler(UpdateInfo progress) {
                        // The qualified this is needed because inside the anonymous Action a plain
                        // this refers to the Action.
                        PluginAdapter_file_default.this.emit("file_default_ProgressInfo", progress);
                    }
                }
        );

        callback.success(new Plugin_file.Result_unzip(ferr));
        } catch (MsgException e) {
            callback.fail(e);
        }
    }
    public void write(Activity activity, Plugin_file.Opt_write opt, Callback<Plugin_file.Result_write> callback){
        try {
            byte[] d;
            // An empty encoding means the base64 field is decoded. "base64" decodes data, and
            // "utf-8" takes data's UTF-8 bytes. Empty input or any other encoding throws, and the
            // catch turns that into CODE_writeFailed with the exception's message. Example:
            // encoding "utf-8" with data "hi" writes 2 bytes.
            if (TextUtils.isEmpty(opt.encoding)){
                // 编码为空，表示直接解析base64内容
                if (opt.base64 == null || opt.base64.equals("")){
                    throw new Exception("base64 should not be empty!");
                }
                d = FileUtil.base64Decode(opt.base64);
            } else {
                if (opt.data == null || opt.data.equals("")){
                    throw new Exception("data should not be empty!");
                }
                if ("base64".equals(opt.encoding)) {
                    d = FileUtil.base64Decode(opt.data);
                } else if ("utf-8".equals(opt.encoding)) {
                    d = opt.data.getBytes("utf-8");
                } else{
                    throw new Exception("encoding not support!");
                }
            }

            String filePath = FileUtil.resolvePath(activity.getApplicationContext(), opt.file);
            File file = new File(filePath);
            // The canonical path is computed before writing so the success result can report it.
            // writeBytes returning false fails with reason writeFailed.
            String realPath = file.getCanonicalPath();
            if (FileUtil.writeBytes(file, d)){
                callback.success(new Plugin_file.Result_write(realPath));
            }
            else{
                callback.fail(new Msg_file(
                        Msg_file.CODE_writeFailed,
                        opt.file,
                        "writeFailed"
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.fail(new Msg_file(
                    Msg_file.CODE_writeFailed,
                    opt.file,
                    e.getMessage()
            ));
        }
    }
}
