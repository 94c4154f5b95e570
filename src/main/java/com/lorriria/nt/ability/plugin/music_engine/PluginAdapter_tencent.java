/*
 * Serves the music-engine plugin calls with a TXMusicPlayer and with the song list held by
 * TXMusicManager, and reports preload and playback progress as "musicEngineEvent" events through
 * emit. initialize must run first, because every other player call goes through the mPlayer it
 * creates. playList stores the options and activity, resets the index and the error count, hands
 * the list to TXMusicManager and preloads the first song. From then on, each successful preload
 * completion plays that song, and each completion of the "originMusic" track calls playNextMusic,
 * which preloads the next song, so the callbacks drive list playback. play() sets isSinglePlay and
 * halts this chain; playList and switchSong clear it again.
 */
package com.lorriria.nt.ability.plugin.music_engine;

import android.app.Activity;
import android.util.Log;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;
import com.lorriria.nt.ability.plugin.music_engine.Plugin_music_engine.*;
import com.lorriria.nt.ability.plugin.music_engine.tx.MusicPlayObserverCallback;
import com.lorriria.nt.ability.plugin.music_engine.tx.MusicPreloadCallback;
import com.lorriria.nt.ability.plugin.music_engine.tx.TXMusicManager;
import com.lorriria.nt.ability.plugin.music_engine.tx.TXMusicPlayer;

public class PluginAdapter_tencent extends PluginAdapter<Plugin_basic> {
    private String TAG = "PluginAdapter_music";
    private TXMusicPlayer mPlayer;
    /**
     * Counts consecutive failed preloads in list mode. A success or a new playList resets it to 0;
     * once it exceeds the list size, the chain stops.
     */
    private int errorCount = 0;

    public PluginAdapter_tencent() {
        classPath2CheckEnabled = "com.tencent.txcopyrightedmedia.TXCMMusicExtParams";
        name = "tencent";
        version = "1.0.3";

        // Sixteen names, each matching a public method of this class and the same list
        // Plugin_music_engine declares.
        apiList.add("initialize");
        apiList.add("preload");
        apiList.add("cancelPreload");
        apiList.add("isPreloaded");
        apiList.add("play");
        apiList.add("pause");
        apiList.add("resume");
        apiList.add("stop");
        apiList.add("destroy");
        apiList.add("clearCache");
        apiList.add("genMusicUri");
        apiList.add("playList");
        apiList.add("getCurrent");
        apiList.add("switchSong");
        apiList.add("operateList");
        apiList.add("getCurrentList");
    }

    /**
     * Event name used by every emit in this class; the MusicEvent's first argument tells which
     * stage fired.
     */
    public static final String MUSIC_EVENT = "musicEngineEvent";
    /**
     * Null until playList runs. playNextMusic and switchSong preload with this activity, not their
     * own argument.
     */
    private Activity mActivity;
    /**
     * Null until playList. While it is null, preload completions play nothing, and playNextMusic
     * and the index update in switchSong do nothing.
     */
    private Opt_playList mPlayListOpt;
    /**
     * Set to true by play() and false by playList() and switchSong(). While it is true, preload
     * and play completions never advance the list.
     */
    private boolean isSinglePlay = false;
    /**
     * Static, so every instance of this adapter shares one list position. It indexes the list that
     * playList gave TXMusicManager.
     */
    private static int currentIndex = 0;

    /**
     * Each call builds a new player and replaces any earlier one. opt must be non-null, and the
     * callback always receives status 1.
     */
    public void initialize(Activity activity, Opt_initialize opt, Callback<Result_initialize> callback) {
        mPlayer = new TXMusicPlayer();
        mPlayer.initialize(activity, opt.licenceUrl, opt.licenceKey, opt.cacheMax);
        if (callback != null) {
            callback.success(new Result_initialize(1));
        }
    }

