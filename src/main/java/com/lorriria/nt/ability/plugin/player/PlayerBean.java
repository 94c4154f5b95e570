package com.lorriria.nt.ability.plugin.player;

/**
 * Detail of a failed load: the uri, the loader's error code (null when it gave none) and its message.
 */
public class PlayerBean {
    public String uri;
    public Integer code;
    public String msg;

    public PlayerBean(String uri, Integer code, String msg) {
        this.uri = uri;
        this.code = code;
        this.msg = msg;
    }
}
