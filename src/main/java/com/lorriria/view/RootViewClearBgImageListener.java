/*
 * Removes the background of the view tagged attachContainer on the UI thread; an empty tag or no
 * matching view changes nothing.
 */
package com.lorriria.view;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.lorriria.core.Emitter;

class RootViewClearBgImageListener extends Emitter.EventListener<RootView.Data_clearBgImage> {
   final RootView rootView;

   RootViewClearBgImageListener(RootView view) {
      this.rootView = view;
   }

   private void clearBgImageOnUi(RootView.Data_clearBgImage data) {
      if (!TextUtils.isEmpty(data.attachContainer)) {
         ViewGroup container = this.rootView.findViewWithTag(data.attachContainer);
         if (container != null) {
            container.setBackground(null);
         }
      }

   }

   @Override
   public void onEvent(String s, RootView.Data_clearBgImage data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.clearBgImageOnUi(data);
      });
   }
}
