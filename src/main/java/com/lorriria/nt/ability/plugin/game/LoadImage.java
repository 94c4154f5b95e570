/*
 * Manages the start-page loading picture, kept at a fixed path in internal files storage.
 * saveImage downloads a new picture to a temporary file and, once it completes, moves it over the
 * saved one and records the source prefix in PrefStore so the same prefix is not fetched twice;
 * the listener hears of each replacement. getBestLoadImage decodes the saved file scaled toward
 * the screen size and falls back to a bundled "loading" mipmap, while getLoadBitmap decodes the
 * saved file at full size.
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.agreement.FileUtil;
import app.agreement.PrefStore;
import app.agreement.SystemInfo;

import com.lorriria.core.Callback;
import com.lorriria.core.Msg;

import java.io.File;

public class LoadImage {
    /**
     * Both paths are appended to getFilesDir, so the picture lives at
     * files/app_start_page/loading, and a download lands first in a sibling file with the _tmp
     * suffix.
     */
    private static final String PATH  = "/app_start_page/loading";
    private static final String TMP_PATH  = PATH+"_tmp";
    private static final String KEY = "LOAD_IMAGE_URL";
    public interface LoadingImageListener{
        void onLoad();
    }
    /**
     * Takes the smaller of the rounded height and width ratios. Example: 1280x2772 against a
     * 640x1386 screen gives 2 and 2, so 2; 1000x3000 against 1000x1500 gives min(2, 1) = 1. An
     * image within both bounds stays at 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片原始尺寸
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }

    /**
     * Reads the bounds first without allocating pixels, then decodes once with the computed sample
     * size. Returns null when neither the saved file nor the mipmap exists, and on any exception
     * or error, such as running out of memory.
     */
    public static Bitmap getBestLoadImage(Activity activity){
        try {
            String filePath = activity.getFilesDir().getAbsolutePath() + PATH;
            File file = new File(filePath);
            Bitmap bitmap = null;
            if (file.exists() && file.isFile()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
                BitmapFactory.decodeFile(filePath, options);
                options.inSampleSize = calculateInSampleSize(options, SystemInfo.getScreenWidth(activity), SystemInfo.getScreenHeight(activity));
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(filePath, options);
            }else{
                // The mipmap is looked up by name at run time, so a build without a "loading"
                // mipmap gets id 0 and a null bitmap.
                int resourceId = activity.getResources().getIdentifier("loading", "mipmap", activity.getPackageName());
                if(resourceId != 0){
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId);
                }
            }
            return bitmap;
        }catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Full-size decode of the saved picture, or null if it is absent or decoding throws.
     */
    public static Bitmap getLoadBitmap(Activity activity){
        try {
            String filePath = activity.getFilesDir().getAbsolutePath() + PATH;
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                return BitmapFactory.decodeFile(filePath);
            }
        }catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stored value is the prefix passed in, not the full URL. It is written only after a
     * completed move, so a failed or abandoned download is retried on the next call with the same
     * prefix.
     */
    public static void saveImage(Activity activity, String appLoad, LoadingImageListener onLoadListener){
        if (!TextUtils.isEmpty(appLoad)){

            String localUrl = PrefStore.getInstance(activity).getString(KEY);
            if (!TextUtils.isEmpty(localUrl) && localUrl.equals(appLoad)){
                //图片已经加载过了不在进行下载
                return;
            }

            String filePath = activity.getFilesDir().getAbsolutePath() + TMP_PATH;
            FileUtil.DownloadOptions options = new FileUtil.DownloadOptions();
            // The file name is appended as is, so a prefix ending in "/img/" fetches
            // "/img/en_640x1386.jpg".
            String url = appLoad + "en_640x1386.jpg";
            FileUtil.downloadUrl(url, filePath,options, new Callback<FileUtil.DownloadResult>(){
                @Override
                protected void onHandler(Msg msg, FileUtil.DownloadResult result) {
                    if (msg != null) {
                        //下载失败
                        return;
                    }
                    // If the activity is gone nothing is moved, and the temporary file stays for
                    // the next download.
                    if (activity != null && !activity.isFinishing()) {
                        File file = new File(result.path);
                        if (!file.exists()||!file.isFile()){
                            return;
                        }
                        String oldPath = activity.getFilesDir().getAbsolutePath() + PATH;
                        File oldFile = new File(oldPath);
                        // The old picture is removed first, then the download takes its name, and
                        // the size marker left for the temporary file is cleared.
                        if (oldFile.exists() && oldFile.isFile()){
                            oldFile.delete();
                        }
                        file.renameTo(oldFile);

                        FileUtil.deleteSizeMarker(file);

                        PrefStore.getInstance(activity).putString(KEY,appLoad);
                        if (onLoadListener!=null){
                            onLoadListener.onLoad();
                        }
                    }
                }
            });
        }
    }
}
