// Stand-in for Huawei HMS game service (not served).
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public interface PlayersClient {
    Task<Player> getGamePlayer();

    Task<Player> getCurrentPlayer();
}
