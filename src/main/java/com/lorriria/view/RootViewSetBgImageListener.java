/*
 * Sets the background of the view tagged attachContainer to an image file, decoded on the UI
 * thread. An empty tag, an empty path or no matching view does nothing.
 */
package com.lorriria.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.agreement.FileUtil;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;

class RootViewSetBgImageListener extends Emitter.EventListener<RootView.Data_setBgImage> {
   final RootView rootView;

   RootViewSetBgImageListener(RootView view) {
      this.rootView = view;
   }

   private void setBgImageOnUi(RootView.Data_setBgImage data) {
      if (!TextUtils.isEmpty(data.attachContainer)) {
         if (!TextUtils.isEmpty(data.path)) {
            ViewGroup container = this.rootView.findViewWithTag(data.attachContainer);
            if (container != null) {
               // The path goes through FileUtil.resolvePath first. BitmapFactory.decodeFile
               // returns null for a missing or undecodable file and otherwise decodes the whole
               // image at full size.
               Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.resolvePath(Core.getContext(), data.path));
               // The drawable uses the root view's resources, so the bitmap is scaled to the
               // device density.
               container.setBackground(new BitmapDrawable(this.rootView.getContext().getResources(), bitmap));
            }
         }
      }
   }

   @Override
   public void onEvent(String s, RootView.Data_setBgImage data, Emitter emitter) {
      this.rootView.runOnUiThread(() -> {
         this.setBgImageOnUi(data);
      });
   }
}
