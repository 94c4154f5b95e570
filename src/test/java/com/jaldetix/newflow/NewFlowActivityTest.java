/*
 * Drives NewFlowActivity through GameHost: start-up against the test server, the agreement page,
 * the game load and the bridge in both directions over the Egret channel. Each test gets a
 * GameHost answering GameHost.CONFIG, or its own config, and stops it afterwards, which destroys
 * the activity and shuts the server down. The tests check the server's request log, the intents
 * the activity starts, and the messages collected in toGame and toPage.
 */
package com.jaldetix.newflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.agreement.PrefStore;
import app.resources.WebviewIds;
import lib.common.res.StringIds;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.game.FlowGame;
import com.lorriria.nt.module.base.activity.PolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import runtime.egret.player.EgretPlayer;

/** The start: package config, agreement page, storage notice, the game, the bridge through the Egret channel. */
@RunWith(RobolectricTestRunner.class)
public class NewFlowActivityTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        // the plugins start once per JVM: with the test device id that the other tests expect
        PluginMgr.getInstance().init(RuntimeEnvironment.getApplication(), -1, true, () -> "test-device", null);
        // Drops the cached store, so the next getInstance builds one for this test's application
        // instead of reusing prefs left by an earlier test.
        PrefStore.instance = null;
        // No folder is given; the package-config reply is CONFIG with {server} replaced by the
        // server's address.
        host = new GameHost(null, GameHost.CONFIG);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstStartShowsThePolicyThenLoadsTheGameAndTheBridgeAnswersBoot() {
        host.start();
        // The package config is queried first, as a POST, before any page or game.
        assertEquals("POST /pack/queryPackageConfig", host.server.requests.get(0).method + " " + host.server.requests.get(0).path);
        ActivityController<PolicyActivity> policy = host.policy();
        // The agreement URL comes from CONFIG's agreementConfig, and no game is loaded until the
        // user agrees.
        assertEquals(host.server.url() + "/agreement.html", policy.get().getIntent().getStringExtra("agreement_url"));
        assertNull(host.player());
        host.agree(policy);
        assertTrue(policy.get().isFinishing());
        EgretPlayer player = host.player();
        // The entry URL and the landscape flag come from the config's url and nativeConfig.
        assertEquals(host.server.url() + "/game/index.html", player.entryUrl);
        assertFalse(player.config.landscape);
        // the React page stands over the game and got the package config
        assertEquals(View.VISIBLE, host.rootView().reactView.getVisibility());
        assertTrue(host.toPage.toString().contains("initReact {res={\"status\":\"success\""));

        // doJsReady goes first as a plain event; the boot request is then answered under the same
        // uk b1 and carries the package name.
        host.send("J2N", "{\"event\":\"doJsReady\",\"data\":{}}");
        host.send("AB.J2N", "{\"type\":\"request\",\"uk\":\"b1\",\"event\":\"boot\",\"data\":{\"config\":{}}}");
        assertTrue(host.got("AB.N2J", "\"uk\":\"b1\"").contains("\"packageName\":\"cn.zjsesc.mi\""));
        // the start-up's storage request was answered, so a later request waits for the user's answer
        host.send("AB.J2N", "{\"type\":\"request\",\"uk\":\"p1\",\"event\":\"run\",\"data\":{\"plugin\":\"permission\","
                + "\"adapter\":\"default\",\"api\":\"request\",\"opt\":{\"permissions\":[\"android.permission.CAMERA\"]}}}");
        assertNull(host.got("AB.N2J", "\"uk\":\"p1\""));

        // the activity's callbacks reach the game: pause and resume the player; back goes to the page while it
        // shows, then to the game
        host.controller.pause();
        assertTrue(player.paused);
        host.controller.resume();
        assertFalse(player.paused);
        host.activity.onBackPressed();
        // While the page shows, back reaches it as a hardwareBackPress device event and nothing
        // reaches the game; after hideReactView the next press becomes a btnBack event to the
        // game, and the activity still does not finish.
        assertTrue(host.toPage.contains("hardwareBackPress null"));
        assertNull(host.got("N2J", "\"event\":\"btnBack\""));
        host.send("AB.J2N", "{\"type\":\"request\",\"uk\":\"h1\",\"event\":\"run\",\"data\":{\"plugin\":\"game\","
                + "\"adapter\":\"egret\",\"api\":\"hideReactView\",\"opt\":{}}}");
        host.activity.onBackPressed();
        assertNotNull(host.got("N2J", "\"event\":\"btnBack\""));
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void laterStartLoadsTheGameAtOnceAndARestartKeepsTheBackendAndAnswersEachEventOnce() {
        PrefStore prefs = PrefStore.getInstance(RuntimeEnvironment.getApplication());
        // With the first start marked done and the agreement accepted, no policy page opens and
        // the game loads directly.
        prefs.putBoolean("first_start_game", false);
        prefs.putBoolean("userAgreementResult", true);
        host.start();
        assertNull(host.policy());
        assertTrue(GameHost.waitFor(() -> host.player() != null));
        // the game restarts the app: the new activity starts before the old one is destroyed
        ActivityController<NewFlowActivity> old = host.controller;
        host.send("AB.J2N", "{\"type\":\"request\",\"uk\":\"r1\",\"event\":\"run\",\"data\":{\"plugin\":\"game\","
                + "\"adapter\":\"egret\",\"api\":\"restart\",\"opt\":{}}}");
        // The restart request makes the activity start a new NewFlowActivity; the test builds it
        // from that intent while the old one is still alive.
        host.controller = Robolectric.buildActivity(NewFlowActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup();
        host.activity = host.controller.get();
        assertTrue(GameHost.waitFor(() -> host.activity.nativeChannel != null && host.player() != null));
        old.pause().stop().destroy();
        // Each activity queried the config once from the same server, so the restart kept the
        // backend: two queries in all.
        assertEquals(2, host.server.requests.stream().filter(r -> r.path.equals("/pack/queryPackageConfig")).count());
        host.toGame.clear();
        host.send("J2N", "{\"event\":\"queryAppAgreement\",\"data\":{}}");
        // After the old activity is destroyed, one event must yield exactly one message to the
        // game; two would mean the destroyed activity still answers.
        assertEquals(1, host.toGame.size());
    }

    /** The keyboard resizer spares the React page over the game until the game's customer service forces it. */
    @Test
    public void keyboardResizerFollowsCustomerService() throws Exception {
        int listeners = custListeners();
        host.start();
        View content = host.rootView();
        host.controller.windowFocusChanged(true);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
        // Turns customer service on through the game channel; on the next focus change the resizer
        // sets the root view's height explicitly instead of MATCH_PARENT.
        GameChannel.start(host.activity).run("c1", "game", "egret", "isCustomerService", "{\"in\":true}");
        host.controller.windowFocusChanged(true);
        assertEquals(content.getRootView().getHeight(), content.getLayoutParams().height);
        // a destroyed activity's resizer lets go of the SDK's events
        host.controller.pause().stop().destroy();
        assertEquals(listeners, custListeners());
    }

    /**
     * Reads the emitter's private listener map by reflection and counts the EVENT_CUST listeners,
     * 0 when the key is absent, so the count before start can be compared with the count after
     * destroy.
     */
    private static int custListeners() throws Exception {
        Field f = Emitter.class.getDeclaredField("listeners");
        f.setAccessible(true);
        List<?> l = ((Map<String, List<?>>) f.get(Core.emitter)).get("EVENT_CUST");
        return l == null ? 0 : l.size();
    }

    @Test
    public void rejectingThePolicyKillsTheProcessAndKeepsTheFirstStart() {
        // Clears the shadow's record of killed processes so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
        host.start();
        host.policy().get().findViewById(WebviewIds.rejectButton).performClick();
        GameHost.idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Read with default false, so true here means the stored first-start flag stays set after
        // the rejection.
        assertTrue(PrefStore.getInstance(host.activity).getBooleanWithDefault("first_start_game", false));
        assertNull(host.player());
    }

    /** A failed query (no config) and an unusable config (status not "success") end alike. */
    @Test
    public void packageConfigFailureShowsTheErrorAndRetryStartsAgain() throws Exception {
        for (String config : Arrays.asList(null, "{\"status\":\"fail\",\"msg\":\"no such pack\"}")) {
            // Stops the previous host (the one from setUp on the first pass) before building one
            // with this config; a null config leaves the query unanswered (404).
            host.stop();
            host = new GameHost(null, config);
            // Clears the static result so this start queries again instead of using one kept from
            // an earlier start.
            FlowGame.queryPackageConfigResult = null;
            host.start();
            assertNull(host.policy());
            assertNull(host.player());
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals(host.activity.getString(StringIds.loadErrorTitle),
                    ((TextView) error.findViewById(WebviewIds.title)).getText().toString());
            error.findViewById(WebviewIds.actionButton).performClick();
            GameHost.idle();
            // The error dialog's action finishes the activity and starts a fresh NewFlowActivity
            // as the retry.
            assertTrue(host.activity.isFinishing());
            Intent again = shadowOf(host.activity).getNextStartedActivity();
            assertEquals(NewFlowActivity.class.getName(), again.getComponent().getClassName());
        }
    }
}
