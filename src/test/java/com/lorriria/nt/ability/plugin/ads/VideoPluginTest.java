/*
 * Boots the video plugin through bootPlugin and checks what it reports: no err, its name, its four
 * api names in order, and an empty adapters array. A run call on the default adapter then answers
 * CODE_adapterNotExists. So the api list is reported even though no adapter is registered to serve
 * it.
 */
package com.lorriria.nt.ability.plugin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.Msg_common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video ads plugin boots; without the AppLovin SDK in the app its adapter stays off. */
@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest {
    @Test
    public void bootsWithItsApisAndNoAdapter() {
        GameChannel game = GameChannel.start();
        JsonObject answer = game.request("v1", "bootPlugin", "{\"list\":[{\"name\":\"video\",\"config\":{}}]}");
        JsonObject info = answer.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertNull(info.get("err"));
        assertEquals("video", info.get("name").getAsString());
        // The array is compared as exact JSON text, so both the order and the spelling of the api
        // names count.
        assertEquals("[\"init\",\"load\",\"play\",\"checkResult\"]", info.getAsJsonArray("apiList").toString());
        assertEquals(0, info.getAsJsonArray("adapters").size());
        assertEquals(Msg_common.CODE_adapterNotExists,
                game.run("v2", "video", "default", "init", "{}").getAsJsonObject("err").get("code").getAsString());
    }
}
