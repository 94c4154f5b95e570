/*
 * Reads device, app and locale facts for an Android context: screen size, app name and version,
 * memory and free storage, build fields, time zone and a persistent device id. Values that must
 * survive restarts (device id, last game id and cached language) are kept in PrefStore under fixed
 * keys, and getLanguage prefers the cached language over the system locale.
 */
package app.agreement;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.TimeZone;
import java.util.UUID;

public class SystemInfo {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Resolves the app label from its resource id; any failure gives null.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when the version name is empty, null or the package cannot be found.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (!TextUtils.isEmpty(versionName) && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    public static String getVersionLabel(Context context) {
        return "v" + getVersionName(context);
    }
    private static double getTotalMemoryMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        // Converts bytes to mebibytes by dividing by 1024 twice.
        return info.totalMem / (1024.0 * 1024.0);
    }
    /**
     * Free bytes are available blocks times block size; 0 when external storage is not mounted.
     */
    public static long getExternalAvailableBytes() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDir.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        return 0;
    }
    public static long getDataAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }
    /**
     * Tries the stored id first, then the system ANDROID_ID setting, then a random UUID. The
     * result is written back every time, so later calls return the same value.
     */
    public static String getDeviceId(Context context) {
        PrefStore store = PrefStore.getInstance(context);
        String androidId = store.getString("deviceId");
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = generateUuid();
            }
        }
        PrefStore.getInstance(context).putString("deviceId", androidId);
        return androidId;
    }
    public static String getNetworkType(Context context) {
        return NetworkUtil.getActiveNetworkType(context);
    }
    public static String getMemoryMb(Context context) {
        int memory = (int) Math.floor(getTotalMemoryMb(context));
        return memory + "";
    }
    public static String getLastGameId(Context context) {
        return PrefStore.getInstance(context).getString("PLUGIN_LAST_GAME_ID");
    }
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
    public static String getBrand() {
        return Build.BRAND;
    }
    public static String getDeviceName() {
        return Build.BRAND + "-" + Build.MODEL;
    }
    public static String getModel() {
        return Build.MODEL;
    }
    /**
     * A non-empty cached language wins over the system locale, and "cht" from either source is
     * mapped to "zh_TW".
     */
    public static String getLanguage(Context context) {
        String cache = getCachedLanguage(context);
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (!cache.equals("")) {
            return TextUtils.equals(cache, "cht") ? "zh_TW" : cache;
        }
        if (language == null) {
            return "";
        }
        return TextUtils.equals(language, "cht") ? "zh_TW" : language;
    }
    public static String getTimeZoneOffset() {
        // Whole hours of the raw offset, cut toward zero and without daylight saving; a +5:30 zone
        // gives "5".
        return String.valueOf(TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60));
    }
    public static String getCachedLanguage(Context context) {
        return PrefStore.getInstance(context).getString("PLUGIN_LANGUAGE_CACHE");
    }
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Pads one or two characters to three digits; other lengths, including empty, are returned
     * unchanged.
     */
    private static String padVersionPart(String part) {
        switch(part.length()) {
            case 1: {
                return "00" + part;
            }
            case 2: {
                return "0" + part;
            }
        }
        return part;
    }
    /*joins major, minor and patch of the version name, minor and patch zero-padded to three digits*/
    public static String getVersionNumber(Context context) {
        // The version name must have at least three dot-separated parts, otherwise indexing spl
        // throws. Example: "1.2.30" gives "1" + "002" + "030" = "1002030".
        String name = getVersionName(context);
        String[] spl = name.split("\\.");
        name = spl[0] + padVersionPart(spl[1]) + padVersionPart(spl[2]);
        return name;
    }
    public static void setLastGameId(Context context, String gameId) {
        PrefStore.getInstance(context).putString("PLUGIN_LAST_GAME_ID", gameId);
    }
    public static void setCachedLanguage(Context context, String language) {
        PrefStore.getInstance(context).putString("PLUGIN_LANGUAGE_CACHE", language);
    }
}
