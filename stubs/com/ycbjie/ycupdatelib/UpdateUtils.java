// Stand-in for the ycupdatelib in-app update library (not served): drops the last downloaded APK.
package com.ycbjie.ycupdatelib;

public class UpdateUtils {
    public static void clearDownload() {
        if (UpdateFragment.lastApk != null) UpdateFragment.lastApk.delete();
    }
}
