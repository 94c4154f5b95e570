/*
 * Exercises FlowGame and FlowBundle, which query the package config at start, download and unpack
 * a React bundle, and report through RootView.eventBus. setUp blanks the cached host, bundle and
 * image preferences and serves a temp folder through StandInServer, which FlowGame.SDK_URL then
 * points at. It also subscribes one recorder to a fixed set of RootView events, which tearDown
 * removes again. Tests place zips and images in that folder, script the reply to
 * /pack/queryPackageConfig, start a query, and wait on its callback. They then check the requests
 * sent, the recorded events, the stored preferences and the bundle path React loads.
 */
package com.lorriria.nt.ability.plugin.game;

import static com.lorriria.nt.ability.GameChannel.waitUntil;
import static com.lorriria.nt.ability.TestFiles.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.agreement.PrefStore;
import app.layout.LayoutIds;
import backend.StandInServer;

import com.facebook.react.ReactApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.other.UpdateInfo;
import com.lorriria.view.RootView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The package-config queries a host makes at start, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FlowGameTest {
    /**
     * The RootView events the recorder listens to; first() can only find events named here.
     */
    private static final String[] EVENTS = {RootView.Data_querySuccess.EVENT, RootView.Data_initReact.EVENT,
            RootView.Data_showR18Float.EVENT, RootView.Data_loadImage.EVENT, RootView.Data_updateBundleProgress.EVENT};
    /**
     * A copy-on-write list lets first() iterate inside waitUntil while the recorder may still be
     * adding events.
     */
    private final List<Object[]> events = new CopyOnWriteArrayList<>();
    private final Emitter.EventListener<Object> recorder = new Emitter.EventListener<Object>() {
        @Override
        public void onEvent(String event, Object data, Emitter emitter) {
            events.add(new Object[]{event, data});
        }
    };
    private Activity activity;
    private File cdn;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel.start(activity);
        // Blanking these keys keeps a cached host, bundle or image url from one test out of the
        // next.
        for (String key : new String[]{"Flow_init_cdn", "key_bundle_zip", "key_bundle_file", "LOAD_IMAGE_URL"}) {
            PrefStore.getInstance(activity).putString(key, "");
        }
        cdn = Files.createTempDirectory("cdn").toFile();
        server = new StandInServer(cdn);
        // The fallback host of the query is this server, so the fallback test can see both of its
        // requests.
        FlowGame.SDK_URL = server.url();
        // RootView.eventBus is reached statically, so tearDown has to take the recorder off again
        // or it would keep collecting in later tests.
        for (String event : EVENTS) RootView.eventBus.on(event, recorder);
    }

    @After
    public void tearDown() {
        for (String event : EVENTS) RootView.eventBus.off(event, recorder);
        server.stop();
    }

    /**
     * Answers the data of the earliest recorded event with this name, or null if none has arrived
     * yet.
     */
    private Object first(String event) {
        for (Object[] e : events) if (event.equals(e[0])) return e[1];
        return null;
    }

    @Test
    public void queryPackageConfigUpdatesTheBundleThenStartsReact() throws Exception {
        zip(new File(cdn, "rn/q.zip"), "index.android.bundle", "bundle();");
        new File(cdn, "img").mkdirs();
        Files.write(new File(cdn, "img/en_640x1386.jpg").toPath(), new byte[]{1, 2, 3});
        String reply = "{\"status\":\"success\",\"url\":\"" + server.url() + "/game/index.html\",\"data\":{"
                + "\"bundleConfig\":{\"cdnList\":[\"" + server.url() + "\"],\"path\":\"rn/q.zip\",\"tryCount\":1},"
                + "\"initConfig\":{\"cdnList\":[\"" + server.url() + "/cdn\"],\"path\":\"/pack/q\"},"
                + "\"appConfig\":{\"appLoadPageUrl\":\"" + server.url() + "/img/\"},\"switches\":{\"showEighteenAgeTips\":1}}}";
        server.answer("/pack/queryPackageConfig", reply);
        boolean[] finished = {false};
        FlowGame.queryPackageConfig(activity, "g7", "en", () -> finished[0] = true);
        // The callback alone is not enough, because the loading image event may come after it, so
        // the wait covers both.
        waitUntil(() -> finished[0] && first(RootView.Data_loadImage.EVENT) != null);

        // The first request's JSON body carries the package name, the game id passed as
        // lastTimeGameId, and a version.
        JsonObject body = JsonParser.parseString(server.requests.get(0).body).getAsJsonObject();
        assertEquals("cn.zjsesc.mi", body.get("packageName").getAsString());
        assertEquals("g7", body.get("lastTimeGameId").getAsString());
        assertEquals("1000000", body.get("version").getAsString());
        assertEquals(reply, ((RootView.Data_querySuccess) first(RootView.Data_querySuccess.EVENT)).res);
        // the bundle is in place before React starts, and the app's React instance loads it
        String bundle = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager().jsBundleFile;
        // The bundle from rn/q.zip is unpacked to files/bundle_file/index.android.bundle, and that
        // is the file the app's React instance manager is given.
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/bundle_file/index.android.bundle", bundle);
        UpdateInfo progress = ((RootView.Data_updateBundleProgress) first(RootView.Data_updateBundleProgress.EVENT)).progressInfo;
        assertEquals("download", progress.name);
        RootView.Data_initReact init = (RootView.Data_initReact) first(RootView.Data_initReact.EVENT);
        assertNull(init.err);
        assertEquals(reply, init.res);
        // initConfig's cdnList, which ends in /cdn, is stored under Flow_init_cdn for the next
        // start.
        assertTrue(PrefStore.getInstance(activity).getString("Flow_init_cdn").contains("/cdn"));
        assertEquals(LayoutIds.rootView_flag_18Notice, ((RootView.Data_showR18Float) first(RootView.Data_showR18Float.EVENT)).res);
        assertTrue(new File(activity.getFilesDir(), "app_start_page/loading").isFile());
    }

    @Test
    public void queryPackageConfigFallsBackFromTheCachedHostToTheSdkUrl() throws Exception {
        // The cached host adds a /dead prefix that the server has no answer for, so the first
        // request fails.
        PrefStore.getInstance(activity).putString("Flow_init_cdn",
                "{\"cdnList\":[\"" + server.url() + "/dead\"],\"path\":\"/pack/queryPackageConfig\"}");
        server.answer("/pack/queryPackageConfig", "{\"status\":\"success\",\"data\":{\"switches\":{}}}");
        boolean[] finished = {false};
        FlowGame.queryPackageConfig(activity, "g1", "en", () -> finished[0] = true);
        waitUntil(() -> finished[0]);
        // The cached host is tried first, then SDK_URL with the same path, and the second reply
        // still yields an initReact without an error.
        assertEquals("/dead/pack/queryPackageConfig", server.requests.get(0).path);
        assertEquals("/pack/queryPackageConfig", server.requests.get(1).path);
        assertNull(((RootView.Data_initReact) first(RootView.Data_initReact.EVENT)).err);
    }

    @Test
    public void queryPackageConfigWithDataAnswersTheReplyOrTheError() throws Exception {
        String[] result = new String[3];
        // Before any reply is scripted, the callback gets a non-empty error and a null response.
        FlowGame.queryPackageConfigWithData(activity, "g2", "en", (err, response) -> {
            result[0] = err;
            result[1] = response;
            result[2] = "done";
        });
        waitUntil(() -> result[2] != null);
        assertFalse(result[0].isEmpty());
        assertNull(result[1]);

        String reply = "{\"status\":\"success\",\"data\":{}}";
        server.answer("/pack/queryPackageConfig", reply);
        result[2] = null;
        FlowGame.queryPackageConfigWithData(activity, "g2", "en", (err, response) -> {
            result[0] = err;
            result[1] = response;
            result[2] = "done";
        });
        waitUntil(() -> result[2] != null);
        // On success the error is the empty string rather than null, and the response is the reply
        // unchanged.
        assertEquals("", result[0]);
        assertEquals(reply, result[1]);
    }

    /** Answers {env, response, reply} of FlowBundle's query, whose zip holds main.jsbundle. */
    private String[] updateWithFlowBundle(List<UpdateInfo> progress) throws Exception {
        // The zip holds main.jsbundle rather than index.android.bundle, and it sits under
        // rn/fb.zip.
        zip(new File(cdn, "rn/fb.zip"), "main.jsbundle", "bundle();");
        String reply = "{\"status\":\"success\",\"data\":{\"gameConfig\":{\"env\":\"prod\"},\"zipConfig\":{\"cdnList\":[\""
                + server.url() + "\"],\"path\":\"rn/fb.zip\",\"tryCount\":1,\"updateMode\":\"immediate\"}}}";
        server.answer("/pack/queryPackageConfig", reply);
        // result[2] keeps the scripted reply so callers can compare it with the response in
        // result[1].
        String[] result = new String[]{null, null, reply};
        // Two urls are given; the /down one has no answer, so the query has to move on to the
        // server root. The 1 that follows is passed along with them.
        FlowBundle.queryPackageConfig(activity, new String[]{server.url() + "/down", server.url()}, 1, "g3", "en",
                new FlowBundle.OnInitCallback() {
                    @Override
                    public void finish(String env, String response) {
                        result[0] = env;
                        result[1] = response;
                    }

                    @Override
                    public void onHandler(UpdateInfo info) {
                        progress.add(info);
                    }
                });
        waitUntil(() -> result[1] != null);
        return result;
    }

    @Test
    public void flowBundleTriesTheNextUrlAndUpdatesTheBundle() throws Exception {
        List<UpdateInfo> progress = new CopyOnWriteArrayList<>();
        String[] result = updateWithFlowBundle(progress);
        assertEquals("prod", result[0]);
        assertEquals(result[2], result[1]);
        assertEquals("/down/pack/queryPackageConfig", server.requests.get(0).path);
        assertFalse(progress.isEmpty());
        // The bundle is unpacked into a subfolder named after the zip without .zip, here fb, and
        // RnBundlePush then points at main.jsbundle inside it.
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/bundle_file/fb/main.jsbundle",
                RnBundlePush.getInstance().getJSBundleFile(activity));
    }

    @Test
    public void flowBundleKeepsItsBundleWhenTheLastLiesAtTheRootOfBundleFile() throws Exception {
        // A previous bundle at the root of bundle_file and its zip in bundle_zip, both recorded in
        // preferences as if an earlier update had left them.
        File lastBundle = new File(activity.getFilesDir(), "bundle_file/index.android.bundle");
        File lastZip = new File(activity.getFilesDir(), "bundle_zip/q.zip");
        lastBundle.getParentFile().mkdirs();
        lastZip.getParentFile().mkdirs();
        Files.write(lastBundle.toPath(), new byte[]{1});
        Files.write(lastZip.toPath(), new byte[]{1});
        PrefStore.getInstance(activity).putString("key_bundle_file", lastBundle.getAbsolutePath());
        PrefStore.getInstance(activity).putString("key_bundle_zip", lastZip.getAbsolutePath());
        updateWithFlowBundle(new CopyOnWriteArrayList<>());
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/bundle_file/fb/main.jsbundle",
                RnBundlePush.getInstance().getJSBundleFile(activity));
        // After FlowBundle's update, the recorded bundle at bundle_file's root and its zip are
        // both deleted, while the new bundle is used from bundle_file/fb.
        assertFalse(lastBundle.exists());
        assertFalse(lastZip.exists());
    }
}
