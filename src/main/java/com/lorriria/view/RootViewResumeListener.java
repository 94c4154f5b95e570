/*
 * Forwards onResume to the React view when one exists and the resumed activity is this view's own.
 */
package com.lorriria.view;

import android.app.Activity;

import com.lorriria.core.Emitter;

class RootViewResumeListener extends Emitter.EventListener<Activity> {
   final RootView rootView;

   RootViewResumeListener(RootView view) {
      this.rootView = view;
   }

   @Override
   public void onEvent(String s, Activity activity, Emitter emitter) {
      if (this.rootView.reactView != null && this.rootView.isOwnActivity(activity)) {
         this.rootView.reactView.onResume();
      }

   }
}