    /**
     * A null opt only logs and returns, and the callback is not called. This is also what happens
     * when a list lookup yields null.
     */
    public void preload(Activity activity, Opt_preload opt, Callback<Result_preload> callback) {
        if (opt == null) {
            Log.e(TAG, "未获取到歌曲信息");
            return;
        }

        mPlayer.preloadMusic(opt.musicId, opt.playToken, opt.bitrateDefinition, opt.clipType,
                new MusicPreloadCallback() {
                    @Override
                    public void onPreloadStart(String musicId, String extParams) {
                        emit(MUSIC_EVENT, new MusicEvent("preloadStart", musicId, extParams));
                    }

                    @Override
                    public void onPreloadProgress(String musicId, String extParams, float progress) {
                        emit(MUSIC_EVENT, new MusicEvent("preloadProgress", musicId, extParams, progress));
                    }

                    @Override
                    public void onPreloadComplete(String musicId, String extParams, int errorCode, String errorMsg) {
                        // The event is emitted before any list handling, so listeners also see
                        // failures that end the chain.
                        emit(MUSIC_EVENT, new MusicEvent("preloadComplete", musicId, extParams, errorCode, errorMsg));

                        if (!isSinglePlay) {
                            if (errorCode == 0) {
                                // On success, the preloaded musicId is played with the list-wide
                                // ids and volumes. Those Integer fields are unboxed to int, so
                                // they must be set.
                                errorCount = 0;
                                if (mPlayListOpt != null) {
                                    playMusic(activity, musicId, mPlayListOpt.extParams, mPlayListOpt.originMusicId, mPlayListOpt.accompMusicId, mPlayListOpt.originPlayoutVolume, mPlayListOpt.accompPlayoutVolume, mPlayListOpt.originPublishVolume, mPlayListOpt.accompPublishVolume);
                                }
                            } else {
                                // Example with 3 songs that all fail: the counts go 1, 2 and 3,
                                // each followed by playNextMusic; the fourth failure reaches 4 > 3
                                // and stops, after 4 preloads in all.
                                errorCount++;
                                if (mPlayListOpt != null) {
                                    //防止都播不了无限循环
                                    if (mPlayListOpt.musicList != null && errorCount > mPlayListOpt.musicList.size()) {
                                        return;
                                    }
                                }

                                playNextMusic();
                            }
                        }
                    }
                }
        );

        // Success is reported once the request is issued, before any preload completes. Chained
        // preloads pass a null callback.
        if (callback != null) {
            callback.success(new Result_preload(1));
        }

    }

    public void cancelPreload(Activity activity, Opt_cancelPreload opt, Callback<Result_cancelPreload> callback) {
        mPlayer.cancelPreload(opt.musicId, opt.bitrateDefinition);
        if (callback != null) {
            callback.success(new Result_cancelPreload(1));
        }
    }

    public void isPreloaded(Activity activity, Opt_isPreloaded opt, Callback<Result_isPreloaded> callback) {
        boolean ret = mPlayer.isPreloaded(opt.musicId, opt.bitrateDefinition, opt.clipType);
        if (callback != null) {
            callback.success(new Result_isPreloaded(ret));
        }
    }

    /**
     * Shared by play() and by the list chain. The musicId and extParams captured here are echoed
     * in every event of this playback.
     */
    private void playMusic(Activity activity, String musicId, String extParams, int originMusicId, int accompMusicId,
                                   int originPlayoutVolume, int accompPlayoutVolume, int originPublishVolume, int accompPublishVolume) {
        mPlayer.playMusic(activity, musicId, extParams, originMusicId, accompMusicId,
                originPlayoutVolume, accompPlayoutVolume, originPublishVolume, accompPublishVolume, new MusicPlayObserverCallback() {
                    @Override
                    public void onComplete(int id, int errorCode, String userData) {
                        emit(MUSIC_EVENT, new MusicEvent("playOnComplete", musicId, extParams, userData, errorCode));

                        if (!isSinglePlay) {
                            // Only a completion whose userData is "originMusic" moves to the next
                            // song; completions with any other userData do not advance.
                            if (userData.equals("originMusic")) {
                                playNextMusic();
                            }
                        }
                    }

                    @Override
                    public void onPlayProgress(int id, long progressInMs, long durationInMs, String userData) {
                        emit(MUSIC_EVENT, new MusicEvent("playOnProgress", musicId, extParams, progressInMs, durationInMs, userData));
                    }

                    @Override
                    public void onStart(int id, int errorCode, String userData) {
                        emit(MUSIC_EVENT, new MusicEvent("playOnstart", musicId, extParams, userData, errorCode));
                    }
                });
    }

    /**
     * Chooses the next index by playMode and preloads that song. Mode 1, or any other value,
     * leaves the index unchanged, so the same song is preloaded again.
     */
    private void playNextMusic() {
        if (mPlayListOpt != null) {
            if (mPlayListOpt.playMode!=null) {
                //单曲循环 播放顺序 随机播放
                if (mPlayListOpt.playMode == 2) {
                    // Wraps around at the end: with 3 songs, index 2 becomes (2+1)%3 = 0.
                    currentIndex=(currentIndex+1)%mPlayListOpt.musicList.size();
                }  else if (mPlayListOpt.playMode == 3) {
                    int nextIndex = 0;
                    do {
                        // Math.random() is in [0,1), so nextIndex falls in [0, size).
                        nextIndex = (int) (Math.random() * mPlayListOpt.musicList.size());
                    } while (currentIndex == nextIndex && mPlayListOpt.musicList.size() > 1); // 确保不会随机到当前歌曲
                    currentIndex = nextIndex;
                }
            }

            // The song comes from TXMusicManager, not from mPlayListOpt.musicList, so list changes
            // made through operateList take effect here.
            preload(mActivity, TXMusicManager.getInstance().searchIndex(currentIndex),null);
        }
    }

