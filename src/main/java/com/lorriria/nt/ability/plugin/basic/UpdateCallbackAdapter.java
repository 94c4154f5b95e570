package com.lorriria.nt.ability.plugin.basic;

import com.lorriria.core.Callback;
import com.ycbjie.ycupdatelib.UpdateFragment;

/**
 * Holds the core Callback for the update library. This class declares no methods of its own.
 */
public final class UpdateCallbackAdapter implements UpdateFragment.YcUpdateCallback {
    public final Callback core;
    public UpdateCallbackAdapter(Callback core) {
        this.core = core;
    }

}
