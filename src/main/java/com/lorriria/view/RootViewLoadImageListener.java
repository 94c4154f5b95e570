/*
 * Sets the loading view's background on the UI thread while the activity is alive: either the best
 * default image for the activity or a given resource id.
 */
package com.lorriria.view;

import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.plugin.game.LoadImage;

class RootViewLoadImageListener extends Emitter.EventListener<RootView.Data_loadImage> {
   final RootView rootView;

   RootViewLoadImageListener(RootView view) {
      this.rootView = view;
   }

   private void loadImageOnUi(RootView.Data_loadImage data) {
      if (this.rootView.loadingView != null) {
         if (data.activity != null && !data.activity.isFinishing()) {
            if (data.resId == 0) {
               this.rootView.loadingView.setLoadingBg(LoadImage.getBestLoadImage(data.activity));
            } else {
               // A non-zero resId wins for good: the listener takes itself off the bus before
               // applying it, so later loadImage events, even ones with resId 0, no longer change
               // the image.
               RootView.eventBus.off(RootView.Data_loadImage.EVENT, this);
               this.rootView.loadingView.setLoadingBg(data.resId);
            }

         }
      }
   }

   @Override
   public void onEvent(String s, RootView.Data_loadImage data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.loadImageOnUi(data);
      });
   }
}
