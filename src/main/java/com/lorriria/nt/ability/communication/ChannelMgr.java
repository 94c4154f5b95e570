/*
 * Holds channels by name and merges their inbound messages into one easyEmitter. send fans
 * outbound strings to all channels, to one, or to a named set.
 */
package com.lorriria.nt.ability.communication;

import android.text.TextUtils;
import android.util.Log;

import com.lorriria.core.SimpleEmitter;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelMgr {
  public SimpleEmitter<Body> easyEmitter = new SimpleEmitter<>();
  /**
   * One forwarding listener per channel name, reused across registrations so it can be detached
   * from a channel that is replaced.
   */
  public HashMap<String, SimpleEmitter.Listener<Body>> listenerMap = new HashMap<>();
  protected HashMap<String, Channel> map = new HashMap<>();

  public HashMap<String, Channel> getMap() {
    return map;
  }

  /**
   * Calls onDestroy on every channel whose name matches; the channel is left in the map.
   */
  public void onDestroy(String name) {
    for (String key : map.keySet()) {
      Channel channel = map.get(key);
      if (channel != null && !TextUtils.isEmpty(channel.name) && channel.name.equals(name)) {
        channel.onDestroy();
      }
    }
  }

  public void register(Channel channel) {
    SimpleEmitter.Listener<Body> listener = listenerMap.get(channel.name);
    if (listener == null) {
      listener = new SimpleEmitter.Listener<Body>() {
        @Override
        protected void onHandler(Body e) {
          easyEmitter.dispatch(e);
        }
      };

      listenerMap.put(channel.name, listener);
    }

    // Registering a second channel under a name already taken moves the forwarding listener off
    // the old one, so only the newest channel's messages reach easyEmitter.
    Channel chl = map.get(channel.name);
    if (chl != null) {
      chl.easyEmitter.removeListener(listener);
    }

    channel.easyEmitter.addListener(listener);
    this.map.put(channel.name, channel);
  }

  public void send(String body, Channel.ExtInfo extInfo) {
    for (String key : map.keySet()) {
      Channel channel = map.get(key);
      channel.send(body, extInfo);
    }
  }


  public void send(String body, String chlName, Channel.ExtInfo extInfo) {
    // A null name sends nothing; an unknown name is logged and skipped.
    if (chlName == null) return;

    Channel chl = map.get(chlName);
    if (chl == null) {
      Log.e("MsgChannelMgr", "Channel [" + chlName + "] not exists!");
    } else {
      chl.send(body, extInfo);
    }
  }

  public void send(String body, String[] chlNames, Channel.ExtInfo extInfo) {
    for (int i = 0; i < chlNames.length; i++) {
      Channel channel = map.get(chlNames[i]);
      channel.send(body, extInfo);
    }
  }

  public void send(String body, ArrayList<String> chlNames, Channel.ExtInfo extInfo) {
    for (int i = 0; i < chlNames.size(); i++) {
      Channel channel = map.get(chlNames.get(i));
      channel.send(body, extInfo);
    }
  }
}
