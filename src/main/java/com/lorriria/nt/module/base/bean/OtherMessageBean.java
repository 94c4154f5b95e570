/*
 * Immutable holder of load diagnostics: permission state, package address, load mode, zip
 * progress, package type, a loading-closed flag and a file list.
 */
package com.lorriria.nt.module.base.bean;

import java.util.List;

/**
 * The otherMsg part of a native error report, sent as JSON.
 */
public class OtherMessageBean {
    private final boolean storagePermission;
    private final String packageUrl;
    private final String loadModeIs;
    private final String zipLoaded;
    private final String zipUnzipped;
    private final String packageType;
    private final int loadingClosed;
    private final List<String> files;

    /**
     * Stores every argument as given; the files list is kept by reference, so later changes to it
     * show up in this object.
     */
    public OtherMessageBean(boolean storagePermission, String packageUrl, String loadModeIs, String zipLoaded,
                            String zipUnzipped, String packageType, int loadingClosed, List<String> files) {
        this.storagePermission = storagePermission;
        this.packageUrl = packageUrl;
        this.loadModeIs = loadModeIs;
        this.zipLoaded = zipLoaded;
        this.zipUnzipped = zipUnzipped;
        this.packageType = packageType;
        this.loadingClosed = loadingClosed;
        this.files = files;
    }
}
