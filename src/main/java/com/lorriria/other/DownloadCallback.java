/*
 * Finishes an entry download. An error goes straight to the outer callback's fail. On success the
 * downloaded archive is unzipped into targetDir, and unzip progress reaches the listener through a
 * ProgressForwarder. The archive and its size marker are then removed, and the outer callback
 * receives true.
 */
package com.lorriria.other;

import app.agreement.FileUtil;

import com.lorriria.core.Action;
import com.lorriria.core.Callback;
import com.lorriria.core.Msg;

import java.io.File;

class DownloadCallback extends Callback<FileUtil.DownloadResult> {
    final Callback<Boolean> callback;
    final String targetDir;
    final Action<UpdateInfo> listener;
    DownloadCallback(PackageDownloader packageDownloader, Callback<Boolean> callback, String targetDir, Action<UpdateInfo> listener){
        super();
        this.callback = callback;
        this.targetDir = targetDir;
        this.listener = listener;
    }

    @Override
    protected void onHandler(Msg error, FileUtil.DownloadResult result) {
        if (error != null) {
            callback.fail(error);
        } else {
            String path = result.path;
            File tempFile = new File(path);
            FileUtil.unzip(tempFile, targetDir, true, new ProgressForwarder(this));
            tempFile.delete();
            FileUtil.deleteSizeMarker(tempFile);
            callback.success(true);
        }
    }
}
