// Stand-in for uCrop (io.github.lucksiege:ucrop, an Android library with its own resources, not served):
// the crop screen, without controls: it cuts the centre of the source to the aspect ratio, scales it down to the
// maximum size and writes it to the destination. Needs a manifest entry (translucent theme).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri dest = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        new Thread(() -> {
            Intent result = null;
            try (InputStream input = getContentResolver().openInputStream(source)) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                float ax = in.getFloatExtra(UCrop.Options.ASPECT_X, 0);
                float ay = in.getFloatExtra(UCrop.Options.ASPECT_Y, 0);
                if (ax > 0 && ay > 0) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    if (w * ay > h * ax) {
                        w = Math.round(h * ax / ay);
                    } else {
                        h = Math.round(w * ay / ax);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
                }
                int maxX = in.getIntExtra(UCrop.Options.MAX_X, 0);
                int maxY = in.getIntExtra(UCrop.Options.MAX_Y, 0);
                if (maxX > 0 && maxY > 0 && (bitmap.getWidth() > maxX || bitmap.getHeight() > maxY)) {
                    float scale = Math.min((float) maxX / bitmap.getWidth(), (float) maxY / bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                String format = in.getStringExtra(UCrop.Options.FORMAT);
                try (OutputStream out = "file".equals(dest.getScheme()) ? new FileOutputStream(dest.getPath()) : getContentResolver().openOutputStream(dest)) {
                    bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                            in.getIntExtra(UCrop.Options.QUALITY, 90), out);
                }
                // Only the destination URI, width and height are returned here, while uCrop's own
                // result also carries the crop aspect ratio and the X and Y offsets of the cut.
                result = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, dest)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, bitmap.getWidth())
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, bitmap.getHeight());
            } catch (Exception e) {
                // An unreadable source or an unwritable destination: the caller gets RESULT_ERROR.
            }
            Intent data = result;
            runOnUiThread(() -> {
                // On failure this stub passes no data, so UCrop.getError finds no Throwable here,
                // unlike uCrop, which puts the cause under UCrop.EXTRA_ERROR.
                setResult(data != null ? RESULT_OK : UCrop.RESULT_ERROR, data);
                finish();
            });
        }).start();
    }
}
