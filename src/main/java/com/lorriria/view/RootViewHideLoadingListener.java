/*
 * Hides the loading view on the UI thread and also hides the floating window, using the same
 * argument that destroy passes.
 */
package com.lorriria.view;

import android.view.View;

import com.lorriria.core.Emitter;

class RootViewHideLoadingListener extends Emitter.EventListener<RootView.Data_hideLoadingView> {
   final RootView rootView;

   RootViewHideLoadingListener(RootView view) {
      this.rootView = view;
   }

   private void hideLoadingOnUi() {
      if (this.rootView.loadingView != null) {
         // INVISIBLE keeps the view's place in the layout; RootViewShowLoadingListener sets it
         // VISIBLE again.
         this.rootView.loadingView.setVisibility(View.INVISIBLE);
         FloatingWindowHelper.hideFloating(true);
      }

   }

   @Override
   public void onEvent(String s, RootView.Data_hideLoadingView data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.hideLoadingOnUi();
      });
   }
}
