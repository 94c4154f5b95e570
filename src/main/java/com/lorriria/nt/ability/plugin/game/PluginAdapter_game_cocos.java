/*
 * Bridges calls from the script side to the native game host. Most methods publish an event on
 * RootView.eventBus: fire sends a payload carrying the activity and option values, and emit sends
 * only the event name. toCocos goes through the JsWrapper channel manager instead, and findView
 * works on the React Native view tree. In the other direction, onInit subscribes to the
 * cocos-to-native event and re-emits each message through the adapter.
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.communication.Channel;
import com.lorriria.view.RootView;

/**
 * Registered as the "cocos" adapter. Each API forwards to RootView.eventBus (toCocos to the cocos
 * channel) and answers 1 right after dispatch, without waiting for any handler. Every method
 * except findView calls callback.success unconditionally, so callers must pass a non-null callback.
 */
public class PluginAdapter_game_cocos extends PluginAdapter<Plugin_game> {
    {
        // name and version identify the adapter. apiList holds the twelve callable method names,
        // each matching a public method below that takes an Activity, its Opt type and a Callback.
        name = "cocos";
        version = "1.0.0";

        apiList.add("restart");

        apiList.add("toCocos");

        apiList.add("showFloatView");

        apiList.add("hideFloatView");

        apiList.add("showReactView");

        apiList.add("hideReactView");

        apiList.add("showLoadingView");

        apiList.add("hideLoadingView");

        apiList.add("loadGame");

        apiList.add("exitGame");

        apiList.add("updateProgressAndState");

        apiList.add("findView");

    }


    public PluginAdapter_game_cocos() {
    }

    /**
     * The listener is added on each onInit and stays on the static bus. Each string payload is
     * passed on unchanged inside a ChlDataBean tagged "J2N".
     */
    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        RootView.eventBus.on(RootView.Data_cocosToNative.EVENT,new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String event, String data, Emitter emitter) {
                emit(RootView.Data_cocosToNative.EVENT,new ChlDataBean("J2N",data));
            }
        });
    }

    /**
     * The exit event carries the calling activity so that handlers can act on that screen.
     */
    public void exitGame(Activity activity, Plugin_game.Opt_exitGame opt, Callback<Plugin_game.Result_exitGame> callback){
        RootView.eventBus.fire(RootView.Data_exitGame.EVENT,new RootView.Data_exitGame(activity));
        callback.success(new Plugin_game.Result_exitGame(1));
    }

    /**
     * Answers asynchronously: the work runs in a UI block queued on UIManagerModule and executed
     * with the native view hierarchy. It asks the input method to show the keyboard for the view
     * found by opt.reactTag, then reports 1 if that view holds focus, else 0. A current React
     * context must already exist.
     */
    public void findView(Activity activity, Plugin_game.Opt_findView opt, Callback<Plugin_game.Result_findView> callback){
        ReactContext reactContext = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View view = nativeViewHierarchyManager.resolveView(opt.reactTag);
                //获取输入模式相关类
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                //系统默认不会弹出软键盘，需要显示申明。
                inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                if (callback != null) {
                    callback.success(new Plugin_game.Result_findView(view.isFocused()?1:0));
                }
            }
        });
    }

    public void hideFloatView(Activity activity, Plugin_game.Opt_hideFloatView opt, Callback<Plugin_game.Result_hideFloatView> callback){
        // emit sends the bare event name, unlike the fire calls that carry the activity and
        // options.
        RootView.eventBus.emit(RootView.Data_hideFloatView.EVENT);
        callback.success(new Plugin_game.Result_hideFloatView(1));
    }

    public void hideLoadingView(Activity activity, Plugin_game.Opt_hideLoadingView opt, Callback<Plugin_game.Result_hideLoadingView> callback){
        RootView.eventBus.emit(RootView.Data_hideLoadingView.EVENT);
        callback.success(new Plugin_game.Result_hideLoadingView(1));
    }

    public void hideReactView(Activity activity, Plugin_game.Opt_hideReactView opt, Callback<Plugin_game.Result_hideReactView> callback){
        // Carries the activity, like showReactView, so both toggles name the screen they act on.
        RootView.eventBus.fire(RootView.Data_hideReactView.EVENT,new RootView.Data_hideReactView(activity));
        callback.success(new Plugin_game.Result_hideReactView(1));
    }

    public void loadGame(Activity activity, Plugin_game.Opt_loadGame opt, Callback<Plugin_game.Result_loadGame> callback){
        // opt.content is passed unchanged along with the activity.
        RootView.eventBus.fire(RootView.Data_loadGame.EVENT,new RootView.Data_loadGame(activity,opt.content));
        callback.success(new Plugin_game.Result_loadGame(1));
    }

    public void restart(Activity activity, Plugin_game.Opt_restart opt, Callback<Plugin_game.Result_restart> callback){
        // restartClass and gameId go to the handler as given, together with the activity.
        RootView.eventBus.fire(RootView.Data_restart.EVENT,new RootView.Data_restart(activity,opt.restartClass,opt.gameId));
        callback.success(new Plugin_game.Result_restart(1));
    }

    public void showFloatView(Activity activity, Plugin_game.Opt_showFloatView opt, Callback<Plugin_game.Result_showFloatView> callback){
        RootView.eventBus.emit(RootView.Data_showFloatView.EVENT);
        callback.success(new Plugin_game.Result_showFloatView(1));
    }

    public void showLoadingView(Activity activity, Plugin_game.Opt_showLoadingView opt, Callback<Plugin_game.Result_showLoadingView> callback){
        RootView.eventBus.emit(RootView.Data_showLoadingView.EVENT);
        callback.success(new Plugin_game.Result_showLoadingView(1));
    }

    public void showReactView(Activity activity, Plugin_game.Opt_showReactView opt, Callback<Plugin_game.Result_showReactView> callback){
        RootView.eventBus.fire(RootView.Data_showReactView.EVENT,new RootView.Data_showReactView(activity));
        callback.success(new Plugin_game.Result_showReactView(1));
    }

    public void toCocos(Activity activity, Plugin_game.Opt_toCocos opt, Callback<Plugin_game.Result_toCoCos> callback){
        // The origin names the cocos script event, as RootView's "N2J" does for the Egret view.
        JsWrapper.getInstance().channelMgr.send(opt.message, "cocos", new Channel.ExtInfo("N2J"));
        callback.success(new Plugin_game.Result_toCoCos(1));
    }

    public void updateProgressAndState(Activity activity, Plugin_game.Opt_updateProgressAndState opt, Callback<Plugin_game.Result_updateProgressAndState> callback){
        // progress, desc and repair are passed through as given; no range or value check is made
        // here.
        RootView.eventBus.fire(RootView.Data_updateProgressView.EVENT,new RootView.Data_updateProgressView(activity,opt.progress,opt.desc,opt.repair));
        callback.success(new Plugin_game.Result_updateProgressAndState(1));
    }

}
