/*
 * Opens the system image picker and turns its result into either a file path or a Base64 string
 * for a caller's listener. openGallery stores width, height and size limits in static fields and
 * starts the picker under a fixed request code. handleImagePickResult, fed from the caller's
 * onActivityResult, resolves the returned URI to a path and checks it against those limits. It
 * then reports through onFinishPick, onFailedPick or onExitPick. Because the limits live in static
 * fields, the most recent openGallery call decides which limits apply.
 */
package com.lorriria.codescan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorriria.codescan.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CodeImagePickerUtil {
    /**
     * Reason codes passed to onFailedPick; IMAGE_OK is used only internally.
     */
    private static final int UNSUPPORTED_IMAGE_DIMENSION = 1;
    private static final int UNSUPPORTED_IMAGE_SIZE = 2;
    private static final int UNSUPPORTED_IMAGE_TYPE = 3;
    private static final int IMAGE_OK = 0;
    /**
     * handleImagePickResult matches this code; any other request code is reported as an exit.
     */
    private static final int REQUEST_CODE_GALLERY = 393939;

    /**
     * Integer.MAX_VALUE disables a limit, since no measured value can exceed it.
     */
    public static final int DEFAULT_IMAGE_WIDTH = Integer.MAX_VALUE;
    public static final int DEFAULT_IMAGE_HEIGHT = Integer.MAX_VALUE;
    public static final int DEFAULT_IMAGE_SIZE = Integer.MAX_VALUE;  //单位：KB

    private static final String TAG = "CodeImagePickerUtil";

    private static final String MIME_TYPE_PNG = "image/png";
    private static final String MIME_TYPE_JPG = "image/jpg";
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String SUFFIX_PNG = ".png";
    private static final String SUFFIX_JPG = ".jpg";
    private static final String SUFFIX_JPEG = ".jpeg";
    /**
     * Written by openGallery and read by handleImagePickResult when the result arrives.
     */
    public static int imageWidth = DEFAULT_IMAGE_WIDTH;
    public static int imageHeight = DEFAULT_IMAGE_HEIGHT;
    public static int imageSize = DEFAULT_IMAGE_SIZE;

    /**
     * Dimensions come from reading only the image header. An undecodable file reports -1 for both,
     * passes the dimension test and is then rejected as UNSUPPORTED_IMAGE_TYPE. fileSize counts
     * whole KiB, so a 900-byte file counts as 0 and is also rejected as a type error. Example:
     * with a 4000-pixel height limit, a 4032×3024 image returns UNSUPPORTED_IMAGE_DIMENSION before
     * its file size is considered.
     */
    private static int checkImageAvailability(String path, int imageHeight, int imageWidth, int size, onFinishPickListener listener) {
        int height = ImageFileUtil.getWidthAndHeight(path).outHeight;
        int width = ImageFileUtil.getWidthAndHeight(path).outWidth;
        int fileSize = ImageFileUtil.getFileSize(path);
        if (height > imageHeight || width > imageWidth) {
            return UNSUPPORTED_IMAGE_DIMENSION;
        }
        if (height == -1 || width == -1 || fileSize == 0) return UNSUPPORTED_IMAGE_TYPE;
        if (fileSize > size) return UNSUPPORTED_IMAGE_SIZE;
        Log.d(TAG, "checkImageAvailability: 图片高：" + height + "图片宽：" + width + "图片大小：" + fileSize + "KB");
        return IMAGE_OK;
    }

    /**
     * The shorter overload always asks for Base64 output.
     */
    public static String handleImagePickResult(Activity activity, int requestCode, Intent data, onFinishPickListener listener) {
        return handleImagePickResult(activity, requestCode, data, false, listener);
    }

    private static String imageToBase64(Context context, String imagePath, onFinishPickListener listener) {

        // An empty path returns null without calling the listener.
        if (TextUtils.isEmpty(imagePath)) return null;
        //检查文件后缀名
        final boolean suffixMatches = imagePath.endsWith(SUFFIX_PNG)
                || imagePath.endsWith(SUFFIX_JPEG)
                || imagePath.endsWith(SUFFIX_JPG);
        // The suffix test is case-sensitive, so a name ending in .PNG fails it, shows a toast and
        // reports UNSUPPORTED_IMAGE_TYPE.
        if (!suffixMatches) {
            Toast.makeText(context, R.string.unsupported_image_type, Toast.LENGTH_LONG).show();
            Log.e(TAG, "用户选择了不支持的格式，文件名为：" + imagePath);
            listener.onFailedPick(CodeImagePickerUtil.UNSUPPORTED_IMAGE_TYPE);
            return null;
        }

        String base64;
        InputStream inputStream = null;
        try {
            // Files.newInputStream needs API 26; older devices use FileInputStream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                inputStream = Files.newInputStream(Paths.get(imagePath));
            else {
                inputStream = new FileInputStream(imagePath);
            }
            base64 = ImageFileUtil.toBase64(inputStream);
        } catch (Exception e) {
            // Any failure while opening or reading, including a missing file, is reported as an
            // unsupported type.
            listener.onFailedPick(CodeImagePickerUtil.UNSUPPORTED_IMAGE_TYPE);
            Log.e(TAG, "文件打开异常" + e);
            return null;
        } finally {
            // The stream is closed whether or not encoding succeeded; a failure to close is only
            // printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * 打开相册，允许选择所有图片
     */
    public static void openGallery(Activity activity) {
        Log.d(TAG, "没有传入图像限制信息，设置默认宽为" + DEFAULT_IMAGE_WIDTH + "px，高为" + DEFAULT_IMAGE_HEIGHT + "px，大小限制为" + DEFAULT_IMAGE_SIZE + "KB");
        // Calling this overload resets limits set by an earlier call, because the static fields
        // are overwritten.
        openGallery(activity, DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT, DEFAULT_IMAGE_SIZE);
    }

    /**
     * @param isKeepPathOnly 为true时只返回文件路径，不需要base64编码。<p>
     *                       如果为false 则会将图片以base64编码字符串的形式返回
     */
    public static String handleImagePickResult(Activity activity, int requestCode, Intent data, boolean isKeepPathOnly, onFinishPickListener listener) {
        // Any other request code also triggers onExitPick, so an activity that routes every result
        // here gets exit callbacks for unrelated results.
        if (requestCode != REQUEST_CODE_GALLERY || data == null) {
            listener.onExitPick();
            return null;
        }
        //返回的图片（选取成功时）的路径，类型为uri
        if (data.getData() == null) {
            // Without a URI there is nothing to check, so this counts as an exit rather than a
            // failure.
            listener.onExitPick();
            return null;
        }
        // Only file: and content: URIs resolve; anything else yields null and is reported as an
        // unsupported type.
        String imagePath = ImageFileUtil.getAbsolutePathFromUri(activity, data.getData());
        if (imagePath == null) {
            Log.e(TAG, "无法获取文件路径！");
            listener.onFailedPick(CodeImagePickerUtil.UNSUPPORTED_IMAGE_TYPE);
            return null;
        }

        // Uses the limits saved by the last openGallery call.
        int check = checkImageAvailability(imagePath, imageHeight, imageWidth, imageSize, listener);
        if (check != IMAGE_OK) {
            listener.onFailedPick(check);
            return null;
        }

        // Path mode skips the suffix check and the Base64 step, and the listener receives the
        // path.
        if (isKeepPathOnly) {
            listener.onFinishPick(imagePath); //回调返回，将文件路径给用户
            return imagePath;
        }
        // imageToBase64 has already notified the listener on a failed suffix check or a read
        // error, so a null here returns without another callback.
        String base64 = imageToBase64(activity, imagePath, listener);
        if (base64 != null) {
            Log.d(TAG, "handleImagePickResult: Base64图像长度为" + base64.length());
            listener.onFinishPick(base64);
            return base64;
        } else {
            return null;
        }
    }


    /**
     * 打开系统相册或文件管理器
     *
     * @param imageWidth  宽度限制，单位像素
     * @param imageHeight 高度限制，单位像素
     * @param imageSize   图片大小限制，单位KiB
     */
    public static void openGallery(Activity activity, int imageWidth, int imageHeight, int imageSize) {
        // The picker is restricted to JPEG and PNG; on API 19 and later the same types are also
        // passed as EXTRA_MIME_TYPES.
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_TYPE_JPEG + "|" + MIME_TYPE_PNG + "|" + MIME_TYPE_JPG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{MIME_TYPE_JPEG, MIME_TYPE_PNG, MIME_TYPE_JPG});
        }
        // Stored before launching so that handleImagePickResult can check the picked image against
        // these limits later.
        CodeImagePickerUtil.imageWidth = imageWidth;
        CodeImagePickerUtil.imageHeight = imageHeight;
        CodeImagePickerUtil.imageSize = imageSize;

        activity.startActivityForResult(pickIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * The argument to onFinishPick is a path or a Base64 string, depending on isKeepPathOnly.
     */
    public interface onFinishPickListener {
        void onFinishPick(String imagePath);

        void onFailedPick(int reason);

        void onExitPick();
    }


}
