// Stand-in for Huawei HMF tasks (not served): a result handed to its listener later, on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) { this.result = result; }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    /** The stand-in's tasks never fail. */
    public Task<T> addOnFailureListener(OnFailureListener listener) { return this; }
}
