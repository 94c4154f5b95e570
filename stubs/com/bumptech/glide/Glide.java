// Stand-in for Glide (com.github.bumptech.glide, an Android library with its own resources, not served):
// loads an image from a URL, file path or content uri off the main thread and hands it to a view or a target.
package com.bumptech.glide;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class Glide {
    private static final Map<Context, RequestManager> managers = new WeakHashMap<>();

    public static synchronized RequestManager with(Context context) {
        RequestManager manager = managers.get(context);
        if (manager == null) {
            manager = new RequestManager(context);
            managers.put(context, manager);
        }
        return manager;
    }
}
