/*
 * Makes the loading view visible again on the UI thread; unlike hiding it, this leaves the
 * floating window as it is.
 */
package com.lorriria.view;

import android.view.View;

import com.lorriria.core.Emitter;

class RootViewShowLoadingListener extends Emitter.EventListener<RootView.Data_showLoadingView> {
   final RootView rootView;

   RootViewShowLoadingListener(RootView view) {
      this.rootView = view;
   }

   private void showLoadingOnUi() {
      if (this.rootView.loadingView != null) {
         this.rootView.loadingView.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void onEvent(String s, RootView.Data_showLoadingView data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.showLoadingOnUi();
      });
   }
}
