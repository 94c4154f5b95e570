package com.lorriria.nt.ability;

import com.lorriria.core.Msg;

/**
 * Errors of the bridge and plugin manager itself; the arg names the plugin, adapter and api.
 */
public class Msg_common extends Msg {
    public static final String CODE_unknownException = "unknownException";
    public static final String CODE_pluginNotExists = "pluginNotExists";
    public static final String CODE_adapterNotExists = "adapterNotExists";
    public static final String CODE_apiNotExists = "apiNotExists";
    public static final String CODE_apiException = "apiException";
    public static final String CODE_configClassNotExists = "configClassNotExists";
    public static final String CODE_optClassNotExists = "optClassNotExists";

    public Msg_common(String code) {
        this(code, null);
    }

    public Msg_common(String code, Object arg) {
        super("common", code, arg);
    }
}
