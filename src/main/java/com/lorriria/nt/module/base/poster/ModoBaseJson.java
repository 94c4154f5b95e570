package com.lorriria.nt.module.base.poster;

/**
 * The backend's reply envelope; ErrorLogPoster ignores it.
 */
public class ModoBaseJson {
    public String code;
    public String msg;
    public String status;
}
