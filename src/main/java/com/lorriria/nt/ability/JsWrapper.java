/*
 * Connects the plugin system to a JavaScript side over a message Bridge and a ChannelMgr. The
 * constructor wires three paths: events fired on PluginMgr's emitter become "$notify" messages,
 * Bodies the Bridge sends are serialized to JSON and written to a channel, and Bodies arriving
 * from channels are handed to the Bridge. init then registers the boot, bootPlugin and run
 * requests, bound to one Activity, and forwards them to PluginMgr through wrappers that turn
 * thrown exceptions into callback failures.
 */
package com.lorriria.nt.ability;

import android.app.Activity;

import app.agreement.JsonUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.core.MsgException;
import com.lorriria.core.SimpleEmitter;
import com.lorriria.nt.ability.communication.Body;
import com.lorriria.nt.ability.communication.Bridge;
import com.lorriria.nt.ability.communication.Channel;
import com.lorriria.nt.ability.communication.ChannelMgr;

/**
 * JsWrapper用于封装JS的具体操作。从而简化JS操作。
 * <p>主要用于Module模块和JS模块之间接口
 */
public class JsWrapper {
    private static JsWrapper mInstance;
    public Bridge bridge = new Bridge();
    protected boolean eventsInited = false;

    public ChannelMgr channelMgr = new ChannelMgr();

