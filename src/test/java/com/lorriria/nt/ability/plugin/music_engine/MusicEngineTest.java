package com.lorriria.nt.ability.plugin.music_engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    private static final String TRACKS = "\"extParams\":\"{}\",\"originMusicId\":1,\"accompMusicId\":2,"
            + "\"originPlayoutVolume\":100,\"accompPlayoutVolume\":60,\"originPublishVolume\":100,\"accompPublishVolume\":60";
    private GameChannel game;
    private int n;

    @Before
    public void setUp() {
        game = GameChannel.start();
        assertEquals(1, run("initialize", "{\"licenceUrl\":\"https://licence.test/x\",\"licenceKey\":\"k\",\"cacheMax\":10}")
                .get("status").getAsInt());
    }

    private JsonObject run(String api, String opt) {
        JsonObject answer = game.run("m" + n++, "music_engine", "tencent", api, opt);
        assertNull(answer.toString(), answer.get("err"));
        return answer.getAsJsonObject("data");
    }

    private long events(String type, String musicId, String userData) {
        return game.notified("music_engine", "musicEngineEvent").stream().filter(e -> type.equals(e.get("type").getAsString())
                && musicId.equals(e.get("musicId").getAsString())
                && (userData == null || userData.equals(e.get("userData").getAsString()))).count();
    }

    private String current() {
        return run("getCurrent", "{}").get("musicId").getAsString();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void preloadCachesASongUntilCleared() {
        assertEquals(1, run("preload", "{\"musicId\":\"p1\",\"bitrateDefinition\":\"audio/hi\"}").get("status").getAsInt());
        // a preload cancelled before it has run (the two requests come in one go)
        game.receive("{\"type\":\"request\",\"uk\":\"p2\",\"event\":\"run\",\"data\":{\"plugin\":\"music_engine\","
                + "\"adapter\":\"tencent\",\"api\":\"preload\",\"opt\":{\"musicId\":\"p2\",\"bitrateDefinition\":\"audio/hi\"}}}", null);
        run("cancelPreload", "{\"musicId\":\"p2\",\"bitrateDefinition\":\"audio/hi\"}");
        idleFor(1);
        assertEquals(1, events("preloadStart", "p1", null));
        assertEquals(1, events("preloadProgress", "p1", null));
        assertEquals(1, game.notified("music_engine", "musicEngineEvent").stream().filter(e -> "preloadComplete".equals(
                e.get("type").getAsString()) && "p1".equals(e.get("musicId").getAsString()) && e.get("errorCode").getAsInt() == 0).count());
        assertTrue(run("isPreloaded", "{\"musicId\":\"p1\",\"bitrateDefinition\":\"audio/hi\"}").get("status").getAsBoolean());
        // another bitrate is another cache entry; a cancelled preload caches nothing
        assertFalse(run("isPreloaded", "{\"musicId\":\"p1\",\"bitrateDefinition\":\"audio/lo\"}").get("status").getAsBoolean());
        assertFalse(run("isPreloaded", "{\"musicId\":\"p2\",\"bitrateDefinition\":\"audio/hi\"}").get("status").getAsBoolean());
        JsonObject uri = run("genMusicUri", "{\"musicId\":\"p1\",\"bgmType\":1,\"bitrateDefinition\":\"audio/hi\"}");
        assertEquals("p1", uri.get("musicId").getAsString());
        assertTrue(uri.get("musicUri").getAsString().contains("p1"));
        run("clearCache", "{}");
        assertFalse(run("isPreloaded", "{\"musicId\":\"p1\",\"bitrateDefinition\":\"audio/hi\"}").get("status").getAsBoolean());
        assertEquals(1, run("destroy", "{}").get("status").getAsInt());
    }

    @Test
    public void playReportsProgressAndPausesResumesStops() {
        run("play", "{\"musicId\":\"s1\"," + TRACKS + "}");
        idleFor(2);
        assertEquals(1, events("playOnstart", "s1", "originMusic"));
        assertEquals(1, events("playOnstart", "s1", "accompMusic"));
        long progress = events("playOnProgress", "s1", "originMusic");
        assertTrue(progress >= 2);
        run("pause", "{\"originMusicId\":1,\"accompMusicId\":2}");
        idleFor(5);
        assertEquals(progress, events("playOnProgress", "s1", "originMusic"));
        run("resume", "{\"originMusicId\":1,\"accompMusicId\":2}");
        idleFor(2);
        assertEquals(progress + 2, events("playOnProgress", "s1", "originMusic"));
        run("stop", "{\"originMusicId\":1,\"accompMusicId\":2}");
        idleFor(20);
        assertEquals(progress + 2, events("playOnProgress", "s1", "originMusic"));
        assertEquals(0, events("playOnComplete", "s1", null));
    }

    @Test
    public void playListFollowsItsModeAndEdits() {
        String list = "[{\"musicId\":\"a\"},{\"musicId\":\"b\"},{\"musicId\":\"c\"}]";
        run("playList", "{\"musicList\":" + list + ",\"playMode\":2," + TRACKS + "}");
        idleFor(1);
        assertEquals(1, events("playOnstart", "a", "originMusic"));
        assertEquals("a", current());
        idleFor(10);
        // in order: a's end starts b
        assertEquals(1, events("playOnComplete", "a", "originMusic"));
        assertEquals(1, events("playOnstart", "b", "originMusic"));
        assertEquals("b", current());
        run("operateList", "{\"type\":\"add\",\"musicId\":\"d\"}");
        run("operateList", "{\"type\":\"delete\",\"musicId\":\"c\"}");
        assertEquals("[{\"musicId\":\"a\",\"clipType\":0},{\"musicId\":\"b\",\"clipType\":0},{\"musicId\":\"d\",\"clipType\":0}]",
                run("getCurrentList", "{}").get("musicList").toString());
        run("switchSong", "{\"musicId\":\"d\",\"originMusicId\":1,\"accompMusicId\":2}");
        idleFor(1);
        assertEquals("d", current());
        assertEquals(1, events("playOnstart", "d", "originMusic"));
        idleFor(10);
        // past the end it wraps
        assertEquals("a", current());
        assertEquals(2, events("playOnstart", "a", "originMusic"));

        // repeat one
        run("playList", "{\"musicList\":[{\"musicId\":\"x\"},{\"musicId\":\"y\"}],\"playMode\":1," + TRACKS + "}");
        idleFor(11);
        assertEquals("x", current());
        assertEquals(2, events("playOnstart", "x", "originMusic"));
        // shuffle never picks the song that just ended
        run("playList", "{\"musicList\":[{\"musicId\":\"x\"},{\"musicId\":\"y\"}],\"playMode\":3," + TRACKS + "}");
        idleFor(11);
        assertEquals("y", current());
    }

    @Test
    public void getCurrentBeforePlayListAnswersNoSong() {
        TXMusicManager.getInstance().notifyDataSetChanged(null); // as in an app where no list was given yet
        assertFalse(run("getCurrent", "{}").has("musicId"));
        run("getCurrentList", "{}");
    }
}
