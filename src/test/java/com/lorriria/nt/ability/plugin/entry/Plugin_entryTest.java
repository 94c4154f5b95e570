package com.lorriria.nt.ability.plugin.entry;

import static com.lorriria.nt.ability.TestFiles.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.StandInServer;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The entry plugin: fetching an entry package from the CDN, and relaunching an entry. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_entryTest {
    @Test
    public void fetchDownloadsAndUnzipsTheEntryPackageOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel game = GameChannel.start(activity);
        File cdn = Files.createTempDirectory("cdn").toFile();
        // The arguments after the file are entry-name and content pairs, two files in all.
        zip(new File(cdn, "web.zip"), "index.html", "<html/>", "js/a.js", "a();");
        // The server serves files from the cdn directory, so "web.zip" is reachable under its url.
        StandInServer server = new StandInServer(cdn);
        try {
            // dir names the folder under the files dir, path the page inside it, and zipPath the
            // file fetched from each cdn host.
            String opt = "{\"dir\":\"web\",\"path\":\"index.html\",\"zipPath\":\"web.zip\",\"cdnList\":[\"" + server.url()
                    + "\"],\"tryCount\":1}";
            JsonObject answer = game.runAndWait("e1", "entry", "egret", "fetch", opt);
            assertEquals("doc://web/index.html", answer.get("data").getAsJsonObject().get("data").getAsString());
            assertEquals("a();", new String(Files.readAllBytes(new File(activity.getFilesDir(), "web/js/a.js").toPath())));
            // The zip downloaded under "entry/egret" is deleted once unpacked.
            assertFalse(new File(activity.getFilesDir(), "entry/egret/web.zip").exists());
            assertEquals(1, game.notified("entry", "fetchProgressInfoBefore").size());
            assertFalse(game.notified("entry", "fetchProgressInfo").isEmpty());
            // the unzipped entry is answered without another download
            assertEquals(1, server.requests.size());
            game.runAndWait("e2", "entry", "egret", "fetch", opt);
            // Still one request: the second fetch reused the unpacked folder.
            assertEquals(1, server.requests.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void reBootRelaunchesTheNamedActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel game = GameChannel.start(activity);
        JsonObject ok = game.runAndWait("b1", "entry", "rn", "reBoot", "{\"className\":\"android.app.Activity\",\"restart\":true}");
        assertEquals(1, ok.getAsJsonObject("data").get("status").getAsInt());
        // The shadow records the intent the plugin started, so its target class and flags can be
        // checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        JsonObject unknown = game.runAndWait("b2", "entry", "rn", "reBoot", "{\"className\":\"no.Such\",\"restart\":true}");
        // "no.Such" cannot be loaded as a class, so reBoot answers status 0.
        assertEquals(0, unknown.getAsJsonObject("data").get("status").getAsInt());
    }
}
