// Stand-in for uCrop (io.github.lucksiege:ucrop, an Android library with its own resources, not served):
// starts UCropActivity for a result with the source, the destination and the options.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** dataSource lists the paths of the images chosen together; only the source is cropped. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    /** The crop screen has no controls, so the control and colour options have no effect on it. */
    public static class Options {
        static final String ASPECT_X = "com.yalantis.ucrop.AspectRatioX";
        static final String ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
        static final String MAX_X = "com.yalantis.ucrop.MaxSizeX";
        static final String MAX_Y = "com.yalantis.ucrop.MaxSizeY";
        static final String QUALITY = "com.yalantis.ucrop.CompressionQuality";
        static final String FORMAT = "com.yalantis.ucrop.CompressionFormatName";
        final Bundle bundle = new Bundle();

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setMaxScaleMultiplier(float multiplier) {
        }

        /**
         * Only the ratio at selectedByDefault is stored here, as X and Y values, whereas uCrop
         * also offers the other ratios as choices on its crop screen.
         */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... ratios) {
            bundle.putFloat(ASPECT_X, ratios[selectedByDefault].getAspectRatioX());
            bundle.putFloat(ASPECT_Y, ratios[selectedByDefault].getAspectRatioY());
        }

        public void withMaxResultSize(int width, int height) {
            bundle.putInt(MAX_X, width);
            bundle.putInt(MAX_Y, height);
        }

        public void setCompressionQuality(int quality) {
            bundle.putInt(QUALITY, quality);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(FORMAT, format.name());
        }
    }
}
