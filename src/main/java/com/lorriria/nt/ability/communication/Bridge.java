/*
 * Routes JSON messages between native code and channels by type (request, response, notify) and
 * event. Outgoing bodies go through _send, which picks a Sender registered for that type and
 * event, with "*" fallbacks. Incoming bodies enter receive, which answers requests through
 * registered handlers, resolves pending callbacks by their uk, or fires plain events on emitter. A
 * response reuses the request's uk, channel and origin.
 */
package com.lorriria.nt.ability.communication;

import android.util.Log;

import app.agreement.JsonUtil;

import com.google.gson.JsonObject;
import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.core.Msg;
import com.lorriria.nt.ability.Msg_common;

import java.util.HashMap;

public class Bridge {
  public static String TAG = "MsgBridge";

  public static abstract class RequestHandler {
    public void request(String event, JsonObject data, Callback cb) {
      onHandler(event, data, cb);
    }

    protected abstract void onHandler(String event, JsonObject data, Callback cb);
  }

  public static abstract class Sender {
    public void send(String event, String ukOfSend, Body body) {
      onHandler(event, ukOfSend, body);
    }

    protected abstract void onHandler(String event, String ukOfSend, Body body);
  }

  public static class CbInfo {
    public long ms;
    public Callback cb;
    public long timeout;

    public CbInfo(long ms, Callback cb, long timeout) {
      this.ms = ms;
      this.cb = cb;
      this.timeout = timeout;
    }
  }

  protected String name = "msgBridge";

  /**
   * Pending callbacks keyed by uk; receive removes an entry as it reads it, so each callback fires
   * at most once.
   */
  protected HashMap<String, CbInfo> cbInfoMap = new HashMap<>();
  protected HashMap<String, RequestHandler> requestHandlerMap = new HashMap<>();
  protected HashMap<String, HashMap<String, Sender>> type2SenderMap = new HashMap<>();

  protected long increaseId = 0;

  public Emitter emitter = new Emitter();

  /**
   * Lookup order: the type's own map by exact event, then its "*" entry, then the "*" type by
   * exact event, then "*"/"*". Example: with senders only at "*"/"*" and "request"/"*", a request
   * for "login" gets the latter and a notify gets the former.
   */
  protected Sender getSender(String type, String event) {
    HashMap<String, Sender> map = type2SenderMap.get(type);

    HashMap<String, Sender> anyTypeMap = type2SenderMap.get("*");

    Sender sender = null;
    if (map != null) {
      sender = map.get(event);
      if (sender == null) sender = map.get("*");

      if (sender != null) return sender;
    }

    if (anyTypeMap != null) {
      sender = anyTypeMap.get(event);
      if (sender == null) sender = anyTypeMap.get("*");
    }

    return sender;
  }

  public void notify(String event, JsonObject data) {
    notify(null, event, data);
  }

  /**
   * The channel travels inside the body for the Sender to use; the two-argument form leaves it
   * null.
   */
  public void notify(String channel, String event, JsonObject data) {
    String type = "notify";
    Body body = new Body(null, event, null, data, null);
    body.channel = channel;

    _send(type, event, body);
  }

  public void onRequest(String event, RequestHandler requestHandler) {
    requestHandlerMap.put(event, requestHandler);
  }

  public void receive(Body receivedMsg) {
    String type = receivedMsg.type;
    String ukOfReceive = receivedMsg.uk;
    String eventOfReceive = receivedMsg.event;
    JsonObject dataOfReceive = receivedMsg.data;
    Msg errOfReceive = receivedMsg.err;
    String channelOfReceive = receivedMsg.channel;
    Object originOfReceive = receivedMsg.origin;

    // A request that already carries an error is dropped without any response.
    if (type.equals("request")) {
      if (errOfReceive != null) return;
      RequestHandler requestHandler = requestHandlerMap.get(eventOfReceive);
      if (requestHandler == null) requestHandler = requestHandlerMap.get("*");

      if (requestHandler != null) {
        // The handler's reply data is converted to JSON and sent as a response for the same event,
        // carrying the request's uk, channel and origin.
        requestHandler.request(eventOfReceive, dataOfReceive, new Callback() {
          @Override
          protected void onHandler(Msg err, Object data) {
            JsonObject json = JsonUtil.toJsonObject(data);

            Body response = new Body("response", null, ukOfReceive, json, err);
            response.channel = channelOfReceive;
            response.origin = originOfReceive;
            _send("response", eventOfReceive, response);
          }
        });
      } else {
        // With neither an exact nor a "*" handler, the request still gets a response, with an
        // error and no data.
        Msg err = new Msg_common(Msg_common.CODE_unknownException);
        String errMsg = "MsgBridge [" + name + "] can not found requestHandler for event [" + eventOfReceive + "]";
        Body response = new Body("response", null, ukOfReceive, null, err);
        response.channel = channelOfReceive;
        response.origin = originOfReceive;
        Log.e(TAG, errMsg);

        _send("response", eventOfReceive, response);
      }

      return;
    } else {
      // Any non-request message with a uk counts as a reply: the matching callback gets err and
      // data, and with no callback only an error is logged.
      if (ukOfReceive != null) {
        CbInfo cbInfo = cbInfoMap.get(ukOfReceive);
        cbInfoMap.remove(ukOfReceive);

        if (cbInfo != null && cbInfo.cb != null) {
          cbInfo.cb.call(errOfReceive, dataOfReceive);
          return;
        }

        if (errOfReceive != null) {
          String errMsg = "MsgBridge [" + name + "] receive an error:\n" + errOfReceive;
          Log.e(TAG, errMsg);
        }
        return;
      } else {
        // A response without a uk cannot be matched to a caller and is dropped.
        if (type.equals("response")) {
          return;
        }

        if (errOfReceive != null) {
          String errMsg = "MsgBridge [" + name + "] receive an error:\n" + errOfReceive;
          Log.e(TAG, errMsg);

          return;
        }

        if (eventOfReceive != null) {
          // Listeners on emitter get the data object only; channel and origin are not passed on.
          emitter.fire(eventOfReceive, dataOfReceive);

          return;
        }

        return;
      }
    }
  }

  protected void _send(String type, String event, Body body) {
    Sender sender = getSender(type, event);
    if (sender != null) {
      // The routing type is passed as the Sender's first argument and the event as its second.
      sender.send(type, event, body);
    } else {
      Log.e(TAG, name + " can not find sender of event [" + event + "] for type [" + type + "]!");
    }
  }

  /**
   * types may hold several names joined by '|': "request|response" registers under both, empty
   * segments such as in "a||b" are skipped, and a later call for the same type and event replaces
   * the earlier sender.
   */
  public void registerSender(String types, String event, Sender sender) {
    // types are separated by a literal '|'
    String[] typeArr = types.split("\\|");
    for (int i = 0; i < typeArr.length; i++) {
      String type = typeArr[i];
      if (type == null || type.equals("")) continue;
      HashMap<String, Sender> event2Sender = type2SenderMap.get(type);
      if (event2Sender == null) {
        event2Sender = new HashMap<>();
        type2SenderMap.put(type, event2Sender);
      }

      event2Sender.put(event, sender);
    }
  }
}
