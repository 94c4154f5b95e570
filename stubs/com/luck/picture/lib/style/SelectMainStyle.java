// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the main picker screen's style.
package com.luck.picture.lib.style;

public class SelectMainStyle {
    public boolean selectNumberStyle;
    public boolean previewDisplaySelectGallery;
    public int selectNormalTextColor;
    public String selectText;
    public String selectNormalText;
    public int adapterPreviewGalleryBackgroundResource;
    public int navigationBarColor;

    public void setSelectNumberStyle(boolean value) {
        selectNumberStyle = value;
    }

    public void setPreviewDisplaySelectGallery(boolean value) {
        previewDisplaySelectGallery = value;
    }

    public void setSelectNormalTextColor(int value) {
        selectNormalTextColor = value;
    }

    public void setSelectText(String value) {
        selectText = value;
    }

    public void setSelectNormalText(String value) {
        selectNormalText = value;
    }

    public void setAdapterPreviewGalleryBackgroundResource(int value) {
        adapterPreviewGalleryBackgroundResource = value;
    }

    public void setNavigationBarColor(int value) {
        navigationBarColor = value;
    }
}
