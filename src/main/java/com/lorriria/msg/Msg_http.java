/*
 * Builds messages in the "http" domain. The code names which download or connection step failed,
 * from an invalid url to a failed retry or a cancel, and the arg is a map with url and detail
 * keys.
 */
package com.lorriria.msg;

import com.lorriria.core.Msg;

import java.util.HashMap;

/**
 * Download and connection errors; the arg holds the url and the detail.
 */
public class Msg_http extends Msg {
    public static final String CODE_invalidUrl = "invalidUrl";
    public static final String CODE_openConnectionFailed = "openConnectionFailed";
    public static final String CODE_connectFailed = "connectFailed";
    public static final String CODE_getInputStreamFailed = "getInputStreamFailed";
    public static final String CODE_downloadFailed = "downloadFailed";
    public static final String CODE_retryDownloadFailed = "retryDownloadFailed";
    public static final String CODE_writeFailed = "writeFailed";
    public static final String CODE_cancelDownload = "cancelDownload";

    public Msg_http(String code, Object url, String detail) {
        super("http", code, new HashMap<String, String>() {{
            // String.valueOf stores a URL object or a String as text and a null url as "null",
            // while detail goes in as given.
            put("url", String.valueOf(url));
            put("detail", detail);
        }});
    }
}
