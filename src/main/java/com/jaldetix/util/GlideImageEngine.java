/*
 * Supplies image loading for a picker library's ImageEngine contract by turning each call into one
 * Glide request bound to the given Context. Grid thumbnails and album covers are decoded as
 * bitmaps and center-cropped to 180×180, with a placeholder shown while they load. Album covers
 * are also shrunk further and drawn with rounded corners. Full loads pass the URL straight
 * through, with an explicit pixel size in one overload. The pause and resume hooks forward to
 * Glide's request manager for that Context.
 */
package com.jaldetix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;

import cn.zjsesc.mi.R;

/**
 * 加载图片引擎类
 */
public class GlideImageEngine implements ImageEngine {
    /**
     * The single shared engine, created lazily by getInstance; it carries no other state, so every
     * caller gets the same behaviour.
     */
    private static GlideImageEngine instance = null;

    private GlideImageEngine() {
    }

    /**
     * Double-checked locking: the unlocked null test skips the monitor once the engine exists, and
     * the second test inside the lock stops two threads that both saw null from creating two
     * engines.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * GridView加载图片
     *
     * @param context   上下文
     * @param url       图片url
     * @param imageView 图片显示的view
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picker_placeholder)
                        .override(180, 180)
                        .centerCrop()
                )
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       图片url
     * @param imageView 图片显示的view
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }


    /**
     * Width and height become Glide's target size in pixels, taking the place of the ImageView's
     * measured size.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().override(width, height))
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // sizeMultiplier(0.5f) halves the 180×180 override, so covers are decoded smaller than
        // grid thumbnails; the custom target below replaces the default bitmap setter so the
        // bitmap can be wrapped before display.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.picker_placeholder)
                                .override(180, 180)
                                .centerCrop()
                                .sizeMultiplier(0.5f)
                )
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, not density-independent units.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Pauses in-progress loads held by this Context's request manager; resumeRequests with the
     * same Context restarts them.
     */
    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
