package com.lorriria.nt.ability.plugin.media;

/**
 * The options of the permission plugin's request api.
 */
public class SdCardBean {
    public String[] permissions;
}
