/*
 * Runs simpleOAuth on the oauth plugin's zhifubao adapter through a channel started without an
 * activity. It checks that the answer carries resultStatus "9000" and an auth_code nested under
 * result.mMap.
 */
package com.lorriria.nt.ability.plugin.oauth;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Plugin_oauthTest {
    @Test
    public void zhifubaoAnswersAlipaysAuthResult() {
        JsonObject data = GameChannel.start().run("o1", "oauth", "zhifubao", "simpleOAuth", "{\"url\":\"https://auth.example/x\"}")
                .getAsJsonObject("data");
        assertEquals("9000", data.get("resultStatus").getAsString());
        assertEquals("test_auth_code", data.getAsJsonObject("result").getAsJsonObject("mMap").get("auth_code").getAsString());
    }
}
