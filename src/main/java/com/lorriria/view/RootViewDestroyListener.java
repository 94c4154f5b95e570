/*
 * Tears the root view down when Core reports that its own activity is destroyed; destroy events
 * from other activities are ignored.
 */
package com.lorriria.view;

import android.app.Activity;

import com.lorriria.core.Emitter;

class RootViewDestroyListener extends Emitter.EventListener<Activity> {
   final RootView rootView;

   RootViewDestroyListener(RootView view) {
      this.rootView = view;
   }

   @Override
   public void onEvent(String s, Activity activity, Emitter emitter) {
      if (this.rootView.isOwnActivity(activity)) {
         this.rootView.destroy();
      }

   }
}
