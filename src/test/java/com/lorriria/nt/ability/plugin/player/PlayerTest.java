package com.lorriria.nt.ability.plugin.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aliyun.player.AliPlayerGlobalSettings;
import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/** Video preload and cache through run player/default. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private GameChannel game;

    private JsonObject run(String uk, String api, String opt) {
        return game.run(uk, "player", "default", api, opt);
    }

    /**
     * runAndWait blocks until the answer arrives; load, getCacheSize and clearCache are answered
     * this way.
     */
    private JsonObject later(String uk, String api, String opt) throws InterruptedException {
        return game.runAndWait(uk, "player", "default", api, opt).getAsJsonObject("data");
    }

    /** A CDN on 127.0.0.1 serving v/a.mp4 (1536 bytes). */
    private static StandInServer cdn() throws Exception {
        // Each call makes a new temp folder, so the two tests that serve a file never share one.
        File folder = Files.createTempDirectory("cdn").toFile();
        new File(folder, "v").mkdirs();
        // The file's 1536 bytes fix the cache size checked after the load.
        Files.write(new File(folder, "v/a.mp4").toPath(), new byte[1536]);
        return new StandInServer(folder);
    }

    @Test
    public void loadFillsTheLocalCacheWhichCanBeMeasuredAndCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
        assertEquals(1, run("p1", "enableLocalCache", "{\"enabled\":true,\"dir\":\"cache://video\"}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(1, run("p2", "enableNetworkBalance", "{\"enabled\":true}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(1, run("p3", "setCacheFileClearConfig", "{\"maxCapacityMB\":100,\"freeStorageMB\":50}").getAsJsonObject("data").get("status").getAsInt());
        StandInServer cdn = cdn();
        String uri = cdn.url() + "/v/a.mp4";
        // load answers with the uri it loaded once the fetch is done, and the server is stopped
        // only after that.
        assertEquals(uri, later("p4", "load", "{\"uri\":\"" + uri + "\",\"duration\":5000}").get("url").getAsString());
        cdn.stop();

        File dir = new File(activity.getCacheDir(), "video");
        // 1536 bytes / 1024 = 1.5, shown with two decimals as "1.50K".
        assertEquals("1.50K", later("p5", "getCacheSize", "{\"path\":\"cache://video\"}").get("size").getAsString());
        assertEquals(1, later("p6", "clearCache", "{\"path\":\"cache://video\"}").get("status").getAsInt());
        // clearCache deletes the video folder itself, not only its contents.
        assertFalse(dir.exists());
        // An empty cache reads "0K", with no decimals.
        assertEquals("0K", later("p7", "getCacheSize", "{\"path\":\"cache://video\"}").get("size").getAsString());
    }

    @Test
    public void loadFailsWithoutUriOrCacheOrServer() throws Exception {
        game = GameChannel.start();
        // An empty uri fails at once with uri_empty, answered synchronously.
        assertEquals("uri_empty", run("e1", "load", "{\"uri\":\"\"}").getAsJsonObject("err").get("code").getAsString());
        run("e0", "enableLocalCache", "{\"enabled\":true,\"dir\":\"cache://video\"}");
        // The first load is posted without waiting, so a second load starts while it is still
        // pending. Both loads must fail with load_error.
        game.post("e4", "player", "default", "load", "{\"uri\":\"http://127.0.0.1:9/4.mp4\"}");
        assertEquals("load_error", game.runAndWait("e00", "player", "default", "load", "{\"uri\":\"http://127.0.0.1:9/none.mp4\"}")
                .getAsJsonObject("err").get("code").getAsString());
        // each load of the two is answered
        assertEquals("load_error", game.awaitAnswer("e4").getAsJsonObject("err").get("code").getAsString());
        run("e2", "enableLocalCache", "{\"enabled\":false}");
        // With the local cache disabled, load fails synchronously and echoes the uri under
        // err.arg.
        JsonObject err = run("e3", "load", "{\"uri\":\"https://cdn.test/v/b.mp4\"}").getAsJsonObject("err");
        assertEquals("load_error", err.get("code").getAsString());
        assertEquals("https://cdn.test/v/b.mp4", err.getAsJsonObject("arg").get("uri").getAsString());
    }

    @Test
    public void urlHashKeysTheCacheByTheVideoFileName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
        run("h1", "setCacheUrlHashCallback", "{\"enabled\":true}");
        AliPlayerGlobalSettings.OnGetUrlHashCallback hash = AliPlayerGlobalSettings.getCacheUrlHashCallback();
        // The key is the MD5 of just the file name a.mp4, as 32 uppercase hex digits padded with
        // leading zeros.
        String expected = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest("a.mp4".getBytes())));
        // host, folder and query don't change the key
        assertEquals(expected, hash.getUrlHashCallback("https://cdn.test/v/a.mp4?sign=1"));
        assertEquals(expected, hash.getUrlHashCallback("http://mirror.test/w/a.mp4"));
        // the loader names the cached file so
        StandInServer cdn = cdn();
        String uri = cdn.url() + "/v/a.mp4?sign=1";
        run("h3", "enableLocalCache", "{\"enabled\":true,\"dir\":\"cache://video\"}");
        later("h4", "load", "{\"uri\":\"" + uri + "\"}");
        cdn.stop();
        // The cached file is named by the hash of the full uri, query included, which matches the
        // name-only key above.
        assertTrue(new File(activity.getCacheDir(), "video/" + hash.getUrlHashCallback(uri)).isFile());
        run("h2", "setCacheUrlHashCallback", "{\"enabled\":false}");
        // Disabling removes the global callback, so the getter returns null.
        assertNull(AliPlayerGlobalSettings.getCacheUrlHashCallback());
    }
}
