/*
 * Builds the payload of music engine events; every overloaded constructor chains to the
 * three-argument one, then sets only the fields its kind of event uses.
 */
package com.lorriria.nt.ability.plugin.music_engine;

/**
 * Payload of PluginAdapter_tencent.MUSIC_EVENT. Fields a type does not carry stay null and are left out
 * of the JSON.
 */
public class MusicEvent {
    public String type;
    public String musicId;
    public String extParams;
    public Float progress;
    public Integer errorCode;
    public String errorMsg;
    public String userData;
    public Long progressMs;
    public Long durationMs;

    public MusicEvent(String type, String musicId, String extParams) {
        this.type = type;
        this.musicId = musicId;
        this.extParams = extParams;
    }

    /**
     * Matches MusicPreloadCallback.onPreloadProgress; the float is boxed into progress.
     */
    public MusicEvent(String type, String musicId, String extParams, float progress) {
        this(type, musicId, extParams);
        this.progress = progress;
    }

    /**
     * Matches the error code and message of onPreloadComplete.
     */
    public MusicEvent(String type, String musicId, String extParams, int errorCode, String errorMsg) {
        this(type, musicId, extParams);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Matches the start and complete callbacks of MusicPlayObserverCallback, but takes userData
     * before errorCode, the reverse of their order.
     */
    public MusicEvent(String type, String musicId, String extParams, String userData, int errorCode) {
        this(type, musicId, extParams);
        this.userData = userData;
        this.errorCode = errorCode;
    }

    /**
     * Matches onPlayProgress: positions in ms plus the track tag.
     */
    public MusicEvent(String type, String musicId, String extParams, long progressMs, long durationMs, String userData) {
        this(type, musicId, extParams);
        this.progressMs = progressMs;
        this.durationMs = durationMs;
        this.userData = userData;
    }
}
