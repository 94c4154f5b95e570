/*
 * Lets the user pick a JPEG or PNG from the gallery and checks it against size limits before
 * handing it back. startPick stores the limits in static fields and launches the picker with
 * request code 39393. The host activity must then pass its result to handlePickResult or
 * handlePickResultWithMode, which resolve the file path, check pixel and file size, and either
 * return the path or read the file as Base64. Outcomes reach the caller through a PickCallback:
 * onFinishPick with the path or Base64 text, onExitPick when nothing was picked, or onFailedPick
 * with the check's code.
 */
package app.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.resources.StringIds;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.plugin.game.Plugin_game;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ImagePickerUtil {
    /**
     * Used only by getCallback and setCallback; the pick flow reports through the PickCallback
     * passed to it instead.
     */
    private static Callback<Plugin_game.Result_chooseLocalImg> callback;
    /**
     * Limits read by validateImage. startPick overwrites all three on each launch, so a result is
     * checked against the limits set by the latest startPick.
     */
    public static int maxWidth = 3000;
    public static int maxHeight = 3000;
    /**
     * In kilobytes: 3 * 1024 KB is 3 MB, compared with the whole-kilobyte size from getFileSizeKb.
     */
    public static int maxSize = 3 * 1024;

    /**
     * 判断选取的图片是否符合标准
     * @param path 图片地址
     * @param height 最大像素高
     * @param width 最大像素宽
     * @param size 最大尺寸
     * @return 0 符合，1 像素过大，2 图片过大，3 文件不存在或无法读取
     */
    private static int validateImage(String path, int height, int width, int size, PickCallback callback) {
        //图片信息
        int imgheight = decodeBounds(path).outHeight;
        int imgwidth = decodeBounds(path).outWidth;
        // Truncated to whole kilobytes, so a 3500-byte file counts as 3 KB, and a file under 1024
        // bytes counts as 0 and gets code 3, like a missing file.
        int filesize = getFileSizeKb(path);
        // Dimensions are tested first. An undecodable file reports -1 for both, which never
        // exceeds a positive limit, so it falls through to code 3.
        if (imgheight > height || imgwidth > width) {
            return 1;
        }else if (imgheight == -1 || imgwidth == -1 || filesize == 0){
            return 3;
        } else if (filesize > size) {
            return 2;
        } else {
            Log.d("ImagePickerUtil", "checkImageAvailability: 图片高：" + imgheight + "图片宽：" + imgwidth + "图片大小：" + filesize + "KB");
            return 0;
        }
    }

    public static Callback<Plugin_game.Result_chooseLocalImg> getCallback() {
        return callback;
    }

    private static int getFileSizeKb(String path) {
        File file = new File(path);
        if (file.exists()) {
            return (int) (file.length() / 1024);
        } else {
            return 0;
        }
    }

    /**
     * @return 图片信息
     */
    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile fills outWidth and outHeight without allocating
        // pixels, and leaves them at -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Nullable
    public static String handlePickResult(Activity activity, int requestCode, Intent data, PickCallback callback) {
        return handlePickResultWithMode(activity, requestCode, data, false, callback);
    }

    @Nullable
    public static String handlePickResultWithMode(Activity activity, int requestCode, Intent data, boolean returnFilePath, PickCallback callback) {
        // Only the picker launched by startPick is handled. Any other request code, or a null
        // Intent such as from a cancelled pick, is reported as onExitPick.
        if (requestCode == 39393 && data != null) {
            if (data.getData() == null) {
                callback.onExitPick();
                return null;
            }
            //获取图片所在路径路径
            String path = FileUtil.getPathFromUri(activity, data.getData());
            if (path == null) {
                Log.e("ImagePickerUtil", "无法获取文件路径！");
                // Code 3 matches validateImage's meaning of a missing or unreadable file.
                callback.onFailedPick(3);
                return null;
            }
            //检查图片是否可用
            int code = validateImage(path, maxHeight, maxWidth, maxSize, callback);
            //图片不可用
            if (code != 0) {
                callback.onFailedPick(code);
                return null;
            }
            // In path mode the extension check in readImageAsBase64 is skipped, so only
            // validateImage has checked the file.
            if (returnFilePath) {
                callback.onFinishPick(path);
                return path;
            }
            //转换成base64格式
            String base64 = readImageAsBase64(activity, path, callback);
            if (base64 != null) {
                Log.d("ImagePickerUtil", "handleImagePickResult: Base64图像长度为" + base64.length());
                callback.onFinishPick(base64);
                return base64;
            } else {
                // On its format and read failures readImageAsBase64 has already called
                // onFailedPick(3), so nothing more is reported here.
                return null;
            }

        } else {
            callback.onExitPick();
            return null;
        }
    }


    private static String readImageAsBase64(Context context, String filePath, PickCallback callback) {
        //判空
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        boolean supported = false;
        // Extensions are matched case-sensitively, so a path ending in .JPG or .PNG is rejected
        // with code 3.
        if (filePath.endsWith(".png")) {
            supported = true;
        } else if (filePath.endsWith(".jpeg")) {
            supported = true;
        } else if (filePath.endsWith(".jpg")) {
            supported = true;
        }
        //fileName不为空时进行文件类型的校验
        if (!supported) {
            Toast.makeText(context, StringIds.unsupportedFormat, Toast.LENGTH_LONG).show();
            Log.e("ImagePickerUtil", "用户选择了不支持的格式，文件名为：" + filePath);
            callback.onFailedPick(3);
            return null;
        }
        InputStream in = null;
        try {
            // Files.newInputStream needs API 26, so older devices use FileInputStream. The finally
            // block closes either stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                in = Files.newInputStream(Paths.get(filePath));
            } else {
                in = new FileInputStream(filePath);
            }
            return FileUtil.readBase64(in);
        } catch (Exception e) {
            callback.onFailedPick(3);
            Log.e("ImagePickerUtil", "文件打开异常" + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface PickCallback{
        void onFinishPick(String path);
        void onExitPick();
        void onFailedPick(int code);
    }

    public static void startPick(Activity activity, @Nullable Plugin_game.Opt_chooseLocalImg opt) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg|image/png|image/jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // EXTRA_MIME_TYPES lists the three accepted types one by one, as a filter for pickers
            // that read it.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/jpg"});
        }
        // A null opt resets the defaults, so limits from an earlier call don't carry over.
        if (opt != null) {
            maxWidth = opt.maxWidth;
            maxHeight = opt.maxHeight;
            maxSize = opt.maxSize;
        } else {
            maxWidth = 3000;
            maxHeight = 3000;
            maxSize = 3 * 1024;
            Log.d("ImagePickerUtil", "没有传入图像限制信息，设置默认宽为" + maxWidth + "px，高为" + maxHeight + "px，大小限制为" + maxSize + "KB");
        }
        // This request code must match the one checked in handlePickResultWithMode.
        activity.startActivityForResult(intent, 39393);
    }

    public static void setCallback(Callback<Plugin_game.Result_chooseLocalImg> callback) {
        ImagePickerUtil.callback = callback;
    }
}
