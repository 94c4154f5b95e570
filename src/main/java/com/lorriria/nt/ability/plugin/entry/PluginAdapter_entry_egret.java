/*
 * An entry adapter named egret; all behaviour comes from PluginAdapter_entry_base.
 */
package com.lorriria.nt.ability.plugin.entry;

public class PluginAdapter_entry_egret extends PluginAdapter_entry_base {
    public PluginAdapter_entry_egret() {
        name = "egret";
    }
}
