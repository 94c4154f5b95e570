// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the title bar's style.
package com.luck.picture.lib.style;

public class TitleBarStyle {
    public int titleBackgroundColor;
    public int previewTitleBackgroundColor;

    public void setTitleBackgroundColor(int value) {
        titleBackgroundColor = value;
    }

    public void setPreviewTitleBackgroundColor(int value) {
        previewTitleBackgroundColor = value;
    }
}
