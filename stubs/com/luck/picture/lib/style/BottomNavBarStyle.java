// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the bottom bar's style.
package com.luck.picture.lib.style;

public class BottomNavBarStyle {
    public int bottomPreviewSelectTextColor;
    public int bottomPreviewNarBarBackgroundColor;
    public int bottomNarBarBackgroundColor;

    public void setBottomPreviewSelectTextColor(int value) {
        bottomPreviewSelectTextColor = value;
    }

    public void setBottomPreviewNarBarBackgroundColor(int value) {
        bottomPreviewNarBarBackgroundColor = value;
    }

    public void setBottomNarBarBackgroundColor(int value) {
        bottomNarBarBackgroundColor = value;
    }
}
