/*
 * Holds one mutable on/off switch, enabled, which starts out false.
 */
package com.lorriria.core;

public class Flag {
    public boolean enabled;
}
