// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// the gallery options. The system picker has no grid, preview, animation or sound, so those options are taken and
// have no effect.
package com.luck.picture.lib.basic;

import android.content.Intent;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final SelectorConfig config;

    PictureSelectionModel(PictureSelector selector, int selectMimeType) {
        this.selector = selector;
        this.config = SelectorProviders.getInstance().newSelectorConfig();
        config.chooseMode = selectMimeType;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        config.cropEngine = engine;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int num) {
        config.maxSelectNum = num;
        return this;
    }

    /**
     * The minimum is ignored in this stub, so fewer items than num can come back; PictureSelector
     * instead keeps the user from confirming with too few.
     */
    public PictureSelectionModel setMinSelectNum(int num) {
        return this;
    }

    public PictureSelectionModel setMaxVideoSelectNum(int num) {
        config.maxVideoSelectNum = num;
        return this;
    }

    /**
     * The video minimum is ignored here too, unlike PictureSelector, which checks it before
     * confirming.
     */
    public PictureSelectionModel setMinVideoSelectNum(int num) {
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel setSelectionMode(int mode) {
        config.selectionMode = mode;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isPreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel setCameraImageFormat(String format) {
        config.cameraImageFormat = format;
        return this;
    }

    public PictureSelectionModel isSelectZoomAnim(boolean enable) {
        return this;
    }

    /** In KB, like the size bounds below. */
    public PictureSelectionModel setFilterMinFileSize(long kb) {
        config.filterMinFileSize = kb;
        return this;
    }

    public PictureSelectionModel setFilterMaxFileSize(long kb) {
        config.filterMaxFileSize = kb;
        return this;
    }

    public PictureSelectionModel isDirectReturnSingle(boolean enable) {
        return this;
    }

    public PictureSelectionModel setVideoQuality(int quality) {
        config.videoQuality = quality;
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        config.isGif = enable;
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel setRecordVideoMaxSecond(int seconds) {
        config.recordVideoMaxSecond = seconds;
        return this;
    }

    public void forResult(int requestCode) {
        selector.activity.startActivityForResult(new Intent(selector.activity, PictureSelectorSupporterActivity.class), requestCode);
    }
}
