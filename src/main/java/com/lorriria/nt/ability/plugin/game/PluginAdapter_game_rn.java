/*
 * Handles the "rn" API set: restarting the host activity, emitting Core.EVENT_RN_LOAD_SUCCESS on
 * the core emitter, and marking the window secure, each answered with success(1).
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_game_rn extends PluginAdapter<Plugin_game> {

    public PluginAdapter_game_rn() {
        name = "rn";
        version = "1.0.0";

        apiList.add("restart");
        apiList.add("rnLoadSuccess");
        apiList.add("setFlagSecure");
    }

    public void restart(Activity activity, Plugin_game.Opt_restart opt, Callback<Plugin_game.Result_restart> callback) {
        if (activity.getPackageManager() != null) {
            // 重启
            activity.finish();
            Class<?> restartClass = activity.getClass();
            // If restartClass is empty or Class.forName fails, the activity's own class is
            // restarted instead; CLEAR_TOP and the changeLang extra apply either way.
            if (!TextUtils.isEmpty(opt.restartClass)) {
                try {
                    restartClass = Class.forName(opt.restartClass);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(activity, restartClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("changeLang", opt.changeLang);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
        // success(1) is sent even when getPackageManager() is null and nothing restarted.
        callback.success(new Plugin_game.Result_restart(1));
    }

    public void rnLoadSuccess(Activity activity, Plugin_game.Opt_rnLoadSuccess opt, Callback<Plugin_game.Result_rnLoadSuccess> callback) {
        Core.emitter.emit(Core.EVENT_RN_LOAD_SUCCESS);
        callback.success(new Plugin_game.Result_rnLoadSuccess(1));
    }

    public void setFlagSecure(Activity activity, Plugin_game.Opt_setFlagSecure opt, Callback<Plugin_game.Result_setFlagSecure> callback) {
        // FLAG_SECURE is only ever added by this adapter, never cleared; it blocks screenshots and
        // display on non-secure screens.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        callback.success(new Plugin_game.Result_setFlagSecure(1));
    }
}
