/*
 * Stacks four layers in one frame: a scroll view that later holds the game view, an optional React
 * page, a floating container that starts hidden, and the loading view on top. The constructor
 * registers one listener object per Core lifecycle event and per command on the static eventBus.
 * Each command listener either checks that the event came from this view's own activity or posts
 * its work through runOnUiThread. loadGame builds the game view, relays its events onto eventBus
 * and routes rnToNative messages into it. RootViewDestroyListener calls destroy when Core reports
 * this activity destroyed, and RootViewRestartListener calls it before restarting; destroy takes
 * every listener back off.
 */
package com.lorriria.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import base.framework.resources.ColorIds;
import app.agreement.FileUtil;
import app.agreement.JsonUtil;

import com.facebook.react.ReactApplication;
import com.google.gson.Gson;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.communication.Channel_egret;
import com.lorriria.nt.module.base.poster.ErrorLogPoster;
import com.lorriria.other.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import runtime.egret.player.EgretPlayer;

/**
 * Root frame that hosts the game view and bridges its events, the static eventBus and Core
 * lifecycle events. The lifecycle and bus listeners are the RootView...Listener classes.
 */
public class RootView extends FrameLayout {

    /**
     * Static, so it is shared by every RootView and by any code that fires these commands.
     * Listeners put on it stay until destroy removes them, even after the view is gone.
     */
    public static Emitter eventBus = new Emitter();

    /**
     * Filled by RootViewBackListener, serialized with Gson and sent into the game view under N2J.
     */
    public static class Data_back {
        /**
         * The event name placed in the JSON message; RootViewBackListener sets it to modoOnEvent.
         */
        public String event;
        /**
         * Any object Gson can serialize; for the back key it is a map of String to String.
         */
        public Object data;
    }

    /**
     * Payload for rnToNative; the listener that loadGame registers sends message into the game
     * view and drops it when it is empty.
     */
    public static class Data_rnToNative {
        public static String EVENT = "rnToNative";
        /**
         * Transient, so Gson leaves the activity out when a payload is serialized while the plain
         * fields stay in; the same holds for every activity field below.
         */
        public transient Activity activity;
        public String message;

        public Data_rnToNative(Activity activity_, String message_) {
            activity = activity_;
            message = message_;
        }
    }

    /**
     * Only the EVENT name is used by loadGame, which fires each J2N event under it with the
     * EgretEvent itself as payload.
     */
    public static class Data_egretToNative {
        public static String EVENT = "egretToNative";
        public transient Activity activity;
        public String message;

        public Data_egretToNative(Activity activity_, String message_) {
            activity = activity_;
            message = message_;
        }
    }

    public static class Data_cocosToNative {
        public static String EVENT = "cocosToNative";
        public transient Activity activity;
        public String message;

        public Data_cocosToNative(Activity activity_, String message_) {
            activity = activity_;
            message = message_;
        }
    }

    /**
     * content is JSON that loadGame parses into EgretView.EgretInitConfig.
     */
    public static class Data_loadGame {
        public static String EVENT = "loadGame";
        public transient Activity activity;
        public String content;

        public Data_loadGame(Activity activity_, String content_) {
            activity = activity_;
            content = content_;
        }
    }

    /**
     * Handled by RootViewExitGameListener, which ends the whole process.
     */
    public static class Data_exitGame {
        public static String EVENT = "exitGame";
        public transient Activity activity;

        public Data_exitGame(Activity activity_) {
            activity = activity_;
        }
    }

    public static class Data_playVideo {
        public static String EVENT = "playVideo";
        public transient Activity activity;
        public String path;
        public String attachContainer;

        public Data_playVideo(Activity activity_, String path_, String container) {
            activity = activity_;
            path = path_;
            attachContainer = container;
        }
    }

    /**
     * attachContainer is the tag of the view whose SplashVideoView children are removed.
     */
    public static class Data_stopVideo {
        public static String EVENT = "stopVideo";
        public transient Activity activity;
        public String attachContainer;

        public Data_stopVideo(Activity activity_, String container) {
            activity = activity_;
            attachContainer = container;
        }
    }

