package com.lorriria.nt.ability.plugin.basic;

import com.lorriria.core.Callback;
import com.ycbjie.ycupdatelib.UpdateFragment;

/**
 * Answers updateApp through the core Callback when the update library reports.
 */
public final class UpdateCallbackAdapter implements UpdateFragment.YcUpdateCallback {
    public final Callback core;
    public UpdateCallbackAdapter(Callback core) {
        this.core = core;
    }

    @Override
    public void onSuccess() {
        core.success(new Plugin_basic.Result_updateApp(1));
    }

    @Override
    public void onFailed() {
        core.success(new Plugin_basic.Result_updateApp(0));
    }
}
