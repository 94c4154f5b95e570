// Stand-in for Glide's RequestBuilder (not served): decodes the model with BitmapFactory, sized by the options;
// a model that can't be read or decoded fails the target.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder<T> {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final RequestManager manager;
    private final boolean asBitmap;
    private final RequestOptions options = new RequestOptions();
    private String model;

    RequestBuilder(RequestManager manager, boolean asBitmap) {
        this.manager = manager;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        options.override(width, height);
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        options.centerCrop();
        return this;
    }

    public RequestBuilder<T> sizeMultiplier(float multiplier) {
        options.sizeMultiplier(multiplier);
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions other) {
        options.merge(other);
        return this;
    }

    /**
     * The view's size and scale type are not read here, unlike Glide, which sizes the load to the
     * view, so the image keeps its natural size unless it is overridden.
     */
    public void into(ImageView view) {
        start(new BitmapImageViewTarget(view), true);
    }

    public <Y extends Target<T>> Y into(Y target) {
        start(target, asBitmap);
        return target;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Target target, boolean bitmapResult) {
        if (options.placeholder != 0) {
            target.onLoadStarted(manager.context.getResources().getDrawable(options.placeholder));
        }
        // There is no memory or disk cache, so each request reads and decodes the model again, and
        // an earlier request into the same view is not cancelled as Glide does.
        manager.enqueue(() -> {
            Bitmap bitmap = decode();
            if (bitmap != null) {
                Object resource = bitmapResult ? bitmap : new BitmapDrawable(manager.context.getResources(), bitmap);
                main.post(() -> target.onResourceReady(resource, null));
            } else {
                main.post(() -> target.onLoadFailed(null));
            }
        });
    }

    private Bitmap decode() {
        if (model == null) {
            return null;
        }
        byte[] bytes;
        try (InputStream in = open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int w = options.width > 0 ? options.width : bounds.outWidth;
        int h = options.height > 0 ? options.height : bounds.outHeight;
        w = Math.max(1, Math.round(w * options.sizeMultiplier));
        h = Math.max(1, Math.round(h * options.sizeMultiplier));
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= w && bounds.outHeight / (decode.inSampleSize * 2) >= h) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
        if (bitmap == null) {
            return null;
        }
        if (options.centerCrop) {
            return ThumbnailUtils.extractThumbnail(bitmap, w, h);
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private InputStream open() throws IOException {
        String lower = model.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return new URL(model).openStream();
        }
        if (lower.contains("://")) {
            return manager.context.getContentResolver().openInputStream(Uri.parse(model));
        }
        return new FileInputStream(model);
    }
}