    /**
     * path names an image file that becomes the background of the view tagged attachContainer.
     */
    public static class Data_setBgImage {
        public static String EVENT = "setBgImage";
        public transient Activity activity;
        public String path;
        public String attachContainer;

        public Data_setBgImage(Activity activity_, String path_, String container) {
            activity = activity_;
            path = path_;
            attachContainer = container;
        }
    }

    /**
     * Clears whatever background the tagged view has, whether it came from setBgImage or from
     * playVideo's colours.
     */
    public static class Data_clearBgImage {
        public static String EVENT = "clearBgImage";
        public transient Activity activity;
        public String attachContainer;

        public Data_clearBgImage(Activity activity_, String container) {
            activity = activity_;
            attachContainer = container;
        }
    }

    /**
     * When restartClass is non-empty it is the fully qualified name of the activity class to
     * start; otherwise the current activity's class is started again. gameId is put into the
     * intent only when non-empty.
     */
    public static class Data_restart {
        public static String EVENT = "restart";
        public transient Activity activity;
        public String restartClass;
        public String gameId;

        public Data_restart(Activity activity_, String restartClass_, String gameId_) {
            activity = activity_;
            restartClass = restartClass_;
            gameId = gameId_;
        }
    }

    /**
     * Its listener adds containerLayout to the floating window.
     */
    public static class Data_showFloatView {
        public static String EVENT = "showFloatView";
        public transient Activity activity;

        public Data_showFloatView(Activity activity_) {
            activity = activity_;
        }
    }

    public static class Data_hideFloatView {
        public static String EVENT = "hideFloatView";
        public transient Activity activity;

        public Data_hideFloatView(Activity activity_) {
            activity = activity_;
        }
    }

    /**
     * Fired by the floating window's tap handler set up in the constructor; none of the listeners
     * this view registers handles it.
     */
    public static class Data_clickFloatView {
        public static String EVENT = "clickFloatView";
        public transient Activity activity;

        public Data_clickFloatView(Activity activity_) {
            activity = activity_;
        }
    }

    /**
     * Fired when the loading view's fix button is tapped.
     */
    public static class Data_clickFixButton {
        public static String EVENT = "clickFixButton";
        public transient Activity activity;

        public Data_clickFixButton(Activity activity_) {
            activity = activity_;
        }
    }

    public static class Data_queryError {
        public static String EVENT = "queryError";
        public transient Activity activity;

        public Data_queryError(Activity activity_) {
            activity = activity_;
        }
    }

    public static class Data_querySuccess {
        public static String EVENT = "querySuccess";
        public transient Activity activity;
        public String err;
        public String res;

        public Data_querySuccess(Activity activity_, String err_, String res_) {
            activity = activity_;
            err = err_;
            res = res_;
        }
    }

    public static class Data_querySdkMaintenance {
        public static String EVENT = "querySdkMaintenance";
        public transient Activity activity;

        public Data_querySdkMaintenance(Activity activity_) {
            activity = activity_;
        }
    }

    /**
     * A progressInfo named download maps into 11 to 20 percent and any other name into 21 to 30;
     * RootViewBundleProgressListener does the mapping.
     */
    public static class Data_updateBundleProgress {
        public static String EVENT = "updateBundleProgress";
        public transient Activity activity;
        public UpdateInfo progressInfo;

        public Data_updateBundleProgress(Activity activity_, UpdateInfo progressInfo_) {
            activity = activity_;
            progressInfo = progressInfo_;
        }
    }

    public static class Data_showReactView {
        public static String EVENT = "showReactView";
        public transient Activity activity;

        public Data_showReactView(Activity activity_) {
            activity = activity_;
        }
    }

    public static class Data_hideReactView {
        public static String EVENT = "hideReactView";
        public transient Activity activity;

        public Data_hideReactView(Activity activity_) {
            activity = activity_;
        }
    }

    /**
     * Has only a name: loadGame fires it with the raw LOG message string, and only when the
     * config's fullscreen option is true.
     */
    public static class Data_egretLog {
        public static String EVENT = "egretLog";
    }

