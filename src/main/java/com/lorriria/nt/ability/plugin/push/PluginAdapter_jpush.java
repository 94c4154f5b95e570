/*
 * Push adapter for JPush. init sets debug mode and starts the SDK, and answers success at once,
 * before any connection exists. The registration ID arrives later, when JPushMessageService fires
 * "onConnected" on jPushEmitter and the listener registered in onInit re-emits it wrapped in a
 * RegisterBean.
 */
package com.lorriria.nt.ability.plugin.push;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_jpush extends PluginAdapter<Plugin_push> {

    /**
     * Static channel shared with JPushMessageService, which holds no reference to this adapter.
     */
    public static Emitter jPushEmitter = new Emitter();

    public PluginAdapter_jpush() {
        classPath2CheckEnabled = "cn.jpush.android.api.JPushInterface";
        name = "jpush";
        version = "1.0.0";

        apiList.add("init");
    }

    public void init(Activity activity, Plugin_push.Opt_init opt, Callback<Plugin_push.Result_init> callback) {
        JPushInterface.setDebugMode(opt.jpushDebug);
        JPushInterface.init(activity.getApplicationContext());

        // The callback is optional; a null callback skips the reply.
        if (null != callback)
            callback.success(new Plugin_push.Result_init(1));
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);

        jPushEmitter.on("onConnected", new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String event, String data, Emitter source) {
                emit("onConnected", new RegisterBean(data));
            }
        });
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
    }
}
