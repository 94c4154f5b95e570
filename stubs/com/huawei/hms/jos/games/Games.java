// Stand-in for Huawei HMS game service (not served): a signed-in test player.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.player.PlayersClientImpl;

public class Games {
    public static PlayersClient getPlayersClient(Activity activity) { return new PlayersClientImpl(); }

    public static BuoyClient getBuoyClient(Activity activity) { return BuoyClient.instance; }
}
