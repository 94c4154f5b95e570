// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// a photo or a video taken with the system camera.
package com.luck.picture.lib.basic;

import android.content.Intent;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;

public class PictureSelectionCameraModel {
    private final PictureSelector selector;
    private final SelectorConfig config;

    public PictureSelectionCameraModel(PictureSelector selector, int selectMimeType) {
        this.selector = selector;
        this.config = SelectorProviders.getInstance().newSelectorConfig();
        config.chooseMode = selectMimeType;
        config.isOnlyCamera = true;
    }

    public PictureSelectionCameraModel setCameraImageFormat(String format) {
        config.cameraImageFormat = format;
        return this;
    }

    public PictureSelectionCameraModel setVideoQuality(int quality) {
        config.videoQuality = quality;
        return this;
    }

    public PictureSelectionCameraModel setRecordVideoMaxSecond(int seconds) {
        config.recordVideoMaxSecond = seconds;
        return this;
    }

    public void forResultActivity(int requestCode) {
        selector.activity.startActivityForResult(new Intent(selector.activity, PictureSelectorSupporterActivity.class), requestCode);
    }
}
