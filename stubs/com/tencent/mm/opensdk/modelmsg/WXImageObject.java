// Stand-in for the WeChat OpenSDK (not served): a picture to share.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    private final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean checkArgs() {
        return bitmap != null;
    }
}
