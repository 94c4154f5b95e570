package com.lorriria.nt.ability.plugin.media;

/**
 * One picked or captured file: base64 for images when resType is "base64", tempFilePath otherwise.
 * size is in KiB, duration in seconds.
 */
public class ChooseMediaFile {
    public int width;
    public int height;
    public long size;
    public long duration;
    public String mediaType;
    public String base64;
    public String tempFilePath;
    public String thumbTempFilePath;
}
