/*
 * Clears and measures the app's internal cache directory and, only while external storage is
 * mounted, its external cache directory. Deletion is recursive and stops at the first item that
 * fails. Sizes are summed file lengths, turned into a B, KB, MB, GB or TB string by getFormatSize.
 */
package com.lorriria.nt.ability.plugin.basic;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class PluginDataCache {
    /**
     * 清除本应用所有缓存数据
     *
     * @param mContext 上下文
     */
    public static void cleanAllCache(Context mContext) {
        cleanExternalCache(mContext);
        clearInternalCache(mContext);
    }

    /**
     * 清除外部缓存
     *
     * @param mContext 上下文
     */
    public static void cleanExternalCache(Context mContext) {
        // 判断SdCard是否存在并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(mContext.getExternalCacheDir());
        }
    }

    /**
     * 清除内部缓存
     *
     * @param mContext 上下文
     */
    public static void clearInternalCache(Context mContext) {
        deleteFilesByDirectory(mContext.getCacheDir());
    }

    /**
     * 删除本地缓存方法
     *
     * @param filePath 缓存文件夹
     * @return 成功或者失败的Boolean值
     */
    private static boolean deleteFilesByDirectory(File filePath) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // failing child aborts the walk and leaves the remaining items in place.
        if (filePath != null && filePath.isDirectory()) {
            for (String item : filePath.list()) {
                // 递归删除
                boolean success = deleteFilesByDirectory(new File(filePath, item));
                if (!success) {
                    return false;
                }
            }
        }
        // Also deletes the directory passed in, so the cache directory itself is removed when all
        // its contents go. A null path returns false.
        return filePath != null && filePath.delete();
    }

    /**
     * 获取本应用所有缓存大小
     *
     * @param mContext 上下文
     * @return 转换单位后的缓存大小
     */
    public static String getAllCacheSize(Context mContext) {
        // 内部缓存
        long cacheSize = getFolderSize(mContext.getCacheDir());

        // 判断SD卡外缓存是否存在并且可用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(mContext.getExternalCacheDir());
        }

        return getFormatSize(cacheSize);
    }

    /**
     * 获取内部缓存大小
     *
     * @param mContext 上下文
     * @return 转换单位后的内部缓存大小
     */
    public static String getInternalCacheSize(Context mContext) {
        // 内部缓存
        long cacheSize = getFolderSize(mContext.getCacheDir());
        return getFormatSize(cacheSize);
    }

    /**
     * 获取外部缓存大小
     *
     * @param mContext 上下文
     * @return 转换单位后的外部缓存大小
     */
    public static String getExternalCacheSize(Context mContext) {
        long cacheSize = 0;

        // 判断SD卡外缓存是否存在并且可用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(mContext.getExternalCacheDir());
        }

        return getFormatSize(cacheSize);
    }


    /**
     * 获得文件夹缓存大小
     *
     * @param file 文件夹
     * @return 文件夹缓存大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // A null file or a plain file makes listFiles return null. The NullPointerException is
            // caught and 0 is returned, so a missing external cache dir counts as 0.
            File[] folderFile = file.listFiles();
            for (int i = 0; i < folderFile.length; i++) {
                if (folderFile[i].isDirectory()) {
                    size = size + getFolderSize(folderFile[i]);
                } else {
                    size = size + folderFile[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Example: 1536 bytes gives 1.5 KB, shown as "1.50KB". 500 bytes gives "500.0B". 0 gives "0B".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Concatenating 0.0 with "B" gives "0.0B", which is shortened to "0B". Other values
            // below 1024 keep their ".0".
            if ("0.0B".equals(size + "B")) {
                return "0B";
            }
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString makes BigDecimal round the printed decimal rather than the exact
            // binary value of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
