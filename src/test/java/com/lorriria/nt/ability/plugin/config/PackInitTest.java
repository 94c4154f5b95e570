/*
 * Calls PluginMgr.packInit directly with an init config whose first host fails. It checks that the
 * next host is tried, what the request body carries, and which reply fields become stored configs.
 * The init config is saved and refreshed through ConfigMgr before the call, because refreshed
 * values are the ones the store serves. The callback writes into a one-slot array that waitUntil
 * polls. The failure path fills the slot too, so the wait ends either way.
 */
package com.lorriria.nt.ability.plugin.config;

import static com.lorriria.nt.ability.GameChannel.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.agreement.PrefStore;
import backend.StandInServer;

import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.PluginMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's packInit: a query through the init config's cdn list, whose configs are stored. */
@RunWith(RobolectricTestRunner.class)
public class PackInitTest {
    @Test
    public void packInitTriesTheNextHostAndStoresTheConfigs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel.start(activity);
        StandInServer server = new StandInServer(null);
        String reply = "{\"status\":\"success\",\"data\":{\"shopConfig\":{\"open\":true},\"count\":3}}";
        server.answer("/pack/init", reply);
        InitConfig init = new InitConfig();
        // The first host gets "/dead" appended, so its request goes to "/dead/pack/init", a path
        // the server has no answer for. The second host answers the reply.
        init.cdnList = new String[]{server.url() + "/dead", server.url()};
        init.path = "/pack/init";
        // Two tries allow the second host to be reached after the first fails.
        init.tryCount = "2";
        ConfigMgr.getInstance().saveCfg("init", "", init);
        ConfigMgr.getInstance().refreshCfg("init");
        String[] result = new String[1];
        try {
            PluginMgr.getInstance().packInit(activity, new ConfigMgr.OnPackInitCallBack() {
                @Override
                public void onResult(String res) {
                    result[0] = res;
                }

                @Override
                public void failed(String errorMsg) {
                    result[0] = "failed " + errorMsg;
                }
            });
            waitUntil(() -> result[0] != null);
            assertEquals(reply, result[0]);
            // The server records requests in arrival order, so entry 0 is the failed one.
            assertEquals("/dead/pack/init", server.requests.get(0).path);
            // The second request, the successful one, carries the app's package name in its JSON
            // body.
            assertTrue(server.requests.get(1).body.contains("\"packageName\":\"cn.zjsesc.mi\""));
            // "shopConfig" is stored under "modocfg_shop" as its object's JSON text.
            assertEquals("{\"open\":true}", PrefStore.getInstance(activity).getString("modocfg_shop"));
            // "count" has no "Config" ending and is a number, and nothing is stored for it, so the
            // key reads empty.
            assertEquals("", PrefStore.getInstance(activity).getString("modocfg_count"));
        } finally {
            // Cleanup blanks both keys and refreshes "init" so later tests start without this
            // config.
            PrefStore.getInstance(activity).putString("modocfg_init", "");
            PrefStore.getInstance(activity).putString("modocfg_shop", "");
            ConfigMgr.getInstance().refreshCfg("init");
            server.stop();
        }
    }
}
