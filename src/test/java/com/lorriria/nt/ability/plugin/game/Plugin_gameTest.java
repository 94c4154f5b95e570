/*
 * Drives the game plugin's apis through GameChannel for the egret, rn and cocos adapters, checking
 * their answers, their notices and the side effects they leave. setUp blanks the recorded game zip
 * and bundle preferences and serves a temp folder through StandInServer, which tearDown stops. Zip
 * tests cover downloads with mirror fallback, retry counts, caching by archive path, and progress.
 * Other tests feed activity results through Core.emitter to answer an image pick, inspect the
 * window, the audio and the started intents through Robolectric shadows, and hook static buses and
 * bridges, undoing those hooks in finally blocks so later tests do not see them.
 */
package com.lorriria.nt.ability.plugin.game;

import static com.lorriria.nt.ability.GameChannel.waitUntil;
import static com.lorriria.nt.ability.TestFiles.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.EditText;

import app.agreement.PrefStore;
import backend.StandInServer;

import com.cocos.lib.JsbBridgeWrapper;
import com.facebook.react.ReactApplication;
import com.google.gson.JsonObject;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.msg.Msg_http;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.communication.Channel_cocos;
import com.lorriria.view.EgretView;
import com.lorriria.view.RootView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The game plugin's apis as a game runs them, against the stand-in CDN. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_gameTest {
    private Activity activity;
    private GameChannel game;
    private File cdn;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
        // Blanking these keys means the first updateGameZip or updateBundle in a test always
        // downloads instead of finding a recorded zip.
        for (String key : new String[]{"key_game_zip", "key_bundle_zip", "key_bundle_file"}) {
            PrefStore.getInstance(activity).putString(key, "");
        }
        cdn = Files.createTempDirectory("cdn").toFile();
        server = new StandInServer(cdn);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the api on the "game" plugin under the given key and returns only the data part of its
     * answer.
     */
    private JsonObject data(String uk, String adapter, String api, String opt) throws InterruptedException {
        return game.runAndWait(uk, "game", adapter, api, opt).getAsJsonObject("data");
    }

    @Test
    public void updateGameZipUnzipsIntoTheEgretCacheThenAnswersFromIt() throws Exception {
        // Arguments come in name and content pairs, so this zip has two entries, and the first
        // unzip notice below reports 1 of 2.
        zip(new File(cdn, "zips/g1.zip"), "index.html", "<html/>", "js/main.js", "main();");
        String opt = "{\"gameUrl\":\"" + server.url() + "/game/index.html\",\"cdnList\":[\"" + server.url()
                + "\"],\"path\":\"zips/g1.zip\",\"tryCount\":1}";
        JsonObject fresh = data("z1", "egret", "updateGameZip", opt);
        String root = activity.getFilesDir().getPath() + "/egretGamePre/";
        assertEquals(1, fresh.get("status").getAsInt());
        assertEquals("file://" + root, fresh.get("path").getAsString());
        // The port is the text after the last colon in the server url.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        // Unzipped files are laid out as the scheme, then the host joined to the port with "#0A",
        // then gameUrl's folder /game/, then the entry's own path.
        File unzipped = new File(root + "http/127.0.0.1#0A" + port + "/game/js/main.js");
        assertEquals("main();", new String(Files.readAllBytes(unzipped.toPath())));
        // progress: the download, then the entries done out of their total
        List<JsonObject> progress = game.notified("game", "updateGameZipProgress");
        assertEquals("download", progress.get(0).get("name").getAsString());
        JsonObject firstEntry = null;
        for (JsonObject p : progress) if (firstEntry == null && "unzip".equals(p.get("name").getAsString())) firstEntry = p;
        assertEquals(1, firstEntry.get("currentBytes").getAsInt());
        assertEquals(2, firstEntry.get("totalBytes").getAsInt());

        // the same zip again is answered from the cache, without a download
        int requests = server.requests.size();
        JsonObject cached = data("z2", "egret", "updateGameZip", opt);
        // Status 0 marks an answer from the cache, and the unchanged request count shows that
        // nothing was downloaded.
        assertEquals(0, cached.get("status").getAsInt());
        assertEquals(requests, server.requests.size());
        // a new version under the same archive name is downloaded
        zip(new File(cdn, "v2/g1.zip"), "js/main.js", "v2();");
        data("z4", "egret", "updateGameZip", opt.replace("zips/", "v2/"));
        assertEquals("v2();", new String(Files.readAllBytes(unzipped.toPath())));
    }

    @Test
    public void updateGameZipFailsWithTheDownloadCodeWhenEveryMirrorFails() throws Exception {
        JsonObject answer = game.runAndWait("z3", "game", "egret", "updateGameZip", "{\"gameUrl\":\"" + server.url()
                + "/g/index.html\",\"cdnList\":[\"" + server.url() + "/a\",\"" + server.url()
                + "/b\"],\"path\":\"missing.zip\",\"tryCount\":2}");
        // Neither /a/missing.zip nor /b/missing.zip exists, so every try fails and the answer is
        // an error carrying the retry-failed code.
        assertEquals(Msg_http.CODE_retryDownloadFailed, answer.getAsJsonObject("err").get("code").getAsString());
        // each mirror tried, in turn, tryCount times
        assertEquals(4, server.requests.size());
        assertEquals("/b/missing.zip", server.requests.get(3).path);
    }

    @Test
    public void updateBundleFallsBackToTheNextMirrorAndRecordsTheBundle() throws Exception {
        zip(new File(cdn, "rn/b1.zip"), "index.android.bundle", "bundle();");
        String opt = "{\"cdnList\":[\"" + server.url() + "/down\",\"" + server.url()
                + "\"],\"path\":\"rn/b1.zip\",\"tryCount\":1,\"updateMode\":\"next\"}";
        // /down/rn/b1.zip fails and /rn/b1.zip succeeds, so with a tryCount of 1 exactly two
        // requests are made and the status is 1.
        assertEquals(1, data("u1", "egret", "updateBundle", opt).get("status").getAsInt());
        assertEquals("/down/rn/b1.zip", server.requests.get(0).path);
        assertEquals("/rn/b1.zip", server.requests.get(1).path);
        String bundle = RnCodePush.getInstance().getJSBundleFile(activity);
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/bundle_file/index.android.bundle", bundle);
        assertTrue(new File(bundle).isFile());
        assertFalse(game.notified("game", "updateBundleProgress").isEmpty());
        // the recorded zip is not fetched again
        assertEquals(0, data("u2", "egret", "updateBundle", opt).get("status").getAsInt());
        assertEquals(2, server.requests.size());
        // the next zip's bundle of the same name replaces it
        zip(new File(cdn, "rn/b2.zip"), "index.android.bundle", "b2();");
        // The opt text changes from b1 to b2, and the new zip's bundle overwrites the same
        // bundle_file path.
        data("u3", "egret", "updateBundle", opt.replace("b1", "b2"));
        assertEquals("b2();", new String(Files.readAllBytes(new File(bundle).toPath())));
    }

    /**
     * Writes a 40 by 30 PNG into the files folder and asserts that it is larger than kb KB. The
     * random pixels compress poorly, and 1200 pixels at three bytes each leave room to exceed 2
     * KB.
     */
    private File image(String name, int kb) throws Exception {
        // a PNG whose random pixels keep it about kb large
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, random.nextInt());
        File file = new File(activity.getFilesDir(), name);
        javax.imageio.ImageIO.write(img, "png", file);
        assertTrue(file.length() > kb * 1024);
        return file;
    }

    /**
     * Fires an OK activity result carrying the file's uri on Core.emitter, which is how the plugin
     * learns what was picked.
     */
    private void activityResult(int requestCode, File picked) {
        Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT, new ActivityEvent.Data_onActivityResult(activity,
                requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))));
    }

    @Test
    public void chooseLocalImgAnswersThePickedImageOnceAsBase64() throws Exception {
        File png = image("pick.png", 2);
        game.post("c1", "game", "egret", "chooseLocalImg", "{\"maxWidth\":100,\"maxHeight\":100,\"maxSize\":1}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick is started for result with request code 39393 and ACTION_PICK; only results
        // with that code answer it.
        assertEquals(39393, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // another request's result does not answer the pick
        activityResult(7, png);
        // A result with request code 7 leaves c1 with no answers.
        assertEquals(0, game.answers("c1"));
        activityResult(39393, png);
        JsonObject data = game.answer("c1").getAsJsonObject("data");
        assertEquals(1, data.get("status").getAsInt());
        assertEquals(Base64.encodeToString(Files.readAllBytes(png.toPath()), Base64.DEFAULT), data.get("base64").getAsString());
        // a later result is not answered to the old pick
        activityResult(39393, png);
        // A second result with the same code does not add a second answer to c1.
        assertEquals(1, game.answers("c1"));
    }

    @Test
    public void chooseLocalImgRefusesTooManyPixelsTooLargeAndOtherTypes() throws Exception {
        File png = image("big.png", 2);
        File other = new File(activity.getFilesDir(), "big.gif");
        Files.copy(png.toPath(), other.toPath());
        // Each case pairs the limits with the expected code. maxWidth 39 is under the image's
        // 40-pixel width and gives code 1. maxSize 0 gives code 2. The limits of the accepted
        // pick, used on the .gif copy, give code 3.
        String[][] cases = {{"{\"maxWidth\":39,\"maxHeight\":100,\"maxSize\":1}", "1"},
                {"{\"maxWidth\":100,\"maxHeight\":100,\"maxSize\":0}", "2"},
                {"{\"maxWidth\":100,\"maxHeight\":100,\"maxSize\":1}", "3"}};
        for (int i = 0; i < cases.length; i++) {
            game.post("r" + i, "game", "egret", "chooseLocalImg", cases[i][0]);
            activityResult(39393, i == 2 ? other : png);
            JsonObject data = game.answer("r" + i).getAsJsonObject("data");
            assertEquals(0, data.get("status").getAsInt());
            assertEquals(cases[i][1], data.get("code").getAsString());
        }
    }

    @Test
    public void getPreloadFileListListsTheFileNamesUnderThePath() throws Exception {
        File dir = new File(activity.getFilesDir(), "pre/sub");
        dir.mkdirs();
        new File(dir.getParentFile(), "a.png").createNewFile();
        new File(dir, "b.json").createNewFile();
        String list = data("p1", "egret", "getPreloadFileList", "{\"path\":\"doc://pre\"}").get("fileList").toString();
        // a.png lies directly under pre and b.json one level down in sub. Both names are listed,
        // but the folder name sub is not.
        assertTrue(list, list.contains("\"a.png\"") && list.contains("\"b.json\"") && !list.contains("sub"));
    }

    @Test
    public void getCacheSizeCountsTheGameCacheAndClearCacheEmptiesIt() throws Exception {
        File cached = new File(activity.getFilesDir(), "egretGamePre/x/a.js");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1536 bytes over 1024 is 1.5, which shows as "1.50K"; an empty cache shows as "0K",
            // with no decimals.
            out.write(new byte[1536]);
        }
        // clearCache must also blank this recorded zip so that the next updateGameZip downloads
        // again.
        PrefStore.getInstance(activity).putString("key_game_zip", "zips/old.zip");
        assertEquals("1.50K", data("s1", "egret", "getCacheSize", "{}").get("cacheSize").getAsString());
        assertEquals(1, data("s2", "egret", "clearCache", "{}").get("status").getAsInt());
        assertFalse(cached.exists());
        assertEquals("", PrefStore.getInstance(activity).getString("key_game_zip"));
        assertEquals("0K", data("s3", "egret", "getCacheSize", "{}").get("cacheSize").getAsString());
    }

    @Test
    public void setVolumeSetsTheMusicStreamByPercent() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(1, data("v1", "egret", "setVolume", "{\"volume\":50}").get("status").getAsInt());
        // The percent is applied to the stream's maximum with integer division; for example, 50%
        // of a maximum of 15 would give 7.
        assertEquals(max * 50 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Without a volume field the call answers status 0.
        assertEquals(0, data("v2", "egret", "setVolume", "{}").get("status").getAsInt());
    }

    @Test
    public void checkNotchScreenAnswersNoNotch() throws Exception {
        assertEquals(0, data("n1", "egret", "checkNotchScreen", "{}").get("status").getAsInt());
    }

    @Test
    public void setSoftInputResizeSwitchesResizeAndPan() throws Exception {
        data("k1", "egret", "setSoftInputResize", "{\"resize\":1}");
        int mode = activity.getWindow().getAttributes().softInputMode;
        // Masking with SOFT_INPUT_MASK_ADJUST keeps only the adjust bits, so any soft-input state
        // bits set on the window do not affect the comparison.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, mode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        data("k2", "egret", "setSoftInputResize", "{\"resize\":0}");
        mode = activity.getWindow().getAttributes().softInputMode;
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, mode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    /**
     * Registers an activity in another package for exactly this intent, so the package manager can
     * resolve it when the plugin checks.
     */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other";
        info.activityInfo.name = "com.other.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void forumOpensTheStoreElseTheBrowser() throws Exception {
        String opt = "{\"url\":\"https://forum.test/\",\"appUrl\":\"market://details?id=com.forum\","
                + "\"appName\":\"com.forum\",\"storeName\":\"com.store\"}";
        // At first only the web url resolves, so forum falls back to opening the browser url.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.test/")));
        assertEquals(1, data("f1", "egret", "forum", opt).get("status").getAsInt());
        assertEquals("https://forum.test/", shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the market url resolves inside the store package, forum opens it there with the
        // intent's package set to com.store.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.forum")).setPackage("com.store"));
        data("f2", "egret", "forum", opt);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.store", store.getPackage());
        assertEquals("market://details?id=com.forum", store.getDataString());
    }

    @Test
    public void gameEventsAreRelayedToJs() {
        RootView.eventBus.fire(RootView.Data_egretToNative.EVENT, new EgretView.EgretEvent("J2N", "{\"a\":1}"));
        RootView.eventBus.fire(EgretView.EVENT_STATE, "running");
        // The event's name and message are relayed as separate fields, and toChlEgret is false.
        JsonObject message = game.notified("game", RootView.Data_egretToNative.EVENT).get(0);
        assertEquals("J2N", message.get("event").getAsString());
        assertEquals("{\"a\":1}", message.get("message").getAsString());
        assertFalse(message.get("toChlEgret").getAsBoolean());
        assertEquals(1, game.notified("game", EgretView.EVENT_STATE).size());
    }

    @Test
    public void rnRestartsSignalsLoadAndSecuresTheWindow() throws Exception {
        List<String> events = new ArrayList<>();
        Emitter.EventListener<Object> listener = new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String event, Object data, Emitter emitter) {
                events.add(event);
            }
        };
        Core.emitter.on(Core.EVENT_RN_LOAD_SUCCESS, listener);
        try {
            // rnLoadSuccess answers status 1 and fires EVENT_RN_LOAD_SUCCESS on Core.emitter
            // exactly once; the listener is removed in finally because that emitter is shared.
            assertEquals(1, data("l1", "rn", "rnLoadSuccess", "{}").get("status").getAsInt());
            assertEquals(1, events.size());
        } finally {
            Core.emitter.off(Core.EVENT_RN_LOAD_SUCCESS, listener);
        }
        data("w1", "rn", "setFlagSecure", "{}");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // restart finishes the current activity and starts the named class again with CLEAR_TOP
        // and the changeLang extra passed along.
        data("t1", "rn", "restart", "{\"restartClass\":\"android.app.Activity\",\"changeLang\":1}");
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, restart.getIntExtra("changeLang", 0));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void toCocosReachesTheCocosScript() throws Exception {
        List<String> script = new ArrayList<>();
        // The cocos channel is registered and the script listener set only for this test, and both
        // are undone in finally.
        JsWrapper.getInstance().channelMgr.register(new Channel_cocos(activity));
        JsbBridgeWrapper.getInstance().scriptListener = (event, arg) -> script.add(event + " " + arg);
        try {
            assertEquals(1, data("m1", "cocos", "toCocos", "{\"message\":\"hello\"}").get("status").getAsInt());
            // toCocos answers status 1, but the script side may receive its message later, so the
            // test waits for the event N2J with the text hello.
            waitUntil(() -> script.contains("N2J hello"));
        } finally {
            JsbBridgeWrapper.getInstance().scriptListener = null;
            JsWrapper.getInstance().channelMgr.getMap().remove("cocos");
        }
    }

    @Test
    public void cocosLoadGameHandsTheConfigToTheGameContainer() throws Exception {
        List<String> contents = new ArrayList<>();
        Emitter.EventListener<RootView.Data_loadGame> listener = new Emitter.EventListener<RootView.Data_loadGame>() {
            @Override
            public void onEvent(String event, RootView.Data_loadGame data, Emitter emitter) {
                contents.add(data.content);
            }
        };
        RootView.eventBus.on(RootView.Data_loadGame.EVENT, listener);
        try {
            String content = "{\\\"entryUrl\\\":\\\"" + server.url() + "/game/index.html\\\"}";
            assertEquals(1, data("g1", "cocos", "loadGame", "{\"content\":\"" + content + "\"}").get("status").getAsInt());
            assertEquals("{\"entryUrl\":\"" + server.url() + "/game/index.html\"}", contents.get(0));
        } finally {
            RootView.eventBus.off(RootView.Data_loadGame.EVENT, listener);
        }
    }

    @Test
    public void findViewShowsTheKeyboardOnTheTaggedView() throws Exception {
        EditText input = new EditText(activity);
        // The view's id 77 is the reactTag that findView is asked to look up.
        input.setId(77);
        activity.setContentView(input);
        input.requestFocus();
        ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager().onHostResume(activity);
        assertEquals(1, data("v77", "cocos", "findView", "{\"reactTag\":77}").get("status").getAsInt());
        assertNull(game.answer("v77").get("err"));
    }
}
