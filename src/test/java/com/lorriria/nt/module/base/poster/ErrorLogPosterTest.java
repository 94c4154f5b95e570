/*
 * Checks that an error the Egret player reports to the container is posted to the backend's
 * nativeErrLogReport endpoint. The post is a JSON body with the message, game URL, device id and
 * package details. The test loads a game through the channel and swaps FlowGame's static package
 * config and SDK_URL for its own. It writes a one-file game folder, then delivers two errors: one
 * while SDK_URL is empty, which sends nothing, and one with the server's URL. finally restores the
 * statics and stops the server.
 */
package com.lorriria.nt.module.base.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.StandInServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.plugin.game.FlowGame;
import com.lorriria.nt.ability.plugin.game.QueryPackageBean;
import com.lorriria.view.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import runtime.egret.player.EgretPlayer;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogPosterTest {
    /** The game's errors, as the player reports them to the container, are posted to the backend's log. */
    @Test
    public void playerErrorsArePostedToTheBackend() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RootView root = new RootView(activity);
        activity.setContentView(root);
        // The game is loaded first, so root.getEgretNative further on has a player to deliver
        // errors through.
        GameChannel.start(activity).run("g1", "game", "egret", "loadGame", "{\"content\":\"{\\\"entryUrl\\\":\\\"https://game.test/\\\"}\"}");
        // Both statics are saved before they are replaced, so finally can put them back for other
        // tests.
        QueryPackageBean saved = FlowGame.queryPackageConfigResult;
        String savedUrl = FlowGame.SDK_URL;
        // The local server answers the report path with code 0 and records each request.
        StandInServer server = new StandInServer(null).answer("/modo/api/nativeErrLogReport", "{\"code\":\"0\"}");
        try {
            // This config supplies the gameUrl and the zip load mode that the report is expected
            // to carry.
            FlowGame.queryPackageConfigResult = new Gson().fromJson(
                    "{\"url\":\"https://game.test/index.html\",\"data\":{\"appConfig\":{\"loadModeIs\":\"zip\"}}}",
                    QueryPackageBean.class);
            File game = new File(activity.getFilesDir(), "game/js");
            assertTrue(game.mkdirs());
            // A one-byte main.js under game/js; the report's files list must name only main.js.
            Files.write(new File(game, "main.js").toPath(), new byte[1]);
            EgretPlayer player = root.getEgretNative();
            // packageUrl is the game folder, the parent of js.
            player.packageInfo.packageUrl = game.getParent();

            // no backend address yet: nothing is sent, and the caller goes on
            FlowGame.SDK_URL = "";
            // With SDK_URL empty this delivery must not throw, and the request count of 1 at the
            // end shows it sent nothing.
            player.deliver("@onJSError", "early");

            FlowGame.SDK_URL = server.url();
            player.deliver("@onError", "boom");
            // The post arrives asynchronously, so this polls up to 100 times: idle the main
            // looper, sleep 100 ms, about ten seconds in all.
            for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(1, server.requests.size());
            StandInServer.Request request = server.requests.get(0);
            assertEquals("POST /modo/api/nativeErrLogReport", request.method + " " + request.path);
            JsonObject report = JsonParser.parseString(request.body).getAsJsonObject();
            assertEquals("boom", report.get("errorMsg").getAsString());
            assertEquals("https://game.test/index.html", report.get("gameUrl").getAsString());
            assertEquals("test-device", report.get("deviceId").getAsString());
            // otherMsg is a JSON string inside the JSON body, so it is parsed a second time.
            JsonObject other = JsonParser.parseString(report.get("otherMsg").getAsString()).getAsJsonObject();
            assertEquals("zip", other.get("packageType").getAsString());
            assertEquals("[\"main.js\"]", other.get("files").toString());
        } finally {
            Core.dispatchDestroy(activity);
            server.stop();
            FlowGame.queryPackageConfigResult = saved;
            FlowGame.SDK_URL = savedUrl;
        }
    }
}
