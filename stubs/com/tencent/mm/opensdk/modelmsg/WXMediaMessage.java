// Stand-in for the WeChat OpenSDK (not served): nothing is sent to WeChat here, so the media and thumbnail are not kept.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;

    public interface IMediaObject {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
    }

    public final void setThumbImage(Bitmap bitmap) {
    }
}
