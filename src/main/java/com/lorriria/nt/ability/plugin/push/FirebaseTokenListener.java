package com.lorriria.nt.ability.plugin.push;

import com.google.android.gms.tasks.OnCompleteListener;
import com.lorriria.core.Callback;

/**
 * Carries the adapter, the caller's callback and the init options into the token task's
 * completion.
 */
public final class FirebaseTokenListener implements OnCompleteListener {
    public final PluginAdapter_firebase firebaseAdapter;
    public final Callback callback;
    public final Plugin_push.Opt_init opt;

    public FirebaseTokenListener(PluginAdapter_firebase firebaseAdapter, Callback callback, Plugin_push.Opt_init opt) {
        this.firebaseAdapter = firebaseAdapter;
        this.callback = callback;
        this.opt = opt;
    }
}
