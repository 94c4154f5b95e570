/*
 * Turns the update library's success and failure callbacks into a Result_updateApp sent through
 * the core Callback.
 */
package com.lorriria.nt.ability.plugin.basic;

import com.lorriria.core.Callback;
import com.ycbjie.ycupdatelib.UpdateFragment;

/**
 * Answers updateApp through the core Callback when the update library reports.
 */
public final class UpdateCallbackAdapter implements UpdateFragment.YcUpdateCallback {
    public final Callback callback;
    public UpdateCallbackAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.success(new Plugin_basic.Result_updateApp(1));
    }

    @Override
    public void onFailed() {
        // Failure also goes through callback.success; status 0 tells the caller the update failed.
        callback.success(new Plugin_basic.Result_updateApp(0));
    }
}
