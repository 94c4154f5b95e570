/*
 * Moves loadGame events onto the UI thread, because RootView.loadGame creates and attaches views
 * and must run there.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

class RootViewLoadGameListener extends Emitter.EventListener<RootView.Data_loadGame> {
   final RootView rootView;

   RootViewLoadGameListener(RootView view) {
      this.rootView = view;
   }

   private void loadGameOnUi(RootView.Data_loadGame data) {
      this.rootView.loadGame(data);
   }

   @Override
   public void onEvent(String s, RootView.Data_loadGame data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.loadGameOnUi(data);
      });
   }
}
