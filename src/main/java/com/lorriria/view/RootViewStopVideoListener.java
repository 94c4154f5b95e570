/*
 * Removes every SplashVideoView child of the view tagged attachContainer on the UI thread. Other
 * children stay, and an empty tag or a missing view does nothing.
 */
package com.lorriria.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorriria.core.Emitter;

class RootViewStopVideoListener extends Emitter.EventListener<RootView.Data_stopVideo> {
   final RootView rootView;

   RootViewStopVideoListener(RootView view) {
      this.rootView = view;
   }

   private void stopVideoOnUi(RootView.Data_stopVideo data) {
      if (!TextUtils.isEmpty(data.attachContainer)) {
         ViewGroup container = this.rootView.findViewWithTag(data.attachContainer);
         if (container != null) {
            // Walks the indexes from the end, so removing a child does not shift the ones still to
            // visit; an index past the last child yields null, which fails the instanceof test.
            for(int index = container.getChildCount(); index >= 0; --index) {
               View child = container.getChildAt(index);
               if (child instanceof SplashVideoView) {
                  container.removeView(child);
               }
            }
         }
      }

   }

   @Override
   public void onEvent(String s, RootView.Data_stopVideo data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.stopVideoOnUi(data);
      });
   }
}
