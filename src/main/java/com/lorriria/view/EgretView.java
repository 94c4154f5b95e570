/*
 * Wraps an EgretPlayer in a FrameLayout and relays the player's callbacks and JS results through
 * its own emitter. The constructor creates the player and sets defaults in setupPlayer. initialize
 * then applies the caller's non-null options, sets params, registers preload scripts, loads the
 * entry URL and adds the player's view. It also sets nativeReady, so a later initialize returns
 * early and sendMessage starts forwarding. Pause and resume listeners are registered on the shared
 * Core emitter when the view is attached and removed when it is detached, and on detach the player
 * is destroyed and the field cleared.
 */
package com.lorriria.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import app.agreement.FileUtil;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;

import java.util.HashMap;

import org.egret.runtime.launcherInterface.INativePlayer;

import runtime.egret.player.EgretPlayer;

/**
 * 承载 Egret 原生播放器的容器视图
 */
public class EgretView extends FrameLayout {

  /**
   * Null once onDetachedFromWindow has destroyed it; initialize, sendMessage and both lifecycle
   * listeners test for that.
   */
  public EgretPlayer player;
  /**
   * Per-view event source for the EVENT_* names below; state, error and JS error events carry the
   * callback string, and bridge events carry an EgretEvent.
   */
  public Emitter emitter = new Emitter();

  /**
   * Set only after load succeeds and the player view is added; it blocks a second initialize and
   * gates sendMessage.
   */
  public boolean nativeReady;

  public static String TAG = "EgretView";

  /**
   * OPENGL_NOT_SUPPORTED and INIT_FAILED are sent with emit and no payload; the other names are
   * sent with fire and a payload.
   */
  public static String EVENT_JS_BRIDGE = "ON_EGRET_JS_BRIDGE";
  public static String EVENT_STATE = "ON_EGRET_STATE";
  public static String EVENT_ERROR = "ON_EGRET_ERROR";
  public static String EVENT_JS_ERROR = "ON_EGRET_JS_ERROR";
  public static String EVENT_OPENGL_NOT_SUPPORTED = "ON_OPENGL_ES20_NOT_SUPPORTED";
  public static String EVENT_INIT_FAILED = "ON_INITIALIZE_FAILED";

  public EgretView(Context ctx, final Activity activity) {
    super(ctx);
    // 只响应宿主 Activity 的暂停/恢复事件
    pauseListener = new Emitter.EventListener<Activity>() {
      @Override
      public void onEvent(String s, Activity eventActivity, Emitter sender) {
        // The field is read when the event arrives rather than captured, because detach sets it to
        // null.
        EgretPlayer current = EgretView.this.player;
        if (current != null && eventActivity == activity) {
          current.pause();
        }
      }
    };
    resumeListener = new Emitter.EventListener<Activity>() {
      @Override
      public void onEvent(String s, Activity eventActivity, Emitter sender) {
        EgretPlayer current = EgretView.this.player;
        if (current != null && eventActivity == activity) {
          current.resume();
        }
      }
    };
    // The player must exist before setupPlayer, which reads its GL support and writes its config.
    player = new EgretPlayer(activity);
    setupPlayer();
  }

  protected void setupPlayer() {
    // Without OpenGL ES 2.0 no defaults or callbacks are set, but player stays non-null, so
    // initialize still runs.
    if (!player.isGlSupported()) {
      Log.e(TAG, "This device does not support OpenGL ES 2.0.");
      emitter.emit(EVENT_OPENGL_NOT_SUPPORTED);
      return;
    }

    // These defaults hold unless initialize gets a non-null value for the same field from
    // EgretOptions.
    player.config.cacheEnabled = false;
    player.config.frameRate = 30;
    player.config.multiTouch = true;
    player.config.transparentBackground = false;
    player.config.delay = 0L;

    player.config.fullscreen = true;
    // 默认横屏
    player.config.landscape = true;

    // Each callback runs the overridable hook first and then fires the event, so a subclass sees
    // the value before emitter listeners do.
    player.registerCallback("@onState", new INativePlayer.INativeInterface() {
      @Override
      public void callback(String s) {
        EgretView.this.onState(s);
        emitter.fire(EVENT_STATE, s);
      }
    });
    player.registerCallback("@onError", new INativePlayer.INativeInterface() {
      @Override
      public void callback(String s) {
        EgretView.this.onError(s);
        emitter.fire(EVENT_ERROR, s);
      }
    });
    player.registerCallback("@onJSError", new INativePlayer.INativeInterface() {
      @Override
      public void callback(String s) {
        EgretView.this.onJsError(s);
        emitter.fire(EVENT_JS_ERROR, s);
      }
    });
  }

