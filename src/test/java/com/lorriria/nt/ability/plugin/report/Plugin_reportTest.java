package com.lorriria.nt.ability.plugin.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.plugin.config.ConfigMgr;
import com.lorriria.nt.ability.plugin.config.ReportErrorConfig;

import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Error reports to the reportError endpoints, and the analytics adapters, as a game runs them. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_reportTest {
    private GameChannel game;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        game = GameChannel.start();
        server = new StandInServer(null).answer("/report", "{\"status\":\"success\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Saves and then refreshes the reportError config. With no cdns an empty JSON object is saved
     * instead, which leaves no endpoint to send to.
     */
    private void reportErrorConfig(String... cdnList) {
        ReportErrorConfig config = new ReportErrorConfig();
        config.cdnList = cdnList;
        config.path = "/report";
        // tryCount is held as a string in the config.
        config.tryCount = "3";
        ConfigMgr.getInstance().saveCfg("reportError", "", cdnList.length == 0 ? new JsonObject() : config);
        ConfigMgr.getInstance().refreshCfg("reportError");
    }

    private JsonObject send(String uk) throws InterruptedException {
        // send is posted and then awaited, because its answer comes only after the HTTP exchange.
        game.post(uk, "report", "default", "send", "{\"log\":\"boom at level 3\"}");
        return game.awaitAnswer(uk);
    }

    private static int status(JsonObject answer) {
        return answer.getAsJsonObject("data").get("status").getAsInt();
    }

    @Test
    public void defaultSendPostsTheLogToTheReportErrorEndpoint() throws Exception {
        reportErrorConfig();
        // With no endpoint configured, the send fails with report_send_err.
        assertEquals("report_send_err", send("n1").getAsJsonObject("err").get("code").getAsString());

        reportErrorConfig(server.url());
        assertEquals(1, status(send("s1")));
        assertEquals("POST /report", server.requests.get(0).method + " " + server.requests.get(0).path);
        JsonObject body = com.google.gson.JsonParser.parseString(server.requests.get(0).body).getAsJsonObject();
        assertEquals("boom at level 3", body.get("message").getAsString());
        // The POST body carries the log as message, along with the app's package name.
        assertEquals("cn.zjsesc.mi", body.get("packageName").getAsString());
    }

    @Test
    public void aFailingReportEndpointFailsOverToTheNext() throws Exception {
        // Only /report is answered, so /down/report fails and the same log goes to the next cdn.
        // The first two recorded requests show that order.
        reportErrorConfig(server.url() + "/down", server.url());
        assertEquals(1, status(send("f1")));
        assertEquals("/down/report", server.requests.get(0).path);
        assertEquals("/report", server.requests.get(1).path);
    }

    @Test
    public void adjustSendsEventsAndAdRevenueAndGetsTheDeviceIds() {
        assertEquals(1, status(game.run("a1", "report", "adjust", "send", "{\"appToken\":\"app\",\"eventToken\":\"lvl3\"}")));
        assertEquals(1, status(game.run("a2", "report", "adjust", "sendAd", "{\"appToken\":\"app\",\"revenue\":0.02,\"networkName\":\"admob\"}")));
        JsonObject ids = game.run("a3", "report", "adjust", "get", "{\"appToken\":\"app\"}").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals(Adjust.getAdid(), ids.get("deviceid").getAsString());
        assertNotNull(ids.get("androidid"));
    }

    @Test
    public void firebaseLogsNamedEventsAndGetsTheAppInstanceId() {
        // Without evenCode firebase answers status 0; with evenCode set, the same param gives
        // status 1.
        assertEquals(0, status(game.run("b1", "report", "firebase", "send", "{\"param\":{\"level\":\"3\"}}")));
        assertEquals(1, status(game.run("b2", "report", "firebase", "send", "{\"evenCode\":\"level_up\",\"param\":{\"level\":\"3\"}}")));
        JsonObject ids = game.run("b3", "report", "firebase", "get", "{}").getAsJsonObject("data").getAsJsonObject("data");
        assertNotNull(ids.get("androidid"));
    }

    @Test
    public void toutiaoSendsGameEvents() {
        assertEquals(1, status(game.run("t1", "report", "toutiao", "send", "{\"toutiaoType\":\"register\",\"accountId\":\"u1\"}")));
    }

    @Test
    public void reyunSendsAndEachGetIsAnsweredOnce() {
        assertEquals(1, status(game.run("y1", "report", "reyun", "send", "{\"trackingType\":\"login\",\"roleId\":\"r1\"}")));
        JsonObject ids = game.run("y2", "report", "reyun", "get", "{}").getAsJsonObject("data").getAsJsonObject("data");
        // The reyun get must return a non-empty oaid.
        assertTrue(ids.get("oaid").getAsString().length() > 0);
        // the 5 s fallback finds the get answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, game.answers("y2"));
        game.run("y3", "report", "reyun", "get", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, game.answers("y3"));
    }
}
