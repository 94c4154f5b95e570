/*
 * Links the "native" channel to the static BridgeModule emitter with two listeners. Messages under
 * keyOfReceive go through receive into the channel's emitter, while "J2N" messages go straight to
 * a NativeEventProcessor via BridgeModule.dispatch. The processor is booted and then given the
 * activity-create call, with a null bundle when the one-argument constructor is used.
 */
package com.lorriria.nt.ability.communication;

import android.app.Activity;
import android.os.Bundle;

import com.lorriria.core.Emitter;
import com.lorriria.nt.module.base.BridgeModule;
import com.lorriria.nt.module.base.NativeEventProcessor;

public class Channel_native extends Channel {
    private static final String TAG = "Channel_native";

    private final NativeEventProcessor processor;
    /**
     * Kept so that onDestroy can pass the very same instances to off.
     */
    private Emitter.EventListener<BridgeModule.Message> requestListener, eventListener;

    public Channel_native(Activity activity) {
        this(activity, null);
    }

    public Channel_native(Activity activity, Bundle bundle) {
        this.name = "native";
        processor = new NativeEventProcessor();

        // 接收 JavaScript 发送的消息
        BridgeModule.emitter.on(keyOfReceive, requestListener = new Emitter.EventListener<BridgeModule.Message>() {
            @Override
            public void onEvent(String e, BridgeModule.Message message, Emitter target) {
                // These messages are received with a null origin.
                receive(message.body, null);
            }
        });

        // 将 J2N 消息交给处理器
        BridgeModule.emitter.on("J2N", eventListener = new Emitter.EventListener<BridgeModule.Message>() {
            @Override
            public void onEvent(String key, BridgeModule.Message message, Emitter target) {
                BridgeModule.dispatch(activity, processor, message.body);
            }
        });

        // boot runs before onActivityCreate, and only after both listeners are attached.
        processor.boot(activity);

        processor.onActivityCreate(activity, bundle);
    }

    @Override
    protected String getExcludeFlag() {
        return "\"toChlNative\":false";
    }

    @Override
    protected void onSend(String body, ExtInfo extInfo) {

    }

    @Override
    public void onDestroy() {
        // The emitter is static: take this channel's listeners off, or they keep answering for a finished activity.
        BridgeModule.emitter.off(keyOfReceive, requestListener);
        BridgeModule.emitter.off("J2N", eventListener);
    }
}
