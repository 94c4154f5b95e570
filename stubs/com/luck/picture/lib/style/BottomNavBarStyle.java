// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the bottom bar's style; the system picker draws its own screens, so these are taken and have no effect.
package com.luck.picture.lib.style;

public class BottomNavBarStyle {
    public void setBottomPreviewSelectTextColor(int value) {
    }

    public void setBottomPreviewNarBarBackgroundColor(int value) {
    }

    public void setBottomNarBarBackgroundColor(int value) {
    }
}
