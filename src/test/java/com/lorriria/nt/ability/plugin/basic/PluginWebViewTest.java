/*
 * Runs the basic plugin's openWebview, closeWebview and showConversation, then inspects what
 * appears on screen through Robolectric shadows. A plain open starts a PluginWebView activity,
 * which the test builds from the intent the host activity recorded. A dlg object instead shows a
 * PluginWebView.WebViewDialog over the host, and a browser value sends a VIEW intent out. closedId
 * reads the webviewClosed notification, which tells the game that a page has gone.
 */
package com.lorriria.nt.ability.plugin.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Browser;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.plugin.activity.WebviewActivity;

import lib.common.res.WebviewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/** openWebview, closeWebview and showConversation: the web pages a game opens. */
@RunWith(RobolectricTestRunner.class)
public class PluginWebViewTest {
    /**
     * Kept as a controller so a test can destroy the host activity itself.
     */
    private ActivityController<Activity> host;
    private Activity activity;
    private GameChannel game;

    @Before
    public void setUp() {
        activity = (host = Robolectric.buildActivity(Activity.class).setup()).get();
        activity.setContentView(new FrameLayout(activity)); // a host's game view: the dialog form fits it to the keyboard
        game = GameChannel.start(activity);
    }

    /**
     * Reads data.status, so it suits only calls whose answer carries a data object.
     */
    private int status(String uk, String api, String opt) {
        return game.run(uk, "basic", "default", api, opt).getAsJsonObject("data").get("status").getAsInt();
    }

    private String closedId() {
        // Idles first so that a notification queued by the close has been sent.
        shadowOf(Looper.getMainLooper()).idle();
        List<JsonObject> closed = game.notified("basic", "webviewClosed");
        assertEquals(1, closed.size());
        // Gives null when the closed page was opened without an id.
        return closed.get(0).has("id") ? closed.get(0).get("id").getAsString() : null;
    }

    @Test
    public void aFullScreenPageTakesBackAndClosesItself() {
        // toInterceptBackButton makes the back key call into the page instead of finishing the
        // activity.
        assertEquals(1, status("w1", "openWebview", "{\"id\":\"page1\",\"url\":\"https://example.com/p\","
                + "\"toInterceptBackButton\":true,\"headers\":{\"X-A\":\"1\"}}"));
        // Robolectric does not launch started activities, so the page is built from the intent the
        // host recorded.
        ActivityController<PluginWebView> page = Robolectric.buildActivity(PluginWebView.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        WebView web = page.get().findViewById(WebviewIds.webView);
        assertEquals("https://example.com/p", shadowOf(web).getLastLoadedUrl());
        assertEquals("1", shadowOf(web).getLastAdditionalHttpHeaders().get("X-A"));
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is handed to the page as a script call, and the activity keeps running.
        assertEquals("javascript:physicalButtonEvent()", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.get().isFinishing());
        ((PluginWebView.AndroidJs) shadowOf(web).getJavascriptInterface("androidJs")).close();
        assertTrue(page.get().isFinishing());
        assertEquals("page1", closedId());
        page.destroy();
        // Destroying the page is what loads pageClose into its WebView.
        assertEquals("javascript:pageClose()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aDialogPageIsClosedByItsIdOnly() {
        // a page opened with no id stays open when another is closed by id
        status("d0", "openWebview", "{\"url\":\"https://example.com/a\",\"dlg\":{\"width\":0.5,\"height\":0.5}}");
        // Kept before the second open, since getLatestDialog will then return the other dialog.
        Dialog noId = ShadowDialog.getLatestDialog();
        assertEquals(1, status("d1", "openWebview", "{\"id\":\"dlg1\",\"url\":\"https://example.com/b\",\"hideCloseBtn\":true,"
                + "\"dlg\":{\"width\":0.5,\"height\":0.8,\"align\":\"bottom\",\"cancelable\":true}}"));
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof PluginWebView.WebViewDialog && dlg.isShowing());
        // align "bottom" sets the window gravity, and hideCloseBtn hides the close button.
        assertEquals(Gravity.BOTTOM, dlg.getWindow().getAttributes().gravity);
        assertEquals(View.GONE, dlg.findViewById(WebviewIds.btnClose).getVisibility());
        WebView web = dlg.findViewById(WebviewIds.webView);
        assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, status("d2", "closeWebview", "{\"id\":\"dlg1\"}"));
        assertFalse(dlg.isShowing());
        // Closing by "dlg1" leaves the dialog opened with no id still showing.
        assertTrue(noId.isShowing());
        assertEquals("javascript:pageClose()", shadowOf(web).getLastLoadedUrl());
        assertEquals("dlg1", closedId());
        host.destroy(); // the page that stays open goes with its activity, whose windows the system closes
        // Removing the dialog's window directly checks that PluginWebView drops the dialog from
        // mWebViewDialog once its window goes.
        activity.getWindowManager().removeViewImmediate(noId.getWindow().getDecorView());
        assertFalse(PluginWebView.mWebViewDialog.contains(noId));
    }

    @Test
    public void aBrowserOpensThePageAndNoUrlIsAnError() {
        assertEquals(1, status("b1", "openWebview", "{\"url\":\"https://example.com/x\",\"browser\":\"default\","
                + "\"headers\":{\"X-A\":\"1\"}}"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/x", view.getDataString());
        // Headers travel as a Bundle under Browser.EXTRA_HEADERS in the VIEW intent.
        assertEquals("1", view.getBundleExtra(Browser.EXTRA_HEADERS).getString("X-A"));
        status("b2", "openWebview", "{\"url\":\"https://example.com/x\",\"browser\":\"org.browser/org.browser.Main\"}");
        // A browser value in package/class form becomes the explicit component of the intent.
        assertEquals(new ComponentName("org.browser", "org.browser.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
        // With no url the call answers an err instead of a status.
        assertEquals("openWebview_error",
                game.run("b3", "basic", "default", "openWebview", "{}").getAsJsonObject("err").get("code").getAsString());
    }

    @Test
    public void showConversationOpensTheCustomerPage() throws Exception {
        // With no customerUrl, showConversation answers status 0 and opens nothing.
        assertEquals(0, status("c0", "showConversation", "{}"));
        assertEquals(1, status("c1", "showConversation", "{\"customerUrl\":\"https://example.com/cs\",\"param\":\"vip\"}"));
        ActivityController<WebviewActivity> page = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        WebView web = page.get().findViewById(res.shared.ids.WebviewIds.conversationWeb);
        // param is JSON-encoded, so "vip" becomes "\"vip\"", and then URL-encoded: each quote
        // turns into %22, giving data=%22vip%22.
        assertEquals("https://example.com/cs?data=%22vip%22", shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("customerJs");
        // Looked up by reflection with setAccessible, so the call works whatever the access of the
        // interface's class.
        Method close = js.getClass().getMethod("close");
        close.setAccessible(true);
        close.invoke(js);
        assertTrue(page.get().isFinishing());
        page.destroy();
        // Destroying the page loads this script into its WebView.
        assertEquals("javascript:finishAndriodPage()", shadowOf(web).getLastLoadedUrl());
    }
}
