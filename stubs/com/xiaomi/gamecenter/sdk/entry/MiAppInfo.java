// Stand-in for the Xiaomi game-center SDK (not served): app id and key, which the stand-in does not check.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public void setAppId(String appId) { }

    public void setAppKey(String appKey) { }
}
