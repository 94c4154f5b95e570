package com.lorriria.tencent.bean;

/**
 * A WeChat share: bitmapUrl (picture share) or shareContent (the link), with title and
 * description.
 */
public class ShareBean {
    public String bitmapUrl;
    public String shareContent;
    public String shareTitle;
    public String shareDes;

    public ShareBean(String bitmapUrl, String shareContent, String shareTitle, String shareDes) {
        this.bitmapUrl = bitmapUrl;
        this.shareContent = shareContent;
        this.shareTitle = shareTitle;
        this.shareDes = shareDes;
    }
}
