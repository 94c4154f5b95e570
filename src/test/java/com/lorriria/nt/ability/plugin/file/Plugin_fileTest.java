package com.lorriria.nt.ability.plugin.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.TestFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import backend.StandInServer;

/** The file plugin's jobs as a game runs them; downloads come from the stand-in CDN. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_fileTest {
    private Activity activity;
    private GameChannel game;
    private StandInServer cdn;
    /**
     * Filled from Random(7) in setUp, so the served content is the same on every run and can be
     * compared byte for byte after a download.
     */
    private final byte[] blob = new byte[10000];

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
        new Random(7).nextBytes(blob);
        File folder = Files.createTempDirectory("cdn").toFile();
        // The blob must sit at pkg/a.bin under the served folder, because download() always asks
        // for /pkg/a.bin.
        new File(folder, "pkg").mkdirs();
        Files.write(new File(folder, "pkg/a.bin").toPath(), blob);
        cdn = new StandInServer(folder);
    }

    @After
    public void tearDown() {
        cdn.stop();
    }

    private JsonObject run(String api, String opt) throws InterruptedException {
        // The api name plus System.nanoTime() gives each call its own key, so two calls to the
        // same api in one test do not share an answer.
        return game.runAndWait(api + System.nanoTime(), "file", "default", api, opt);
    }

    private File cache(String path) {
        return new File(activity.getCacheDir(), path);
    }

    private JsonObject download(String path, String modes) throws InterruptedException {
        // The modes text is pasted just before the closing brace, so it must start with a comma,
        // as in ",\"resumeMode\":true"; an empty string sends only url and path.
        return run("download", "{\"url\":\"" + cdn.url() + "/pkg/a.bin\",\"path\":\"" + path + "\"" + modes + "}");
    }

    @Test
    public void downloadSavesChecksExistingAndRenames() throws Exception {
        JsonObject data = download("cache://dl/a.bin", "").getAsJsonObject("data");
        assertEquals(cache("dl/a.bin").getCanonicalPath(), data.get("realPath").getAsString());
        // realPath is the canonical form of the cache path, and the answer carries the HTTP status
        // of the fetch.
        assertEquals(200, data.get("responseCode").getAsInt());
        assertArrayEquals(blob, Files.readAllBytes(cache("dl/a.bin").toPath()));
        JsonObject info = run("getInfo", "{\"path\":\"cache://dl/a.bin\",\"withDownloadSize\":true}").getAsJsonObject("data");
        // withDownloadSize reports the blob's full 10000 bytes for the downloaded file.
        assertEquals(10000, info.get("downloadSize").getAsLong());

        // Counting the requests before and after shows that checkExists on a file already present
        // answers without an error and without fetching again.
        int asked = cdn.requests.size();
        assertNull(download("cache://dl/a.bin", ",\"checkExists\":true").get("err"));
        assertEquals(asked, cdn.requests.size());

        // With renameMode the file still ends up at b.bin, and no leftover b.bin.modownload is
        // found beside it.
        download("cache://dl/b.bin", ",\"renameMode\":true");
        assertArrayEquals(blob, Files.readAllBytes(cache("dl/b.bin").toPath()));
        assertFalse(cache("dl/b.bin.modownload").exists());
    }

    @Test
    public void resumedDownloadAppendsOnlyTheMissingBytes() throws Exception {
        cache("dl").mkdirs();
        // The file holds the first 3000 of the 10000 bytes. The resumed download has to fetch the
        // other 7000 and append them, and a full match with blob shows that nothing was written
        // twice.
        Files.write(cache("dl/r.bin").toPath(), Arrays.copyOf(blob, 3000));
        download("cache://dl/r.bin", ",\"resumeMode\":true");
        assertArrayEquals(blob, Files.readAllBytes(cache("dl/r.bin").toPath()));
    }

    @Test
    public void writeThenGetInfo() throws Exception {
        // The text "héllo" in UTF-8 is 6 bytes, because é takes two, which is the size getInfo
        // reports below.
        JsonObject written = run("write", "{\"file\":\"doc://w/a.txt\",\"encoding\":\"utf-8\",\"data\":\"héllo\"}");
        File file = new File(activity.getFilesDir(), "w/a.txt");
        assertEquals(file.getCanonicalPath(), written.getAsJsonObject("data").get("realPath").getAsString());
        // A base64 payload is stored decoded, which the comparison with "hi" shows.
        run("write", "{\"file\":\"doc://w/b.txt\",\"base64\":\"aGk=\"}");
        assertEquals("hi", new String(Files.readAllBytes(new File(activity.getFilesDir(), "w/b.txt").toPath())));

        JsonObject text = run("getInfo", "{\"path\":\"doc://w/a.txt\",\"encoding\":\"utf-8\"}").getAsJsonObject("data");
        assertTrue(text.get("isFile").getAsBoolean());
        assertEquals("héllo", text.get("data").getAsString());
        assertEquals(6, text.get("size").getAsLong());
        // The same expected text is asked for in two ways, by encoding base64 and by
        // withBase64Content. Both answers are trimmed before the comparison.
        String b64 = "aMOpbGxv";
        assertEquals(b64, run("getInfo", "{\"path\":\"doc://w/a.txt\",\"encoding\":\"base64\"}")
                .getAsJsonObject("data").get("data").getAsString().trim());
        assertEquals(b64, run("getInfo", "{\"path\":\"doc://w/a.txt\",\"withBase64Content\":true}")
                .getAsJsonObject("data").get("base64").getAsString().trim());
    }

    @Test
    public void listTreeAndRemove() throws Exception {
        new File(cache("t"), "sub").mkdirs();
        Files.write(cache("t/x.txt").toPath(), new byte[]{1});
        Files.write(cache("t/sub/y.txt").toPath(), new byte[]{2});

        HashSet<String> names = new HashSet<>();
        for (JsonElement e : run("getList", "{\"path\":\"cache://t\"}").getAsJsonObject("data").getAsJsonArray("list")) {
            names.add(e.getAsString());
        }
        // getList gives only the direct children of t by name, both the file and the folder, and
        // not y.txt inside sub.
        assertEquals(new HashSet<>(Arrays.asList("x.txt", "sub")), names);

        JsonObject tree = run("getTree", "{\"path\":\"cache://t\"}").getAsJsonObject("data");
        // The tree's dir is the folder that holds t, here the cache folder, while node is t
        // itself.
        assertEquals(activity.getCacheDir().getAbsolutePath(), tree.get("dir").getAsString());
        JsonObject node = tree.getAsJsonObject("node");
        assertEquals("t", node.get("name").getAsString());
        assertFalse(node.get("isFile").getAsBoolean());
        for (JsonElement e : node.getAsJsonArray("children")) {
            JsonObject child = e.getAsJsonObject();
            if (child.get("name").getAsString().equals("sub")) {
                JsonObject y = child.getAsJsonArray("children").get(0).getAsJsonObject();
                assertEquals("y.txt", y.get("name").getAsString());
                assertTrue(y.get("isFile").getAsBoolean());
            }
        }
        // t holds exactly two children, x.txt and sub; only sub's first child is checked, as
        // y.txt.
        assertEquals(2, node.getAsJsonArray("children").size());

        JsonObject removed = run("remove", "{\"pathList\":[\"cache://t\",\"doc://never\"]}").getAsJsonObject("data");
        assertNull(removed.get("failedList"));
        assertFalse(cache("t").exists());
    }

    @Test
    public void moveAndRename() throws Exception {
        cache("m").mkdirs();
        Files.write(cache("m/a.txt").toPath(), "move me".getBytes(StandardCharsets.UTF_8));
        File moved = new File(activity.getFilesDir(), "m/deep/b.txt");
        // The move creates the missing deep/ folders under the files folder, answers status 1, and
        // with delSrc the cache source is gone.
        assertEquals(1, run("move", "{\"path\":\"cache://m/a.txt\",\"dstPath\":\"doc://m/deep/b.txt\",\"delSrc\":true}")
                .getAsJsonObject("data").get("status").getAsInt());
        assertFalse(cache("m/a.txt").exists());
        assertEquals("move me", new String(Files.readAllBytes(moved.toPath())));

        // memoryMode without delSrc copies the file and leaves the source in place.
        run("move", "{\"path\":\"doc://m/deep/b.txt\",\"dstPath\":\"cache://m/c.txt\",\"memoryMode\":true}");
        assertTrue(moved.exists());
        assertEquals("move me", new String(Files.readAllBytes(cache("m/c.txt").toPath())).trim());

        // The rename also creates the missing r folder for its target.
        assertEquals(1, run("rename", "{\"path\":\"cache://m/c.txt\",\"dstPath\":\"cache://m/r/d.txt\"}")
                .getAsJsonObject("data").get("status").getAsInt());
        assertFalse(cache("m/c.txt").exists());
        assertTrue(cache("m/r/d.txt").isFile());
        // a move onto a folder fails and keeps the source, in either mode
        cache("m/x").mkdirs();
        // Both memoryMode false and memoryMode true are tried against the same folder target.
        for (String mode : new String[]{"false", "true"}) {
            assertTrue(run("move", "{\"path\":\"cache://m/r/d.txt\",\"dstPath\":\"cache://m/x\",\"delSrc\":true,\"memoryMode\":" + mode + "}").has("err"));
            assertTrue(cache("m/r/d.txt").isFile());
        }
    }

    @Test
    public void resolvePathForEachScheme() throws Exception {
        String[][] cases = {
                {"cache://a/b", activity.getCacheDir().getAbsolutePath() + "/a/b"},
                {"doc://a", activity.getFilesDir().getAbsolutePath() + "/a"},
                {"e-cache://a", activity.getExternalCacheDir().getAbsolutePath() + "/a"},
                {"e-doc://a", activity.getExternalFilesDir(null).getAbsolutePath() + "/a"},
                {"asset://img/x.png", "asset:///img/x.png"},
                {"file:///sdcard/x", "/sdcard/x"},
        };
        for (String[] c : cases) {
            assertEquals(c[1], run("resolvePath", "{\"path\":\"" + c[0] + "\"}").getAsJsonObject("data").get("path").getAsString());
        }
    }

    @Test
    public void unzipNestedZipWithProgress() throws Exception {
        // Arguments come in name and content pairs. The two names ending in a slash have empty
        // content, and ../evil.txt points outside the target folder.
        TestFiles.zip(cache("z.zip"), "a/", "", "a/b/", "", "a/b/c.txt", "deep", "a/d.txt", "top", "../evil.txt", "x");
        JsonArray failed = run("unzip", "{\"file\":\"cache://z.zip\",\"dir\":\"cache://out\"}")
                .getAsJsonObject("data").getAsJsonArray("failedList");
        assertEquals("deep", new String(Files.readAllBytes(cache("out/a/b/c.txt").toPath())));
        assertEquals("top", new String(Files.readAllBytes(cache("out/a/d.txt").toPath())));
        // the entry that leaves the folder is not written and is reported
        assertEquals(1, failed.size());
        assertFalse(cache("evil.txt").exists());
        List<JsonObject> progress = game.notified("file", "file_default_ProgressInfo");
        JsonObject last = progress.get(progress.size() - 1);
        assertTrue(last.get("done").getAsBoolean());
        // The progress counts entries, not content bytes: a/, a/b/, a/b/c.txt, a/d.txt and
        // ../evil.txt make 5, even though the file contents total 8 bytes.
        assertEquals(5, last.get("totalBytes").getAsInt());
        assertEquals(5, last.get("currentBytes").getAsInt());
        // a zip cut short ends with its failures
        byte[] zip = Files.readAllBytes(cache("z.zip").toPath());
        // The first 40 bytes of the good zip make an archive that breaks partway, and its
        // failedList must end with "*".
        Files.write(cache("cut.zip").toPath(), Arrays.copyOf(zip, 40));
        failed = run("unzip", "{\"file\":\"cache://cut.zip\",\"dir\":\"cache://cut\"}").getAsJsonObject("data").getAsJsonArray("failedList");
        assertEquals("*", failed.get(failed.size() - 1).getAsString());
    }

    @Test
    public void missingFileAnswersItsErrorCode() throws Exception {
        JsonObject unzip = run("unzip", "{\"file\":\"cache://none.zip\",\"dir\":\"cache://out\"}");
        // Each failure answers an err object whose code names the problem: notExists for unzip and
        // moveFailed for move.
        assertEquals("notExists", unzip.getAsJsonObject("err").get("code").getAsString());
        JsonObject move = run("move", "{\"path\":\"cache://none.txt\",\"dstPath\":\"cache://b.txt\"}");
        assertEquals("moveFailed", move.getAsJsonObject("err").get("code").getAsString());
        // getInfo answers an empty success for a missing path
        JsonObject info = run("getInfo", "{\"path\":\"cache://none.txt\"}");
        assertNull(info.get("err"));
        assertNull(info.get("data"));
    }
}
