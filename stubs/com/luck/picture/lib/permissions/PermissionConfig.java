// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served).
package com.luck.picture.lib.permissions;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.luck.picture.lib.config.SelectMimeType;

public class PermissionConfig {
    /** The permissions needed to read media of that kind on this device. */
    public static String[] getReadPermissionArray(Context context, int selectMimeType) {
        if (Build.VERSION.SDK_INT >= 33 && context.getApplicationInfo().targetSdkVersion >= 33) {
            if (selectMimeType == SelectMimeType.ofImage()) {
                return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            }
            if (selectMimeType == SelectMimeType.ofVideo()) {
                return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
            }
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
