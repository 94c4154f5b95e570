/*
 * Turns bundle update progress into the loading view's percentage on the UI thread, and skips it
 * when there is no loading view or the activity is finishing.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;

class RootViewBundleProgressListener extends Emitter.EventListener<RootView.Data_updateBundleProgress> {
   final RootView rootView;

   RootViewBundleProgressListener(RootView view) {
      this.rootView = view;
   }

   private void updateBundleProgressOnUi(RootView.Data_updateBundleProgress data) {
      if (this.rootView.loadingView != null) {
         if (data.activity != null && !data.activity.isFinishing()) {
            try {
               // the download step fills 11-20 percent, the step after it 21-30 percent
               int value;
               if ("download".equals(data.progressInfo.name)) {
                  if (data.progressInfo.done) {
                     this.rootView.loadingView.updateProgress(20, "");
                  } else {
                     // 1.0F makes the byte ratio floating point: 4 MB of 8 MB gives 0.5 × 8 = 4,
                     // so 15. A ratio of exactly 1 gives 19, and the value 20 is set only when
                     // done is true.
                     value = (int)(1.0F * data.progressInfo.currentBytes / data.progressInfo.totalBytes * 8.0F) + 11;
                     this.rootView.loadingView.updateProgress(value, "");
                  }
               } else if (data.progressInfo.done) {
                  this.rootView.loadingView.updateProgress(30, "");
               } else {
                  // Same scale shifted by ten: a ratio of 0.25 gives 2 + 21 = 23.
                  value = (int)(1.0F * data.progressInfo.currentBytes / data.progressInfo.totalBytes * 8.0F) + 21;
                  this.rootView.loadingView.updateProgress(value, "");
               }

            } catch (Exception | Error e) {
               // Any exception or error, for example from a null progressInfo, is printed and the
               // bar stays as it was.
               e.printStackTrace();
            }
         }
      }
   }

   @Override
   public void onEvent(String s, RootView.Data_updateBundleProgress data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.updateBundleProgressOnUi(data);
      });
   }
}
