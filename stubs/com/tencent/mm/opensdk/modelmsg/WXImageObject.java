// Stand-in for the WeChat OpenSDK (not served): nothing is sent to WeChat here, so the picture is not kept.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public WXImageObject(Bitmap bitmap) {
    }
}
