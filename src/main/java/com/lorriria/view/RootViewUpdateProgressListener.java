/*
 * Shows a progress value, a description and a fix button label on the loading view on the UI
 * thread, and only while the activity is alive.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

class RootViewUpdateProgressListener extends Emitter.EventListener<RootView.Data_updateProgressView> {
   final RootView rootView;

   RootViewUpdateProgressListener(RootView view) {
      this.rootView = view;
   }

   private void updateProgressOnUi(RootView.Data_updateProgressView data) {
      if (this.rootView.loadingView != null) {
         if (data.activity != null && !data.activity.isFinishing()) {
            this.rootView.loadingView.updateProgress(data.progress, data.desc);
            this.rootView.loadingView.setBtnFixLabel(data.repair);
            // At 90 percent or more the floating window is hidden: 90 hides it, 89 leaves it as it
            // was.
            if (data.progress >= 90) {
               FloatingWindowHelper.hideFloating(true);
            }

         }
      }
   }

   @Override
   public void onEvent(String s, RootView.Data_updateProgressView data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.updateProgressOnUi(data);
      });
   }
}
