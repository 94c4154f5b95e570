package com.lorriria.view;

import com.lorriria.core.Emitter;

/**
 * Adds containerLayout to the floating window on the UI thread. RootViewHideFloatListener and destroy remove it.
 */
class RootViewShowFloatListener extends Emitter.EventListener<Object> {
   final RootView rootView;

   RootViewShowFloatListener(RootView view) {
      this.rootView = view;
   }

   private void showContainer() {
      FloatingWindowHelper.addLayout(this.rootView.containerLayout);
   }

   @Override
   public void onEvent(String s, Object o, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.showContainer();
      });
   }
}
