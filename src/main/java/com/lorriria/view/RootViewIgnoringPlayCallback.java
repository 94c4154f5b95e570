/*
 * A SplashVideoView play callback that does nothing on completion or on error.
 */
package com.lorriria.view;

class RootViewIgnoringPlayCallback implements SplashVideoView.PlayCallback {
   final RootView rootView;

   RootViewIgnoringPlayCallback(RootView view) {
      this.rootView = view;
   }

   @Override
   public void playComplete() {
   }

   @Override
   public void playError() {
   }
}
