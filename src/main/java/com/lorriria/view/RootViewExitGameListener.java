/*
 * On the UI thread, destroys the loaded game player if there is one, finishes the activity and
 * then ends the whole process with System.exit(0).
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

class RootViewExitGameListener extends Emitter.EventListener<RootView.Data_exitGame> {
   final RootView rootView;

   RootViewExitGameListener(RootView view) {
      this.rootView = view;
   }

   private void exitGameOnUi(RootView.Data_exitGame data) {
      if (this.rootView.egretView != null) {
         this.rootView.egretView.player.destroy();
      }

      data.activity.finish();
      // Nothing after this call runs; the process exits with status 0.
      System.exit(0);
   }

   @Override
   public void onEvent(String s, RootView.Data_exitGame data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.exitGameOnUi(data);
      });
   }
}
