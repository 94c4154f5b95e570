// Stand-in for Huawei HMS game service (not served): a player.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }
}
