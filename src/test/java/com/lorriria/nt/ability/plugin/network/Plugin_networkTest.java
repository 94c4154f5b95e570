/*
 * Checks the network plugin through GameChannel, the bridge a game calls. getInfo reads the
 * connectivity and telephony state that the Robolectric shadows are set to. A lost network reaches
 * the game as an onChanged notification and reaches Events.emitter under netChanged. setUp starts
 * a channel on a fresh activity and makes Wi-Fi the active network, so each test begins connected
 * on Wi-Fi. The second test boots the plugin, reads its callback by reflection and calls it
 * directly.
 */
package com.lorriria.nt.ability.plugin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.event.Events;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The network plugin: getInfo, and a connectivity change sent to the game and the event bus. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_networkTest {
    private GameChannel game;
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
        cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi with subtype 0, available and connected; getInfo reports this as type "wifi".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void getInfoAnswersTypeVpnAndSim() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setSimOperatorName("Unicom");
        // run returns the whole answer, and the reply fields sit under its data object.
        JsonObject data = game.run("n1", "network", "default", "getInfo", "{}").getAsJsonObject("data");
        assertEquals("wifi", data.get("type").getAsString());
        assertFalse(data.get("isVpn").getAsBoolean());
        assertEquals("46001", data.getAsJsonObject("simOperator").get("networkOperator").getAsString());
        assertEquals("Unicom", data.getAsJsonObject("simOperator").get("simOperatorName").getAsString());

        // The active network switches to mobile with the LTE subtype on the same channel, and
        // getInfo then reports "4g". This shows the state is read on each call.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4g", game.run("n2", "network", "default", "getInfo", "{}").getAsJsonObject("data").get("type").getAsString());
    }

    @Test
    public void changeGoesToTheGameAndTheEventBus() throws Exception {
        // Booting the network plugin creates the default adapter that the next line fetches from
        // PluginMgr.
        game.request("b", "bootPlugin", "{\"list\":[{\"name\":\"network\",\"config\":{}}],\"force\":true}");
        PluginAdapter_network adapter = (PluginAdapter_network) PluginMgr.getInstance().getPlugin("network").getAdapterMap().get("default");
        // networkCallback is private, so reflection reads the callback the adapter holds and lets
        // the test invoke it directly.
        Field registered = PluginAdapter_network.class.getDeclaredField("networkCallback");
        registered.setAccessible(true);
        ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) registered.get(adapter);
        assertNotNull(callback);
        List<Object> bus = new ArrayList<>();
        Emitter.EventListener<Object> listener = new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String name, Object data, Emitter target) {
                bus.add(data);
            }
        };
        // The listener collects each netChanged payload. It is removed in finally so it can't
        // outlive this test on the static emitter.
        Events.emitter.on("netChanged", listener);
        try {
            // The active network is cleared before onLost, so the state the plugin reads
            // afterwards is no network, which it reports as "none".
            shadowOf(cm).setActiveNetworkInfo(null);
            callback.onLost(ShadowNetwork.newInstance(1));
            // Advancing the main looper 500 ms lets any main-thread work the callback started
            // finish before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<JsonObject> changed = game.notified("network", "onChanged");
            // Only the latest notification is checked, since earlier entries may already be in the
            // list.
            assertEquals("none", changed.get(changed.size() - 1).get("type").getAsString());
            // The bus carries the typed Plugin_network.Result_getInfo object, not JSON, so the
            // cast reaches its type field.
            assertEquals("none", ((Plugin_network.Result_getInfo) bus.get(bus.size() - 1)).type);
        } finally {
            Events.emitter.off("netChanged", listener);
        }
    }
}
