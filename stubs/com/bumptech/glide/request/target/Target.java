// Stand-in for Glide's Target (not served): receives the placeholder and the loaded resource, or the failure, on
// the main thread.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {
    default void onLoadStarted(Drawable placeholder) {
    }

    void onResourceReady(R resource, Transition<? super R> transition);

    default void onLoadFailed(Drawable errorDrawable) {
    }
}
