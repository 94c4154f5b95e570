// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served).
package com.luck.picture.lib.utils;

import android.content.ContentUris;
import android.provider.MediaStore;

public class MediaUtils {
    /** The content uri of a MediaStore row. */
    public static String getRealPathUri(long id, String mimeType) {
        android.net.Uri base = mimeType != null && mimeType.startsWith("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : mimeType != null && mimeType.startsWith("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : mimeType != null && mimeType.startsWith("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        return ContentUris.withAppendedId(base, id).toString();
    }
}
