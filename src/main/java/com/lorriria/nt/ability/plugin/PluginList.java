/*
 * Gives a fixed, hand-written list of plugin classes. The list is rebuilt on each call and holds
 * 27 classes in insertion order. A plugin class not added here is not returned, and because the
 * list is a plain ArrayList, adding the same class twice would not be caught.
 */
package com.lorriria.nt.ability.plugin;

import com.lorriria.nt.ability.plugin.ads.VideoPlugin;
import com.lorriria.nt.ability.plugin.amap.Plugin_amap;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;
import com.lorriria.nt.ability.plugin.bi_report.Plugin_bi_report;
import com.lorriria.nt.ability.plugin.deeplink.Plugin_deeplink;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;
import com.lorriria.nt.ability.plugin.event.Plugin_event;
import com.lorriria.nt.ability.plugin.face_recognition.wy.Plugin_face_recognition;
import com.lorriria.nt.ability.plugin.file.Plugin_file;
import com.lorriria.nt.ability.plugin.game.Plugin_game;
import com.lorriria.nt.ability.plugin.log.Plugin_log;
import com.lorriria.nt.ability.plugin.login.Plugin_login;
import com.lorriria.nt.ability.plugin.media.Plugin_media;
import com.lorriria.nt.ability.plugin.music_engine.Plugin_music_engine;
import com.lorriria.nt.ability.plugin.network.Plugin_network;
import com.lorriria.nt.ability.plugin.oauth.Plugin_oauth;
import com.lorriria.nt.ability.plugin.one_sentence.Plugin_tencent;
import com.lorriria.nt.ability.plugin.pay.Plugin_pay;
import com.lorriria.nt.ability.plugin.permission.Plugin_permission;
import com.lorriria.nt.ability.plugin.player.Plugin_player;
import com.lorriria.nt.ability.plugin.push.Plugin_push;
import com.lorriria.nt.ability.plugin.realtime_trans.Plugin_realtime_voice_trans;
import com.lorriria.nt.ability.plugin.report.Plugin_report;
import com.lorriria.nt.ability.plugin.reward_video.Plugin_reward;
import com.lorriria.nt.ability.plugin.share.Plugin_share;
import com.lorriria.nt.ability.plugin.storage.Plugin_storage;
import com.lorriria.nt.ability.plugin.trtc.Plugin_trtc;

import java.util.ArrayList;
import java.util.List;

public class PluginList {
    /**
     * Returns a new mutable ArrayList on every call, so a caller may add or remove entries without
     * changing what later calls get. Raw Class types are used, so no compile-time check ties an
     * entry to any plugin base type.
     */
    public static List<Class> getAllClassByStatic() {
        List<Class> clzList = new ArrayList<>();
        // Entries are not sorted, so callers that walk the list see this exact sequence:
        // Plugin_amap first and Plugin_media last.
        clzList.add(Plugin_amap.class);
        clzList.add(Plugin_basic.class);
        clzList.add(Plugin_bi_report.class);
        clzList.add(Plugin_entry.class);
        clzList.add(Plugin_face_recognition.class);
        clzList.add(Plugin_file.class);
        clzList.add(Plugin_game.class);
        clzList.add(Plugin_log.class);
        clzList.add(Plugin_login.class);
        clzList.add(Plugin_music_engine.class);
        clzList.add(Plugin_network.class);
        clzList.add(Plugin_oauth.class);
        clzList.add(Plugin_tencent.class);
        clzList.add(Plugin_pay.class);
        clzList.add(Plugin_permission.class);
        clzList.add(Plugin_push.class);
        clzList.add(Plugin_report.class);
        clzList.add(Plugin_reward.class);
        clzList.add(Plugin_share.class);
        clzList.add(Plugin_storage.class);
        clzList.add(Plugin_trtc.class);
        // VideoPlugin does not follow the Plugin_ naming pattern but is listed in the same way;
        // its place in the sequence is the place callers see.
        clzList.add(VideoPlugin.class);
        clzList.add(Plugin_player.class);
        clzList.add(Plugin_realtime_voice_trans.class);
        clzList.add(Plugin_deeplink.class);
        clzList.add(Plugin_event.class);
        clzList.add(Plugin_media.class);
        return clzList;
    }
}
