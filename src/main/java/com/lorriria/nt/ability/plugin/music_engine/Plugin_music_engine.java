/*
 * Declares the music_engine plugin: its name, its version, its sixteen API names and, for each
 * API, an Opt_ class that carries the caller's fields and a Result_ class sent back through the
 * callback. PluginAdapter_tencent implements the APIs. Its methods take these Opt_ objects and
 * answer with the matching Result_ objects, and onPrepareAdapters2Register is where that adapter
 * is added. Every Result_ class with an Integer status receives 1 from the adapter, while
 * Result_isPreloaded carries the player's Boolean answer.
 */
package com.lorriria.nt.ability.plugin.music_engine;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;
import java.util.Objects;

public class Plugin_music_engine extends Plugin<Plugin_music_engine.Config> {

    /**
     * Has no fields, so this plugin takes no configuration values.
     */
    public static class Config {
    }

    public Plugin_music_engine() {
        name = "music_engine";
        version = "1.0.3";

        // Same names, in the same order, as PluginAdapter_tencent's list.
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

//==============================initialize=================================

    public static class Opt_initialize {
        /**
         * The adapter passes licenceUrl, licenceKey and cacheMax to TXMusicPlayer.initialize
         * unchanged.
         */
        public String licenceUrl;
        public String licenceKey;
        /**
         * A primitive int, so it reads 0 when the caller leaves it out.
         */
        public int cacheMax;

        @Override
        public String toString() {
            return "Opt_initialize{" +
                    "licenceUrl='" + licenceUrl + '\'' +
                    ", licenceKey='" + licenceKey + '\'' +
                    ", cacheMax=" + cacheMax +
                    '}';
        }
    }

    public static class Result_initialize {
        /**
         * The adapter always passes 1 once the player call has returned.
         */
        Integer status;

        public Result_initialize(Integer status) {
            this.status = status;
        }
    }

//==============================play=================================

    public static class Opt_play {
        /**
         * musicId and extParams are echoed in every event of this playback.
         */
        public String musicId;
        public String extParams;
        /**
         * The adapter unboxes these Integer ids and volumes to int, so each must be non-null.
         */
        public Integer originMusicId;
        public Integer accompMusicId;
        public Integer originPlayoutVolume;
        public Integer accompPlayoutVolume;
        public Integer originPublishVolume;
        public Integer accompPublishVolume;
        /**
         * Not read by the adapter's play.
         */
        public Integer bgmType;
    }

    public static class Result_play {
        Integer status;

        public Result_play(Integer status) {
            this.status = status;
        }
    }


//==============================playList=================================

    public static class Opt_playList {
        //要播放的音乐列表
        public ArrayList<Opt_preload> musicList;
        //播放模式(默认1 单曲循环，2 顺序播放，3 随机播放)
        public Integer playMode = 1;

        /**
         * These settings apply to every song of the list, since musicList entries carry only
         * preload parameters.
         */
        public String extParams;
        public Integer originMusicId;
        public Integer accompMusicId;
        public Integer originPlayoutVolume;
        public Integer accompPlayoutVolume;
        public Integer originPublishVolume;
        public Integer accompPublishVolume;
        /**
         * Not read by the adapter.
         */
        public Integer bgmType;
    }

    public static class Result_playList {
        Integer status;

        public Result_playList(Integer status) {
            this.status = status;
        }
    }

    //==============================getCurrentList=================================

    public static class Opt_getCurrentList {
    }

    public static class Result_getCurrentList {
        /**
         * The very list object stored by the last playList, or null before one.
         */
        ArrayList<Opt_preload> musicList;

        public Result_getCurrentList(ArrayList<Opt_preload> musicList) {
            this.musicList = musicList;
        }
    }

//==============================getCurrent=================================

    public static class Opt_getCurrent {
    }

    public static class Result_getCurrent {
        /**
         * Null when TXMusicManager finds no song at the current index.
         */
        String musicId;

        public Result_getCurrent(String musicId) {
            this.musicId = musicId;
        }
    }

//==============================switchSong=================================

    public static class Opt_switchSong {
        /**
         * Looked up in TXMusicManager and in the stored list to move the current index.
         */
        public String musicId;
        /**
         * These name the playback that switchSong stops before it preloads the new song.
         */
        public Integer originMusicId;
        public Integer accompMusicId;
    }

    public static class Result_switchSong {
        Integer status;

        public Result_switchSong(Integer status) {
            this.status = status;
        }
    }

//==============================pause=================================

    public static class Opt_pause {
        /**
         * Not read by the adapter's pause; only the two ids reach the player.
         */
        public String musicId;
        public Integer originMusicId;
        public Integer accompMusicId;

    }

    public static class Result_pause {
        Integer status;

        public Result_pause(Integer status) {
            this.status = status;
        }
    }

//==============================resume=================================

    public static class Opt_resume {
        /**
         * Not read by the adapter's resume; only the two ids reach the player.
         */
        public String musicId;
        public Integer originMusicId;
        public Integer accompMusicId;
    }

    public static class Result_resume {
        Integer status;

        public Result_resume(Integer status) {
            this.status = status;
        }
    }

//==============================stop=================================

    public static class Opt_stop {
        //在playMusic 接口设置的id,SDK通过该id...控制停止播放哪首音乐!
        public Integer originMusicId;
        public Integer accompMusicId;
    }

    public static class Result_stop {
        Integer status;

        public Result_stop(Integer status) {
            this.status = status;
        }
    }

//==============================clearCache=================================

    public static class Opt_clearCache {
    }

    public static class Result_clearCache {
        Integer status;

        public Result_clearCache(Integer status) {
            this.status = status;
        }
    }

    //==============================destroy=======================================

    public static class Opt_destroy {
    }

    public static class Result_destroy {
        Integer status;

        public Result_destroy(Integer status) {
            this.status = status;
        }
    }

//==============================isPreloaded===================================

    public static class Opt_isPreloaded {
        public String musicId;
        public String bitrateDefinition;
        public int clipType;
    }

    public static class Result_isPreloaded {
        /**
         * The player's answer itself, unlike the fixed status of the other results.
         */
        Boolean status;

        public Result_isPreloaded(Boolean status) {
            this.status = status;
        }
    }

//==============================cancelPreload================================

    public static class Opt_cancelPreload {
        public String musicId;
        public String bitrateDefinition;
    }

    public static class Result_cancelPreload {
        Integer status;

        public Result_cancelPreload(Integer status) {
            this.status = status;
        }
    }

//==============================preload======================================

    public static class Opt_preload {
        /**
         * Also the element type of playList's musicList, so a list entry can be preloaded
         * directly.
         */
        public String musicId;
        public String bitrateDefinition;
        public int clipType;
        public String playToken;

        /**
         * Builds the id-only stub that switchSong uses for indexOf; the other fields stay null or
         * 0.
         */
        public Opt_preload(String musicId) {
            this.musicId = musicId;
        }

        public Opt_preload(String musicId, String bitrateDefinition, int clipType, String playToken) {
            this.musicId = musicId;
            this.bitrateDefinition = bitrateDefinition;
            this.clipType = clipType;
            this.playToken = playToken;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Opt_preload opt_preload = (Opt_preload) o;
            return musicId.equals(opt_preload.musicId);
        }

        @Override
        public int hashCode() {
            // Hashes the same single field as equals, which keeps hash-based lookups consistent
            // with it.
            return Objects.hash(musicId);
        }

        @Override
        public String toString() {
            return "Opt_preload{" +
                    "musicId='" + musicId + '\'' +
                    ", bitrateDefinition='" + bitrateDefinition + '\'' +
                    ", clipType=" + clipType +
                    ", playToken='" + playToken + '\'' +
                    '}';
        }
    }

    public static class Result_preload {
        Integer status;

        public Result_preload(Integer status) {
            this.status = status;
        }
    }

    //==============================genMusicUri=================================

    public static class Opt_genMusicUri {
        public String musicId;
        public String bitrateDefinition;
        /**
         * The adapter passes musicId, bgmType and bitrateDefinition; clipType is not passed.
         */
        public Integer clipType;
        public Integer bgmType;
    }

    public static class Result_genMusicUri {
        /**
         * Echoed from the request, so a caller can match the URI to its song.
         */
        String musicId;
        String musicUri;

        public Result_genMusicUri(String musicId, String musicUri) {
            this.musicId = musicId;
            this.musicUri = musicUri;
        }
    }

    //==============================operateList=================================

    public static class Opt_operateList {
        /**
         * The whole object goes to TXMusicManager.operateMusicList.
         */
        public String type;
        public String musicId;
        public int clipType;
        public String playToken;
        public String bitrateDefinition;
    }

    public static class Result_operateList {
        Integer status;

        public Result_operateList(Integer status) {
            this.status = status;
        }
    }


    @Override
    protected void onPrepareAdapters2Register(ArrayList adapters) {
        // The base registration runs first; each call then adds a new PluginAdapter_tencent
        // instance, but all instances share its static currentIndex.
        super.onPrepareAdapters2Register(adapters);

        adapters.add(new com.lorriria.nt.ability.plugin.music_engine.PluginAdapter_tencent());
    }
}
