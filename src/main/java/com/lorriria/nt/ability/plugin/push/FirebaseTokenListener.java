/*
 * Completion listener for the token request started by PluginAdapter_firebase.init. It turns the
 * task outcome into a success or a failure on init's callback, and keeps the adapter so the
 * failure code can be mapped through it.
 */
package com.lorriria.nt.ability.plugin.push;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lorriria.core.Callback;

public final class FirebaseTokenListener implements OnCompleteListener {
    public final PluginAdapter_firebase firebaseAdapter;
    public final Callback callback;
    public final Plugin_push.Opt_init opt;

    public FirebaseTokenListener(PluginAdapter_firebase firebaseAdapter, Callback callback, Plugin_push.Opt_init opt) {
        this.firebaseAdapter = firebaseAdapter;
        this.callback = callback;
        this.opt = opt;
    }

    /**
     * Answers init with the token, or with code 1000 ("init_err") when the task failed.
     */
    @Override
    public void onComplete(Task task) {
        // A successful task that yields a null token is treated as a failure as well.
        if (task.isSuccessful() && task.getResult() != null) {
            callback.success(new Plugin_push.Result_init(1, (String) task.getResult()));
        } else {
            callback.fail(new Msg_push(firebaseAdapter.getSubMsgCode(1000)));
        }
    }
}
