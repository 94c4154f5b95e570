/*
 * Restarts the game activity on the UI thread. It tears down the root view, finishes the current
 * activity and starts a fresh one without a transition animation.
 */
package com.lorriria.view;

import android.content.Intent;
import android.text.TextUtils;

import com.lorriria.core.Emitter;

class RootViewRestartListener extends Emitter.EventListener<RootView.Data_restart> {
   final RootView rootView;

   RootViewRestartListener(RootView view) {
      this.rootView = view;
   }

   private void restartOnUi(RootView.Data_restart data) {
      // Destroy runs first, so this view's listeners are off the shared emitters before the new
      // activity starts; it runs even when the package manager check below fails.
      this.rootView.destroy();
      if (data.activity.getPackageManager() != null) {
         data.activity.finish();
         Class targetClass = data.activity.getClass();
         if (!TextUtils.isEmpty(data.restartClass)) {
            try {
               // A class name that cannot be loaded is printed, and the current activity's class
               // is used instead.
               targetClass = Class.forName(data.restartClass);
            } catch (Exception | Error e) {
               e.printStackTrace();
            }
         }

         Intent intent = new Intent(data.activity, targetClass);
         // CLEAR_TOP closes the activities that sit above an existing instance of the target in
         // the task.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra("showSplash", false);
         if (!TextUtils.isEmpty(data.gameId)) {
            intent.putExtra("gameId", data.gameId);
         }

         data.activity.startActivity(intent);
         // 0 and 0 turn off the enter and exit animations.
         data.activity.overridePendingTransition(0, 0);
      }

   }

   @Override
   public void onEvent(String s, RootView.Data_restart data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.restartOnUi(data);
      });
   }
}
