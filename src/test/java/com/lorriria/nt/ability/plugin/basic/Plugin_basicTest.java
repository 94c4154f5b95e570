/*
 * Runs each job of the basic plugin's default adapter as a game would, through GameChannel on a
 * fresh Robolectric activity. Each test checks the answer's status or data and the side effect on
 * the shadowed device: vibrator, packages, notifications, location, battery, clipboard, window
 * flags, started intents and dialogs. Jobs that answer at once use run. Jobs that wait on an
 * activity result, a dialog or a transfer use post or runAndWait, then read the answer by uk. Some
 * tests serve files over a local HTTP server or a GameHost app set up over a temporary folder.
 */
package com.lorriria.nt.ability.plugin.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.common.res.WebviewIds;

import backend.StandInServer;

import com.google.android.play.core.review.ReviewManager;
import com.google.gson.JsonObject;
import com.jaldetix.newflow.GameHost;
import com.jaldetix.newflow.NewFlowActivity;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.dialog.ScoreDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The jobs of the basic plugin, each as a game runs it. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_basicTest {
    /**
     * Gives each test its own folders and files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;
    private GameChannel game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
    }

    private JsonObject run(String uk, String api, String opt) {
        JsonObject answer = game.run(uk, "basic", "default", api, opt);
        // Unwraps data when it is an object; otherwise the whole answer is returned, as for an
        // err.
        return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
    }

    private int status(String uk, String api, String opt) {
        return run(uk, api, opt).get("status").getAsInt();
    }

    private JsonObject later(String uk, String api, String opt) throws InterruptedException {
        // Waits through waitUntil, so it fails after about 10 s if no answer comes.
        return game.runAndWait(uk, "basic", "default", api, opt).getAsJsonObject("data");
    }

    /** Lets an app of package pkg open VIEW links of scheme. */
    private void handler(String pkg, String scheme) throws Exception {
        // Registers an activity and a VIEW filter for the scheme, so intent resolution finds an
        // app for such links; before this call none is found.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(cn, filter);
    }

    private void activityResult(int requestCode, int resultCode, Intent data) {
        // Fires onActivityResult on Core.emitter as the host would, then idles so the answer the
        // plugin posts is sent.
        Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT,
                new ActivityEvent.Data_onActivityResult(activity, requestCode, resultCode, data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitAppAnswersBeforeItCloses() {
        assertEquals(1, status("x1", "exitApp", "{}"));
        // The answer is sent while the activity has not started finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void vibrateForTheGivenTimeOr100Ms() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1, status("v1", "vibrate", "{\"ms\":300}"));
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        status("v2", "vibrate", "{}");
        // With no ms given, the vibration lasts 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void storeReviewLaunchesTheReviewFlow() {
        // Cleared so that a non-null value can only come from this test's call.
        ReviewManager.launched = null;
        assertEquals(1, status("r1", "storeReview", "{}"));
        assertNotNull(ReviewManager.launched);
    }

    @Test
    public void jumpToAppStoreOpensTheStoreWhenOneIsThere() throws Exception {
        String opt = "{\"url\":\"market://details?id=cn.zjsesc.mi\",\"packageName\":\"com.android.vending\"}";
        // No app handles market links yet, so the call answers 0 and starts nothing.
        assertEquals(0, status("j1", "jumpToAppStore", opt));
        handler("com.android.vending", "market");
        assertEquals(1, status("j2", "jumpToAppStore", opt));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        assertEquals("market://details?id=cn.zjsesc.mi", started.getDataString());
    }

    @Test
    public void openPhotosAnswersThePickedPathOrZeroOnCancel() {
        // post, not run: the answer waits for the picker's result.
        game.post("p1", "basic", "default", "openPhotos", "{}");
        // The requestCode recorded here is what routes the result back to the plugin.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        activityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.png")));
        JsonObject data = game.answer("p1").getAsJsonObject("data");
        assertEquals(1, data.get("status").getAsInt());
        assertEquals("/sdcard/DCIM/a.png", data.getAsJsonObject("data").get("path").getAsString());

        game.post("p2", "basic", "default", "openPhotos", "{}");
        // A cancelled pick with no data answers status 0.
        activityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(0, game.answer("p2").getAsJsonObject("data").get("status").getAsInt());
    }

    @Test
    public void queriesAnswerWhatTheDeviceHas() {
        // cn.zjsesc.mi is the app's own package (boot reports it as packageName), so it counts as
        // installed.
        assertEquals(1, status("q1", "queryAppInstalled", "{\"packageName\":\"cn.zjsesc.mi\"}"));
        assertEquals(0, status("q2", "queryAppInstalled", "{\"packageName\":\"com.nobody.here\"}"));
        assertEquals(1, status("q3", "queryNotice", "{}"));
        // Notifications start out enabled on the shadow; turning them off flips the answer to 0.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(0, status("q4", "queryNotice", "{}"));
        assertEquals(1, status("q5", "queryFont", "{\"fontFamily\":\"GameFont.ttf\"}"));
        assertEquals(0, status("q6", "queryFont", "{\"fontFamily\":\"None.ttf\"}"));
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // type gps checks the GPS provider and net the network provider, which were set to enabled
        // and disabled just above.
        assertEquals(1, status("q7", "queryLocation", "{\"type\":\"gps\"}"));
        assertEquals(0, status("q8", "queryLocation", "{\"type\":\"net\"}"));
    }

    @Test
    public void jumpToAppAndJumpLocationOpenTheirScreens() {
        assertEquals(1, status("a1", "jumpToApp", "{\"packageName\":\"cn.zjsesc.mi\"}"));
        // Jumping to the app's own package starts its launch activity.
        assertEquals("com.jaldetix.newflow.NewFlowActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, status("a2", "jumpToApp", "{\"packageName\":\"com.nobody.here\"}"));
        assertEquals(1, status("a3", "jumpLocation", "{}"));
        // jumpLocation opens the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void loadingPageDownloadsTheFileOrAnswersZero() throws Exception {
        File cdn = tmp.newFolder("cdn");
        Files.write(new File(cdn, "splash.png").toPath(), "splash".getBytes(StandardCharsets.UTF_8));
        // Serves the files of cdn over HTTP, so splash.png exists and none.png does not.
        StandInServer server = new StandInServer(cdn);
        try {
            File dir = tmp.newFolder("save");
            String opt = "{\"url\":\"" + server.url() + "/splash.png\",\"saveDir\":\"" + dir + "\",\"saveName\":\"s.png\"}";
            // The file is saved as saveDir/saveName, and its content must match what the server
            // served.
            assertEquals(1, later("l1", "loadingPage", opt).get("status").getAsInt());
            assertEquals("splash", new String(Files.readAllBytes(new File(dir, "s.png").toPath()), StandardCharsets.UTF_8));
            // A missing file on the server answers status 0.
            assertEquals(0, later("l2", "loadingPage", opt.replace("splash.png", "none.png")).get("status").getAsInt());
        } finally {
            server.stop();
        }
    }

    @Test
    public void getBatteryInfoAnswersLevelAndCharging() {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        JsonObject data = run("b1", "getBatteryInfo", "{}");
        // level is EXTRA_LEVEL scaled to percent by EXTRA_SCALE: 30 * 100 / 200 = 15.
        assertEquals(15, data.get("level").getAsInt());
        assertTrue(data.get("isCharging").getAsBoolean());
    }

    @Test
    public void clipboardKeepsWhatIsSet() {
        assertEquals(1, status("c1", "setClipboardData", "{\"data\":\"code-123\"}"));
        // getClipboardData returns the text that setClipboardData stored.
        assertEquals("code-123", run("c2", "getClipboardData", "{}").get("content").getAsString());
    }

    @Test
    public void setRequestedOrientationAndKeepScreenOnChangeTheActivity() {
        assertEquals(1, status("o1", "setRequestedOrientation", "{\"orientation\":1}"));
        // orientation 1 maps to portrait, and 0 to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        status("o2", "setRequestedOrientation", "{\"orientation\":0}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        int keep = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(1, status("k1", "setKeepScreenOn", "{\"on\":true}"));
        // Masking with the flag isolates it from the window's other flags.
        assertEquals(keep, activity.getWindow().getAttributes().flags & keep);
        status("k2", "setKeepScreenOn", "{\"on\":false}");
        assertEquals(0, activity.getWindow().getAttributes().flags & keep);
    }

    @Test
    public void updateAppDownloadsTheApkInTheAppsHostOnly() throws Exception {
        // With no apkUrl, updateApp answers 0.
        assertEquals(0, status("u1", "updateApp", "{}"));
        File cdn = tmp.newFolder("cdn");
        Files.write(new File(cdn, "game.apk").toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        GameHost app = new GameHost(cdn, GameHost.CONFIG);
        try {
            NewFlowActivity host = app.start();
            // Rebinds the channel to the GameHost's activity, since the download is checked in
            // that host's files dir.
            game = GameChannel.start(host);
            game.post("u2", "basic", "default", "updateApp", "{\"apkUrl\":\"" + app.server.url()
                    + "/game.apk\",\"isForceUpdate\":true,\"versionNum\":\"2\",\"versionInfo\":\"Version 2\"}");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The confirm dialog shows versionInfo as its message.
            assertEquals("Version 2", shadowOf(dialog).getMessage().toString());
            // Confirming is what starts the download; the answer comes only after it ends.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            GameChannel.waitUntil(() -> game.answered("u2"));
            assertEquals(1, game.answer("u2").getAsJsonObject("data").get("status").getAsInt());
            // The apk is saved as package name + versionNum + ".apk": "cn.zjsesc.mi" + "2" gives
            // cn.zjsesc.mi2.apk.
            assertTrue(new File(host.getFilesDir(), "cn.zjsesc.mi2.apk").isFile());
        } finally {
            app.stop();
        }
    }

    @Test
    public void rateNowShowsTheScoreDialogWhoseButtonOpensTheStore() throws Exception {
        // With no store or package fields, rateNow answers 0.
        assertEquals(0, status("s1", "rateNow", "{}"));
        assertEquals(1, status("s2", "rateNow", "{\"marketPackageName\":\"com.android.vending\","
                + "\"packageName\":\"com.game.x\",\"webUrl\":\"https://example.com/rate\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScoreDialog && dialog.isShowing());
        handler("com.android.vending", "market");
        // The handler is registered only now, so the click finds the store app.
        dialog.findViewById(WebviewIds.btn_score).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.game.x&th_name=need_comment", started.getDataString());
        assertEquals("com.android.vending", started.getPackage());
        // The dialog closes itself after starting the store.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resumeAndBackButtonReachTheGame() {
        Core.dispatchResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // A resume dispatched through Core reaches the game as an onAppResume notification.
        assertFalse(game.notified("basic", "onAppResume").isEmpty());
        // boot with backButtonListenerEnabled turns on back forwarding, so doBackBtn reports the
        // key as handled.
        game.request("boot", "boot", "{\"config\":{\"backButtonListenerEnabled\":true}}");
        assertTrue(PluginMgr.getInstance().doBackBtn(activity, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.notified("basic", "onBackButton").isEmpty());
    }

    @Test
    public void uploadImagePostsTheFileAndAnswersTheReply() throws Exception {
        // The reply holds a non-ASCII character, so the check also covers how the reply text is
        // decoded.
        StandInServer server = new StandInServer(null).answer("/upload", "{\"ok\":\"好\"}");
        try {
            File image = tmp.newFile("shot.png");
            Files.write(image.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
            JsonObject data = later("i1", "uploadImage", "{\"url\":\"" + server.url() + "/upload\",\"file\":\""
                    + image + "\",\"body\":{\"uid\":\"7\"}}");
            // The server's reply comes back unparsed, as a string in data.data.
            assertEquals("{\"ok\":\"好\"}", data.get("data").getAsString());
            String body = server.requests.get(0).body;
            // The posted body must hold the form field uid with its value and the file's bytes.
            assertTrue(body, body.contains("name=\"uid\"") && body.contains("7") && body.contains("PNGDATA"));
        } finally {
            server.stop();
        }
    }
}
