// Stand-in for Huawei HMF tasks (not served): a result (or an error) handed to its listener later, on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private Exception error;

    public Task(T result) { this.result = result; }

    public static <T> Task<T> failure(Exception error) {
        Task<T> t = new Task<>(null);
        t.error = error;
        return t;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (error == null) new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(error));
        return this;
    }
}
