/*
 * Base for one transport between native code and a script runtime. Inbound strings are parsed into
 * Body, stamped with the channel name and the given origin, then dispatched on easyEmitter.
 * Outbound strings go to the subclass's onSend unless they are filtered.
 */
package com.lorriria.nt.ability.communication;

import android.text.TextUtils;
import android.util.Log;

import app.agreement.JsonUtil;

import com.lorriria.core.SimpleEmitter;

public abstract class Channel {
  public static String TAG = "Channel";

  public static class ExtInfo {
    public Object origin;

    public ExtInfo(Object origin) {
      this.origin = origin;
    }
  }

  public SimpleEmitter<Body> easyEmitter = new SimpleEmitter<>();
  public String name;

  protected String keyOfSend = "AB.N2J";
  protected String keyOfReceive = "AB.J2N";

  /**
   * A body containing the subclass flag as an exact substring is not sent; for example, one with
   * "toChlEgret":false is skipped by the egret channel. An empty flag filters nothing.
   */
  private boolean isExcludeSend(String body) {
    String flag = getExcludeFlag();
    return !TextUtils.isEmpty(flag) && !TextUtils.isEmpty(body) && body.contains(flag);
  }

  protected abstract String getExcludeFlag();

  protected abstract void onSend(String body, ExtInfo extInfo);

  protected abstract void onDestroy();

  public void receive(String body, Object extInfo) {
    Log.d(TAG, this.name + " receive: " + body);

    Body m = JsonUtil.fromJson(body, Body.class);
    m.channel = this.name;
    m.origin = extInfo;

    easyEmitter.dispatch(m);
  }

  public void send(String body, ExtInfo extInfo) {
    if (isExcludeSend(body)) return;
    Log.d(TAG, this.name + " send: " + body);
    onSend(body, extInfo);
  }
}
