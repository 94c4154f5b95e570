/*
 * Declares the voice-room plugin: its name, version, eight api names, and an option and result
 * shape for each. The constructor fills apiList. Adapter preparation appends the single
 * PluginAdapter_trtc after whatever the base class adds. Every Result type here holds only an int
 * status.
 */
package com.lorriria.nt.ability.plugin.trtc;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * TRTC voice room. Every api answers status 1 once passed on; room outcomes arrive as events
 * (onEnterRoom, onExitRoom, onRemoteAudioStatusUpdated, onRemoteUserEnterRoom, onRemoteUserLeaveRoom,
 * onUserVoiceVolume) carrying a trtc_bean.
 */
public class Plugin_trtc extends Plugin<Plugin_trtc.Config> {
    public static class Config {
    }

    public Plugin_trtc() {
        name = "trtc";
        version = "1.0.0";
        // Each string here is an api name callers use; the Opt_ and Result_ classes below follow
        // the same names.
        apiList.add("enterRoom");
        apiList.add("exitRoom");
        apiList.add("muteRemoteAudio");
        apiList.add("muteAllRemoteAudio");
        apiList.add("startLocalAudio");
        apiList.add("stopLocalAudio");
        apiList.add("muteLocalAudio");
        apiList.add("enableAudioVolumeEvaluation");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        // Base adapters go in first, then the TRTC adapter is appended to the same list.
        super.onPrepareAdapters2Register(list);
        list.add(new PluginAdapter_trtc());
    }

    /**
     * Fields needed to join a room: the room id as a string, the numeric app id, and the user's id
     * and signature.
     */
    public static class Opt_enterRoom {
        public String strRoomId;
        public int sdkAppId;
        public String userId;
        public String userSig;
    }

    public static class Result_enterRoom {
        public int status;

        public Result_enterRoom(int status) {
            this.status = status;
        }
    }

    /**
     * exitRoom, startLocalAudio and stopLocalAudio take no options, so their option classes are
     * empty.
     */
    public static class Opt_exitRoom {
    }

    public static class Result_exitRoom {
        public int status;

        public Result_exitRoom(int status) {
            this.status = status;
        }
    }

    /**
     * Mutes or unmutes one remote user's audio, chosen by userId; the all-users variant below
     * takes only the flag.
     */
    public static class Opt_muteRemoteAudio {
        public String userId;
        public boolean mute;
    }

    public static class Result_muteRemoteAudio {
        public int status;

        public Result_muteRemoteAudio(int status) {
            this.status = status;
        }
    }

    public static class Opt_muteAllRemoteAudio {
        public boolean mute;
    }

    public static class Result_muteAllRemoteAudio {
        public int status;

        public Result_muteAllRemoteAudio(int status) {
            this.status = status;
        }
    }

    public static class Opt_startLocalAudio {
    }

    public static class Result_startLocalAudio {
        public int status;

        public Result_startLocalAudio(int status) {
            this.status = status;
        }
    }

    public static class Opt_stopLocalAudio {
    }

    public static class Result_stopLocalAudio {
        public int status;

        public Result_stopLocalAudio(int status) {
            this.status = status;
        }
    }

    public static class Opt_muteLocalAudio {
        public boolean mute;
    }

    public static class Result_muteLocalAudio {
        public int status;

        public Result_muteLocalAudio(int status) {
            this.status = status;
        }
    }

    public static class Opt_enableAudioVolumeEvaluation {
        /** Report interval in ms; 0 turns the reports off. */
        public int interval;
        public boolean enableVad;
    }

    public static class Result_enableAudioVolumeEvaluation {
        public int status;

        public Result_enableAudioVolumeEvaluation(int status) {
            this.status = status;
        }
    }
}
