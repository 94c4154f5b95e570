/*
 * Drives the reward_video plugin's xiaomi adapter through the game channel. A load with a tagId
 * answers a ready event with state 1. A following play answers a reward event whose rewarded flag
 * follows the static RewardVideoAd.viewerSkips switch. A load without a tagId, and a play with no
 * load before it, both answer under err instead of data.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rewarded video through run reward_video/xiaomi: load, then play answers when the ad is closed. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private GameChannel game;

    /**
     * Sends one call as a game would; uk is the call's own id, and every call in these tests
     * passes a different one.
     */
    private JsonObject run(String uk, String api, String opt) {
        return game.run(uk, "reward_video", "xiaomi", api, opt);
    }

    @Test
    public void playAfterLoadAnswersWhetherTheViewerWasRewarded() {
        game = GameChannel.start();
        JsonObject ready = run("l1", "load", "{\"tagId\":\"tag-1\"}").getAsJsonObject("data");
        assertEquals("xiaomi_ad_ready", ready.get("type").getAsString());
        assertEquals(1, ready.get("state").getAsInt());
        JsonObject played = run("p1", "play", "{}").getAsJsonObject("data");
        assertEquals("xiaomi_ad_reward", played.get("type").getAsString());
        assertEquals(1, played.get("rewarded").getAsInt());

        // viewerSkips is static and shared by the JVM, so finally resets it; left true, later
        // plays in other tests would answer rewarded 0.
        RewardVideoAd.viewerSkips = true;
        try {
            run("l2", "load", "{\"tagId\":\"tag-1\"}");
            // A fresh load comes before this play, since the other test shows that a play with no
            // load before it fails.
            assertEquals(0, run("p2", "play", "{}").getAsJsonObject("data").get("rewarded").getAsInt());
        } finally {
            RewardVideoAd.viewerSkips = false;
        }
    }

    @Test
    public void loadWithoutTagAndPlayWithoutLoadFail() {
        game = GameChannel.start();
        JsonObject loadErr = run("l3", "load", "{}").getAsJsonObject("err");
        assertEquals("xiaomi_ad_failed", loadErr.get("code").getAsString());
        // Only checks that the message contains 2001, so other text around the code does not break
        // the test.
        assertTrue(loadErr.getAsJsonObject("arg").get("errMsg").getAsString().contains("2001"));
        assertEquals("xiaomi_ad_failed", run("p3", "play", "{}").getAsJsonObject("err").get("code").getAsString());
    }
}
