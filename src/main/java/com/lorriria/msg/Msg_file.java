/*
 * Builds messages in the "file" domain: the code is one of the constants below, and the arg is a
 * map with path and detail keys.
 */
package com.lorriria.msg;

import com.lorriria.core.Msg;

import java.util.HashMap;

/**
 * File errors; the arg holds the path and the detail.
 */
public class Msg_file extends Msg {
    public static final String CODE_notExists = "notExists";
    public static final String CODE_notAFile = "notAFile";
    public static final String CODE_shouldNotBeAFile = "shouldNotBeAFile";
    public static final String CODE_readFileErr = "readFileErr";
    public static final String CODE_writeFailed = "writeFailed";
    public static final String CODE_mkdirFailed = "mkdirFailed";
    public static final String CODE_moveFailed = "moveFailed";
    public static final String CODE_renameFailed = "renameFailed";

    public Msg_file(String code, Object path, String detail) {
        super("file", code, new HashMap<String, String>() {{
            // String.valueOf accepts a File or a String alike and turns a null path into "null";
            // detail is stored as given, null included.
            put("path", String.valueOf(path));
            put("detail", detail);
        }});
    }
}
