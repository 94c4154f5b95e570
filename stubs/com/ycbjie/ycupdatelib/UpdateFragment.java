// Stand-in for the ycupdatelib in-app update library (not served): a plain dialog with the
// version text; "Update" downloads the APK into the app's files, then reports success (the
// install step is left out). Cancel (not offered when forced) reports failure.
package com.ycbjie.ycupdatelib;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UpdateFragment {
    public interface YcUpdateCallback {
        void onSuccess();

        void onFailed();
    }

    static File lastApk;

    public static void showFragment(FragmentActivity activity, boolean isForceUpdate, String apkUrl, String apkName,
                                    String desc, String packageName, YcUpdateCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(desc)
                .setCancelable(false)
                .setPositiveButton("Update", (d, w) -> download(activity, apkUrl, apkName, callback));
        if (!isForceUpdate) builder.setNegativeButton("Cancel", (d, w) -> callback.onFailed());
        builder.show();
    }

    private static void download(FragmentActivity activity, String apkUrl, String apkName, YcUpdateCallback callback) {
        File apk = new File(activity.getFilesDir(), apkName + ".apk");
        lastApk = apk;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try (InputStream in = new URL(apkUrl).openStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            boolean done = ok;
            main.post(() -> {
                if (done) callback.onSuccess();
                else callback.onFailed();
            });
        }).start();
    }
}
