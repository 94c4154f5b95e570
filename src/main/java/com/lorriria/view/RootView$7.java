package com.lorriria.view;

/**
 * Play callback that ignores both completion and error.
 */
class RootView$7 implements SplashVideoView.PlayCallback {
   final RootView rootView;

   RootView$7(RootView view) {
      this.rootView = view;
   }

   @Override
   public void playComplete() {
   }

   @Override
   public void playError() {
   }
}
