package com.lorriria.nt.ability.plugin.config;

/**
 * A file picked on the device, answered to JS as {path}.
 */
public class FileBean {
    public String path;

    public void setPath(String path) {
        this.path = path;
    }
}
