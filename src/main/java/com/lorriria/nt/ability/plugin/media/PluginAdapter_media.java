/*
 * Lets a host pick, capture, crop and page through device images and videos, and returns each item
 * as a plain description (size in KB, width and height, duration, file path or base64 data, video
 * cover) through callbacks. The choose and openCamera methods store their callback, result type
 * and mode in fields, then launch the gallery picker or the camera. Results come back as
 * activity-result events, which onInit forwards to onActivityResult. That method dispatches on
 * request code and turns the media into results through onGetResult or the crop branch. The open,
 * getData and close methods run on a shared thread pool around one MediaStore cursor: open queries
 * it, each getData reads the next rows from the cursor's current position, and close releases it.
 * getData therefore depends on open having reported success first.
 */
package com.lorriria.nt.ability.plugin.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import app.image.GlideImageEngine;
import app.image.UriPathUtil;
import app.agreement.PermissionUtil;
import app.res.ColorIds;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.core.Msg;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.permission.Plugin_permission;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only one pick or capture can be in flight at a time: its callback, result type and mode are
 * single fields, and each new choose or openCamera call overwrites them before a result arrives.
 */
public class PluginAdapter_media extends PluginAdapter<Plugin_media> {
    /**
     * Shared by all instances; runs the cursor query, reads and close, and the conversion of
     * picker results, so none of that work happens on the calling thread.
     */
    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Set from the caller's resType; the value "base64" makes image results carry a data URI
     * instead of a file path, for picked, captured and cropped images alike.
     */
    private String optResType;
    /**
     * Volatile so the pool threads see each other's writes; fetchData rejects a read while it is
     * set, and queryMedia, closeData and fetchData's finally block clear it.
     */
    private volatile boolean isGetting;
    /**
     * Holds the read position between getData calls; queryMedia replaces it, while fetchData and
     * closeData use it under the lock on this.
     */
    private Cursor dataCursor;
    private Callback<Plugin_media.Result_choose> callbackChoose;
    private Callback<Plugin_media.Result_openCamera> callbackOpenCamera;
    /**
     * Decides which stored callback gets results and failures: MODE_CHOOSE goes to callbackChoose,
     * and any other value goes to callbackOpenCamera.
     */
    private int currentMode;
    private static final int MODE_CHOOSE = 1;
    private static final int MODE_CAMERA = 2;

    /**
     * Plain column-name literals, used in PROJECTION next to the MediaStore constants.
     */
    private static final String COLUMN_ORIENTATION = "orientation";
    private static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    private static final String COLUMN_BUCKET_ID = "bucket_id";
    private static final String COLUMN_DURATION = "duration";

