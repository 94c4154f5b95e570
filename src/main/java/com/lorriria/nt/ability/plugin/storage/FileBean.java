package com.lorriria.nt.ability.plugin.storage;

/**
 * One entry of the encrypted storage file.
 */
public class FileBean extends Plugin_storage.Opt_storage {
    public FileBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
