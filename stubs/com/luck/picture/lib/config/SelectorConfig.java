// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the options of the picker being opened.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;

public class SelectorConfig {
    public int chooseMode = SelectMimeType.ofAll();
    public boolean isOnlyCamera;
    public int maxSelectNum = 1;
    public int maxVideoSelectNum = 1;
    public int selectionMode = SelectModeConfig.MULTIPLE;
    public long filterMinFileSize;
    public long filterMaxFileSize;
    public boolean isGif = true;
    public String cameraImageFormat = PictureMimeType.JPEG;
    public int videoQuality = 1;
    public int recordVideoMaxSecond;
    public ImageEngine imageEngine;
    public CropFileEngine cropEngine;
    public boolean isCameraAroundState;
    public boolean isCameraForegroundService;
    public boolean isMaxSelectEnabledMask;
    public PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
}
