/*
 * Drives the music_engine plugin's tencent adapter through a GameChannel started without an
 * activity, checking its answers and the musicEngineEvent notifications it sends. setUp
 * initialises the engine before every test. run sends each call under a fresh key and asserts
 * success. events counts notifications by type, musicId and optionally userData, and idleFor
 * advances the main looper's clock so scheduled work runs. Here the licence is refused, so
 * preloads complete with errors, and the tests follow what single play, the play list and song
 * switching do after those failures.
 */
package com.lorriria.nt.ability.plugin.music_engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.plugin.music_engine.tx.TXMusicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Licensed music through run music_engine/tencent; progress comes as musicEngineEvent. */
@RunWith(RobolectricTestRunner.class)
public class MusicEngineTest {
    /**
     * A JSON fragment without braces, spliced into play and playList options: original track id 1,
     * accompaniment id 2, and their volumes.
     */
    private static final String TRACKS = "\"extParams\":\"{}\",\"originMusicId\":1,\"accompMusicId\":2,"
            + "\"originPlayoutVolume\":100,\"accompPlayoutVolume\":60,\"originPublishVolume\":100,\"accompPublishVolume\":60";
    private GameChannel game;
    /**
     * Source of the keys m0, m1, …; JUnit builds a new test instance per test, so every test
     * starts again from 0.
     */
    private int n;

    @Before
    public void setUp() {
        game = GameChannel.start();
        assertEquals(1, run("initialize", "{\"licenceUrl\":\"https://licence.test/x\",\"licenceKey\":\"k\",\"cacheMax\":10}")
                .get("status").getAsInt());
    }

    /**
     * Asserts the answer has no err and returns its data object.
     */
    private JsonObject run(String api, String opt) {
        JsonObject answer = game.run("m" + n++, "music_engine", "tencent", api, opt);
        assertNull(answer.toString(), answer.get("err"));
        return answer.getAsJsonObject("data");
    }

    /**
     * A null userData matches any; otherwise every notified event of that type and song must carry
     * userData, or getAsString on the missing member throws.
     */
    private long events(String type, String musicId, String userData) {
        return game.notified("music_engine", "musicEngineEvent").stream().filter(e -> type.equals(e.get("type").getAsString())
                && musicId.equals(e.get("musicId").getAsString())
                && (userData == null || userData.equals(e.get("userData").getAsString()))).count();
    }

    /**
     * The first preloadComplete for the song; get() throws NoSuchElementException when there is
     * none.
     */
    private JsonObject completed(String musicId) {
        return game.notified("music_engine", "musicEngineEvent").stream().filter(e -> "preloadComplete".equals(
                e.get("type").getAsString()) && musicId.equals(e.get("musicId").getAsString())).findFirst().get();
    }

    private String current() {
        return run("getCurrent", "{}").get("musicId").getAsString();
    }

