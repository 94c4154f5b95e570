package com.lorriria.nt.ability.plugin.log;

import com.lorriria.nt.ability.Plugin;

/**
 * Plugin named "log". No adapter in the project belongs to it, so it boots with no api.
 */
public class Plugin_log extends Plugin<Plugin_log.Config> {
    public static class Config {
    }

    public Plugin_log() {
        name = "log";
        version = "1.0.0";
    }
}
