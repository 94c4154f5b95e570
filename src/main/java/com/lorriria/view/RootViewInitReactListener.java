/*
 * Passes the React initialization result to the React view on the UI thread, but only when a React
 * view exists and the event came from this view's own activity.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

class RootViewInitReactListener extends Emitter.EventListener<RootView.Data_initReact> {
   final RootView rootView;

   RootViewInitReactListener(RootView view) {
      this.rootView = view;
   }

   private void initReactOnUi(RootView.Data_initReact data) {
      if (this.rootView.reactView != null) {
         if (this.rootView.isOwnActivity(data.activity)) {
            this.rootView.reactView.onInitResult(data.err, data.res);
         }
      }
   }

   @Override
   public void onEvent(String s, RootView.Data_initReact data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.initReactOnUi(data);
      });
   }
}