    /**
     * Runs main-looper tasks due within the given seconds of virtual time, without waiting in real
     * time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void preloadEndsInTheLicenceRefusal() {
        // preload answers status 1 at once; its outcome arrives later as events.
        assertEquals(1, run("preload", "{\"musicId\":\"p1\",\"bitrateDefinition\":\"audio/hi\"}").get("status").getAsInt());
        // a preload cancelled before it has run (the two requests come in one go)
        game.receive("{\"type\":\"request\",\"uk\":\"p2\",\"event\":\"run\",\"data\":{\"plugin\":\"music_engine\","
                + "\"adapter\":\"tencent\",\"api\":\"preload\",\"opt\":{\"musicId\":\"p2\",\"bitrateDefinition\":\"audio/hi\"}}}", null);
        // Sent before any idling, so p2 is cancelled before its preload runs and completes with
        // "canceled".
        run("cancelPreload", "{\"musicId\":\"p2\",\"bitrateDefinition\":\"audio/hi\"}");
        idleFor(1);
        assertEquals(1, events("preloadStart", "p1", null));
        assertEquals("licence refused by the licence server", completed("p1").get("errorMsg").getAsString());
        assertNotEquals(0, completed("p1").get("errorCode").getAsInt());
        assertEquals("canceled", completed("p2").get("errorMsg").getAsString());
        // A refused preload does not count as preloaded, yet genMusicUri still builds a URI
        // containing the id.
        assertFalse(run("isPreloaded", "{\"musicId\":\"p1\",\"bitrateDefinition\":\"audio/hi\"}").get("status").getAsBoolean());
        JsonObject uri = run("genMusicUri", "{\"musicId\":\"p1\",\"bgmType\":1,\"bitrateDefinition\":\"audio/hi\"}");
        assertEquals("p1", uri.get("musicId").getAsString());
        assertTrue(uri.get("musicUri").getAsString().contains("p1"));
        assertEquals(1, run("clearCache", "{}").get("status").getAsInt());
        assertEquals(1, run("destroy", "{}").get("status").getAsInt());
    }

    @Test
    public void playOfASongNotPreloadedReportsAnError() {
        // Playing a song that was never preloaded sends one playOnstart per track, tagged
        // originMusic and accompMusic, with a nonzero errorCode on every event and no progress.
        run("play", "{\"musicId\":\"s1\"," + TRACKS + "}");
        idleFor(2);
        assertEquals(1, events("playOnstart", "s1", "originMusic"));
        assertEquals(1, events("playOnstart", "s1", "accompMusic"));
        assertTrue(game.notified("music_engine", "musicEngineEvent").stream().allMatch(e -> e.get("errorCode").getAsInt() != 0));
        assertEquals(0, events("playOnProgress", "s1", null));
        // pause, resume and stop still answer without err after the failed play.
        run("pause", "{\"originMusicId\":1,\"accompMusicId\":2}");
        run("resume", "{\"originMusicId\":1,\"accompMusicId\":2}");
        run("stop", "{\"originMusicId\":1,\"accompMusicId\":2}");
    }

    @Test
    public void playListRetriesTheRefusedSongsThenStops() {
        String list = "[{\"musicId\":\"a\"},{\"musicId\":\"b\"},{\"musicId\":\"c\"}]";
        // Thirty seconds of virtual time let the list run through every refusal.
        run("playList", "{\"musicList\":" + list + ",\"playMode\":2," + TRACKS + "}");
        idleFor(30);
        // in order, each refusal moves on, until more have failed than the list holds: a, b, c, a
        assertEquals(2, events("preloadComplete", "a", null));
        assertEquals(1, events("preloadComplete", "b", null));
        assertEquals(1, events("preloadComplete", "c", null));
        assertEquals(0, events("playOnstart", "a", null));
        // Current stays on a, the song where the retries stopped.
        assertEquals("a", current());
        // add appends d and delete removes c; each entry of the listed songs comes back with
        // clipType 0.
        run("operateList", "{\"type\":\"add\",\"musicId\":\"d\"}");
        run("operateList", "{\"type\":\"delete\",\"musicId\":\"c\"}");
        assertEquals("[{\"musicId\":\"a\",\"clipType\":0},{\"musicId\":\"b\",\"clipType\":0},{\"musicId\":\"d\",\"clipType\":0}]",
                run("getCurrentList", "{}").get("musicList").toString());
        // switchSong moves current to d and preloads d once.
        run("switchSong", "{\"musicId\":\"d\",\"originMusicId\":1,\"accompMusicId\":2}");
        idleFor(1);
        assertEquals("d", current());
        assertEquals(1, events("preloadComplete", "d", null));
    }

    @Test
    public void switchSongAfterAPlayGoesOnThroughTheList() {
        // Sent raw, with no answer checked, so the list is set before play starts.
        game.receive("{\"type\":\"request\",\"uk\":\"l\",\"event\":\"run\",\"data\":{\"plugin\":\"music_engine\",\"adapter\":"
                + "\"tencent\",\"api\":\"playList\",\"opt\":{\"musicList\":[{\"musicId\":\"a\"},{\"musicId\":\"b\"}],\"playMode\":2}}}", null);
        run("play", "{\"musicId\":\"s\"," + TRACKS + "}");
        idleFor(2);
        run("switchSong", "{\"musicId\":\"b\",\"originMusicId\":1,\"accompMusicId\":2}");
        idleFor(2);
        // b is refused too, and the list moves on to a
        assertEquals(2, events("preloadComplete", "a", null));
    }

    @Test
    public void getCurrentBeforePlayListAnswersNoSong() {
        // A null list leaves the manager with no songs; getCurrent then answers data without a
        // musicId member instead of a null one, and getCurrentList still answers without err.
        TXMusicManager.getInstance().notifyDataSetChanged(null); // as in an app where no list was given yet
        assertFalse(run("getCurrent", "{}").has("musicId"));
        run("getCurrentList", "{}");
    }
}
