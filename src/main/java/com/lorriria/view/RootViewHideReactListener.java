/*
 * Hides the React page and shows the floating window for the event's activity; a tap on that
 * window fires clickFloatView.
 */
package com.lorriria.view;

import android.view.View;

import com.lorriria.core.Emitter;

class RootViewHideReactListener extends Emitter.EventListener<RootView.Data_hideReactView> {
   final RootView rootView;

   RootViewHideReactListener(RootView view) {
      this.rootView = view;
   }

   private void hideReactView(RootView.Data_hideReactView data) {
      // INVISIBLE, so the view keeps its layout space.
      this.rootView.reactView.setVisibility(View.INVISIBLE);
      FloatingWindowHelper.showFloating(data.activity);
   }

   @Override
   public void onEvent(String s, RootView.Data_hideReactView data, Emitter emitter) {
      // Checked before posting, so an app without React does no UI-thread work here.
      if (this.rootView.reactView != null) {
         this.rootView.runOnUiThread(() -> {
            this.hideReactView(data);
         });
      }

   }
}
