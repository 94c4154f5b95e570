/*
 * Handles a showR18Float event by posting the work to the UI thread; onEvent only posts, and
 * showR18FloatOnUi does the floating-window work and ends the subscription.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

/**
 * One-shot listener. It shows the toast for data.res and the floating window, then unregisters
 * itself.
 */
class RootViewShowR18FloatListener extends Emitter.EventListener<RootView.Data_showR18Float> {
   final RootView rootView;

   RootViewShowR18FloatListener(RootView view) {
      this.rootView = view;
   }

   private void showR18FloatOnUi(RootView.Data_showR18Float data) {
      FloatingWindowHelper.showFloatingWithToast(data.activity, data.res);
      FloatingWindowHelper.showFloating(data.activity);
      // Passes this, so only this listener instance is removed from the EVENT subscription.
      RootView.eventBus.off(RootView.Data_showR18Float.EVENT, this);
   }

   @Override
   public void onEvent(String s, RootView.Data_showR18Float data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.showR18FloatOnUi(data);
      });
   }
}
