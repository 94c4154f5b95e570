package com.lorriria.nt.ability.plugin.music_engine.tx;

/**
 * userData is the track tag TXMusicPlayer gives: "originMusic" or "accompMusic".
 */
public interface MusicPlayObserverCallback {
    void onStart(int id, int errorCode, String userData);

    void onPlayProgress(int id, long progressInMs, long durationInMs, String userData);

    void onComplete(int id, int errorCode, String userData);
}
