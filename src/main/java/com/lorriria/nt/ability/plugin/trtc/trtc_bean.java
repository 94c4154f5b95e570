package com.lorriria.nt.ability.plugin.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Payload of the room events; each constructor fills the fields of one event, the rest stay null.
 */
public class trtc_bean {
    /** onEnterRoom: time taken to enter in ms, or a negative error code. */
    public Long result;
    public String userId;
    public Integer status;
    public Integer reason;
    public HashMap<String, Object> data;
    public ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes;
    public Integer totalVolume;

    public trtc_bean(long result) {
        this.result = result;
    }

    public trtc_bean(int reason) {
        this.reason = reason;
    }

    public trtc_bean(String userId) {
        this.userId = userId;
    }

    public trtc_bean(String userId, int reason) {
        this.userId = userId;
        this.reason = reason;
    }

    public trtc_bean(String userId, int status, int reason, HashMap<String, Object> data) {
        this.userId = userId;
        this.status = status;
        this.reason = reason;
        this.data = data;
    }

    public trtc_bean(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        this.userVolumes = userVolumes;
        this.totalVolume = totalVolume;
    }
}
