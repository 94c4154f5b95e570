/*
 * Config section holding one string, supportVersion, filled from the local config's egret entry.
 */
package com.lorriria.nt.ability.plugin.config;

public class EgretConfig {
    public String supportVersion;
}
