// Stand-in for the Tencent TXCopyrightedMedia SDK (not served): preload parameters, as a JSON string.
package com.tencent.txcopyrightedmedia;

public class TXCMMusicExtParams {
    private String bitrateDefinition;
    private int clipType;

    public void setBitrateDefinition(String bitrateDefinition) {
        this.bitrateDefinition = bitrateDefinition;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    @Override
    public String toString() {
        return "{\"bitrateDefinition\":\"" + bitrateDefinition + "\",\"clipType\":" + clipType + "}";
    }
}
