/*
 * Runs the pay plugin's channel adapters through the bridge. It checks both a cancelled pay and,
 * with the static paid flags set, a completed purchase that can be listed and then consumed
 * exactly once. The flags on BillingClient, IapClient and YSDKApi are static, so each test that
 * sets one restores it. The @After resets the first two, and the yyb test resets its own in
 * finally. The huawei adapter needs an extra round trip: its pay starts an activity for result
 * 6666 and is answered only after the host's onActivityResult is fired on Core.emitter.
 */
package com.lorriria.nt.ability.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.huawei.hms.iap.IapClient;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.GameChannel;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Channel payment as a game asks for it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_payTest {
    private Activity activity;
    private GameChannel game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
    }

    @After
    public void unpaid() {
        // Reset after every test so a purchase flag set by one test can't turn another test's
        // cancel into a payment.
        BillingClient.paid = false;
        IapClient.paid = false;
    }

    private JsonObject data(JsonObject answer) {
        // Fails with the err's text as its message when the answer carries an error; otherwise it
        // returns data.
        assertNull(String.valueOf(answer.get("err")), answer.get("err"));
        return answer.getAsJsonObject("data");
    }

    private String errCode(JsonObject answer) {
        // Every failure must name pay as its module, and the channel-specific code is returned for
        // comparison.
        assertEquals("pay", answer.getAsJsonObject("err").get("moduleName").getAsString());
        return answer.getAsJsonObject("err").get("code").getAsString();
    }

    /** Huawei's cashier answers through the host's activity result 6666. */
    private JsonObject huaweiPay(String uk) {
        game.post(uk, "pay", "huawei", "pay", "{\"productId\":\"gem\",\"orderNo\":\"o1\"}");
        // The cashier must have been started with request code 6666. The result fired next carries
        // the same code so the adapter can match it.
        assertEquals(6666, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT,
                new ActivityEvent.Data_onActivityResult(activity, 6666, Activity.RESULT_OK, new Intent()));
        // Idling the main looper lets the main-thread work the result triggers finish before the
        // answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return game.answer(uk);
    }

    @Test
    public void payIsAnsweredUnpaidOnEachChannel() {
        // One option string carries the fields for all channels at once, so the same opt is sent
        // to each adapter.
        String opt = "{\"productId\":\"gem\",\"orderNo\":\"o1\",\"amount\":6,\"productPrice\":6,\"game_orderid\":\"o1\"}";
        assertEquals("mi_xiaomi_payment_error_pay_cancel", errCode(game.run("u1", "pay", "xiaomi", "pay", opt)));
        assertEquals("user_canceled", errCode(game.run("u2", "pay", "google", "pay", opt)));
        assertEquals("paystate_paycancel", errCode(game.run("u3", "pay", "yyb", "pay", opt)));
        // Each adapter reports a cancel with its own code; m4399 and x7sy give plain numbers as
        // strings.
        assertEquals("5", errCode(game.run("u4", "pay", "m4399", "pay", opt)));
        assertEquals("0", errCode(game.run("u5", "pay", "x7sy", "pay", opt)));
        assertEquals("order_state_cancel", errCode(huaweiPay("u6")));
    }

    @Test
    public void googlePurchaseIsListedAndConsumedOnce() {
        BillingClient.paid = true;
        // The answer's data holds a data array of purchases, and the first entry is the one just
        // made.
        JsonObject purchase = data(game.run("g1", "pay", "google", "pay", "{\"productId\":\"gem\",\"orderNo\":\"o2\"}"))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("gem", purchase.get("productId").getAsString());
        String token = purchase.get("purchaseToken").getAsString();
        assertTrue(data(game.run("g2", "pay", "google", "queryPurchases", "{}")).toString().contains(token));
        String consume = "{\"purchaseToken\":\"" + token + "\"}";
        assertEquals(1, data(game.run("g3", "pay", "google", "consume", consume)).get("status").getAsInt());
        // The first consume gives status 1. The second finds the token gone and fails with
        // item_not_owned, which shows consume removes the purchase.
        assertEquals("item_not_owned", errCode(game.run("g4", "pay", "google", "consume", consume)));
    }

    @Test
    public void huaweiPurchaseIsListedAndConsumedOnce() {
        IapClient.paid = true;
        // huawei nests the purchase one level deeper than google, under data.data.
        String token = data(huaweiPay("h1")).getAsJsonObject("data").get("purchaseToken").getAsString();
        assertTrue(data(game.run("h2", "pay", "huawei", "queryPurchases", "{}")).toString().contains(token));
        String consume = "{\"purchaseToken\":\"" + token + "\"}";
        assertEquals(1, data(game.run("h3", "pay", "huawei", "consume", consume)).get("status").getAsInt());
        assertEquals("order_product_not_owned", errCode(game.run("h4", "pay", "huawei", "consume", consume)));
    }

    @Test
    public void yybPaidAnswersItsState() {
        YSDKApi.paid = true;
        try {
            assertEquals(0, data(game.run("p1", "pay", "yyb", "pay", "{\"zoneId\":\"1\",\"saveValue\":\"60\"}")).getAsJsonObject("data").get("payState").getAsInt());
        } finally {
            // Restored in finally so a failing assertion can't leave YSDKApi paid for later tests.
            YSDKApi.paid = false;
        }
    }

    @Test
    public void xiaomiExitIsConfirmed() {
        assertEquals(1, data(game.run("d1", "pay", "xiaomi", "destroy", "{}")).get("status").getAsInt());
    }
}
