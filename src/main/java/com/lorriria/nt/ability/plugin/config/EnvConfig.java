/*
 * Config section holding the mode string, filled from the local config's env entry.
 */
package com.lorriria.nt.ability.plugin.config;

public class EnvConfig {
    public String mode;
}
