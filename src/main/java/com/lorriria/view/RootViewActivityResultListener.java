/*
 * Event-bus listener that holds its RootView and forwards matching results to the React container.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;

/**
 * Passes activity results on only when they belong to its own activity.
 */
class RootViewActivityResultListener extends Emitter.EventListener<ActivityEvent.Data_onActivityResult> {
   final RootView rootView;

   RootViewActivityResultListener(RootView view) {
      this.rootView = view;
   }

   @Override
   public void onEvent(String s, ActivityEvent.Data_onActivityResult data, Emitter emitter) {
      // Results are dropped when no React view exists yet; the game view never receives them here.
      if (this.rootView.reactView != null && this.rootView.isOwnActivity(data.activity)) {
         this.rootView.reactView.onActivityResult(data);
      }

   }
}
