/*
 * An entry adapter named rn; all behaviour comes from PluginAdapter_entry_base.
 */
package com.lorriria.nt.ability.plugin.entry;

public class PluginAdapter_entry_rn extends PluginAdapter_entry_base {
    public PluginAdapter_entry_rn() {
        name = "rn";
    }
}
