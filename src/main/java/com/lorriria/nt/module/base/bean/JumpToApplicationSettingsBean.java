/*
 * Holds one read-only settingType integer, which reads 0 when unset.
 */
package com.lorriria.nt.module.base.bean;

public class JumpToApplicationSettingsBean {
    private int settingType;

    public int getSettingType() {
        return settingType;
    }
}