    /**
     * progress is shown as given, and a value of 90 or more also hides the floating window; repair
     * becomes the fix button label.
     */
    public static class Data_updateProgressView {
        public static String EVENT = "updateProgressView";
        public transient Activity activity;
        public String desc;
        public String repair;
        public int progress;

        public Data_updateProgressView(Activity activity_, int progress_, String desc_, String repair_) {
            activity = activity_;
            progress = progress_;
            desc = desc_;
            repair = repair_;
        }
    }

    public static class Data_showLoadingView {
        public static String EVENT = "showLoadingView";
        public transient Activity activity;

        public Data_showLoadingView(Activity activity_) {
            activity = activity_;
        }
    }

    public static class Data_hideLoadingView {
        public static String EVENT = "hideLoadingView";
        public transient Activity activity;

        public Data_hideLoadingView(Activity activity_) {
            activity = activity_;
        }
    }

    /**
     * err and res go unchanged to reactView.onInitResult, and only when the activity matches this
     * view's.
     */
    public static class Data_initReact {
        public static String EVENT = "initReact";
        public transient Activity activity;
        public String err;
        public String res;

        public Data_initReact(Activity activity_, String err_, String res_) {
            activity = activity_;
            err = err_;
            res = res_;
        }
    }

    public static class Data_loadImage {
        public static String EVENT = "loadImage";
        public transient Activity activity;
        /**
         * 0, the value the one-argument constructor leaves, asks for the best default loading
         * image; any other id is applied directly.
         */
        public int resId = 0;

        public Data_loadImage(Activity activity_) {
            activity = activity_;
        }

        public Data_loadImage(Activity activity_, int id) {
            activity = activity_;
            resId = id;
        }
    }

    public static class Data_showR18Float {
        public static String EVENT = "showR18Float";
        public transient Activity activity;
        public int res = 0;

        public Data_showR18Float(Activity activity_, int id) {
            activity = activity_;
            res = id;
        }
    }

    public interface OnInitCallback {
        public void finish();
    }

    ;

    public interface OnInitWithDataCallback {
        public void finish(String error, String loadingUrl);
    }

    ;

    /**
     * Null until loadGame runs; the listeners in this package read it directly and check it for
     * null first.
     */
    EgretView egretView;

    /**
     * Null unless the Application is a ReactApplication; every React handler checks it before use.
     */
    public ReactContainerView reactView;
    /**
     * Created lazily by RootViewBackListener on the first back press that reaches the game.
     */
    Gson gson;

    /**
     * Added last, so it is drawn above the other children and covers them while visible.
     */
    LoadingView loadingView;

    /**
     * Holds only the current game view; loadGame empties it before adding a new one.
     */
    private ScrollView scrollView;

    /**
     * Makes destroy run once, so restart followed by the activity's destroy event tears down only
     * once.
     */
    private boolean destroyed;
    /**
     * Starts GONE; the float listeners and destroy move it into and out of the floating window
     * through FloatingWindowHelper.
     */
    FrameLayout containerLayout;

    /**
     * Channel registered with JsWrapper for the current player; its ready flag starts false and
     * turns true once the game sends doJsReady.
     */
    private Channel_egret egretChannel;

    /**
     * Passes a null context. isOwnActivity is then always false, and runOnUiThread needs the
     * context to be an Activity.
     */
    protected RootView() {
        super(null);
    }

