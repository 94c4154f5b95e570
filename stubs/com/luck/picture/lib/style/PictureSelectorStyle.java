// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the styles of the picker screens; the system picker draws its own screens, so these are taken and have no effect.
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
    public void setSelectMainStyle(SelectMainStyle value) {
    }

    public void setTitleBarStyle(TitleBarStyle value) {
    }

    public void setBottomBarStyle(BottomNavBarStyle value) {
    }
}