    /**
     * Lazily creates one shared instance with double-checked locking, using PluginMgr.class as the
     * lock; the first call also runs the constructor's wiring.
     */
    public static JsWrapper getInstance() {
        if (mInstance == null) {
            synchronized (PluginMgr.class) {
                if (mInstance == null) {
                    mInstance = new JsWrapper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Calls PluginMgr.getInstance() first; every event fired on its emitter reaches the listener
     * below whatever its name, with data cast to EventData, so events fired there are expected to
     * carry an Emitter.EventData.
     */
    public JsWrapper() {
        // user emitter as pevents for plugin
        PluginMgr.getInstance().emitter.onAny(new Emitter.EventListener<Emitter.EventData<Object>>() {
            @Override
            public void onEvent(String eventName, Emitter.EventData<Object> data, Emitter emitter) {
                // The emitter's event name fills the plugin field and EventData.name the event
                // field; e.g. firing "pay" with EventData("done", x, e) yields {plugin: "pay",
                // event: "done", data: x}.
                NotifyBody body = new NotifyBody(eventName, data.name, data.data);

                JsonObject json = JsonUtil.toJsonObject(body);

                bridge.notify("$notify", json);
            }
        });

        // Each Body the Bridge sends here is serialized whole to JSON; a non-null channel picks
        // the target channel, otherwise ChannelMgr's two-argument send chooses.
        bridge.registerSender("*", "*", new Bridge.Sender() {
            @Override
            protected void onHandler(String method, String path, Body body) {
                String data = JsonUtil.toJson(body);
                String channel = body.channel;
                if (channel != null) {
                    channelMgr.send(data, channel, new Channel.ExtInfo(body.origin));
                } else {
                    channelMgr.send(data, new Channel.ExtInfo(body.origin));
                }
            }
        });

        // Each Body that ChannelMgr's easyEmitter dispatches is passed straight to bridge.receive.
        channelMgr.easyEmitter.addListener(new SimpleEmitter.Listener<Body>() {
            @Override
            protected void onHandler(Body body) {
                bridge.receive(body);
            }
        });
    }

    /**
     * JSON shape of a "$notify" message: plugin, event and data.
     */
    public static class NotifyBody {
        public String plugin;
        public String event;
        public Object data;

        public NotifyBody(String plugin, String event, Object data) {
            this.plugin = plugin;
            this.event = event;
            this.data = data;
        }
    }

    /**
     * Registers three request names on the Bridge; the Activity passed here is captured and used
     * by every boot, bootPlugin and run these handlers make.
     */
    public void init(final Activity activity) {
        bridge.onRequest("boot", new Bridge.RequestHandler() {
            @Override
            protected void onHandler(String method, JsonObject opt, Callback callback) {
                // "config" must be present and be a JSON object. "force" is optional and, if
                // present, is passed on as force.
                if (opt.has("force")) {
                    boot(activity, opt.get("config").getAsJsonObject(), opt.get("force").getAsBoolean(), callback);
                } else {
                    boot(activity, opt.get("config").getAsJsonObject(), callback);
                }
            }
        });

        bridge.onRequest("bootPlugin", new Bridge.RequestHandler() {
            @Override
            protected void onHandler(String method, JsonObject opt, Callback callback) {
                // Same shape as boot, but the plugins come in opt's "list" array.
                if (opt.has("force")) {
                    bootPlugin(activity, opt.get("list").getAsJsonArray(), opt.get("force").getAsBoolean(), callback);
                } else {
                    bootPlugin(activity, opt.get("list").getAsJsonArray(), callback);
                }
            }
        });

        bridge.onRequest("run", new Bridge.RequestHandler() {
            @Override
            protected void onHandler(String method, JsonObject opt, Callback callback) {
                // Every field is required: plugin, adapter and api as strings and opt as an
                // object; a missing or mistyped one makes the getAs call throw before PluginMgr is
                // reached.
                String pluginName = opt.get("plugin").getAsString();
                String adapterName = opt.get("adapter").getAsString();
                String api = opt.get("api").getAsString();
                JsonObject arg = opt.get("opt").getAsJsonObject();
                JsWrapper.this.run(activity, pluginName, adapterName, api, arg, callback);
            }
        });
    }


    /**
     * Only exceptions thrown while PluginMgr.boot runs are caught here: a MsgException is reported
     * through its Msg, anything else as unknownException; results or errors delivered later reach
     * callback directly.
     */
    public void boot(final Activity activity, final JsonObject config, final Callback callback) {
        try {
            PluginMgr.getInstance().boot(activity, config, callback);
        } catch (MsgException e) {
            callback.fail(e);
        } catch (Exception e) {
            callback.fail(new Msg_common(Msg_common.CODE_unknownException));
        }
    }

    /**
     * Same error handling as boot, for booting the plugins named in list.
     */
    public void bootPlugin(final Activity activity, final JsonArray list, final Callback callback) {
        try {
            PluginMgr.getInstance().bootPlugin(activity, list, callback);
        } catch (MsgException e) {
            callback.fail(e);
        } catch (Exception e) {
            callback.fail(new Msg_common(Msg_common.CODE_unknownException));
        }
    }

    /**
     * Same error handling as boot, for calling one api of a plugin's adapter.
     */
    public void run(final Activity activity, final String plugin, final String adapter, final String api, final JsonObject opt, final Callback callback) {
        try {
            PluginMgr.getInstance().run(activity, plugin, adapter, api, opt, callback);
        } catch (MsgException e) {
            callback.fail(e);
        } catch (Exception e) {
            callback.fail(new Msg_common(Msg_common.CODE_unknownException));
        }
    }

    /**
     * Same as boot above, but also passes force to PluginMgr.
     */
    public void boot(final Activity activity, final JsonObject config, final Boolean force, final Callback callback) {
        try {
            PluginMgr.getInstance().boot(activity, config, force, callback);
        } catch (MsgException e) {
            callback.fail(e);
        } catch (Exception e) {
            callback.fail(new Msg_common(Msg_common.CODE_unknownException));
        }
    }

    public void bootPlugin(final Activity activity, final JsonArray list, final Boolean force, final Callback callback) {
        try {
            PluginMgr.getInstance().bootPlugin(activity, list, force, callback);
        } catch (MsgException e) {
            callback.fail(e);
        } catch (Exception e) {
            callback.fail(new Msg_common(Msg_common.CODE_unknownException));
        }
    }
}
