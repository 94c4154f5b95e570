/*
 * Wraps the TXCopyrightedMedia music service and the TRTCCloud audio effect manager to preload,
 * play and control songs. initialize registers the license, initialises the service and then caps
 * the cache. Each song plays as two parallel tracks, the original (music type 0) and the
 * accompaniment (type 1), under two int ids chosen by the caller, and pause, resume and stop each
 * act on both ids. Preload checks take an extParams string built from bitrate definition and clip
 * type, so isPreloaded needs the values preloadMusic was given.
 */
package com.lorriria.nt.ability.plugin.music_engine.tx;

import android.app.Activity;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.txcopyrightedmedia.ITXMusicPreloadCallback;
import com.tencent.txcopyrightedmedia.TXCMMusicExtParams;
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;

public class TXMusicPlayer {
    private String TAG = "TXMusicEnforcer";

    private TXAudioEffectManager.AudioMusicParam getMusicParam(int musicId, String musicPath) {
        return new TXAudioEffectManager.AudioMusicParam(musicId, musicPath);
    }

    /**
     * Registers an observer for one track id that forwards start, progress and completion to the
     * shared callback, tagging each event with musicType so a single callback can tell the
     * original from the accompaniment; with a null callback the observer is still set but forwards
     * nothing.
     */
    private void musicPlayObserver(TXAudioEffectManager audioEffectManager, int musicId, String musicType, MusicPlayObserverCallback callback) {
        audioEffectManager.setMusicObserver(musicId, new TXAudioEffectManager.TXMusicPlayObserver() {
            @Override
            public void onStart(int id, int errCode) {
                if (callback != null) {
                    callback.onStart(id, errCode, musicType);
                }
            }

            @Override
            public void onPlayProgress(int id, long curPtsMS, long durationMS) {
                if (callback != null) {
                    callback.onPlayProgress(id, curPtsMS, durationMS, musicType);
                }
            }

            @Override
            public void onComplete(int id, int errCode) {
                if (callback != null) {
                    callback.onComplete(id, errCode, musicType);
                }
            }
        });
    }

    public void cancelPreload(String musicId, String bitrateDefinition) {
        TXCopyrightedMedia.instance().cancelPreloadMusic(musicId, bitrateDefinition);
    }

    public void clearCache() {
        TXCopyrightedMedia.instance().clearMusicCache();
    }

    public void destroy() {
        TXCopyrightedMedia.instance().destroy();
    }

    public String genMusicUri(String musicId, int musicType, String bitrateDefinition) {     // 根据musicid和musictype生成本地URI
        return TXCopyrightedMedia.genMusicURI(musicId, musicType, bitrateDefinition);
    }

    /**
     * Serialises both options through TXCMMusicExtParams.toString; preloadMusic and isPreloaded
     * build this string the same way, so equal inputs give equal keys.
     */
    public String getExtParams(String bitrateDefinition, int clipType) {
        TXCMMusicExtParams txcmMusicExtParams = new TXCMMusicExtParams();
        txcmMusicExtParams.setBitrateDefinition(bitrateDefinition);
        txcmMusicExtParams.setClipType(clipType);
        return txcmMusicExtParams.toString();
    }

    /**
     * The license is registered before init, and the cache count cap is applied once the service
     * has been initialised.
     */
    public void initialize(Activity activity, String licenseUrl, String licenseKey, int musicCacheMaxCount) {
        TXCopyrightedMedia.instance().setLicense(activity, licenseUrl, licenseKey);
        TXCopyrightedMedia.instance().init();
        TXCopyrightedMedia.instance().setMusicCacheMaxCount(musicCacheMaxCount);
    }

