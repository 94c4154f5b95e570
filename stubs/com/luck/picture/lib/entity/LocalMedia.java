// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// one chosen file, copied into the app's cache so that it has a plain file path.
package com.luck.picture.lib.entity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.Serializable;
import java.net.URLConnection;

public class LocalMedia implements Serializable {
    private final String path;
    private final String mimeType;
    private final int width;
    private final int height;
    private final long duration;
    private final long size;

    public LocalMedia(String path, String mimeType, int width, int height, long duration, long size) {
        this.path = path;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
    }

    /** The media of a local file, its type told by the file name. */
    public static LocalMedia generateLocalMedia(Context context, String path) {
        return read(path, URLConnection.guessContentTypeFromName(path));
    }

    /** Reads the size, and the dimensions and duration, of a local file of that type (null: read from the file). */
    public static LocalMedia read(String path, String mimeType) {
        int width = 0;
        int height = 0;
        long duration = 0;
        if (mimeType != null && mimeType.startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
            } catch (Exception ignored) {
            }
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            width = Math.max(0, bounds.outWidth);
            height = Math.max(0, bounds.outHeight);
            if (mimeType == null) {
                mimeType = bounds.outMimeType;
            }
        }
        return new LocalMedia(path, mimeType == null ? "" : mimeType, width, height, duration, new File(path).length());
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return path;
    }

    public String getAvailablePath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** In bytes. */
    public long getSize() {
        return size;
    }
}
