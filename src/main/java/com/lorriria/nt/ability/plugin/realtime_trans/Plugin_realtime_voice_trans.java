/*
 * Declares the realtime_voice_trans plugin's name, version and three apis, initialize, start and
 * stop, with their options and results, and registers one adapter, PluginAdapter_tencent of this
 * package.
 */
package com.lorriria.nt.ability.plugin.realtime_trans;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Real-time speech recognition: initialize sets up the client, start toggles recording, stop cancels.
 * Texts arrive as PluginAdapter_tencent.REALTIME_TRANS_EVENT events.
 */
public class Plugin_realtime_voice_trans extends Plugin<Plugin_realtime_voice_trans.Config> {
    public static class Config {
    }

    public Plugin_realtime_voice_trans() {
        name = "realtime_voice_trans";
        version = "1.0.0";
        apiList.add("initialize");
        apiList.add("start");
        apiList.add("stop");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        // Base preparation runs before the adapter is added.
        super.onPrepareAdapters2Register(list);
        list.add(new PluginAdapter_tencent());
    }

    /**
     * Recognition settings passed to initialize; unset ints and booleans read 0 and false, and
     * unset strings stay null.
     */
    public static class Opt_initialize {
        /** Parsed with Integer.valueOf. */
        public String appId;
        /**
         * projectId is already a number, whereas appId above arrives as a string and must be a
         * decimal int, or Integer.valueOf throws NumberFormatException.
         */
        public int projectId;
        public String secretId;
        public String secretKey;
        public String token;
        /**
         * The two timeouts are plain ints and read 0 when not given.
         */
        public int audioRecognizeConnectTimeout;
        public int audioRecognizeWriteTimeout;
        public String engineType;
        public int filterDirty;
        public int filterModal;
        public int filterPunc;
        public int convertNumMode;
        public int vadSilenceTime;
        public int needvad;
        public String hotwordId;
        public int wordInfo;
        public String customizationId;
        public int reinforceHotword;
        /**
         * noiseThreshold is the only float, so a fractional value survives; leaving it out gives
         * 0.0.
         */
        public float noiseThreshold;
        public int sliceTime;
        /**
         * Both silence flags are false unless set.
         */
        public boolean endRecognizeWhenDetectSilence;
        public boolean endRecognizeWhenDetectSilenceAutoStop;
        /** In seconds. */
        public int silenceDetectDuration;
        public int minVolumeCallbackTime;
        public boolean compression;
    }

    /**
     * Result_initialize carries only a primitive status.
     */
    public static class Result_initialize {
        public int status;

        public Result_initialize(int status) {
            this.status = status;
        }
    }

    /**
     * start and stop carry no parameters.
     */
    public static class Opt_start {
    }

    /**
     * status 1 when the recording (or, while one runs, its stop) is queued, 0 before initialize.
     */
    public static class Result_start {
        public int status;

        public Result_start(int status) {
            this.status = status;
        }
    }

    public static class Opt_stop {
    }

    /**
     * status 1 when a running recognition was cancelled, 0 when there was none.
     */
    public static class Result_stop {
        public int status;

        public Result_stop(int status) {
            this.status = status;
        }
    }
}
