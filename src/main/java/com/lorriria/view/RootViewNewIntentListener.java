/*
 * Hands a new intent to the React view when one exists and the intent was delivered to this view's
 * own activity.
 */
package com.lorriria.view;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;

class RootViewNewIntentListener extends Emitter.EventListener<Core.Data_new_intent> {
   final RootView rootView;

   RootViewNewIntentListener(RootView view) {
      this.rootView = view;
   }

   @Override
   public void onEvent(String s, Core.Data_new_intent data, Emitter emitter) {
      if (this.rootView.reactView != null && this.rootView.isOwnActivity(data.activity)) {
         this.rootView.reactView.onNewIntent(data.intent);
      }

   }
}
