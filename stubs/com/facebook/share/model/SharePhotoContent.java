// Stand-in for the Facebook share SDK (not served): the stand-in dialog shows nothing, so the photos are not kept.
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {
    public static class Builder {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