    /**
     * The game's scroll view, the floating container (tag "containerLayout", shown by showFloatView) and the
     * loading view over them; the root is tagged "rootView". Videos and backgrounds go into a tagged view.
     */
    public RootView(Activity activity) {
        super(activity);
        setTag("rootView");
        scrollView = new ScrollView(activity);
        // Fill-viewport stretches the game view to at least the scroll view's height.
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The React page lives in an app whose Application hosts React Native.
        if (activity.getApplication() instanceof ReactApplication) {
            // The React container is built on the host's shared ReactInstanceManager.
            reactView = new ReactContainerView(activity, ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager());
            addView(reactView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The floating window shown while the React page is hidden; a tap goes to the game.
            FloatingWindowHelper.showFloatingWithView(activity, 0, v -> eventBus.fire(Data_clickFloatView.EVENT, new Data_clickFloatView(activity)));
        }
        containerLayout = new FrameLayout(activity);
        containerLayout.setTag("containerLayout");
        containerLayout.setVisibility(GONE);
        addView(containerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The fix button handler only fires clickFixButton; listeners elsewhere decide what a
        // repair does.
        loadingView = new LoadingView(activity, v -> eventBus.fire(Data_clickFixButton.EVENT, new Data_clickFixButton(activity)));
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Kept in fields because destroy must hand the same instances to Core.emitter.off.
        backListener = new RootViewBackListener(this);
        resumeListener = new RootViewResumeListener(this);
        stopListener = new RootViewStopListener(this);
        destroyListener = new RootViewDestroyListener(this);
        newIntentListener = new RootViewNewIntentListener(this);
        activityResultListener = new RootViewActivityResultListener(this);
        Core.emitter.on(Core.EVENT_BACK, backListener);
        Core.emitter.on(Core.EVENT_RESUME, resumeListener);
        Core.emitter.on(Core.EVENT_STOP, stopListener);
        Core.emitter.on(Core.EVENT_DESTROY, destroyListener);
        Core.emitter.on(Core.EVENT_NEW_INTENT, newIntentListener);
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, activityResultListener);

        // Routed through onBus so each listener is recorded in busListeners and destroy can take
        // it off the shared static bus.
        onBus(Data_loadGame.EVENT, new RootViewLoadGameListener(this));
        onBus(Data_exitGame.EVENT, new RootViewExitGameListener(this));
        onBus(Data_showReactView.EVENT, new RootViewShowReactListener(this));
        onBus(Data_hideReactView.EVENT, new RootViewHideReactListener(this));
        onBus(Data_playVideo.EVENT, new RootViewPlayVideoListener(this));
        onBus(Data_stopVideo.EVENT, new RootViewStopVideoListener(this));
        onBus(Data_setBgImage.EVENT, new RootViewSetBgImageListener(this));
        onBus(Data_clearBgImage.EVENT, new RootViewClearBgImageListener(this));
        onBus(Data_restart.EVENT, new RootViewRestartListener(this));
        onBus(Data_showFloatView.EVENT, new RootViewShowFloatListener(this));
        onBus(Data_hideFloatView.EVENT, new RootViewHideFloatListener(this));
        onBus(Data_initReact.EVENT, new RootViewInitReactListener(this));
        onBus(Data_showLoadingView.EVENT, new RootViewShowLoadingListener(this));
        onBus(Data_hideLoadingView.EVENT, new RootViewHideLoadingListener(this));
        onBus(Data_updateProgressView.EVENT, new RootViewUpdateProgressListener(this));
        onBus(Data_loadImage.EVENT, new RootViewLoadImageListener(this));
        onBus(Data_updateBundleProgress.EVENT, new RootViewBundleProgressListener(this));
        onBus(Data_showR18Float.EVENT, new RootViewShowR18FloatListener(this));
    }

    /**
     * The bus listeners this view put on, one per event, so a later one replaces it and destroy takes them off.
     */
    private final Map<String, Emitter.EventListener> busListeners = new HashMap<>();

    /**
     * put returns the listener recorded earlier for this event, and that one is taken off the bus
     * first. Calling onBus twice for one event, as each loadGame does for rnToNative, therefore
     * leaves a single listener from this view.
     */
    final void onBus(String event, Emitter.EventListener listener) {
        eventBus.off(event, busListeners.put(event, listener));
        eventBus.on(event, listener);
    }

    private Emitter.EventListener<Activity> backListener;

    private Emitter.EventListener<Activity> resumeListener;

    private Emitter.EventListener<Activity> stopListener;

    private Emitter.EventListener<Activity> destroyListener;

    private Emitter.EventListener<Core.Data_new_intent> newIntentListener;

    private Emitter.EventListener<ActivityEvent.Data_onActivityResult> activityResultListener;

    /**
     * Teardown, run only once: removes the floating layout, hides the floating window, clears the
     * game view's listeners and unregisters the Core and bus listeners so they stop reaching this view.
     */
    final void destroy() {
        if (!destroyed) {
            destroyed = true;
            // Takes containerLayout out of the floating window in case showFloatView added it.
            FloatingWindowHelper.removeLayout(containerLayout);
            FloatingWindowHelper.hideFloating(true);
            // The React view gets its own teardown.
            if (reactView != null) {
                reactView.onDestroy();
            }
            // Clearing the game view's emitter drops the relays that loadGame added to it.
            if (egretView != null) {
                egretView.emitter.clear();
            }
            Core.emitter.off(Core.EVENT_BACK, backListener);
            Core.emitter.off(Core.EVENT_RESUME, resumeListener);
            Core.emitter.off(Core.EVENT_STOP, stopListener);
            Core.emitter.off(Core.EVENT_DESTROY, destroyListener);
            Core.emitter.off(Core.EVENT_NEW_INTENT, newIntentListener);
            Core.emitter.off(ActivityEvent.Data_onActivityResult.EVENT, activityResultListener);
            // Covers every listener added through onBus, including the rnToNative one added by
            // loadGame.
            for (Map.Entry<String, Emitter.EventListener> entry : busListeners.entrySet()) {
                eventBus.off(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Must run on the UI thread; RootViewLoadGameListener calls it through runOnUiThread. Builds a new game
     * view, wires its events into eventBus, then initializes it and registers the channel.
     */
    final void loadGame(Data_loadGame data) {
        Activity activity = data.activity;
        // Each call builds a fresh game view and replaces whatever the scroll view held.
        egretView = new EgretView(activity, activity);

        scrollView.removeAllViews();
        scrollView.addView(egretView);

        // Parsed before the listeners are wired, because the LOG callback reads configObj.options.
        final EgretView.EgretInitConfig configObj = JsonUtil.fromJson(data.content, EgretView.EgretInitConfig.class);
        Emitter.EventListener<EgretView.EgretEvent> jsListener = new Emitter.EventListener<EgretView.EgretEvent>() {
            @Override
            public void onEvent(String s, EgretView.EgretEvent egretEvent, Emitter emitter) {
                // The channel is created only after initialize, so events arriving before that
                // find egretChannel null, or still holding the previous game's channel, and are
                // only relayed.
                if (egretChannel != null && egretEvent != null) {
                    // A substring test on the raw JSON text, not a parse: any message containing
                    // the quoted key doJsReady marks the channel ready.
                    if (egretEvent.data != null && egretEvent.data.contains("\"doJsReady\"")) {
                        egretChannel.setJsReady(true);
                    }
                }
                // Every J2N event, including the ready marker, is fired as egretToNative with the
                // EgretEvent as payload.
                eventBus.fire(Data_egretToNative.EVENT, egretEvent);
            }
        };
        // Events the game sends under J2N reach jsListener; messages going into the game use N2J.
        egretView.evalJsWithCallback("J2N", jsListener);
        onBus(Data_rnToNative.EVENT, new Emitter.EventListener<Data_rnToNative>() {
            // egretView is read when the message is sent, so it always goes to the most recently
            // loaded game view; null or empty messages are dropped.
            private void forwardToReact(Data_rnToNative data) {
                if (TextUtils.isEmpty(data.message)) {
                    return;
                }
                egretView.sendMessage("N2J", data.message);
            }

            @Override
            public void onEvent(String s, Data_rnToNative data, Emitter emitter) {
                // Posted to the UI thread, where the game view is used.
                runOnUiThread(() -> forwardToReact(data));
            }
        });
        egretView.player.registerCallback("LOG", message -> {
            // LOG output reaches the bus only when options.fullscreen is Boolean true; the null
            // checks stop a missing options object or flag from being unboxed.
            if (configObj.options != null && configObj.options.fullscreen != null && configObj.options.fullscreen) {
                eventBus.fire(Data_egretLog.EVENT, message);
            }
        });
        // The JS bridge, state, error and init events of the game view are fired again under the
        // same names on the static bus, so other code can react without holding the view.
        egretView.emitter.on(EgretView.EVENT_JS_BRIDGE, new Emitter.EventListener<EgretView.EgretEvent>() {
            @Override
            public void onEvent(String s, EgretView.EgretEvent egretEvent, Emitter emitter) {
                eventBus.fire(EgretView.EVENT_JS_BRIDGE, egretEvent);
            }
        });
        egretView.emitter.on(EgretView.EVENT_STATE, new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String s, String egretEvent, Emitter emitter) {
                eventBus.fire(EgretView.EVENT_STATE, egretEvent);
            }
        });
        egretView.emitter.on(EgretView.EVENT_JS_ERROR, new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String s, String egretEvent, Emitter emitter) {
                eventBus.fire(EgretView.EVENT_JS_ERROR, egretEvent);
                // Script errors are also reported through ErrorLogPoster together with the player.
                ErrorLogPoster.getInstance().reportError(getContext(), egretView.player, egretEvent);
            }
        });
        egretView.emitter.on(EgretView.EVENT_ERROR, new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String s, String egretEvent, Emitter emitter) {
                eventBus.fire(EgretView.EVENT_ERROR, egretEvent);
                ErrorLogPoster.getInstance().reportError(getContext(), egretView.player, egretEvent);
            }
        });
        egretView.emitter.on(EgretView.EVENT_OPENGL_NOT_SUPPORTED, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String s, Object egretEvent, Emitter emitter) {
                // These two events carry no payload, so emit passes only the name.
                eventBus.emit(EgretView.EVENT_OPENGL_NOT_SUPPORTED);
            }
        });
        egretView.emitter.on(EgretView.EVENT_INIT_FAILED, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String s, Object egretEvent, Emitter emitter) {
                eventBus.emit(EgretView.EVENT_INIT_FAILED);
            }
        });

        // Called after every listener is attached, so they are in place for anything initialize
        // raises.
        egretView.initialize(configObj);

        // A new channel for each game, marked not ready until the J2N listener sees doJsReady.
        egretChannel = new Channel_egret(egretView.player);
        egretChannel.setJsReady(false);
        JsWrapper.getInstance().channelMgr.register(egretChannel);
    }

    /**
     * Plays a video inside the view tagged container. The container gets the video background
     * colour while the video plays; on completion or error the default colour comes back and the
     * video view is removed. An empty path or an unknown tag does nothing.
     */
    final void playVideo(String path, String container) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final ViewGroup tagContainer = findViewWithTag(container);
        if (tagContainer == null) {
            return;
        }
        tagContainer.setBackgroundColor(getResources().getColor(ColorIds.videoBackground));

        final SplashVideoView videoView = new SplashVideoView(getContext());
        if (path.equals("asset://default.mp4")) {
            videoView.loadLogoVideo();
        } else {
            videoView.setVideoPath(FileUtil.resolvePath(Core.getContext(), path));
        }

        videoView.setPlayCallback(new SplashVideoView.PlayCallback() {
            // Completion and error end the same way, so a failed video never leaves the container
            // covered.
            private void onPlayFinish() {
                tagContainer.setBackgroundColor(getResources().getColor(ColorIds.defaultBackground));
                tagContainer.removeView(videoView);
            }

            @Override
            public void playComplete() {
                onPlayFinish();
            }

            @Override
            public void playError() {
                onPlayFinish();
            }
        });
        videoView.playVideo();

        tagContainer.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Identity test: true only when this view was built with that exact activity, so events from
     * other activities on the shared Core.emitter are ignored. A view made with the protected
     * constructor has no context and always gets false.
     */
    final boolean isOwnActivity(Activity activity) {
        return getContext() instanceof Activity && this.getContext() == activity;
    }

    /**
     * A null fn is ignored. Activity.runOnUiThread runs fn at once when already on the UI thread
     * and posts it otherwise.
     */
    final void runOnUiThread(Runnable fn) {
        if (fn != null) {
            ((Activity) this.getContext()).runOnUiThread(fn);
        }
    }

    /**
     * The player of the current game, or null before loadGame has run.
     */
    public EgretPlayer getEgretNative() {
        if (egretView != null) {
            return egretView.player;
        }
        return null;
    }
}