    /**
     * Queries with extParams built exactly as preloadMusic builds them, so the bitrate definition
     * and clip type must match those used for the preload to find it.
     */
    public boolean isPreloaded(String musicId, String bitrateDefinition, int clipType) {
        String extParams = getExtParams(bitrateDefinition, clipType);
        if (TXCopyrightedMedia.instance().isMusicPreloaded(musicId, extParams)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pauses both tracks on the shared TRTCCloud instance; the ids must be the ones given to
     * playMusic.
     */
    public void pause(Activity activity, int originMusicId, int accompMusicId) {
        TRTCCloud.sharedInstance(activity).getAudioEffectManager().pausePlayMusic(originMusicId);
        TRTCCloud.sharedInstance(activity).getAudioEffectManager().pausePlayMusic(accompMusicId);
    }

    public void playMusic(Activity activity, String musicId, String playToken, int originMusicId,
                          int accompMusicId, int originPlayoutVolume, int accompPlayoutVolume,
                          int originPublishVolume, int accompPublishVolume, MusicPlayObserverCallback callback) {

        // Both URIs come from the same musicId and playToken and differ only in music type, 0 for
        // original and 1 for accompaniment.
        String originMusicUri = TXCopyrightedMedia.genMusicURI(musicId, 0, playToken);  // musictype 0:原唱
        String accompMusicUri = TXCopyrightedMedia.genMusicURI(musicId, 1, playToken);  // musictype 1:伴奏

        TRTCCloud trtcCloud = TRTCCloud.sharedInstance(activity);
        TXAudioEffectManager audioEffectManager = trtcCloud.getAudioEffectManager();

        // The two tracks are started back to back so they run together; volumes and observers are
        // applied afterwards, per track id.
        audioEffectManager.startPlayMusic(getMusicParam(originMusicId, originMusicUri));
        audioEffectManager.startPlayMusic(getMusicParam(accompMusicId, accompMusicUri));

        // Playout volume controls local playback and publish volume what goes into the stream,
        // each set per track, so for example the original can be quiet locally while the
        // accompaniment is still published.
        audioEffectManager.setMusicPlayoutVolume(originMusicId, originPlayoutVolume);
        audioEffectManager.setMusicPlayoutVolume(accompMusicId, accompPlayoutVolume);
        audioEffectManager.setMusicPublishVolume(originMusicId, originPublishVolume);
        audioEffectManager.setMusicPublishVolume(accompMusicId, accompPublishVolume);

        // Distinct tags route both tracks' events into the one callback.
        musicPlayObserver(audioEffectManager, originMusicId, "originMusic", callback);
        musicPlayObserver(audioEffectManager, accompMusicId, "accompMusic", callback);
    }

    /**
     * Start, progress and completion are forwarded unchanged, including errCode and errMsg on
     * completion; a null callback lets the preload run with no notifications.
     */
    public void preloadMusic(String musicId, String playToken, String bitrateDefinition, int clipType, MusicPreloadCallback callback) {
        String extParams = getExtParams(bitrateDefinition, clipType);
        TXCopyrightedMedia.instance().preloadMusic(musicId, extParams, playToken, new ITXMusicPreloadCallback() {
            @Override
            public void onPreloadProgress(String musicId, String extParams, float progress) {
                if (callback != null) {
                    callback.onPreloadProgress(musicId, extParams, progress);
                }
            }

            @Override
            public void onPreloadComplete(String musicId, String extParams, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onPreloadComplete(musicId, extParams, errCode, errMsg);
                }
            }

            @Override
            public void onPreloadStart(String musicId, String extParams) {
                if (callback != null) {
                    callback.onPreloadStart(musicId, extParams);
                }
            }
        });
    }

    public void resume(Activity activity, int originMusicId, int accompMusicId) {
        TRTCCloud.sharedInstance(activity).getAudioEffectManager().resumePlayMusic(originMusicId);
        TRTCCloud.sharedInstance(activity).getAudioEffectManager().resumePlayMusic(accompMusicId);
    }

    /**
     * Stops both ids on the shared TRTCCloud instance, mirroring pause and resume.
     */
    public void stop(Activity activity, int originMusicId, int accompMusicId) {
        TRTCCloud.sharedInstance(activity).getAudioEffectManager().stopPlayMusic(originMusicId);
        TRTCCloud.sharedInstance(activity).getAudioEffectManager().stopPlayMusic(accompMusicId);
    }


}
