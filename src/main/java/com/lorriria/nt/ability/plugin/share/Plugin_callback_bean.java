package com.lorriria.nt.ability.plugin.share;

/**
 * Data of the "wxShareEvent" and "fbShareEvent" events: state is success, cancel or fail.
 */
public class Plugin_callback_bean {
    public String state;
    public String code;
    public String msg;

    public Plugin_callback_bean(String state, String code, String msg) {
        this.state = state;
        this.code = code;
        this.msg = msg;
    }
}
