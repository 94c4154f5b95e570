/*
 * Bridges the Tencent TRTC audio SDK to the plugin layer. Each public method sets up a shared
 * TRTCCloud on first use, passes its options to one SDK call, and reports success through the
 * callback. SDK events travel the other way: the listener installed during setup turns each one
 * into an emit call carrying a trtc_bean. Setup runs inside whichever method is called first, so
 * there is no separate init call.
 */
package com.lorriria.nt.ability.plugin.trtc;

import android.app.Activity;
import android.os.Bundle;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PluginAdapter_trtc extends PluginAdapter<Plugin_trtc> {
    /**
     * Shared SDK instance. It stays null until doInit runs, which is why every method passes the
     * isInited check before touching it.
     */
    private TRTCCloud trtcCloud;

    public PluginAdapter_trtc() {
        // Holds the fully qualified name of TRTCCloud, the one SDK class every method here calls
        // through.
        this.classPath2CheckEnabled = "com.tencent.trtc.TRTCCloud";
        this.name = "default";
        this.version = "1.0.0";
        // Each of these eight names matches one of the eight public methods below.
        this.apiList.add("enterRoom");
        this.apiList.add("exitRoom");
        this.apiList.add("muteRemoteAudio");
        this.apiList.add("muteAllRemoteAudio");
        this.apiList.add("startLocalAudio");
        this.apiList.add("stopLocalAudio");
        this.apiList.add("muteLocalAudio");
        this.apiList.add("enableAudioVolumeEvaluation");
    }

    private void doInit(Activity activity) {
        // Passes the application context rather than the activity, so the shared instance does not
        // keep a reference to an activity that may later be destroyed.
        trtcCloud = TRTCCloud.sharedInstance(activity.getApplicationContext());
        // The listener is attached once, here. Each callback first runs the SDK's default handler,
        // then emits an event with the same name as the callback.
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long elapsed) {
                super.onEnterRoom(elapsed);
                PluginAdapter_trtc.this.emit("onEnterRoom", new trtc_bean(elapsed));
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                PluginAdapter_trtc.this.emit("onExitRoom", new trtc_bean(reason));
            }

            @Override
            public void onRemoteAudioStatusUpdated(String userId, int status, int reason, Bundle extraInfo) {
                super.onRemoteAudioStatusUpdated(userId, status, reason, extraInfo);
                HashMap<String, Object> data = new HashMap<>();
                // A null extraInfo leaves data empty, so the emitted bean has no extraInfo key.
                // Otherwise every Bundle entry is copied into a plain map; a Bundle with two keys,
                // for example, becomes a two-entry map under extraInfo.
                if (extraInfo != null) {
                    HashMap<String, Object> extras = new HashMap<>();
                    for (String key : extraInfo.keySet()) {
                        extras.put(key, extraInfo.get(key));
                    }
                    data.put("extraInfo", extras);
                }

                PluginAdapter_trtc.this.emit("onRemoteAudioStatusUpdated", new trtc_bean(userId, status, reason, data));
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                super.onRemoteUserEnterRoom(userId);
                PluginAdapter_trtc.this.emit("onRemoteUserEnterRoom", new trtc_bean(userId));
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                super.onRemoteUserLeaveRoom(userId, reason);
                PluginAdapter_trtc.this.emit("onRemoteUserLeaveRoom", new trtc_bean(userId, reason));
            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                super.onUserVoiceVolume(userVolumes, totalVolume);
                PluginAdapter_trtc.this.emit("onUserVoiceVolume", new trtc_bean(userVolumes, totalVolume));
            }
        });
        // Set last, after the listener is attached, so later calls reuse this instance and its
        // listener instead of setting up again.
        this.isInited = true;
    }

    public void enableAudioVolumeEvaluation(Activity activity, Plugin_trtc.Opt_enableAudioVolumeEvaluation opt, Callback<Plugin_trtc.Result_enableAudioVolumeEvaluation> callback) {
        // Lazy setup: whichever method runs first initialises the SDK using its activity.
        if (!isInited) {
            doInit(activity);
        }

        // interval and enableVad pass straight to the SDK. The volume readings arrive later,
        // through onUserVoiceVolume.
        trtcCloud.enableAudioVolumeEvaluation(opt.interval, opt.enableVad);

        // Reports success with 1 as soon as the call is issued, not after the SDK confirms
        // anything.
        callback.success(new Plugin_trtc.Result_enableAudioVolumeEvaluation(1));
    }

    public void enterRoom(Activity activity, Plugin_trtc.Opt_enterRoom opt, Callback<Plugin_trtc.Result_enterRoom> callback) {
        if (!isInited) {
            doInit(activity);
        }

        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.strRoomId = opt.strRoomId;
        trtcParams.sdkAppId = opt.sdkAppId;
        trtcParams.userSig = opt.userSig;
        trtcParams.userId = opt.userId;

        // Always uses the audio-call scene. The room is actually joined when onEnterRoom fires,
        // which happens after this method has already reported success.
        trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);

        callback.success(new Plugin_trtc.Result_enterRoom(1));
    }

    public void exitRoom(Activity activity, Plugin_trtc.Opt_exitRoom opt, Callback<Plugin_trtc.Result_exitRoom> callback) {
        if (!isInited) {
            doInit(activity);
        }

        trtcCloud.exitRoom();

        callback.success(new Plugin_trtc.Result_exitRoom(1));
    }

    public void muteAllRemoteAudio(Activity activity, Plugin_trtc.Opt_muteAllRemoteAudio opt, Callback<Plugin_trtc.Result_muteAllRemoteAudio> callback) {
        if (!isInited) {
            doInit(activity);
        }

        trtcCloud.muteAllRemoteAudio(opt.mute);

        callback.success(new Plugin_trtc.Result_muteAllRemoteAudio(1));
    }

    public void muteLocalAudio(Activity activity, Plugin_trtc.Opt_muteLocalAudio opt, Callback<Plugin_trtc.Result_muteLocalAudio> callback) {
        if (!isInited) {
            doInit(activity);
        }

        trtcCloud.muteLocalAudio(opt.mute);

        callback.success(new Plugin_trtc.Result_muteLocalAudio(1));
    }

    public void muteRemoteAudio(Activity activity, Plugin_trtc.Opt_muteRemoteAudio opt, Callback<Plugin_trtc.Result_muteRemoteAudio> callback) {
        if (!isInited) {
            doInit(activity);
        }

        trtcCloud.muteRemoteAudio(opt.userId, opt.mute);

        callback.success(new Plugin_trtc.Result_muteRemoteAudio(1));
    }

    public void startLocalAudio(Activity activity, Plugin_trtc.Opt_startLocalAudio opt, Callback<Plugin_trtc.Result_startLocalAudio> callback) {
        if (!isInited) {
            doInit(activity);
        }

        // Quality is fixed at the SDK default; opt is not read.
        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);

        callback.success(new Plugin_trtc.Result_startLocalAudio(1));
    }

    public void stopLocalAudio(Activity activity, Plugin_trtc.Opt_stopLocalAudio opt, Callback<Plugin_trtc.Result_stopLocalAudio> callback) {
        if (!isInited) {
            doInit(activity);
        }

        trtcCloud.stopLocalAudio();

        callback.success(new Plugin_trtc.Result_stopLocalAudio(1));
    }
}
