// Stand-in for uCrop (io.github.lucksiege:ucrop, an Android library with its own resources, not served):
// the crop frame. cropType ("free" or "fixedRatio") is set by the caller before the crop screen opens.
package com.yalantis.ucrop.view;

public class OverlayView {
    public static String cropType;
}
