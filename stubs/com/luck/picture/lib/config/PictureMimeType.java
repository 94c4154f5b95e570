// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String JPEG = ".jpeg";
    public static final String PNG = ".png";

    public static String ofJPEG() {
        return "image/jpeg";
    }

    public static String getUrlToFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }
}
