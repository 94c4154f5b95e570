// Stand-in for Glide's RequestManager (not served): one per context; paused requests wait for resumeRequests.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {
    /**
     * Four shared threads serve every manager, and nothing binds a manager to a lifecycle, so
     * requests are not cleared when the context is destroyed, as Glide clears them.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    final Context context;
    private boolean paused;
    private final List<Runnable> pending = new ArrayList<>();

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, true);
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<Drawable>(this, false).load(model);
    }

    public synchronized void pauseRequests() {
        paused = true;
    }

    public synchronized void resumeRequests() {
        paused = false;
        for (Runnable r : pending) {
            executor.execute(r);
        }
        pending.clear();
    }

    synchronized void enqueue(Runnable r) {
        if (paused) {
            pending.add(r);
        } else {
            executor.execute(r);
        }
    }
}
