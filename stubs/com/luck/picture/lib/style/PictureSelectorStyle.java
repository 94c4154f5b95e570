// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the styles of the picker screens; the system picker draws its own screens.
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
    public SelectMainStyle selectMainStyle;
    public TitleBarStyle titleBarStyle;
    public BottomNavBarStyle bottomBarStyle;

    public void setSelectMainStyle(SelectMainStyle value) {
        selectMainStyle = value;
    }

    public void setTitleBarStyle(TitleBarStyle value) {
        titleBarStyle = value;
    }

    public void setBottomBarStyle(BottomNavBarStyle value) {
        bottomBarStyle = value;
    }
}
