/*
 * Drives the consent flow through PluginMgr under Robolectric, against a server whose answer
 * method sets the reply for a path. Each test builds an activity, clears stored consent and
 * records callbacks into calls, so assertions compare whole call sequences such as error1 followed
 * by agree. The config helper picks the dialog kind: autoDismiss false yields the text dialog
 * filled from clausesUrl, true yields the web dialog loading the two page URLs. toggleTabs and
 * disagreeThenAgree check the tab and button behaviour both kinds share.
 */
package app.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.sdk.res.WebviewIds;

import backend.StandInServer;

import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.PluginMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The host's consent calls: the text dialog, the web dialog, and a stored consent. */
@RunWith(RobolectricTestRunner.class)
public class AgreementManagerTest {
    private Activity activity;
    private StandInServer server;
    /**
     * Callbacks append here in arrival order: agree as agree, an error as error plus its code,
     * e.g. code 2 gives error2.
     */
    private final List<String> calls = new ArrayList<>();
    private final AgreementManager.AgreementCallback cb = new AgreementManager.AgreementCallback() {
        @Override
        public void onAgree() {
            calls.add("agree");
        }

        @Override
        public void onError(int code, String errorMessage) {
            calls.add("error" + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears stored consent so checkAgreement shows a dialog; the last test shows that true
        // makes it return null instead.
        PluginMgr.getInstance().confirmAgreement(activity, false);
        server = new StandInServer(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The URLs point at the server, so clause and page loads go to paths each test controls.
     */
    private AgreementManager.AgreementConfig config(boolean autoDismiss) {
        AgreementManager.AgreementConfig c = new AgreementManager.AgreementConfig();
        c.enabled = true;
        c.autoDismiss = autoDismiss;
        c.clausesUrl = server.url() + "/clauses";
        c.userAgreementUrl = server.url() + "/user.html";
        c.privacyPolicyUrl = server.url() + "/privacy.html";
        c.title = "Terms";
        c.content = "Privacy";
        return c;
    }

    /** Chooses tab 2, then tab 1 again, checking which page shows. */
    private static void toggleTabs(Dialog d, int page1, int page2) {
        d.findViewById(WebviewIds.tab2).performClick();
        assertEquals(View.GONE, d.findViewById(page1).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(page2).getVisibility());
        d.findViewById(WebviewIds.tab1).performClick();
        assertEquals(View.VISIBLE, d.findViewById(page1).getVisibility());
        assertEquals(View.GONE, d.findViewById(page2).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(WebviewIds.tab1_mask).getVisibility());
    }

    private void disagreeThenAgree(Dialog d) {
        // Disagree reports error code 1 but leaves the dialog up, so agree can still be pressed.
        d.findViewById(WebviewIds.tv_disagree).performClick();
        assertTrue(d.isShowing());
        d.findViewById(WebviewIds.btn_agree).performClick();
        // The exact list means calls must be empty on entry, which is why the web test clears it
        // first.
        assertEquals(Arrays.asList("error1", "agree"), calls);
        assertFalse(d.isShowing());
        // Agreeing also persists consent in PrefStore under key_agree.
        assertTrue(PrefStore.getInstance(activity).getBoolean("key_agree"));
    }

    @Test
    public void textDialogShowsTheClausesAndStoresConsent() throws Exception {
        // The first entry of list a, marked title, does not appear in the court text; only Play
        // fair does, and list b feeds the privacy tab.
        server.answer("/clauses", "{\"a\":[{\"a\":\"title\",\"b\":\"skipped\"},{\"a\":\"1\",\"b\":\"Play fair\"}],"
                + "\"b\":[{\"b\":\"We keep your id\"}]}");
        Dialog d = PluginMgr.getInstance().checkAgreement(activity, config(false), cb);
        TextView court = d.findViewById(WebviewIds.tv_court);
        // The text may fill after checkAgreement returns, so the assertions wait until it is
        // non-empty.
        GameChannel.waitUntil(() -> court.getText().length() > 0);
        // Each clause line is indented by seven spaces and ends with a newline.
        assertEquals("       Play fair\n", court.getText().toString());
        assertEquals("       We keep your id\n", ((TextView) d.findViewById(WebviewIds.tv_privacy)).getText().toString());
        assertEquals(View.GONE, d.findViewById(WebviewIds.progress_bar).getVisibility());
        toggleTabs(d, WebviewIds.court_scrollview, WebviewIds.privacy_scrollview);
        disagreeThenAgree(d);
    }

    @Test
    public void textDialogReportsAFailedClauseLoad() throws Exception {
        // No reply is set for /clauses yet, so the load fails with error2 while the dialog stays
        // open.
        Dialog d = PluginMgr.getInstance().checkAgreement(activity, config(false), cb);
        GameChannel.waitUntil(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("error2"), calls);
        assertTrue(d.isShowing());
        calls.clear();
        // An empty a list also counts as a failed load and gives error2 again.
        server.answer("/clauses", "{\"a\":[]}");
        PluginMgr.getInstance().checkAgreement(activity, config(false), cb);
        GameChannel.waitUntil(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("error2"), calls);
    }

    @Test
    public void webDialogLoadsBothPagesAndReportsALoadFailure() {
        AgreementManager.AgreementConfig config = config(true);
        Dialog d = PluginMgr.getInstance().checkAgreement(activity, config, cb);
        WebView user = d.findViewById(WebviewIds.wv_user);
        // shadowOf reads the last URL each WebView was asked to load, with no page actually
        // fetched.
        assertEquals(config.userAgreementUrl, shadowOf(user).getLastLoadedUrl());
        assertEquals(config.privacyPolicyUrl, shadowOf((WebView) d.findViewById(WebviewIds.wv_privacy)).getLastLoadedUrl());
        toggleTabs(d, WebviewIds.user_layout, WebviewIds.privacy_layout);
        // a failing sub-resource, as the WebView reports it
        shadowOf(user).getWebViewClient().onReceivedError(user, (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false), null);
        // Runs work queued on the main looper so the error callback has reached calls before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The request answers false to isForMainFrame, so even a sub-resource failure reports
        // error2.
        assertEquals(Arrays.asList("error2"), calls);
        calls.clear();
        disagreeThenAgree(d);
    }

    @Test
    public void aGivenConsentOrNoDialogAnswersAgreeAtOnce() {
        // With consent stored, both dialog kinds return null and answer agree at once.
        PluginMgr.getInstance().confirmAgreement(activity, true);
        assertNull(PluginMgr.getInstance().checkAgreement(activity, config(false), cb));
        assertNull(PluginMgr.getInstance().checkAgreement(activity, config(true), cb));
        PluginMgr.getInstance().confirmAgreement(activity, false);
        AgreementManager.AgreementConfig off = config(false);
        off.enabled = false;
        // A disabled config also skips the dialog and agrees.
        assertNull(PluginMgr.getInstance().checkAgreement(activity, off, cb));
        // a null config goes the manual dialog's way, which can't be built without one: that counts as agreed
        assertNull(PluginMgr.getInstance().checkAgreement(activity, null, cb));
        // Four agrees: two with stored consent, one disabled config and one null config.
        assertEquals(Arrays.asList("agree", "agree", "agree", "agree"), calls);
        // Resetting consent makes an enabled config show a dialog again.
        assertTrue(PluginMgr.getInstance().checkAgreement(activity, config(false), cb).isShowing());
    }
}
