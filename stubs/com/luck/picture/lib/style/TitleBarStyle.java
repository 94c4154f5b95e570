// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the title bar's style; the system picker draws its own screens, so these are taken and have no effect.
package com.luck.picture.lib.style;

public class TitleBarStyle {
    public void setTitleBackgroundColor(int value) {
    }

    public void setPreviewTitleBackgroundColor(int value) {
    }
}
