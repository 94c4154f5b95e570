// Stand-in for the WeChat OpenSDK (not served): the message keeps its media object; nothing is sent to WeChat
// here, so the thumbnail is not kept.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
        /** False when the object carries nothing to share. */
        boolean checkArgs();
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public final void setThumbImage(Bitmap bitmap) {
    }
}
