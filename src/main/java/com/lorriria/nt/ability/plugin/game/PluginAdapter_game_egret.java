/*
 * Exposes the "egret" game API set. Each public method takes an Activity, an options object and a
 * Callback. It turns the request into an event on RootView.eventBus, an Android system call, or a
 * call into GameZip, RnCodePush or ImagePickerUtil, and then answers the callback. onInit wires
 * the reverse direction, relaying game-view and RootView events outward through this plugin's
 * emit. Image picking is split across two paths: chooseLocalImg parks its callback in
 * ImagePickerUtil's static slot, and the activity-result listener registered in onInit later
 * answers and clears it, so onInit must have run before a pick result arrives.
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import app.agreement.DensityUtil;
import app.agreement.FileUtil;
import app.agreement.ImagePickerUtil;

import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.other.UpdateInfo;
import com.lorriria.view.EgretView;
import com.lorriria.view.RootView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginAdapter_game_egret extends PluginAdapter<Plugin_game> {
    /**
     * All 26 names listed correspond one-to-one to the public methods below that share the
     * (Activity, options, Callback) shape.
     */
    public PluginAdapter_game_egret() {
        name = "egret";
        version = "1.0.0";
        apiList.add("loadGame");
        apiList.add("playVideo");
        apiList.add("stopVideo");
        apiList.add("setBgImage");
        apiList.add("clearBgImage");
        apiList.add("toEgret");
        apiList.add("restart");
        apiList.add("showFloatView");
        apiList.add("hideFloatView");
        apiList.add("updateBundle");
        apiList.add("checkNotchScreen");
        apiList.add("updateGameZip");
        apiList.add("forum");
        apiList.add("exitGame");
        apiList.add("showReactView");
        apiList.add("hideReactView");
        apiList.add("setVolume");
        apiList.add("getPreloadFileList");
        apiList.add("getCacheSize");
        apiList.add("clearCache");
        apiList.add("setSoftInputResize");
        apiList.add("isCustomerService");
        apiList.add("updateProgressAndState");
        apiList.add("showLoadingView");
        apiList.add("hideLoadingView");
        apiList.add("chooseLocalImg");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // Origin code 10001 is the one checkNotchScreen passes to getSubMsgCodeByOriginCode when
        // the notch check throws.
        mDefaultMsg.put(10001, "check_notch_screen_error");
    }

    /**
     * Progress reports from RnCodePush.updateBundle are re-emitted under "updateBundleProgress";
     * sendGameZipProgress does the same for GameZip under "updateGameZipProgress".
     */
    private void sendBundleProgress(UpdateInfo p) {
        emit("updateBundleProgress", p);
    }

    private void sendGameZipProgress(UpdateInfo p) {
        emit("updateGameZipProgress", p);
    }

    @Override
    protected void onInit(final Context context) {
        super.onInit(context);
        // Each listener below relays one eventBus event to this plugin's emit. The game-to-native
        // message is repacked into a ChlDataBean from its name and data; the others either pass
        // their payload through or emit the bare event name.
        RootView.eventBus.on(RootView.Data_egretToNative.EVENT, new Emitter.EventListener<EgretView.EgretEvent>() {
            @Override
            public void onEvent(String event, EgretView.EgretEvent t, Emitter emitter) {
                emit(RootView.Data_egretToNative.EVENT, new ChlDataBean(t.name, t.data));
            }
        });
        //点击悬浮按钮事件
        RootView.eventBus.on(RootView.Data_clickFloatView.EVENT, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String event, Object t, Emitter emitter) {
                emit(RootView.Data_clickFloatView.EVENT);
            }
        });

        RootView.eventBus.on(EgretView.EVENT_JS_ERROR, new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String event, String t, Emitter emitter) {
                emit(EgretView.EVENT_JS_ERROR, t);
            }
        });
        RootView.eventBus.on(EgretView.EVENT_STATE, new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String event, String t, Emitter emitter) {
                emit(EgretView.EVENT_STATE, t);
            }
        });
        RootView.eventBus.on(EgretView.EVENT_ERROR, new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String event, String t, Emitter emitter) {
                emit(EgretView.EVENT_ERROR, t);
            }
        });
        RootView.eventBus.on(EgretView.EVENT_OPENGL_NOT_SUPPORTED, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String event, Object t, Emitter emitter) {
                emit(EgretView.EVENT_OPENGL_NOT_SUPPORTED);
            }
        });
        RootView.eventBus.on(EgretView.EVENT_INIT_FAILED, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String event, Object t, Emitter emitter) {
                emit(EgretView.EVENT_INIT_FAILED);
            }
        });

        RootView.eventBus.on(RootView.Data_egretLog.EVENT, new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String event, String t, Emitter emitter) {
                // Only the log string is wrapped in a ChlDataBean; the error and state strings
                // above are re-emitted as they are.
                emit(RootView.Data_egretLog.EVENT, new ChlDataBean(t));
            }
        });
        RootView.eventBus.on(RootView.Data_queryError.EVENT, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String event, Object t, Emitter emitter) {
                emit(RootView.Data_queryError.EVENT, t);
            }
        });
        RootView.eventBus.on(RootView.Data_querySdkMaintenance.EVENT, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String event, Object t, Emitter emitter) {
                emit(RootView.Data_querySdkMaintenance.EVENT, t);
            }
        });
        RootView.eventBus.on(RootView.Data_clickFixButton.EVENT, new Emitter.EventListener() {
            @Override
            public void onEvent(String event, Object t, Emitter emitter) {
                // Besides relaying the click, this listener also writes an error-level log entry
                // tagged with the event name.
                emit(RootView.Data_clickFixButton.EVENT);
                Log.e("Data_clickFixButton", "Data_clickFixButton");
            }
        });
        // 监听图片选择结果
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onActivityResult t, Emitter emitter) {
                // Only the picker's own result answers the stored callback, and only once.
                if (t.requestCode != 39393) return;
                // Order matters here: the pick callbacks read the stored callback through
                // ImagePickerUtil.getCallback(), so clearing it before handling would drop the
                // answer.
                handleImagePickResult(t.activity, t.requestCode, t.intent);
                ImagePickerUtil.setCallback(null);
            }
        });
    }

    // 处理图片选择结果
    private void handleImagePickResult(Activity activity, int requestCode, Intent data) {
        // Every outcome is reported through success and never through fail: cancel gives
        // Result_chooseLocalImg(0), a failure gives (0, code), and a finished pick gives (1,
        // path). Each branch checks for null because the slot may already have been cleared or
        // never set.
        ImagePickerUtil.handlePickResult(activity, requestCode, data, new ImagePickerUtil.PickCallback() {
            @Override
            public void onExitPick() {
                // 取消选择
                if (ImagePickerUtil.getCallback() != null) {
                    ImagePickerUtil.getCallback().success(new Plugin_game.Result_chooseLocalImg(0));
                }
            }

            @Override
            public void onFinishPick(String path) {
                if (ImagePickerUtil.getCallback() != null) {
                    ImagePickerUtil.getCallback().success(new Plugin_game.Result_chooseLocalImg(1, path));
                }
            }

            @Override
            public void onFailedPick(int code) {
                if (ImagePickerUtil.getCallback() != null) {
                    ImagePickerUtil.getCallback().success(new Plugin_game.Result_chooseLocalImg(0, code));
                }
            }
        });
    }

    public void loadGame(Activity activity, Plugin_game.Opt_loadGame opt, Callback<Plugin_game.Result_loadGame> callback) {
        // Like the other view-control methods below, this only fires the request on
        // RootView.eventBus and answers success(1) at once; the 1 confirms dispatch, not that any
        // listener handled it.
        RootView.eventBus.fire(RootView.Data_loadGame.EVENT, new RootView.Data_loadGame(activity, opt.content));
        callback.success(new Plugin_game.Result_loadGame(1));
    }

    public void playVideo(Activity activity, Plugin_game.Opt_playVideo opt, Callback<Plugin_game.Result_playVideo> callback) {
        RootView.eventBus.fire(RootView.Data_playVideo.EVENT, new RootView.Data_playVideo(activity, opt.path, opt.attachContainer));
        callback.success(new Plugin_game.Result_playVideo(1));
    }

    public void stopVideo(Activity activity, Plugin_game.Opt_stopVideo opt, Callback<Plugin_game.Result_stopVideo> callback) {
        RootView.eventBus.fire(RootView.Data_stopVideo.EVENT, new RootView.Data_stopVideo(activity, opt.attachContainer));
        callback.success(new Plugin_game.Result_stopVideo(1));
    }

    public void setBgImage(Activity activity, Plugin_game.Opt_setBgImage opt, Callback<Plugin_game.Result_setBgImage> callback) {
        RootView.eventBus.fire(RootView.Data_setBgImage.EVENT, new RootView.Data_setBgImage(activity, opt.path, opt.attachContainer));
        callback.success(new Plugin_game.Result_setBgImage(1));
    }

    public void clearBgImage(Activity activity, Plugin_game.Opt_clearBgImage opt, Callback<Plugin_game.Result_clearBgImage> callback) {
        RootView.eventBus.fire(RootView.Data_clearBgImage.EVENT, new RootView.Data_clearBgImage(activity, opt.attachContainer));
        callback.success(new Plugin_game.Result_clearBgImage(1));
    }

    public void toEgret(Activity activity, Plugin_game.Opt_toEgret opt, Callback<Plugin_game.Result_toEgret> callback) {
        RootView.eventBus.fire(RootView.Data_rnToNative.EVENT, new RootView.Data_rnToNative(activity, opt.message));
        callback.success(new Plugin_game.Result_toEgret(1));
    }

    public void restart(Activity activity, Plugin_game.Opt_restart opt, Callback<Plugin_game.Result_restart> callback) {
        // This restart only fires Data_restart with restartClass and gameId; the rn adapter's
        // method of the same name restarts the activity itself.
        RootView.eventBus.fire(RootView.Data_restart.EVENT, new RootView.Data_restart(activity, opt.restartClass, opt.gameId));
        callback.success(new Plugin_game.Result_restart(1));
    }

    public void showFloatView(Activity activity, Plugin_game.Opt_showFloatView opt, Callback<Plugin_game.Result_showFloatView> callback) {
        // The float view, React view show and loading view calls emit the bare event name with no
        // Activity or options, while the fire calls carry both.
        RootView.eventBus.emit(RootView.Data_showFloatView.EVENT);
        callback.success(new Plugin_game.Result_showFloatView(1));
    }

    public void hideFloatView(Activity activity, Plugin_game.Opt_hideFloatView opt, Callback<Plugin_game.Result_hideFloatView> callback) {
        RootView.eventBus.emit(RootView.Data_hideFloatView.EVENT);
        callback.success(new Plugin_game.Result_hideFloatView(1));
    }

    public void updateBundle(Activity activity, final Plugin_game.Opt_updateBundle opt, final Callback<Plugin_game.Result_updateBundle> callback) {
        // RnCodePush owns the reply: this method never calls callback itself, and each progress
        // update is re-emitted through sendBundleProgress.
        RnCodePush.getInstance().updateBundle(activity, opt, callback, p -> sendBundleProgress(p));
    }

    public void checkNotchScreen(Activity activity, Plugin_game.Opt_checkNotchScreen opt, Callback<Plugin_game.Result_checkNotchScreen> callback) {
        try {
            boolean hasNotchScreen = com.gyf.immersionbar.NotchUtils.hasNotchScreen(activity);
            callback.success(new Plugin_game.Result_checkNotchScreen(hasNotchScreen ? 1 : 0));
        } catch (Exception | Error e) {
            callback.fail(new Msg_game(getSubMsgCodeByOriginCode(10001), e.getMessage()));
        }
    }

    public void updateGameZip(Activity activity, final Plugin_game.Opt_updateGameZip opt, final Callback<Plugin_game.Result_updateGameZip> callback) {
        // Same hand-off as updateBundle: GameZip answers the callback, and progress goes out as
        // updateGameZipProgress.
        GameZip.getInstance().updateGameZip(activity, opt, callback, p -> sendGameZipProgress(p));
    }

    /**
     * Opens the first target that works, in this order: the installed app whose package is
     * appName, then appUrl inside the store package storeName, then url in any handler. It answers
     * success(1) whatever happened, including when no target could be opened.
     */
    public void forum(Activity activity, Plugin_game.Opt_forum opt, Callback<Plugin_game.Result_forum> callback) {
        final String url = opt.url;
        final String appName = opt.appName;
        final String appUrl = opt.appUrl;
        final String storeName = opt.storeName;
        // 检查是否可以直接打开APP
        if (DensityUtil.isAppInstalled(activity, appName)) {
            // 直接跳转到APP
            Intent appIntent = activity.getPackageManager().getLaunchIntentForPackage(appName);
            // A package can be installed yet expose no launch activity; then nothing opens, and
            // the store and browser fallbacks are not tried.
            if (appIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top
                // of this activity's task.
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(appIntent);
            }
        } else {
            // 跳转到应用商店
            Uri storeUri = Uri.parse(appUrl);
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
            // 设置指定的应用商店
            storeIntent.setPackage(storeName);
            // 检查是否有支持该Intent的Activity
            if (storeIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(storeIntent);
            } else {
                // 兼容没有安装指定商店的情况
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // 检查是否有支持该Intent的Activity
                if (browserIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(browserIntent);
                }
            }
        }

        callback.success(new Plugin_game.Result_forum(1));
    }

    public void exitGame(Activity activity, Plugin_game.Opt_exitGame opt_exitGame, Callback<Plugin_game.Result_exitGame> callback) {
        RootView.eventBus.fire(RootView.Data_exitGame.EVENT, new RootView.Data_exitGame(activity));
        callback.success(new Plugin_game.Result_exitGame(1));
    }

    public void showReactView(Activity activity, Plugin_game.Opt_showReactView opt, Callback<Plugin_game.Result_showReactView> callback) {
        RootView.eventBus.emit(RootView.Data_showReactView.EVENT);
        callback.success(new Plugin_game.Result_showReactView(1));
    }

    public void hideReactView(Activity activity, Plugin_game.Opt_hideReactView opt, Callback<Plugin_game.Result_hideReactView> callback) {
        RootView.eventBus.fire(RootView.Data_hideReactView.EVENT, new RootView.Data_hideReactView(activity));
        callback.success(new Plugin_game.Result_hideReactView(1));
    }

    public void setVolume(Activity activity, Plugin_game.Opt_setVolume opt, Callback<Plugin_game.Result_setVolume> callback) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service or a null volume is reported as success with 0, not through
        // fail.
        if (audioManager != null && opt.volume != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volumePercentValue = opt.volume;
            // opt.volume is a percentage of the music stream's maximum, truncated by integer
            // division: with a maximum of 15, a volume of 50 gives 15*50/100 = 7.
            int realVolume = maxVolume * volumePercentValue / 100;
            // FLAG_PLAY_SOUND makes the system play a short sound after the change.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, realVolume, AudioManager.FLAG_PLAY_SOUND);
            callback.success(new Plugin_game.Result_setVolume(1));
        } else {
            // 异常情况
            callback.success(new Plugin_game.Result_setVolume(0));
        }
    }

    public void getPreloadFileList(Activity activity, Plugin_game.Opt_getPreloadFileList opt, Callback<Plugin_game.Result_getPreloadFileList> callback) {
        List<String> infoList = new ArrayList<>();
        // Names are copied into infoList only after collection finishes. A failure therefore drops
        // any names already gathered, and the list holds just the exception message, still
        // delivered through success.
        try {
            ArrayList<String> names = new ArrayList<>();
            String root = FileUtil.resolvePath(activity, opt.path);
            FileUtil.collectFileNames(names, new File(root));
            infoList.addAll(names);
        } catch (Exception e) {
            // getMessage() can return null, in which case the list carries a single null entry.
            infoList.add(e.getMessage());
        }
        callback.success(new Plugin_game.Result_getPreloadFileList(infoList));
    }

    public void getCacheSize(Activity activity, Plugin_game.Opt_getCacheSize opt, Callback<Plugin_game.Result_getCacheSize> callback) {
        // Both cache calls delegate to GameZip; the size it returns is passed to the result
        // unchanged.
        callback.success(new Plugin_game.Result_getCacheSize(GameZip.getInstance().getCacheSize(activity)));
    }

    public void clearCache(Activity activity, Plugin_game.Opt_clearCache opt, Callback<Plugin_game.Result_clearCache> callback) {
        // Nothing from GameZip.clearCache is inspected, so success(1) follows whatever it did.
        GameZip.getInstance().clearCache(activity);
        callback.success(new Plugin_game.Result_clearCache(1));
    }

    public void setSoftInputResize(Activity activity, Plugin_game.Opt_setSoftInputResize opt, Callback<Plugin_game.Result_setSoftInputResize> callback) {
        // Window changes run on the UI thread, so the reply arrives after this method returns. A
        // resize of 1 selects ADJUST_RESIZE and any other value selects ADJUST_PAN; both keep the
        // keyboard hidden on entry.
        activity.runOnUiThread(() -> {
            if (opt.resize == 1) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            // Unlike the other methods here, this one tolerates a null callback.
            if (callback != null) {
                callback.success(new Plugin_game.Result_setSoftInputResize(1));
            }
        });
    }

    public void isCustomerService(Activity activity, Plugin_game.Opt_isCustomerService opt, Callback<Plugin_game.Result_isCustomerService> callback) {
        // opt.in goes out unchanged on the core emitter under "EVENT_CUST", and the reply is
        // success(1) whether or not anything listens.
        Core.emitter.fire("EVENT_CUST", opt.in);
        callback.success(new Plugin_game.Result_isCustomerService(1));
    }

    public void updateProgressAndState(Activity activity, Plugin_game.Opt_updateProgressAndState opt, Callback<Plugin_game.Result_updateProgressAndState> callback) {
        // progress, desc and repair are forwarded as given, with no range check here.
        RootView.eventBus.fire(RootView.Data_updateProgressView.EVENT, new RootView.Data_updateProgressView(activity, opt.progress, opt.desc, opt.repair));
        callback.success(new Plugin_game.Result_updateProgressAndState(1));
    }

    public void showLoadingView(Activity activity, Plugin_game.Opt_showLoadingView opt, Callback<Plugin_game.Result_showLoadingView> callback) {
        RootView.eventBus.emit(RootView.Data_showLoadingView.EVENT);
        callback.success(new Plugin_game.Result_showLoadingView(1));
    }

    public void hideLoadingView(Activity activity, Plugin_game.Opt_hideLoadingView opt, Callback<Plugin_game.Result_hideLoadingView> callback) {
        RootView.eventBus.emit(RootView.Data_hideLoadingView.EVENT);
        callback.success(new Plugin_game.Result_hideLoadingView(1));
    }

    public void chooseLocalImg(Activity activity, Plugin_game.Opt_chooseLocalImg opt, Callback<Plugin_game.Result_chooseLocalImg> callback) {
        // No reply is sent from here; the callback waits in ImagePickerUtil's static slot until
        // the activity-result listener registered in onInit handles the result.
        activity.runOnUiThread(() -> {
            // The callback must be stored before startPick, because the result path reads it back
            // from ImagePickerUtil.
            ImagePickerUtil.setCallback(callback);
            // The caller's maxSize is scaled by 1024 in place, so 200 reaches startPick as 204800,
            // and opt keeps the scaled value afterwards.
            opt.maxSize = opt.maxSize * 1024;
            ImagePickerUtil.startPick(activity, opt);
        });
    }
}
