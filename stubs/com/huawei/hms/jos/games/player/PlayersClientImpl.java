// Stand-in for Huawei HMS game service (not served): answers the test player.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.PlayersClient;

public class PlayersClientImpl implements PlayersClient {
    public Task<Player> getGamePlayer() { return new Task<>(new Player("test_player", "Test")); }

    public Task<Player> getCurrentPlayer() { return new Task<>(new Player("test_player", "Test")); }
}
