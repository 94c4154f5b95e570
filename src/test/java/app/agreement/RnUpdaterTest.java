/*
 * Checks the RN bundle update that PluginMgr.checkRnUpdate runs against a local StandInServer,
 * whose temporary folder is the CDN. Each test registers the reply for /rn/check and starts the
 * check with config() and a listener that records onUpdating calls and counts onFinish. It waits
 * until finish was reported once, then reads the server's request log and RnUpdater.getBundlePath.
 * The static debug settings that one test turns on are reset after every test.
 */
package app.agreement;

import static com.lorriria.nt.ability.GameChannel.waitUntil;
import static com.lorriria.nt.ability.TestFiles.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.StandInServer;

import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.config.InitConfig;
import com.lorriria.other.UpdateInfo;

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

/** The host's RN hot-update check (PluginMgr.checkRnUpdate), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RnUpdaterTest {
    private Activity activity;
    private File cdn;
    private StandInServer server;
    /**
     * Written from the listener's callbacks and read in the waitUntil conditions; the
     * copy-on-write list and the volatile count keep those writes visible if the updater reports
     * from another thread.
     */
    private final List<UpdateInfo> updating = new CopyOnWriteArrayList<>();
    private volatile int finished;
    private final RnUpdater.UpdateListener listener = new RnUpdater.UpdateListener() {
        @Override
        public void onUpdating(UpdateInfo updateInfo) {
            updating.add(updateInfo);
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel.start(activity);
        // Empties the stored "bundle" entry before each check, so a path saved earlier cannot make
        // the failed-reply test see a bundle.
        PrefStore.getInstance(activity).putString("bundle", "");
        cdn = Files.createTempDirectory("cdn").toFile();
        server = new StandInServer(cdn);
    }

    @After
    public void tearDown() {
        // Both are static and test 3 sets them; left set, later checks in this JVM would take the
        // debug path.
        Flags.enabled = false;
        RnUpdater.debugCdnList = new String[0];
        server.stop();
    }

    private InitConfig config() {
        InitConfig config = new InitConfig();
        // Only /rn/check is answered, so the first host with its extra /dead prefix is expected to
        // fail and the check to fall back to the second host.
        config.cdnList = new String[]{server.url() + "/dead", server.url()};
        config.path = "/rn/check";
        config.tryCount = "2";
        return config;
    }

    @Test
    public void checkRnUpdateFetchesTheServersBundle() throws Exception {
        zip(new File(cdn, "rn/b.zip"), "index.android.bundle", "bundle();");
        // The reply names the archive rn/b.zip, the entry index.android.bundle and the folder rnb;
        // the assertions below expect these as the download path, the bundle file and its folder
        // under getFilesDir().
        server.answer("/rn/check", "{\"a\":\"success\",\"b\":{\"a\":{\"a\":[\"" + server.url()
                + "\"],\"b\":\"rn/b.zip\",\"c\":\"index.android.bundle\",\"d\":\"rnb\",\"e\":1,\"f\":false}}}");
        // a whitelisted region gets the server's bundle, not the debug one
        PluginMgr.getInstance().checkRnUpdate(activity, true, config(), listener);
        waitUntil(() -> finished == 1);
        // Request 0 went to the first host under /dead, request 1 is the same check on the second
        // host with the package name in its body, and request 2 is the archive download.
        assertEquals("/dead/rn/check", server.requests.get(0).path);
        assertTrue(server.requests.get(1).body.contains("\"packageName\":\"cn.zjsesc.mi\""));
        assertEquals("/rn/b.zip", server.requests.get(2).path);
        assertFalse(updating.isEmpty());
        String bundle = activity.getFilesDir().getAbsolutePath() + "/rnb/index.android.bundle";
        assertEquals(bundle, RnUpdater.getBundlePath(activity));
        assertEquals("bundle();", new String(Files.readAllBytes(new File(bundle).toPath())));
    }

    @Test
    public void checkRnUpdateFinishesOnAFailedReply() throws Exception {
        server.answer("/rn/check", "{\"a\":\"fail\"}");
        PluginMgr.getInstance().checkRnUpdate(activity, false, config(), listener);
        waitUntil(() -> finished == 1);
        // A fail status still ends with exactly one onFinish call and leaves getBundlePath null.
        assertNull(RnUpdater.getBundlePath(activity));
    }

    @Test
    public void theDebugConfigFetchesFromTheSetHost() throws Exception {
        server.answer("/rn/check", "{\"a\":\"success\",\"b\":{}}");
        Flags.enabled = true;
        // With the debug flag on, the bundle is fetched from this host even though the reply lists
        // none, so the last request is server.url() + "/index.android.bundle".
        RnUpdater.debugCdnList = new String[]{server.url()};
        PluginMgr.getInstance().checkRnUpdate(activity, false, config(), listener);
        waitUntil(() -> finished == 1);
        assertEquals("/index.android.bundle", server.requests.get(server.requests.size() - 1).path);
    }
}
