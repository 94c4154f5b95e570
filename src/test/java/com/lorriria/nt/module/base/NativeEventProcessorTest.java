/*
 * Sends J2N messages to a running GameHost as a native game would, and reads back the N2J answer
 * for the same event. It covers agreement, permission, explain, account, loading and settings
 * handling. setUp writes two preference flags, starts the host and waits for its player; tearDown
 * stops the host. Many events answer only after the user acts. For those, a test sends the event,
 * clicks a button in the latest dialog or started page, then reads the answer with status. An
 * event with no answer gives null.
 */
package com.lorriria.nt.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.agreement.PrefStore;
import app.resources.WebviewIds;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jaldetix.newflow.GameHost;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.module.base.activity.PolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** A native game's "J2N" events, sent as the game sends them, and the "N2J" answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class NativeEventProcessorTest {
    private GameHost host;

    @Before
    public void setUp() throws Exception {
        // the plugins start once per JVM: with the test device id that the other tests expect
        PluginMgr.getInstance().init(RuntimeEnvironment.getApplication(), -1, true, () -> "test-device", null);
        // The static instance is cleared before getInstance is asked for the store, so the flags
        // below are written through the store obtained now.
        PrefStore.instance = null;
        PrefStore prefs = PrefStore.getInstance(RuntimeEnvironment.getApplication());
        // Both flags are written before host.start(), so they are in place when the host starts.
        prefs.putBoolean("first_start_game", false);
        prefs.putBoolean("userAgreementResult", true);
        host = new GameHost(null, GameHost.CONFIG);
        host.start();
        // waitFor reports whether a player appeared; asserting it keeps tests from sending events
        // before there is a player to answer them.
        assertTrue(GameHost.waitFor(() -> host.player() != null));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The game sends event; the data of the answer, or null when none came. */
    private JsonObject event(String event, String data) {
        // toGame is cleared first, so the lookup in answer cannot return an answer left from an
        // earlier event of the same name.
        host.toGame.clear();
        // data is spliced in as raw JSON text, so callers pass an object literal, and "{}" when
        // there is nothing to send.
        host.send("J2N", "{\"event\":\"" + event + "\",\"data\":" + data + "}");
        return answer(event);
    }

    private JsonObject answer(String event) {
        // Matches on the N2J channel by the quoted event field, so only an answer to this event
        // name is picked up.
        String m = host.got("N2J", "\"event\":\"" + event + "\"");
        return m == null ? null : JsonParser.parseString(m).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Reads an answer without sending anything, for events that answer later, after a click.
     */
    private String status(String event) {
        JsonObject a = answer(event);
        return a == null ? null : a.get("status").getAsString();
    }

    private static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * The host is idled after the click so that any answer the handler posts is sent before the
     * test reads it.
     */
    private static void click(int id) {
        inDialog(id).performClick();
        GameHost.idle();
    }

    @Test
    public void doJsReadyAnswersVersionsBootResultsAndInitParams() {
        JsonObject d = event("doJsReady", "{}");
        assertEquals("1.0.0", d.get("appVersion").getAsString());
        assertEquals(1000000, d.get("appVersionNum").getAsInt());
        assertEquals(host.server.url() + "/game/index.html", d.getAsJsonObject("initParams").get("url").getAsString());
        JsonObject ab = d.getAsJsonObject("ab");
        assertTrue(ab.getAsJsonObject("bootResult").getAsJsonArray("plugins").contains(new JsonPrimitive("game")));
        assertFalse(ab.getAsJsonObject("bootPluginResult").getAsJsonArray("list").isEmpty());
        assertEquals("android", d.getAsJsonObject("equipmentInfo").get("os").getAsString());
    }

    @Test
    public void agreementEventsKeepTheGamesOwnFlag() {
        // the start-up agreement is the SDK's gate, not the game's flag
        assertEquals("-1", event("queryAppAgreement", "{}").get("status").getAsString());
        // The first query gave -1 even though setUp stored userAgreementResult true, so the query
        // reads the game's own flag, and agreeing raises it to 1.
        assertEquals("1", event("agreeAppAgreement", "{\"agree\":1}").get("status").getAsString());
        assertEquals("1", event("queryAppAgreement", "{}").get("status").getAsString());

        // with the agree button the page opens and the flag is down until the game agrees again
        assertNull(event("showAppAgreement", "{\"showAgreeBtn\":1}"));
        // showAppAgreement with the agree button answers nothing at once; it opens the agreement
        // page, whose intent carries the page address.
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(host.server.url() + "/agreement.html", page.getStringExtra("agreement_url"));
        assertEquals("-1", event("queryAppAgreement", "{}").get("status").getAsString());
        Robolectric.buildActivity(PolicyActivity.class, page).setup().get().findViewById(WebviewIds.rejectButton).performClick();
        assertEquals("-1", status("queryAppAgreement"));
        event("showAppAgreement", "{\"showAgreeBtn\":1}");
        page = shadowOf(host.activity).getNextStartedActivity();
        Robolectric.buildActivity(PolicyActivity.class, page).setup().get().findViewById(WebviewIds.agreeButton).performClick();
        // The agree press on the second page answers the pending showAppAgreement with 1.
        assertEquals("1", status("showAppAgreement"));
        // without it the page only informs, and counts as agreed at once
        assertEquals("1", event("showAppAgreement", "{\"showAgreeBtn\":0}").get("status").getAsString());
        // The page started for showAgreeBtn 0 carries show_agreebtn 0; the default of 1 would fail
        // the assert if the extra were missing.
        assertEquals(0, shadowOf(host.activity).getNextStartedActivity().getIntExtra("show_agreebtn", 1));
        assertEquals("1", event("queryAppAgreement", "{}").get("status").getAsString());
    }

    @Test
    public void authAndExplainDialogsAnswerTheUsersChoice() {
        // While notifications are enabled, confirm answers 1. After the shadow reports them
        // disabled, the same confirm answers -1, so the status follows the notification setting
        // after the dialog.
        event("showNotifyAuth", "{}");
        click(WebviewIds.confirmButton);
        assertEquals("1", status("showNotifyAuth"));
        shadowOf((NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        event("showNotifyAuth", "{}");
        click(WebviewIds.confirmButton);
        assertEquals("-1", status("showNotifyAuth"));

        event("showMicrophoneAuth", "{}");
        click(WebviewIds.confirmButton);
        assertEquals("1", status("showMicrophoneAuth"));
        // Confirming the microphone dialog opens the app details settings page for this package.
        Intent settings = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.zjsesc.mi", settings.getDataString());
        event("showMicrophoneAuth", "{}");
        // Cancel here answers 0, while cancel on the explain dialog answers -1.
        click(WebviewIds.cancelText);
        assertEquals("0", status("showMicrophoneAuth"));

        event("showExplainDialog", "{\"title\":\"Photos\",\"summary\":\"To save pictures\",\"confirmBtnText\":\"Go\",\"cancelBtnText\":\"No\"}");
        // The confirm button shows the confirmBtnText passed in the event.
        assertEquals("Go", ((TextView) inDialog(WebviewIds.confirmButton)).getText().toString());
        click(WebviewIds.confirmButton);
        assertEquals("1", status("showExplainDialog"));
        // A title alone is enough for the dialog to show and be cancelled.
        event("showExplainDialog", "{\"title\":\"Photos\"}");
        click(WebviewIds.cancelText);
        assertEquals("-1", status("showExplainDialog"));
    }

    @Test
    public void runProgressMovesTheBarAndCloseLoadingHidesIt() {
        assertNull(event("runProgress", "{\"cur\":3,\"total\":4}"));
        // The loading view is taken as the root view's last child.
        View loading = host.rootView().getChildAt(host.rootView().getChildCount() - 1);
        // 3 of 4 would be 75; the asserted 86 shows the bar is not set to the plain ratio.
        assertEquals(86, find(loading, ProgressBar.class).getProgress());
        assertNull(event("closeLoading", "{}"));
        // closeLoading hides the view as INVISIBLE rather than removing it, and sets the static
        // loading-closed flag.
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertTrue(NativeEventProcessor.isLoadingClosed());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void disposeAccountAndCancellationAnswerTheUsersChoice() {
        // Cancel on the first dialog answers 0. Confirm followed by textAction on the next dialog
        // also answers 0. Confirm followed by actionButton answers 1.
        event("disposeAccount", "{}");
        click(WebviewIds.cancelText);
        assertEquals("0", status("disposeAccount"));
        event("disposeAccount", "{}");
        click(WebviewIds.confirmButton);
        click(WebviewIds.textAction);
        assertEquals("0", status("disposeAccount"));
        // Old kill records are cleared so that wasKilled below sees only kills from this step.
        ShadowProcess.clearKilledProcesses();
        event("disposeAccount", "{}");
        click(WebviewIds.confirmButton);
        click(WebviewIds.actionButton);
        assertEquals("1", status("disposeAccount"));
        // Answering 1 does not kill the process; the kill comes only with the later textAction
        // press.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        click(WebviewIds.textAction);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // isDispose 0 shows nothing and answers nothing.
        assertNull(event("cancellation", "{\"isDispose\":0}"));
        event("cancellation", "{\"isDispose\":1,\"disposeTime\":\"2030-01-01\"}");
        // The title ends with a space followed by the disposeTime passed in.
        assertTrue(((TextView) inDialog(WebviewIds.title)).getText().toString().endsWith(" 2030-01-01"));
        click(WebviewIds.actionButton);
        assertEquals("1", status("cancellation"));
        event("cancellation", "{\"isDispose\":1,\"disposeTime\":\"2030-01-01\"}");
        // textAction on this dialog sends no answer and finishes the host activity instead.
        click(WebviewIds.textAction);
        assertNull(answer("cancellation"));
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void jumpToApplicationSettingsAnswersWhenTheSettingsPageReturns() {
        // settingType 2 answers 0 at once. 1001 starts the settings page for a result, with 1001
        // as the request code, and answers only when the result returns. That answer is 1 even for
        // RESULT_CANCELED.
        assertEquals("0", event("jumpToApplicationSettings", "{\"settingType\":2}").get("status").getAsString());
        assertNull(event("jumpToApplicationSettings", "{\"settingType\":1001}"));
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Idling lets the result handler's answer reach toGame before status reads it.
        GameHost.idle();
        assertEquals("1", status("jumpToApplicationSettings"));
    }
}
