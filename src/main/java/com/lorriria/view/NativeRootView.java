/*
 * The constructor subscribes three bus listeners, and the rest of the class is the error dialog
 * they may open. Load requests are converted and passed to RootView's loader on the UI thread.
 * Game-to-native events are forwarded with no activity check. Load errors are shown only for the
 * owning activity.
 */
package com.lorriria.view;

import android.app.Activity;

import app.agreement.JsonUtil;

import com.lorriria.core.Emitter;
import com.lorriria.nt.module.base.BridgeModule;
import com.lorriria.nt.module.base.dialog.CustomAlertDialog;

import lib.common.res.StringIds;

/**
 * The container of a native game. It loads the game from its own Data_loadGame, hands the game's "J2N"
 * events to the native event processor (through BridgeModule), and answers Data_loadError with a dialog
 * that restarts the activity.
 */
public class NativeRootView extends RootView {

    /** Its EVENT differs from RootView.Data_loadGame's, whose listener takes a JSON string. */
    public static class Data_loadGame {
        public static String EVENT = "loadNativeGame";
        /**
         * Marked transient, so serializers that honour the modifier leave the activity out.
         */
        public transient Activity activity;
        public EgretView.EgretInitConfig config;

        public Data_loadGame(Activity activity_, EgretView.EgretInitConfig config_) {
            activity = activity_;
            config = config_;
        }
    }

    public static class Data_loadError {
        public static String EVENT = "loadError";
        public transient Activity activity;
        public String error;

        public Data_loadError(Activity activity_, String error_) {
            activity = activity_;
            error = error_;
        }
    }

    public NativeRootView(Activity activity) {
        super(activity);
        onBus(Data_loadGame.EVENT, new Emitter.EventListener<Data_loadGame>() {
            @Override
            public void onEvent(String s, Data_loadGame data, Emitter emitter) {
                // The config object becomes a JSON string so it fits RootView.Data_loadGame, and
                // loading runs on the UI thread whatever thread fired the event.
                runOnUiThread(() -> loadGame(new RootView.Data_loadGame(data.activity, JsonUtil.toJson(data.config))));
            }
        });
        onBus(Data_egretToNative.EVENT, new Emitter.EventListener<EgretView.EgretEvent>() {
            @Override
            public void onEvent(String s, EgretView.EgretEvent event, Emitter emitter) {
                // Only the event's data payload is posted; the event name s is dropped.
                BridgeModule.postEvent("J2N", event.data);
            }
        });
        onBus(Data_loadError.EVENT, new Emitter.EventListener<Data_loadError>() {
            @Override
            public void onEvent(String s, Data_loadError data, Emitter emitter) {
                // Errors from other activities are ignored, so only the failing activity shows a
                // dialog.
                if (isOwnActivity(data.activity)) {
                    runOnUiThread(() -> showLoadError(data));
                }
            }
        });
    }

    private void showLoadError(Data_loadError data) {
        CustomAlertDialog dialog = new CustomAlertDialog(data.activity);
        dialog.setTitle(data.activity.getString(StringIds.loadErrorTitle));
        dialog.setMessage(data.error);
        dialog.setButton(data.activity.getString(StringIds.retry), v -> {
            dialog.dismiss();
            // Retry closes the dialog and fires a restart for the same activity, with the other
            // two fields null.
            eventBus.fire(Data_restart.EVENT, new Data_restart(data.activity, null, null));
        });
        dialog.show();
    }
}
