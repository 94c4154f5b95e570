/*
 * Fetches the install's deferred link through the deeplink plugin's fetchDeferred on three
 * adapters: fb, google and tiktok. fetch asserts that the answer has no error, meaning err is
 * absent or JSON null, and returns data. data holds "link" only when the adapter knows one. Each
 * test plants its link where that adapter reads it: a static field on AppLinkData, a
 * shared-preferences file, or the AdjustDeeplinkListener singleton. For google and tiktok, the
 * game is also notified with deeplinkOnChange.
 */
package com.lorriria.nt.ability.plugin.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.report.AdjustDeeplinkListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The link an install came from, as a game fetches it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_deeplinkTest {
    private Activity activity;
    private GameChannel game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
    }

    private JsonObject fetch(String uk, String adapter) {
        JsonObject answer = game.run(uk, "deeplink", adapter, "fetchDeferred", "{}");
        // err may be present as JSON null, which still counts as no error; the failure message
        // shows its value.
        assertFalse(String.valueOf(answer.get("err")), answer.has("err") && !answer.get("err").isJsonNull());
        return answer.getAsJsonObject("data");
    }

    @Test
    public void facebookAnswersTheDeferredLinkOrNone() {
        assertFalse(fetch("f1", "fb").has("link"));
        // The static field is reset in finally so that no later test sees this link.
        AppLinkData.deferredTargetUri = Uri.parse("game://promo/7");
        try {
            assertEquals("game://promo/7", fetch("f2", "fb").get("link").getAsString());
        } finally {
            AppLinkData.deferredTargetUri = null;
        }
    }

    @Test
    public void googleHandsTheStoredLinkOutOnce() {
        // the plugins were started once, maybe under another test's app: watch this app's prefs
        ((PluginAdapter) PluginMgr.getInstance().getPlugin("deeplink").getAdapterMap().get("google")).init(activity.getApplicationContext());
        // The first fetch, made before any link is stored, only primes the adapter; its answer is
        // not checked.
        fetch("g0", "google");
        // Firebase writes the link after the start: the game hears of it, and fetches it once
        activity.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
                .edit().putString("deeplink", "game://gift/1").commit();
        assertEquals("game://gift/1", game.notified("deeplink", "deeplinkOnChange").get(0).get("data").getAsString());
        assertEquals("game://gift/1", fetch("g1", "google").get("link").getAsString());
        // A third fetch finds no link: the google adapter hands a stored link out only once.
        assertFalse(fetch("g2", "google").has("link"));
    }

    @Test
    public void tiktokKeepsTheLinkAdjustReceives() {
        // The listener returns true for the link, and the tiktok adapter then serves it and
        // notifies the game.
        assertTrue(AdjustDeeplinkListener.INSTANCE.launchReceivedDeeplink(Uri.parse("game://ad/3")));
        assertEquals("game://ad/3", fetch("t1", "tiktok").get("link").getAsString());
        assertEquals("game://ad/3", game.notified("deeplink", "deeplinkOnChange").get(0).get("data").getAsString());
    }
}
