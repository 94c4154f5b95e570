/*
 * Preload callbacks for start, progress and completion, each keyed by musicId and extParams.
 */
package com.lorriria.nt.ability.plugin.music_engine.tx;

public interface MusicPreloadCallback {
    void onPreloadStart(String musicId, String extParams);

    void onPreloadProgress(String musicId, String extParams, float progress);

    void onPreloadComplete(String musicId, String extParams, int errorCode, String errorMsg);
}
