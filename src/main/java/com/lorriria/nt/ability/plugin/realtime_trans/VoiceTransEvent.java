package com.lorriria.nt.ability.plugin.realtime_trans;

/**
 * Payload of PluginAdapter_tencent.REALTIME_TRANS_EVENT: type is recognizeStart, recognizedResult,
 * recognizedError or recognizeEnd; msg the text or error.
 */
public class VoiceTransEvent {
    public String type;
    public String msg;
    public int code;

    public VoiceTransEvent(String type, String msg, int code) {
        this.type = type;
        this.msg = msg;
        this.code = code;
    }
}
