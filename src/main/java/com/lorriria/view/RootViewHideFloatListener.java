/*
 * Takes containerLayout back out of the floating window on the UI thread;
 * RootViewShowFloatListener is the one that adds it.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

class RootViewHideFloatListener extends Emitter.EventListener<Object> {
   final RootView rootView;

   RootViewHideFloatListener(RootView view) {
      this.rootView = view;
   }

   private void hideContainer() {
      FloatingWindowHelper.removeLayout(this.rootView.containerLayout);
   }

   @Override
   public void onEvent(String s, Object o, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.hideContainer();
      });
   }
}
