// Stand-in for the Tencent TXCopyrightedMedia SDK (not served): preload progress listener.
package com.tencent.txcopyrightedmedia;

public interface ITXMusicPreloadCallback {
    void onPreloadStart(String musicId, String extParams);

    void onPreloadProgress(String musicId, String extParams, float progress);

    void onPreloadComplete(String musicId, String extParams, int errCode, String errMsg);
}
