/*
 * Hands the player SDK's global url-hash hook to PluginAdapter_player.makeHash, so the SDK's cache
 * keys come from the adapter; setCacheUrlHashCallback installs it when enabled.
 */
package com.lorriria.nt.ability.plugin.player;

import com.aliyun.player.AliPlayerGlobalSettings;

public final class PlayerUrlHashCallback implements AliPlayerGlobalSettings.OnGetUrlHashCallback {
    public final PluginAdapter_player playerAdapter;

    public PlayerUrlHashCallback(PluginAdapter_player playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    @Override
    public String getUrlHashCallback(String url) {
        return playerAdapter.makeHash(url);
    }
}
