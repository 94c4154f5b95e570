/*
 * Joins the "rn" channel to ReminderModule: payloads under keyOfReceive are received with their
 * React context as origin, and onSend emits keyOfSend events through ReminderModule.
 */
package com.lorriria.nt.ability.communication;

import app.reminder.ReminderModule;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.lorriria.core.Emitter;

public class Channel_rn extends Channel {
  public ReactNativeHost reactNativeHost;

  public Channel_rn(ReactNativeHost reactNativeHost) {
    this.name = "rn";
    this.reactNativeHost = reactNativeHost;

    // The payload's body is received. Its context becomes the origin, which onSend
    // can later use as the target.
    ReminderModule.emitter.on(this.keyOfReceive, new Emitter.EventListener<ReminderModule.ReminderPayload>() {
      @Override
      public void onEvent(String e, ReminderModule.ReminderPayload data, Emitter target) {
        receive(data.body, data.context);
      }
    });
  }

  @Override
  protected void onDestroy() {
    if(this.reactNativeHost != null) {
      // Clearing the host drops its React instance manager.
      this.reactNativeHost.clear();
    }
  }

  @Override
  protected void onSend(String body, ExtInfo extInfo) {
    // Target choice: a ReactContext in extInfo.origin, such as one received with an earlier
    // message, else the host's current context; with neither, or with no host, the body is
    // dropped.
    if (this.reactNativeHost == null) return;

    ReactContext reactContext = null;

    if (extInfo != null && extInfo.origin instanceof ReactContext) {
      reactContext = (ReactContext) extInfo.origin;
    }

    if (reactContext == null) {
      reactContext = this.reactNativeHost.getReactInstanceManager().getCurrentReactContext();
    }

    if (reactContext != null) {
      ReminderModule.sendReminderEvent(reactContext, keyOfSend, body);
    }
  }

  @Override
  protected String getExcludeFlag() {
    return "\"toChlRn\":false";
  }
}
