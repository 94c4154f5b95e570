// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): the picker screen. It opens
// the system picker (or camera), copies each chosen file into the app's cache, then hands the list to the crop
// engine or back to the caller. Needs a manifest entry (translucent theme).
package com.luck.picture.lib.basic;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorSupporterActivity extends FragmentActivity {
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 69;
    private SelectorConfig config;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SelectorProviders.getInstance().getSelectorConfig();
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("captureUri");
            return;
        }
        boolean image = config.chooseMode == SelectMimeType.ofImage();
        boolean video = config.chooseMode == SelectMimeType.ofVideo();
        try {
            if (config.isOnlyCamera) {
                Intent intent = new Intent(image ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
                if (image) {
                    String format = config.cameraImageFormat.startsWith(".") ? "image/" + config.cameraImageFormat.substring(1) : config.cameraImageFormat;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + format.substring(6));
                    values.put(MediaStore.MediaColumns.MIME_TYPE, format);
                    captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
                    if (config.recordVideoMaxSecond > 0) {
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoMaxSecond);
                    }
                }
                if (config.isCameraAroundState) {
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(image ? "image/*" : video ? "video/*" : "*/*");
                if (!image && !video) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode != SelectModeConfig.SINGLE && maxCount() > 1);
                startActivityForResult(intent, REQUEST_PICK);
            }
        } catch (RuntimeException e) {
            // No picker or camera app, or no place for the photo: the caller gets RESULT_CANCELED.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (captureUri != null) {
                getContentResolver().delete(captureUri, null, null);
            }
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA && captureUri != null) {
            uris.add(captureUri);
        } else if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        new Thread(() -> {
            ArrayList<LocalMedia> list = new ArrayList<>();
            for (Uri uri : uris) {
                LocalMedia media = copy(uri);
                // Items past maxCount are dropped here after the system picker returns, whereas
                // PictureSelector's own grid stops further selection once the maximum is reached.
                if (media != null && accepts(media) && list.size() < maxCount()) {
                    list.add(media);
                }
            }
            runOnUiThread(() -> deliver(list));
        }).start();
    }

    private int maxCount() {
        return Math.max(1, config.chooseMode == SelectMimeType.ofVideo() ? config.maxVideoSelectNum : config.maxSelectNum);
    }

    private boolean accepts(LocalMedia media) {
        long kb = media.getSize() / 1024;
        if (!config.isOnlyCamera && (kb < config.filterMinFileSize || (config.filterMaxFileSize > 0 && kb > config.filterMaxFileSize))) {
            return false;
        }
        return config.isGif || !"image/gif".equals(media.getMimeType());
    }

    private void deliver(ArrayList<LocalMedia> list) {
        if (list.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (config.cropEngine != null && !config.isOnlyCamera) {
            Fragment fragment = new Fragment();
            fragment.onAttach(this);
            File dest = new File(cacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia media : list) {
                paths.add(media.getAvailablePath());
            }
            config.cropEngine.onStartCrop(fragment, Uri.fromFile(new File(paths.get(0))), Uri.fromFile(dest), paths, REQUEST_CROP);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, list));
        finish();
    }

    private File cacheDir() {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    private LocalMedia copy(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        String name = "media";
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        if (mimeType != null && name.indexOf('.') < 0) {
            name += "." + mimeType.substring(mimeType.indexOf('/') + 1);
        }
        File file = new File(cacheDir(), System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return LocalMedia.read(file.getAbsolutePath(), mimeType);
    }
}
