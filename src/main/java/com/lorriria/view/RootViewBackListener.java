/*
 * Handles the back key for this view's own activity. A visible React page gets onBackPressed;
 * otherwise, a game whose nativeReady is set receives a JSON back message; in any other state the
 * key is left alone.
 */
package com.lorriria.view;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.lorriria.core.Emitter;

import java.util.HashMap;
import java.util.Map;

class RootViewBackListener extends Emitter.EventListener<Activity> {
   final RootView rootView;

   RootViewBackListener(RootView view) {
      this.rootView = view;
   }

   @Override
   public void onEvent(String s, Activity activity, Emitter emitter) {
      if (this.rootView.isOwnActivity(activity)) {
         if (this.rootView.reactView != null && this.rootView.reactView.getVisibility() == View.VISIBLE) {
            this.rootView.reactView.onBackPressed();
         } else if (this.rootView.egretView != null && this.rootView.egretView.nativeReady) {
            // One Gson is created and kept on the root view for later presses.
            if (this.rootView.gson == null) {
               this.rootView.gson = new Gson();
            }

            // Serializes to a JSON object with event modoOnEvent and data holding status "1" and
            // event "btnBack"; the order of keys in the HashMap is not fixed.
            RootView.Data_back back = new RootView.Data_back();
            back.event = "modoOnEvent";
            Map<String, String> map = new HashMap<>();
            map.put("status", "1");
            map.put("event", "btnBack");
            back.data = map;
            this.rootView.egretView.sendMessage("N2J", this.rootView.gson.toJson(back));
         }
      }

   }
}
