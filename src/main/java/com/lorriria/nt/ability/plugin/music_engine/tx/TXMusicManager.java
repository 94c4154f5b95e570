/*
 * Keeps one shared music list of Opt_preload entries, reached through getInstance, and rebuilds a
 * map keyed by musicId after every change, so searchIndex looks songs up by position and
 * searchMusic by id. notifyDataSetChanged must run first with a non-null list, because until then
 * the add and delete requests routed through operateMusicList are ignored. The list and map are
 * shared state with no locking; only the map builder is synchronized.
 */
package com.lorriria.nt.ability.plugin.music_engine.tx;

import com.lorriria.nt.ability.plugin.music_engine.Plugin_music_engine.Opt_operateList;
import com.lorriria.nt.ability.plugin.music_engine.Plugin_music_engine.Opt_preload;

import java.util.ArrayList;
import java.util.HashMap;

public class TXMusicManager {
    private static TXMusicManager mInstance;

    //音乐列表
    private ArrayList<Opt_preload> mMusicAList;
    //音乐索引
    private HashMap<String,Opt_preload> mMusicMap;


    /**
     * Appends without checking for an existing id, so a duplicate stays in the list while the
     * rebuilt map keeps only the later entry.
     */
    private void addMusic(Opt_preload music){
        if (mMusicAList != null){
            mMusicAList.add(music);
            changedMusicMap(mMusicAList);
        }
    }

    /**
     * Empties the old map before swapping in a fresh one; an empty list leaves the map null, which
     * searchMusic treats as no match.
     */
    private void changedMusicMap(ArrayList<Opt_preload> mMusicAList){
        if (mMusicMap != null) mMusicMap.clear();
        mMusicMap = converList2Map(mMusicAList);
    }

    public static TXMusicManager getInstance() {
        if (mInstance == null){
            synchronized (TXMusicManager.class){
                if (mInstance == null)
                    mInstance = new TXMusicManager();
            }
        }
        return mInstance;
    }

    /**
     * Finds the entry through Opt_preload equality with a probe built from the id alone; only the
     * first match is removed, and the map is rebuilt even when nothing matched.
     */
    private void removeMusic(String musicId){
        if (mMusicAList != null){
            int index = mMusicAList.indexOf(new Opt_preload(musicId));
            if (index >= 0) {
                mMusicAList.remove(index);
            }
            changedMusicMap(mMusicAList);
        }
    }

    /**
     * Later items overwrite earlier ones with the same musicId; a null or empty collection yields
     * null rather than an empty map.
     */
    public synchronized HashMap<String,Opt_preload> converList2Map(ArrayList<Opt_preload> collection){
        if (collection != null && collection.size() > 0){
            HashMap<String, Opt_preload> dataMap = new HashMap<String, Opt_preload>();
            for (Opt_preload item : collection) {
                dataMap.put(item.musicId, item);
            }
            return dataMap;
        }
        return null;
    }

    /**
     * 获取全部数据
     */
    public ArrayList<Opt_preload> getMusicAList(){
        return mMusicAList;
    }

    /**
     * 一次性加载全部音乐数据
     */
    public void notifyDataSetChanged(ArrayList<Opt_preload> mMusicAList){
        if (this.mMusicAList != null){
            this.mMusicAList.clear();
        }
        this.mMusicAList = mMusicAList;
        changedMusicMap(mMusicAList);
    }

    public void operateMusicList(Opt_operateList data) {
        switch (data.type) {
            case "add":
                addMusic(new Opt_preload(data.musicId,data.bitrateDefinition,data.clipType,data.playToken));
                break;
            case "delete":
                removeMusic(data.musicId);
                break;
            default:
                break;
        }
    }

    /**
     * 根据索引返回音乐
     */
    public Opt_preload searchIndex(int index){
        // An index at or past the list size returns null instead of throwing.
        if (mMusicAList != null && mMusicAList.size() > index){
            return mMusicAList.get(index);
        }
        return null;
    }

    /**
     * 根据musicId获取音乐
     */
    public Opt_preload searchMusic(String musicId){
        if (mMusicMap !=null && mMusicMap.size() > 0){
            return mMusicMap.get(musicId);
        }
        return null;
    }

}
