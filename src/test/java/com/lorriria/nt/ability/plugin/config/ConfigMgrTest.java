/*
 * Drives the config store through the basic plugin's saveCfg, refreshCfg, getCfg, getAllCfgTypes
 * and packInit. Each test starts a bridge on a fresh activity. run fixes the plugin to basic and
 * the adapter to default, and cfg unwraps the config from its nested data.data object. The tests
 * show that saved values become visible to getCfg only after refreshCfg, merged over a local
 * config that carries a "$" key. Values persist in PrefStore under "modocfg_" plus the type, so
 * forget blanks those keys and refreshes so that later tests start from the local config again.
 */
package com.lorriria.nt.ability.plugin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.agreement.PrefStore;

import backend.StandInServer;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config store as a game runs it through the basic plugin. */
@RunWith(RobolectricTestRunner.class)
public class ConfigMgrTest {
    private Activity activity;
    private GameChannel game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
    }

    private JsonObject run(String uk, String api, String opt) {
        return game.run(uk, "basic", "default", api, opt);
    }

    private JsonObject cfg(String uk, String type) {
        // The type is pasted into the JSON without escaping, so it must not contain a quote.
        return run(uk, "getCfg", "{\"type\":\"" + type + "\"}").getAsJsonObject("data").getAsJsonObject("data");
    }

    private void forget(String... types) {
        for (String type : types) {
            // The key is blanked rather than removed, and refreshCfg then reloads the type so the
            // in-memory copy drops the saved values too.
            PrefStore.getInstance(activity).putString("modocfg_" + type, "");
            ConfigMgr.getInstance().refreshCfg(type);
        }
    }

    @Test
    public void savedValuesMergeOverTheLocalConfigAfterARefresh() {
        try {
            // An empty key with object data saves the whole object for the type.
            JsonObject saved = run("s1", "saveCfg", "{\"type\":\"egret\",\"key\":\"\",\"data\":{\"supportVersion\":\"5.1\"}}");
            assertEquals(1, saved.getAsJsonObject("data").get("status").getAsInt());
            run("r1", "refreshCfg", "{\"type\":\"egret\"}");
            JsonObject egret = cfg("g1", "egret");
            // The "$" key shows the local config was merged under the saved value; on failure the
            // message prints the whole object.
            assertTrue(egret.toString(), egret.has("$"));
            assertEquals("5.1", egret.get("supportVersion").getAsString());
            run("s2", "saveCfg", "{\"type\":\"egret\",\"key\":\"extra\",\"data\":\"x\"}");
            // A keyed save is not visible yet: getCfg serves the copy from the last refresh.
            assertFalse(cfg("g2", "egret").has("extra"));
            run("r2", "refreshCfg", "{\"type\":\"egret\"}");
            egret = cfg("g3", "egret");
            assertEquals("x", egret.get("extra").getAsString());
            // After the refresh both values are present, so the keyed save added "extra" to the
            // stored object instead of replacing the earlier "supportVersion".
            assertEquals("5.1", egret.get("supportVersion").getAsString());
            assertTrue(run("t1", "getAllCfgTypes", "{}").getAsJsonObject("data").getAsJsonArray("data").toString()
                    .contains("\"egret\""));
        } finally {
            forget("egret");
        }
    }

    @Test
    public void saveCfgOfAValueThatIsNoObjectAnswersItsErrorCode() {
        // Data 5 is no object, so the answer carries err.code "saveCfg_err" and nothing is written
        // under "modocfg_w5bad".
        JsonObject answer = run("e1", "saveCfg", "{\"type\":\"w5bad\",\"key\":\"\",\"data\":5}");
        assertEquals("saveCfg_err", answer.getAsJsonObject("err").get("code").getAsString());
        assertFalse(PrefStore.getInstance(activity).hasKey("modocfg_w5bad"));
    }

    @Test
    public void packInitAsksTheInitHostsAndStoresTheirConfigs() throws Exception {
        // With no init config stored, packInit fails at once with "packInit_err".
        assertEquals("packInit_err", run("p0", "packInit", "{}").getAsJsonObject("err").get("code").getAsString());
        StandInServer server = new StandInServer(null);
        String reply = "{\"status\":\"success\",\"data\":{\"w5Config\":{\"on\":true}}}";
        server.answer("/pack/init", reply);
        try {
            // The init config names the local server as its only host, with tryCount as the string
            // "1".
            run("s1", "saveCfg", "{\"type\":\"init\",\"key\":\"\",\"data\":{\"cdnList\":[\"" + server.url()
                    + "\"],\"path\":\"/pack/init\",\"tryCount\":\"1\"}}");
            run("r1", "refreshCfg", "{\"type\":\"init\"}");
            // post does not wait for the answer; packInit answers later, so waitUntil polls for
            // key "p1".
            game.post("p1", "basic", "default", "packInit", "{}");
            GameChannel.waitUntil(() -> game.answered("p1"));
            // The raw reply comes back as a string, and its "w5Config" entry is stored as type
            // "w5", the name without its "Config" ending.
            assertEquals(reply, game.answer("p1").getAsJsonObject("data").get("data").getAsString());
            assertTrue(cfg("g1", "w5").get("on").getAsBoolean());
        } finally {
            // Both types this test wrote are blanked so that no later test inherits them.
            forget("init", "w5");
            server.stop();
        }
    }
}
