// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the main picker screen's style; the system picker draws its own screens, so these are taken and have no effect.
package com.luck.picture.lib.style;

public class SelectMainStyle {
    public void setSelectNumberStyle(boolean value) {
    }

    public void setPreviewDisplaySelectGallery(boolean value) {
    }

    public void setSelectNormalTextColor(int value) {
    }

    public void setSelectText(String value) {
    }

    public void setSelectNormalText(String value) {
    }

    public void setAdapterPreviewGalleryBackgroundResource(int value) {
    }

    public void setNavigationBarColor(int value) {
    }
}
