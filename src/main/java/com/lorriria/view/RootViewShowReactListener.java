/*
 * Shows the React page on the UI thread after hiding the floating window; it does nothing when the
 * app has no React view.
 */
package com.lorriria.view;

import android.view.View;

import com.lorriria.core.Emitter;

class RootViewShowReactListener extends Emitter.EventListener<Object> {
   final RootView rootView;

   RootViewShowReactListener(RootView view) {
      this.rootView = view;
   }

   private void showReactView() {
      FloatingWindowHelper.hideFloating(false);
      this.rootView.reactView.setVisibility(View.VISIBLE);
   }

   @Override
   public void onEvent(String s, Object o, Emitter emitter) {
      if (this.rootView.reactView != null) {
         this.rootView.runOnUiThread(() -> {
            this.showReactView();
         });
      }

   }
}
