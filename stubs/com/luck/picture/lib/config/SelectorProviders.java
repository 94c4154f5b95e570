// Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, an Android library with its own resources, not served):
// holds the config of the picker opened last.
package com.luck.picture.lib.config;

public class SelectorProviders {
    private static final SelectorProviders instance = new SelectorProviders();
    private SelectorConfig config = new SelectorConfig();

    public static SelectorProviders getInstance() {
        return instance;
    }

    public synchronized SelectorConfig newSelectorConfig() {
        config = new SelectorConfig();
        return config;
    }

    public synchronized SelectorConfig getSelectorConfig() {
        return config;
    }
}
