/*
 * Runs the login plugin through GameChannel on a plain Robolectric activity and checks the answers
 * each adapter gives. Some adapters answer within run. Others start a screen for a result, so the
 * test posts the request, fires the host's activity result with hostResult, and only then reads
 * the answer. The data and errCode helpers unwrap the two shapes an answer takes: data on success,
 * err on failure. setUp builds a fresh activity and channel for every test.
 */
package com.lorriria.nt.ability.plugin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.huawei.hms.jos.games.Games;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.Msg_common;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.adpter.tiktok.TiktokResultActivity;
import com.smwl.smsdk.app.SMPlatformManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Channel sign-in as a game asks for it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_loginTest {
    /**
     * The host that adapters start their screens from; tests read the intents it started and the
     * dialogs it showed through its shadow.
     */
    private Activity activity;
    private GameChannel game;

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so adapters see a live host when the first
        // request arrives.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new channel per test; requests are sent on it and its answers, sent messages and
        // notifications are read back.
        game = GameChannel.start(activity);
    }

    /**
     * Fails, with the err value as the message, when the answer carries err; otherwise returns
     * data, so every read through it also asserts success. Many adapters nest their payload under
     * data a second time, hence the repeated getAsJsonObject("data") in the tests.
     */
    private JsonObject data(JsonObject answer) {
        assertNull(String.valueOf(answer.get("err")), answer.get("err"));
        return answer.getAsJsonObject("data");
    }

    /**
     * Precondition: the answer carries err. On a success getAsJsonObject returns null and the
     * chained call throws.
     */
    private String errCode(JsonObject answer) {
        return answer.getAsJsonObject("err").get("code").getAsString();
    }

    /**
     * Plays the host's part by firing the activity-result event on Core.emitter. It then idles the
     * main looper so any work the listener posted has run before the test reads answers.
     */
    private void hostResult(int requestCode, int resultCode, Intent intent) {
        Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT,
                new ActivityEvent.Data_onActivityResult(activity, requestCode, resultCode, intent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void xiaomiSignsInAndTakesConsent() {
        // The xiaomi login answers within run, with the account nested as data.data.
        JsonObject account = data(game.run("x1", "login", "xiaomi", "login", "{}")).getAsJsonObject("data");
        assertEquals("test_uid", account.get("uid").getAsString());
        // the SDK finishes its init process once the user has agreed to its terms
        assertEquals(0, game.notified("login", "finishInitProcess").size());
        // Only after userAgreed answers status 1 is each of finishInitProcess and onMiSplashEnd
        // notified, once.
        assertEquals(1, data(game.run("x2", "login", "xiaomi", "userAgreed", "{}")).get("status").getAsInt());
        assertEquals(1, game.notified("login", "finishInitProcess").size());
        assertEquals(1, game.notified("login", "onMiSplashEnd").size());
    }

    @Test
    public void callbackSdksSignIn() {
        // Callback adapters answer straight away. The m4399 payload is keyed uid and the x7sy
        // payload is keyed guid.
        assertEquals("test_uid", data(game.run("m1", "login", "m4399", "login", "{}")).getAsJsonObject("data").get("uid").getAsString());
        assertEquals("test_guid", data(game.run("s1", "login", "x7sy", "login", "{}")).getAsJsonObject("data").get("guid").getAsString());
        // yyb login takes a type option; with "wx" the answer carries platform 2 and an open_id.
        JsonObject yyb = data(game.run("y1", "login", "yyb", "login", "{\"type\":\"wx\"}")).getAsJsonObject("data");
        assertEquals("test_open_id", yyb.get("open_id").getAsString());
        assertEquals(2, yyb.get("platform").getAsInt());
        assertEquals(1, data(game.run("y2", "login", "yyb", "logout", "{}")).get("status").getAsInt());
    }

    @Test
    public void x7syReportsTheRole() {
        // report passes the role fields on to SMPlatformManager, which records them joined by
        // slashes in the order roleId, roleName, roleLevel, realmId, realmName, giving
        // r9/Hero/12/s1/North.
        JsonObject r = game.run("r1", "login", "x7sy", "report",
                "{\"roleId\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":12,\"realmId\":\"s1\",\"realmName\":\"North\"}");
        assertEquals(1, data(r).get("status").getAsInt());
        assertEquals("r9/Hero/12/s1/North", SMPlatformManager.getInstance().lastRole);
    }

    @Test
    public void huaweiSignsInOnItsScreenShowsTheBuoyAndChecksUpdates() {
        // post does not wait for the answer. Huawei login starts a screen for result with request
        // code 3000, and h1 is answered only once hostResult delivers that code.
        game.post("h1", "login", "huawei", "login", "{}");
        assertEquals(3000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The result extra is a JSON status; statusCode 0 makes the sign-in succeed and answers
        // the player.
        hostResult(3000, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":0}}"));
        JsonObject player = data(game.answer("h1")).getAsJsonObject("data");
        assertEquals("test_player", player.get("playerId").getAsString());
        // The buoy shows after sign-in, then follows the activity: Core.EVENT_PAUSE hides it and
        // EVENT_RESUME shows it again.
        assertTrue(Games.getBuoyClient(activity).shown);
        Core.emitter.fire(Core.EVENT_PAUSE, activity);
        assertFalse(Games.getBuoyClient(activity).shown);
        Core.emitter.fire(Core.EVENT_RESUME, activity);
        assertTrue(Games.getBuoyClient(activity).shown);
        assertEquals(0, data(game.run("h2", "login", "huawei", "checkUpdate", "{}")).get("status").getAsInt());
    }

    @Test
    public void huaweiSignInResultsOfTheHost() {
        // One request key, then three host results; each result that answers reuses the key h3, so
        // the answers are gathered from game.sent in order.
        game.post("h3", "login", "huawei", "login", "{}");
        // status 2012 offers a retry that can't be dismissed; retrying signs in again
        hostResult(3000, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":2012}}"));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals("Sign-in failed", shadowOf(retry).getTitle().toString());
        // Clicking the positive button signs in again; idling lets that retry finish, and the
        // retry's success becomes the first answer.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // other statuses and an empty result answer their sub-codes
        hostResult(3000, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"status\":{\"statusCode\":2002}}"));
        hostResult(3000, Activity.RESULT_OK, new Intent());
        // Three answers in order: the retried success, the failure for 2002, and the empty result.
        // Status 2012 adds no answer of its own.
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject m : game.sent) if (m.has("uk") && "h3".equals(m.get("uk").getAsString())) answers.add(m);
        assertEquals(3, answers.size());
        assertEquals("test_player", data(answers.get(0)).getAsJsonObject("data").get("playerId").getAsString());
        assertEquals("huawei_login_result_failed", errCode(answers.get(1)));
        // arg carries the failing status as "statusCode=" followed by the code.
        assertEquals("statusCode=2002", answers.get(1).getAsJsonObject("err").get("arg").getAsString());
        assertEquals("huawei_login_result_is_empty", errCode(answers.get(2)));
    }

    @Test
    public void activityResultSdksSignInThroughTheHost() {
        // Twitter uses request code 140; RESULT_OK with a null intent is enough for it to answer
        // the user.
        game.post("t1", "login", "twitter", "login", "{}");
        assertEquals(140, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        hostResult(140, Activity.RESULT_OK, null);
        assertEquals("test_user", data(game.answer("t1")).getAsJsonObject("data").get("userName").getAsString());

        // VK uses request code 282. A second request answered with RESULT_CANCELED gets
        // vk_login_error, not a separate cancel code.
        game.post("v1", "login", "vk", "login", "{}");
        assertEquals(282, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        hostResult(282, Activity.RESULT_OK, null);
        assertEquals("test_access_token", data(game.answer("v1")).getAsJsonObject("data").get("accessToken").getAsString());
        game.post("v2", "login", "vk", "login", "{}");
        hostResult(282, Activity.RESULT_CANCELED, null);
        assertEquals("vk_login_error", errCode(game.answer("v2")));
    }

    @Test
    public void tiktokAnswersOnItsRedirectScreen() {
        // TikTok starts a plain activity, not one for result, and its intent already holds the
        // redirect URI with code and state.
        game.post("k1", "login", "tiktok", "login", "{}");
        Intent redirect = shadowOf(activity).getNextStartedActivity();
        assertEquals("test_auth_code", redirect.getData().getQueryParameter("code"));
        // Creating TiktokResultActivity from that redirect and idling is what answers k1;
        // csrfState echoes the redirect's state parameter.
        Robolectric.buildActivity(TiktokResultActivity.class, redirect).create();
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject auth = data(game.answer("k1")).getAsJsonObject("data");
        assertEquals("test_auth_code", auth.get("authCode").getAsString());
        assertEquals(redirect.getData().getQueryParameter("state"), auth.get("csrfState").getAsString());
    }

    @Test
    public void zhifubaoSignsInWithItsAuthUrl() {
        // The zhifubao login takes the auth url as an option; the code comes back under
        // data.mMap.auth_code.
        JsonObject r = data(game.run("z1", "login", "zhifubao", "login", "{\"url\":\"https://auth.example/x\"}"));
        assertEquals("test_auth_code", r.getAsJsonObject("data").getAsJsonObject("mMap").get("auth_code").getAsString());
    }

    @Test
    public void backKeyAsksTheChannelBeforeQuitting() {
        // The boot config turns on the back-button listener, and the m4399 login comes before the
        // key press, so the press reaches the adapters.
        game.request("b1", "boot", "{\"config\":{\"backButtonListenerEnabled\":true}}");
        game.run("b2", "login", "m4399", "login", "{}");
        // Clears the earlier logs so only what the back press writes is counted.
        ShadowLog.clear();
        PluginMgr.getInstance().doBackBtn(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Each of the two tags logs exactly once for a single press.
        assertEquals(1, ShadowLog.getLogsForTag("OperateCenter").size());
        assertEquals(1, ShadowLog.getLogsForTag("SMPlatformManager").size());
    }

    @Test
    public void failuresAnswerTheirCodes() {
        // An unknown adapter name answers CODE_adapterNotExists instead of throwing.
        assertEquals(Msg_common.CODE_adapterNotExists, errCode(game.run("f1", "login", "nope", "login", "{}")));
        // The flag is static, so it is reset in finally; otherwise a failed assertion would leave
        // later xiaomi sign-ins cancelled.
        MiCommplatform.signInCancelled = true;
        try {
            JsonObject cancelled = game.run("f2", "login", "xiaomi", "login", "{}");
            // The error also names the module that failed, "login", next to its code.
            assertEquals("login", cancelled.getAsJsonObject("err").get("moduleName").getAsString());
            assertEquals("mi_xiaomi_payment_error_cancel", errCode(cancelled));
        } finally {
            MiCommplatform.signInCancelled = false;
        }
    }
}