    /** Uri 字段名 */
    private final static String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            COLUMN_BUCKET_ID,
            MediaStore.MediaColumns.DATE_ADDED,
            COLUMN_ORIENTATION};

    /**
     * Sets the adapter's identity fields and registers its API names: open, getData and close
     * drive the paged query, and choose and openCamera drive the picker and camera.
     */
    public PluginAdapter_media() {
        classPath2CheckEnabled = "com.luck.picture.lib.utils.MediaUtils";
        name = "default";
        version = "1.0.0";

        apiList.add("open");
        apiList.add("getData");
        apiList.add("choose");
        apiList.add("close");
        apiList.add("openCamera");
    }

    /**
     * Installed as the picker's crop engine, so it runs when the picker has a selection. Cropping
     * happens only for exactly one item whose MIME type starts with "image/" and whose cropType is
     * "fixedRatio" or "free". Every other selection goes straight to onGetResult. If the fragment
     * has no activity, nothing further happens.
     */
    private void startCrop(Plugin_media.Opt_choose opt, Activity activity, Fragment fragment, Uri uri, Uri dest, ArrayList<String> paths, int requestCode) {
        // The picker hands over the paths of the chosen media.
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (String path : paths) chosen.add(LocalMedia.generateLocalMedia(activity, path));
        if (fragment.getActivity() != null) {
            // Result code -2 closes the picker without a cancel report, because onActivityResult
            // skips -2 for request 188; the final result then comes from the crop or from
            // onGetResult.
            fragment.getActivity().setResult(-2);
            fragment.getActivity().finish();
            // 裁剪图片
            if (chosen.size() == 1 && ("fixedRatio".equals(opt.cropType) || "free".equals(opt.cropType))) {
                if (chosen.get(0).getMimeType() != null && chosen.get(0).getMimeType().startsWith("image/")) {
                    ArrayList<String> dataSource = new ArrayList<>();
                    dataSource.add(chosen.get(0).getAvailablePath());
                    Uri destination = dest;
                    // Keeps the output extension in line with the PNG format set below, so
                    // ".../out.jpg" becomes ".../out.png" for a PNG source.
                    if ("image/png".equals(chosen.get(0).getMimeType())) {
                        destination = Uri.fromFile(new File(dest.getPath().replaceAll(".jpg", ".png")));
                    }
                    UCrop uCrop = UCrop.of(uri, destination, dataSource);
                    UCrop.Options option = new UCrop.Options();
                    // Hides UCrop's bottom controls and lets the crop frame be dragged freely; for
                    // "free" this is the only shaping applied.
                    option.setHideBottomControls(true);
                    option.setFreeStyleCropEnabled(true);//自由裁剪效果
                    option.isCropDragSmoothToCenter(false);
                    // Locks the ratio to width:height and caps the output; width 300 and height
                    // 200 give a 3:2 frame with a result of at most 300x200 pixels.
                    if ("fixedRatio".equals(opt.cropType)) {
                        option.setAspectRatioOptions(0, new AspectRatio("", opt.width, opt.height));//裁剪大小
                        option.withMaxResultSize(opt.width, opt.height);//裁剪后大小
                    }
                    // compressRatio is a fraction turned into a percent quality; 0.8 gives 80,
                    // 0.555 truncates to 55, and null keeps 100.
                    option.setCompressionQuality(opt.compressRatio == null ? 100 : (int) (opt.compressRatio * 100));
                    option.setStatusBarColor(activity.getResources().getColor(ColorIds.primary));

                    // Allows zooming up to 100 times, so small crop areas can still be framed.
                    option.setMaxScaleMultiplier(100);

                    if ("image/png".equals(chosen.get(0).getMimeType())) {
                        option.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    }

                    uCrop.withOptions(option);
                    // UCrop reports back under UCrop.REQUEST_CROP, which onActivityResult handles
                    // by reading the output Uri from the extras.
                    uCrop.start(activity);
                } else {
                    // A single non-image item, such as a video, is returned uncropped.
                    onGetResult(activity, chosen);
                }
            } else {
                // Several items, or any cropType other than the two crop modes, skip cropping.
                onGetResult(activity, chosen);
            }
        }
    }

    /**
     * Runs on the pool from close. After the cursor is closed, fetchData sees isClosed and returns
     * an empty list until open queries again. Reports success with code 1 even if there was no
     * cursor.
     */
    private void closeData(Callback<Plugin_media.Result_close> callback) {
        // Waits for a read in progress, which holds the same lock while it walks the cursor.
        synchronized (this) {
            if (dataCursor != null && !dataCursor.isClosed()) {
                dataCursor.close();
            }
        }

        // Cleared outside the lock, so a getData refused just before this point can be retried.
        this.isGetting = false;

        if (callback != null) {
            callback.success(new Plugin_media.Result_close(1));
        }
    }

    /**
     * Reads up to opt.number rows from where the cursor stands, advancing after each row so the
     * next call resumes there. Rows that parseLocalMedia cannot read count toward the number but
     * are left out, so a page may hold fewer items than requested. With 5 rows left and number 20,
     * it returns at most 5 and stops at the end.
     */
    private void fetchData(Callback<Plugin_media.Result_getData> callback, Plugin_media.Opt_getData opt, Activity activity) {
        // Concurrent reads are refused with "error_is_getting_data" rather than queued; the check
        // and the set below are separate steps.
        if (this.isGetting) {
            if (callback != null) {
                callback.fail(new Msg_media("error_is_getting_data", ""));
            }
            return;
        }

        try {
            // The finally block clears the flag even if parsing throws, so a failed read doesn't
            // block later ones.
            this.isGetting = true;
            int n = 0;
            List<LocalMediaFile> results = new ArrayList<>();
            // A zero or negative number, a missing cursor or a closed cursor all give an empty
            // list without moving the cursor.
            synchronized (this) {
                if (dataCursor != null && !dataCursor.isClosed() && dataCursor.getCount() > 0) {
                    while (n < opt.number) {
                        LocalMediaFile tempMedia = parseLocalMedia(activity, dataCursor);
                        if (tempMedia != null) {
                            results.add(tempMedia);
                        }
                        n++;

                        // Once the last row has been read, moveToNext fails and leaves the cursor
                        // past the end. A later call then parses that position, which fails and is
                        // skipped, and so it returns an empty list.
                        if (!dataCursor.moveToNext()) {
                            break;
                        }
                    }
                }
            }

            // The callback runs outside the lock, so a slow handler doesn't hold up closeData.
            if (callback != null) {
                callback.success(new Plugin_media.Result_getData(results));
            }
        } finally {
            this.isGetting = false;
        }
    }

    /**
     * Runs on a pool thread for request 188 and passes the picker's selection list to onGetResult.
     */
    private void handleChooseResult(final Intent data, final Activity activity) {
        onGetResult(activity, PictureSelector.obtainSelectorList(data));
    }

    /**
     * Returns the whole file as a data URI, or null if it can't be opened. A path that isn't a
     * readable file is retried as a Uri, resolved to a real path through UriPathUtil.
     */
    private String getBase64StringFromFile(Activity activity, String path) {
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            try {
                inStream = new FileInputStream(new File(UriPathUtil.getRealPathFromUri(activity, Uri.parse(path))));
            } catch (Exception fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                return null;
            }
        }

        byte[] buf = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Copies in 8 KB chunks; a read error is printed, and the bytes read up to then are
            // still encoded.
            for (int len; (len = inStream.read(buf)) != -1; ) {
                byteArrayOutputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        // The MIME label comes from the path's ending alone: "a.PNG" ends in "png" after
        // lowercasing and gets image/png, and any other ending is labelled image/jpeg.
        if (path.toLowerCase().endsWith("png")) {
            return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        } else {
            return "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }

    /**
     * Builds the result for one image from the file on disk rather than from the picker's fields.
     * From Android Q on it uses the real path, because the plain path there may be a content Uri.
     */
    private ChooseMediaFile getImageResult(Activity activity, LocalMedia media, Boolean outputBase64) {
        String path;
        if (SdkVersionUtils.isQ()) {
            path = media.getRealPath();
        } else {
            path = media.getPath();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills in outWidth and outHeight without loading pixels, so large
        // images cost no bitmap memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ChooseMediaFile imageInfo = new ChooseMediaFile();
        imageInfo.width = options.outWidth;
        imageInfo.height = options.outHeight;
        imageInfo.mediaType = "image";
        File image = new File(path);
        // Size in whole KB, truncated: 1536 bytes gives 1.5 and then 1; a missing file has length
        // 0 and gives 0.
        imageInfo.size = (long) (image.length() / 1024f);
        if (outputBase64) {
            imageInfo.base64 = getBase64StringFromFile(activity, path);
        } else {
            imageInfo.tempFilePath = "file://" + path;
        }

        return imageInfo;
    }

    /**
     * Selection for queryMedia with two media_type placeholders. Because AND binds tighter than
     * OR, the duration condition (1 <= duration <= Long.MAX_VALUE) applies only to the second
     * placeholder, while the size condition of at least 1024 bytes applies to both. The fixed
     * locale keeps the digits ASCII.
     */
    private static String getSelectionArgsForAllMediaCondition() {
        String durationCondition = String.format(Locale.CHINA, "%d <%s duration and duration <= %d", 1, "=", Long.MAX_VALUE);
        String fileSizeCondition = String.format(Locale.CHINA, "%d <%s _size and _size <= %d", 1024, "=", Long.MAX_VALUE);
        return "(media_type=? OR media_type=? AND " + durationCondition + ") AND " + fileSizeCondition;
    }

    /**
     * Saves a frame chosen by MediaMetadataRetriever as a JPEG at quality 30 under the external
     * cache's "cover" folder and returns its path. A random UUID name means each call writes a new
     * file. Any failure, such as a missing cache dir or no frame, is printed and gives null.
     */
    private String getVideoCover(Activity activity, String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            Bitmap bitmap = retriever.getFrameAtTime();
            String name = "thumb-" + UUID.randomUUID().toString();
            String coverPath = activity.getExternalCacheDir().getAbsolutePath() + "/cover/" + name + ".jpg";
            File file = new File(coverPath);
            // mkdir creates just the "cover" level, which is enough because the cache dir itself
            // already exists when a path was obtained from it.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.close();
            retriever.release();
            return coverPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ChooseMediaFile getVideoResult(Activity activity, LocalMedia result) {
        ChooseMediaFile tempVideo = new ChooseMediaFile();
        String path;
        if (SdkVersionUtils.isQ()) {
            path = result.getRealPath();
        } else {
            path = result.getPath();
        }
        tempVideo.tempFilePath = "file://" + path;
        File image = new File(path);
        tempVideo.size = (long) (image.length() / 1024f);
        if (result.getWidth() != 0 && result.getHeight() != 0) {
            tempVideo.width = result.getWidth();
            tempVideo.height = result.getHeight();
        } else {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(w)) {
                    tempVideo.width = Integer.parseInt(w);
                }
                if (!TextUtils.isEmpty(h)) {
                    tempVideo.height = Integer.parseInt(h);
                }
                retriever.release();
            } catch (Exception  | Error outputExc) {
                tempVideo.width = 0;
                tempVideo.height = 0;
            }
        }

        String coverPath = getVideoCover(activity, path);
        if (!TextUtils.isEmpty(coverPath)) {
            tempVideo.thumbTempFilePath = "file://" + coverPath;
        }
        // Milliseconds to whole seconds, truncated: 12500 gives 12.
        tempVideo.duration = (long) (result.getDuration() / 1000f);
        tempVideo.mediaType = "video";
        return tempVideo;
    }

    /**
     * Same conversion as handleChooseResult, used for the camera's request 909.
     */
    private void handleVideoResult(final Intent data, final Activity activity) {
        onGetResult(activity, PictureSelector.obtainSelectorList(data));
    }

    /**
     * Queries images and videos of external storage, newest modified first, with the two arguments
     * filling the selection's placeholders in order. Moving to the first row lets fetchData read
     * its first row at once. A null cursor still reports success, and later getData calls then
     * return empty lists.
     */
    private void queryMedia(Activity activity, Callback<Plugin_media.Result_open> callback) {
        this.dataCursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                PROJECTION,
                getSelectionArgsForAllMediaCondition(),
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        if (dataCursor != null) {
            if (!dataCursor.isClosed() && dataCursor.getCount() > 0) {
                dataCursor.moveToFirst();
            }
        }

        // Clears any stale read flag so the next getData is accepted on the new cursor.
        this.isGetting = false;
        if (callback != null) {
            callback.success(new Plugin_media.Result_open(1));
        }
    }

    /**
     * Reports a failure id to whichever stored callback the current mode selects; if that callback
     * is null, the failure is dropped.
     */
    private void onGetFailure(String msgId) {
        if (currentMode == MODE_CHOOSE) {
            if (callbackChoose != null) {
                callbackChoose.fail(new Msg_media(msgId));
            }
        } else {
            if (callbackOpenCamera != null) {
                callbackOpenCamera.fail(new Msg_media(msgId));
            }
        }
    }

    /**
     * Converts each selected item: a MIME type starting with "image/" is built as an image, and
     * anything else is built as a video. A null list still reports success with an empty list.
     * Base64 applies only to images.
     */
    private void onGetResult(Activity activity, List<LocalMedia> result) {
        List<ChooseMediaFile> media = new ArrayList<>();
        boolean outputBase64 = "base64".equals(this.optResType);

        if (result != null) {
            for (LocalMedia localMedia : result) {
                if (localMedia.getMimeType().startsWith("image/")) {
                    media.add(getImageResult(activity, localMedia, outputBase64));
                } else {
                    media.add(getVideoResult(activity, localMedia));
                }
            }
        }

        if (currentMode == MODE_CHOOSE) {
            if (callbackChoose != null) {
                callbackChoose.success(new Plugin_media.Result_choose(1, media));
            }
        } else {
            if (callbackOpenCamera != null) {
                callbackOpenCamera.success(new Plugin_media.Result_openCamera(1, media));
            }
        }
    }

    /**
     * Treats each item as a video whatever its MIME type, and skips items with an empty path.
     */
    private void onGetVideoResult(Activity activity, final Intent data) {
        List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
        List<ChooseMediaFile> media = new ArrayList<>();
        if (result != null) {
            for (LocalMedia localMedia : result) {
                if (TextUtils.isEmpty(localMedia.getPath())) {
                    continue;
                }

                media.add(getVideoResult(activity, localMedia));
            }
        }

        if (currentMode == MODE_CHOOSE) {
            if (callbackChoose != null) {
                callbackChoose.success(new Plugin_media.Result_choose(1, media));
            }
        } else {
            if (callbackOpenCamera != null) {
                callbackOpenCamera.success(new Plugin_media.Result_openCamera(1, media));
            }
        }
    }

    /**
     * Maps the camera options and launches capture under request 909. mediaType "image" captures a
     * photo and any other value records video; videoQuality "hd" maps to 1 and anything else to 0.
     */
    private void openCameraInternal(final Activity activity, Plugin_media.Opt_openCamera opt, Callback<Plugin_media.Result_openCamera> callback) {
        int videoQuality = "hd".equals(opt.videoQuality) ? 1 : 0;
        boolean cameraAroundState = false;
        if (!TextUtils.isEmpty(opt.camera) && "front".equals(opt.camera)) {
            cameraAroundState = true;
        }
        int selectMimeType = "image".equals(opt.mediaType) ? SelectMimeType.ofImage() : SelectMimeType.ofVideo();
        PictureSelectionCameraModel selector = new PictureSelectionCameraModel(PictureSelector.create(activity), selectMimeType);
        selector.setCameraImageFormat(SdkVersionUtils.isQ() ? "image/png" : PictureMimeType.PNG);
        selector.setVideoQuality(videoQuality);
        selector.setRecordVideoMaxSecond(opt.maxDuration);
        // These flags sit on the picker's shared config object, so they also affect any later
        // picker session until they are set again.
        SelectorProviders.getInstance().getSelectorConfig().isCameraAroundState = cameraAroundState;
        SelectorProviders.getInstance().getSelectorConfig().isCameraForegroundService = true;
        selector.forResultActivity(909);
    }

    private LocalMediaFile parseLocalMedia(Activity activity, Cursor data) {
        try {
            int idColumn = data.getColumnIndexOrThrow(PROJECTION[0]);
            int pathColumn = data.getColumnIndexOrThrow(PROJECTION[1]);
            int mimeTypeColumn = data.getColumnIndexOrThrow(PROJECTION[2]);
            int widthColumn = data.getColumnIndexOrThrow(PROJECTION[3]);
            int heightColumn = data.getColumnIndexOrThrow(PROJECTION[4]);
            int durationColumn = data.getColumnIndexOrThrow(PROJECTION[5]);
            int sizeColumn = data.getColumnIndexOrThrow(PROJECTION[6]);
            int folderNameColumn = data.getColumnIndexOrThrow(PROJECTION[7]);
            int fileNameColumn = data.getColumnIndexOrThrow(PROJECTION[8]);
            int bucketIdColumn = data.getColumnIndexOrThrow(PROJECTION[9]);
            int dateAddedColumn = data.getColumnIndexOrThrow(PROJECTION[10]);
            int orientationColumn = data.getColumnIndexOrThrow(PROJECTION[11]);

            long id = data.getLong(idColumn);
            long dateAdded = data.getLong(dateAddedColumn);
            String mimeType = data.getString(mimeTypeColumn);
            String path = data.getString(pathColumn);

            String realPath = SdkVersionUtils.isQ() ? MediaUtils.getRealPathUri(id, mimeType) : path;
            mimeType = TextUtils.isEmpty(mimeType) ? PictureMimeType.ofJPEG() : mimeType;

            int width = data.getInt(widthColumn);
            int height = data.getInt(heightColumn);
            int orientation = data.getInt(orientationColumn);
            // Width and height are swapped for rotated media: stored 4000x3000 with orientation 90
            // is reported as 3000x4000.
            if (orientation == 90 || orientation == 270) {
                width = data.getInt(heightColumn);
                height = data.getInt(widthColumn);
            }
            // Duration is turned into whole seconds and size into whole KB further down, both
            // truncated.
            long duration = data.getLong(durationColumn);
            long size = data.getLong(sizeColumn);
            String folderName = data.getString(folderNameColumn);
            String fileName = data.getString(fileNameColumn);
            long bucketId = data.getLong(bucketIdColumn);
            // With no display name, the name is taken from the path.
            if (TextUtils.isEmpty(fileName)) {
                fileName = PictureMimeType.getUrlToFileName(path);
            }

            LocalMediaFile localMediaFile = new LocalMediaFile();
            localMediaFile.setId(id);
            localMediaFile.setBucketId(bucketId);
            localMediaFile.setPath(realPath);
            localMediaFile.setRealPath("file://" + path);
            localMediaFile.setFileName(fileName);
            localMediaFile.setParentFolderName(folderName);
            localMediaFile.setDuration((long) (duration / 1000f));
            localMediaFile.setMimeType(mimeType);
            localMediaFile.setWidth(width);
            localMediaFile.setHeight(height);
            localMediaFile.setSize((long) (size / 1024f));

            localMediaFile.setDateAddedTime(dateAdded);
            // Each video row writes a new cover file, which makes video pages slower to read than
            // image pages.
            if (mimeType.startsWith("video/")) {
                String coverPath = getVideoCover(activity, path);
                if (!TextUtils.isEmpty(coverPath)) {
                    localMediaFile.setThumbTempFilePath("file://" + coverPath);
                }
            }

            return localMediaFile;
        } catch (Exception | Error error) {
            error.printStackTrace();
        }

        return null;
    }

    /**
     * Subscribes to every activity result in the app. onActivityResult acts only on the codes 188
     * and 909 and on UCrop's request code, and ignores the rest.
     */
    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onActivityResult data, Emitter off) {
                PluginAdapter_media.this.onActivityResult(data.activity, data.requestCode, data.resultCode, data.intent);
            }
        });
    }

    /**
     * Stores the callback, result type and mode, turns the options into picker settings and
     * launches the gallery under request 188. A count of zero or less allows one item. Camera
     * capture in the grid needs "camera" in sourceType, and GIFs are shown unless excludeFormat
     * lists "gif".
     */
    public void choose(final Activity activity, Plugin_media.Opt_choose opt, Callback<Plugin_media.Result_choose> callback) {
        this.callbackChoose = callback;
        this.optResType = opt.resType;
        currentMode = MODE_CHOOSE;
        int maxSelectNum = opt.count > 0 ? opt.count : 1;
        boolean isDisplayCamera = opt.sourceType != null ? Arrays.asList(opt.sourceType).contains("camera") : false;
        boolean isGif = opt.excludeFormat != null ? !Arrays.asList(opt.excludeFormat).contains("gif") : true;
        int selectMimeType = SelectMimeType.ofAll();
        // Both types listed, or neither, keeps ofAll; ["video"] alone gives ofVideo and ["image"]
        // alone gives ofImage.
        if (opt.mediaType != null) {
            boolean containsImage = Arrays.asList(opt.mediaType).contains("image");
            boolean containsVideo = Arrays.asList(opt.mediaType).contains("video");

            if (containsImage && containsVideo) {
                selectMimeType = SelectMimeType.ofAll();
            }
            if (containsImage && !containsVideo) {
                selectMimeType = SelectMimeType.ofImage();
            }
            if (!containsImage && containsVideo) {
                selectMimeType = SelectMimeType.ofVideo();
            }
        }

        int videoQuality = "hd".equals(opt.videoQuality) ? 1 : 0;
        String confirmBtnStr = opt.confirmBtnStr;
        int maxDuration = opt.maxDuration;
        boolean cameraAroundState = false;
        if (!TextUtils.isEmpty(opt.camera) && "front".equals(opt.camera)) {
            cameraAroundState = true;
        }
        // Filter bounds come from the options only when filterMinSize is positive; otherwise the
        // range is 1 to Long.MAX_VALUE, and filterMaxSize is not used.
        int selectMode = opt.single ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE;
        long fileMinSize = opt.filterMinSize > 0 ? opt.filterMinSize : 1;
        long fileMaxSize = opt.filterMinSize > 0 ? opt.filterMaxSize : Long.MAX_VALUE;

        int primaryColor = 0;
        // An empty themeColor uses the primary color resource; any other value goes to
        // Color.parseColor, which throws on a string it can't parse.
        if (TextUtils.isEmpty(opt.themeColor)) {
            primaryColor = activity.getResources().getColor(ColorIds.primary);
        } else {
            primaryColor = Color.parseColor(opt.themeColor);
        }

        // A picker image engine registered with PluginMgr is used only if it implements
        // ImageEngine; otherwise the shared Glide engine is used.
        ImageEngine imageEngine = PluginMgr.getInstance().pickerImageEngine != null && PluginMgr.getInstance().pickerImageEngine instanceof ImageEngine ? (ImageEngine) PluginMgr.getInstance().pickerImageEngine
                : GlideImageEngine.getInstance();
        // The crop engine lambda sends every confirmed selection through startCrop, which decides
        // whether to crop.
        PictureSelectionModel selectModel = PictureSelector.create(activity)
                .openGallery(selectMimeType)
                .setImageEngine(imageEngine)
                .setCropEngine((fragment, uri, dest, paths, requestCode) -> startCrop(opt, activity, fragment, uri, dest, paths, requestCode))
                .setMaxSelectNum(maxSelectNum)
                .setMinSelectNum(0)
                .setMaxVideoSelectNum(maxSelectNum)
                .setMinVideoSelectNum(0)
                .setImageSpanCount(4)
                .setSelectionMode(selectMode)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(true)
                .isDisplayCamera(isDisplayCamera)
                .setCameraImageFormat(SdkVersionUtils.isQ() ? "image/png" : PictureMimeType.PNG)
                .isSelectZoomAnim(true)
                .setFilterMinFileSize(fileMinSize)
                .setFilterMaxFileSize(fileMaxSize)
                .isDirectReturnSingle(true)
                .setVideoQuality(videoQuality)
                .isGif(isGif)
                .isOpenClickSound(false)
                .setRecordVideoMaxSecond(maxDuration);

        // The styles and flags below are written to the picker's shared config before forResult
        // launches the picker, and they stay set for later sessions.
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectNormalTextColor(activity.getResources().getColor(ColorIds.secondary));
        if (!TextUtils.isEmpty(confirmBtnStr)) {
            // The literal string "null" is ignored here, as an empty string is, so the default
            // button text stays.
            if (!"null".equals(confirmBtnStr)) {
                mainStyle.setSelectText(confirmBtnStr);
                mainStyle.setSelectNormalText(confirmBtnStr);
            }
        }
        mainStyle.setAdapterPreviewGalleryBackgroundResource(ColorIds.primary);
        mainStyle.setNavigationBarColor(activity.getResources().getColor(ColorIds.secondary));
        SelectorProviders.getInstance().getSelectorConfig().selectorStyle.setSelectMainStyle(mainStyle);
        SelectorProviders.getInstance().getSelectorConfig().isMaxSelectEnabledMask = false;
        SelectorProviders.getInstance().getSelectorConfig().isCameraAroundState = cameraAroundState;
        SelectorProviders.getInstance().getSelectorConfig().isCameraForegroundService = true;
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(primaryColor);
        titleBarStyle.setPreviewTitleBackgroundColor(activity.getResources().getColor(ColorIds.primary));
        SelectorProviders.getInstance().getSelectorConfig().selectorStyle.setTitleBarStyle(titleBarStyle);
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewSelectTextColor(primaryColor);
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(activity.getResources().getColor(ColorIds.primary));
        bottomNavBarStyle.setBottomNarBarBackgroundColor(activity.getResources().getColor(ColorIds.secondary));
        SelectorProviders.getInstance().getSelectorConfig().selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        // Request code 188 is matched by onActivityResult.
        selectModel.forResult(188);
    }

    /**
     * Runs closeData on the pool; its lock waits for a getData read already walking the cursor.
     */
    public void close(Activity activity, Plugin_media.Opt_close opt, Callback<Plugin_media.Result_close> callback) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                closeData(callback);
            }
        });
    }

    /**
     * Runs fetchData on the pool against whatever cursor is current, so it should follow open's
     * success callback; otherwise it may read an old cursor or none.
     */
    public void getData(Activity activity, Plugin_media.Opt_getData opt, Callback<Plugin_media.Result_getData> callback) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                fetchData(callback, opt, activity);
            }
        });
    }

    /**
     * The three request codes are checked separately. Choose and camera results are converted on
     * the pool because conversion reads files, decodes bounds and writes video covers, while the
     * crop result is built directly on the calling thread. Result code -2 for request 188 is
     * skipped because startCrop set it.
     */
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 188) {
            if (resultCode == Activity.RESULT_OK) {
                cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleChooseResult(data, activity);
                    }
                });
            } else if (resultCode != -2) {
                onGetFailure("media_on_cancel");
            }
        }
        if (requestCode == 909) {
            if (resultCode == Activity.RESULT_OK) {
                cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleVideoResult(data, activity);
                    }
                });
            } else {
                onGetFailure("media_on_cancel");
            }
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                List<ChooseMediaFile> media = new ArrayList<>();
                ChooseMediaFile imageInfo = new ChooseMediaFile();
                // Reads UCrop's width, height and output Uri from the extras; if a key is missing,
                // that field keeps its default.
                Object imageWidth = data.getExtras().get("com.yalantis.ucrop.ImageWidth");
                if (imageWidth != null) {
                    imageInfo.width = (int) imageWidth;
                }
                Object imageHeight = data.getExtras().get("com.yalantis.ucrop.ImageHeight");
                if (imageHeight != null) {
                    imageInfo.height = (int) imageHeight;
                }
                Object output = data.getExtras().get("com.yalantis.ucrop.OutputUri");
                if (output != null) {
                    imageInfo.mediaType = "image";
                    String path = output.toString().replaceAll("file://", "");
                    File image = new File(path);
                    imageInfo.size = (long) (image.length() / 1024f);
                    if ("base64".equals(optResType)) {
                        imageInfo.base64 = getBase64StringFromFile(activity, path);
                    } else {
                        imageInfo.tempFilePath = output.toString();
                    }
                }
                // Exactly one item is reported even if the output Uri was missing, in which case
                // it carries only width and height.
                media.add(imageInfo);
                if (currentMode == MODE_CHOOSE) {
                    if (callbackChoose != null) {
                        callbackChoose.success(new Plugin_media.Result_choose(1, media));
                    }
                } else {
                    if (callbackOpenCamera != null) {
                        callbackOpenCamera.success(new Plugin_media.Result_openCamera(1, media));
                    }
                }
            } else {
                onGetFailure("media_on_cancel");
            }
        }
    }

    /**
     * Runs the MediaStore query on the pool; the callback fires from that pool thread once the
     * cursor is ready.
     */
    public void open(final Activity activity, Plugin_media.Opt_open opt, Callback<Plugin_media.Result_open> callback) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                queryMedia(activity, callback);
            }
        });
    }

    /**
     * Stores the callback, result type and mode, then checks the first read permission for all
     * media types. If it is granted, capture starts at once; otherwise the permission plugin is
     * asked first, and capture starts only if the first result is a grant.
     */
    public void openCamera(Activity activity, Plugin_media.Opt_openCamera opt, Callback<Plugin_media.Result_openCamera> callback) {
        this.callbackOpenCamera = callback;
        this.optResType = opt.resType;
        currentMode = MODE_CAMERA;
        SdCardBean permissionRequest = new SdCardBean();
        permissionRequest.permissions = PermissionConfig.getReadPermissionArray(activity, SelectMimeType.ofAll());
        if (PermissionUtil.hasPermission(activity, permissionRequest.permissions[0])) {
            openCameraInternal(activity, opt, callback);
        } else {
            Type type = new TypeToken<JsonObject>() {
            }.getType();
            // A Gson round trip turns the permission bean into the JsonObject that PluginMgr.run
            // takes as its parameter.
            JsonObject param = new Gson().fromJson(new Gson().toJson(permissionRequest), type);
            PluginMgr.getInstance().run(activity,
                    "permission",
                    "default",
                    "request",
                    param,
                    new Callback<Plugin_permission.Result_request>() {
                        @Override
                        protected void onHandler(Msg msg, Plugin_permission.Result_request result) {
                            // An error message fails the camera callback directly, without going
                            // through onGetFailure; a result present in the same call is still
                            // checked below.
                            if (msg != null) {
                                if (callback != null) {
                                    callback.fail(msg);
                                }
                            }

                            if (result != null) {
                                int[] grantResults = result.data.grantResults;
                                // An empty result array counts as a denial.
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    openCameraInternal(activity, opt, callback);
                                } else {
                                    onGetFailure("media_on_permission_deny");
                                }
                            }
                        }
                    });
        }
    }
}