  public void initialize(EgretInitConfig initConfig) {

    // Returns silently on a repeat call after success, on a missing config, or after detach has
    // cleared the player.
    if (nativeReady || initConfig == null || player == null) return;

    String entryUrl = initConfig.entryUrl;
    EgretOptions options = initConfig.options;
    HashMap<String, String> initParams = initConfig.initParams;
    String[] preloadScripts = initConfig.preloadScripts;


    // Options are boxed, so each field is copied only when non-null and a null keeps the current
    // config value.
    if (options != null) {
      // cacheEnabled
      if (options.cacheEnabled != null) {
        player.config.cacheEnabled = options.cacheEnabled;
      }
      // frameRate
      if (options.frameRate != null) {
        player.config.frameRate = options.frameRate;
      }
      // showFPS
      if (options.showFps != null)
        player.config.showFps = options.showFps;
      // transparentBackground
      if (options.transparentBackground != null) {
        player.config.transparentBackground = options.transparentBackground;
      }
      // delay
      if (options.delay != null) {
        player.config.delay = options.delay;
      }
      // gameRoot
      if (options.gameRoot != null) {
        player.config.gameRoot = options.gameRoot;
      }
      // launchUrl
      if (options.launchUrl != null) {
        player.config.launchPath = FileUtil.resolvePath(getContext(), options.launchUrl);
      }

      // keepScreenOn
      if (options.keepScreenOn != null) {
        player.config.keepScreenOn = options.keepScreenOn;
      }

      // fullscreen
      if (options.fullscreen != null) {
        player.config.fullscreen = options.fullscreen;
      }
      // landscape
      if (options.landscape != null) {
        player.config.landscape = options.landscape;
      }
      // immersive
      if (options.immersive != null) {
        player.config.immersive = options.immersive;
      }
      // maxFps
      if (options.maxFps != null) {
        player.config.maxFps = options.maxFps;
      }
      Log.i("zjsesc_mainactivity", "nnnnnnnnnnnnnnnnnnnnnnnnn");
    }
    // params
    if (initParams != null) {
      // Params are set in the map's iteration order, all before load.
      for (String key : initParams.keySet()) {
        player.setParam(key, initParams.get(key));
      }
    }
    // scripts
    if (preloadScripts != null) {
      // evalJs only registers a callback keyed by the script text; null or empty entries are
      // skipped there.
      for (int i = 0; i < preloadScripts.length; i++) {
        evalJs(preloadScripts[i]);
      }
    }

    // With no entry URL the config is still applied but nothing loads and nativeReady stays false,
    // so initialize may be called again.
    if (entryUrl == null || entryUrl.equals("")) {
      return;
    }
    // call
    if (!player.load(entryUrl)) {
      Log.e(TAG, "Initialize native failed.");
      emitter.emit(EVENT_INIT_FAILED);
      return;
    }
    // add view
    addView(this.player.getView());
    nativeReady = true;
  }

  /**
   * Empty hooks for subclasses; each is called just before the matching emitter event fires.
   */
  protected void onError(String s) {

  };

  protected void onJsError(String s) {

  };

  protected void onState(String json) {

  };

  protected void onJsBridge(String s, String param) {

  };

  protected Emitter.EventListener<Activity> resumeListener;
  protected Emitter.EventListener<Activity> pauseListener;

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Listeners are added on each attach; a view reattached after detach registers them again, but
    // with player null they do nothing.
    Core.emitter.on(Core.EVENT_PAUSE, pauseListener);
    Core.emitter.on(Core.EVENT_RESUME, resumeListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (this.player == null) {
      return;
    }
    super.onDetachedFromWindow();
    Core.emitter.off(Core.EVENT_PAUSE, pauseListener);
    Core.emitter.off(Core.EVENT_RESUME, resumeListener);
    // Errors from destroy are printed and swallowed, so the reference is still cleared.
    try {
      player.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
    player = null;
  }

  // ------------------------------------------
  // ----------------Public Api----------------
  // ------------------------------------------

  /**
   * 发送消息到JS
   */
  public void sendMessage(String type, String param) {
    // Messages sent before a successful initialize are dropped, not queued.
    if (!nativeReady) {
      return;
    }
    if (player != null) {
      player.callJs(type, param);
    }
  }

  public void evalJs(final String script) {
    evalJsWithCallback(script, null);
  }

  /**
   * The script text itself is the name given to registerCallback, so registering the same script
   * twice uses the same key. Each callback runs onJsBridge, then the given listener with a null
   * sender, then fires EVENT_JS_BRIDGE.
   */
  public void evalJsWithCallback(final String script, final Emitter.EventListener<EgretEvent> callback) {
    if (script == null || script.equals("")) {
      return;
    }
    player.registerCallback(script, new INativePlayer.INativeInterface() {
      @Override
      public void callback(String s) {
        EgretView.this.onJsBridge(script, s);
        // name is the registered script text, and data is the string the player passed back.
        EgretEvent e = new EgretEvent(script, s);
        if (callback != null) {
          callback.onEvent(script, e, null);
        }
        emitter.fire(EVENT_JS_BRIDGE, e);
      }
    });
  }

  /**
   * 用户自定义参数
   */
  public static class EgretInitConfig {
    /**
     * A null or empty entryUrl makes initialize set up the player without loading or adding its
     * view.
     */
    public String entryUrl;
    public EgretOptions options;
    public HashMap<String, String> initParams;
    public String[] preloadScripts;
  }

  /**
   * 容器设置参数
   */
  public static class EgretOptions {
    /**
     * Boxed types so that null means the current player config value is left as it is.
     */
    public Boolean cacheEnabled;

    public Integer frameRate;

    public Boolean showFps;

    public Boolean transparentBackground;

    public Long delay;

    public String gameRoot;

    public String launchUrl;

    public Boolean keepScreenOn;

    public Boolean fullscreen;

    public Boolean landscape;

    public Boolean hideNavigation;

    public Boolean immersive;

    public Integer maxFps;

  }

  /**
   * 回调事件结构，用于从JS回调到当前容器
   */
  public static class EgretEvent {

    public String name;

    public String data;

    public EgretEvent(String name, String data) {
      this.name = name;
      this.data = data;
    }
  }
}
