/*
 * Runs RootView.playVideo on the UI thread with the event's path and container tag, because that
 * method creates and adds views.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

class RootViewPlayVideoListener extends Emitter.EventListener<RootView.Data_playVideo> {
   final RootView rootView;

   RootViewPlayVideoListener(RootView view) {
      this.rootView = view;
   }

   private void playVideoOnUi(RootView.Data_playVideo data) {
      this.rootView.playVideo(data.path, data.attachContainer);
   }

   @Override
   public void onEvent(String s, RootView.Data_playVideo data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.playVideoOnUi(data);
      });
   }
}