    public void play(Activity activity, Opt_play opt, Callback<Result_play> callback) {
        // The flag must be set before playMusic so that this song's completion callbacks do not
        // advance the list. List state and currentIndex are left as they were.
        isSinglePlay = true;

        playMusic(activity, opt.musicId, opt.extParams, opt.originMusicId, opt.accompMusicId,
                opt.originPlayoutVolume, opt.accompPlayoutVolume, opt.originPublishVolume, opt.accompPublishVolume);

        if (callback != null) {
            callback.success(new Result_play(1));
        }

    }


    public void playList(Activity activity, Opt_playList opt, Callback<Result_playList> callback) {
        mActivity = activity;
        // All state is set before the first preload, because its completion callback reads
        // mPlayListOpt and isSinglePlay.
        mPlayListOpt = opt;
        isSinglePlay = false;
        currentIndex = 0;
        errorCount = 0;
        // The manager must hold the new list before searchIndex looks up index 0.
        TXMusicManager.getInstance().notifyDataSetChanged(opt.musicList);
        preload(mActivity, TXMusicManager.getInstance().searchIndex(currentIndex),null);

        if (callback != null) {
            callback.success(new Result_playList(1));
        }

    }

    public void stop(Activity activity, Opt_stop opt, Callback<Result_stop> callback) {
        mPlayer.stop(activity, opt.originMusicId, opt.accompMusicId);
        if (callback != null) {
            callback.success(new Result_stop(1));
        }
    }

    public void resume(Activity activity, Opt_resume opt, Callback<Result_resume> callback) {
        mPlayer.resume(activity, opt.originMusicId, opt.accompMusicId);
        if (callback != null) {
            callback.success(new Result_resume(1));
        }
    }

    public void getCurrent(Activity activity,Opt_getCurrent opt,Callback<Result_getCurrent> callback){
        // No list yet (or an emptied one): no current song.
        Opt_preload current=TXMusicManager.getInstance().searchIndex(currentIndex);
        String musicId=current==null?null:current.musicId;
        if (callback != null) {
            callback.success(new Result_getCurrent(musicId));
        }
    }

    /**
     * Returns the list object stored by the last playList, or null if playList has not run.
     */
    public void getCurrentList(Activity activity,Opt_getCurrentList opt,Callback<Result_getCurrentList> callback){
        if (callback != null) {
            callback.success(new Result_getCurrentList(mPlayListOpt!=null?mPlayListOpt.musicList:null));
        }
    }

    /**
     * Preloads with the activity saved by the last playList, not the activity argument. The song
     * is one of the list, so completions advance the list again after a play.
     */
    public void switchSong(Activity activity, Opt_switchSong opt, Callback<Result_switchSong> callback) {
        // The current song is stopped first, by the ids the caller passes.
        mPlayer.stop(activity, opt.originMusicId, opt.accompMusicId);
        isSinglePlay = false;
        preload(mActivity, TXMusicManager.getInstance().searchMusic(opt.musicId),null);

        if (mPlayListOpt!=null) {
            // indexOf works with an id-only stub because Opt_preload.equals compares musicId
            // alone. An unknown id gives -1; in mode 2 the next advance then gives (-1+1)%size =
            // 0.
            currentIndex = mPlayListOpt.musicList.indexOf(new Opt_preload(opt.musicId));
        }

        if (callback != null) {
            callback.success(new Result_switchSong(1));
        }
    }

    public void pause(Activity activity, Opt_pause opt, Callback<Result_pause> callback) {
        mPlayer.pause(activity, opt.originMusicId, opt.accompMusicId);
        if (callback != null) {
            callback.success(new Result_pause(1));
        }
    }


    public void destroy(Activity activity, Opt_destroy opt, Callback<Result_destroy> callback) {
        mPlayer.destroy();
        if (callback != null) {
            callback.success(new Result_destroy(1));
        }
    }

    public void clearCache(Activity activity, Opt_clearCache opt, Callback<Result_clearCache> callback) {
        mPlayer.clearCache();
        if (callback != null) {
            callback.success(new Result_clearCache(1));
        }
    }

    /**
     * The requested musicId is echoed back next to the URI the player returns.
     */
    public void genMusicUri(Activity activity, Opt_genMusicUri opt, Callback<Result_genMusicUri> callback) {
        String uri = mPlayer.genMusicUri(opt.musicId, opt.bgmType, opt.bitrateDefinition);
        if (callback != null) {
            callback.success(new Result_genMusicUri(opt.musicId, uri));
        }
    }

    public void operateList(Activity activity, Opt_operateList opt, Callback<Result_operateList> callback) {


        // The whole options object goes to TXMusicManager. Here, mPlayListOpt and currentIndex
        // stay as they were.
        TXMusicManager.getInstance().operateMusicList(opt);

        if (callback != null) {
            callback.success(new Result_operateList(1));
        }
    }
}
