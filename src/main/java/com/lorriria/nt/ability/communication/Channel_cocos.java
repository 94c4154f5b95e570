/*
 * Connects the "cocos" channel to a CCBridge, which is given keyOfReceive and a callback into
 * receive; outbound bodies go to the bridge under keyOfSend.
 */
package com.lorriria.nt.ability.communication;

import android.app.Activity;

import com.lorriria.core.SimpleEmitter;
import com.lorriria.nt.ability.communication.channel.cocos.CCBridge;

public class Channel_cocos extends Channel {
  private Activity activity;
  public Channel_cocos(Activity activity) {
    this.name = "cocos";
    this.activity = activity;
    // The bridge's extInfo becomes the origin of each received message.
    ccBridge = new CCBridge(activity, keyOfReceive, (body, extInfo) -> receive(body, extInfo));
  }

  private CCBridge ccBridge;

  @Override
  protected void onDestroy() {

  }

  @Override
  public void onSend(String body, ExtInfo extInfo) {
    if (ccBridge != null && isJsReady(extInfo)) {
      ccBridge.onSend(keyOfSend, body, extInfo);
    }
  }

  /**
   * Passes an extra named listener to the bridge together with the activity held since
   * construction.
   */
  public void register(String eventName, SimpleEmitter.Listener<String> l) {
    if(ccBridge != null){
      ccBridge.register(activity,eventName, l);
    }
  }

  private volatile boolean isJsReady = false;

  @Override
  protected String getExcludeFlag() {
    return "\"toChlCocos\":false";
  }

  public void setJsReady(boolean isJsReady){
    this.isJsReady = isJsReady;
  }

  private boolean isJsReady(ExtInfo extInfo) {
    return true;
  }
}
