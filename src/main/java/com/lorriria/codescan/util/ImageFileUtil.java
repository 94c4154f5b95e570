/*
 * Helpers that resolve a picked image URI to a file path, then read that file's size, pixel bounds
 * and Base64 form; CodeImagePickerUtil chains them in that order.
 */
package com.lorriria.codescan.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileUtil {
    /**
     * 根据Uri获取图片绝对路径
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public static String getAbsolutePathFromUri(Context context, Uri imageUri) {
        // A URI without a scheme cannot be resolved.
        if (imageUri.getScheme() == null) return null;
        String path = null;
        if (imageUri.getScheme().equalsIgnoreCase("file")) {
            path = imageUri.getPath();
        } else if (imageUri.getScheme().equalsIgnoreCase("content")) {
            // The DATA column holds the file path; a missing row or a null value leaves path null.
            Cursor cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }
        // Any other scheme falls through with path still null.
        return (path != null) ? new File(path).getAbsolutePath() : path;
    }

    public static int getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // Bytes are divided by 1024 and truncated, so 2047 bytes gives 1; a missing file gives
            // 0.
            return (int) (file.length() / 1024);
        } else return 0;
    }

    public static BitmapFactory.Options getWidthAndHeight(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed, so no pixel memory is allocated; outWidth and outHeight are
        // -1 if decoding fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        return options;
    }

    private static byte[] readAsBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[2 * 1024];
        int len;
        // Reads in 2 KiB chunks until read signals end of stream with -1.
        while ((len = inputStream.read(buffer)) > 0) {
            output.write(buffer, 0, len);
        }
        return output.toByteArray();
    }

    public static String toBase64(InputStream inputStream) throws IOException {
        // Base64.DEFAULT inserts a line break every 76 output characters.
        return Base64.encodeToString(readAsBytes(inputStream), Base64.DEFAULT);
    }
}
