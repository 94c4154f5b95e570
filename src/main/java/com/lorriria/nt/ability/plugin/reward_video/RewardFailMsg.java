/*
 * Builds a failure message for the reward_video plugin, carrying a type label and one errMsg entry
 * as a map in arg.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.core.Msg;

import java.util.HashMap;
import java.util.Map;

public class RewardFailMsg extends Msg {

    public RewardFailMsg(String type, String errMsg) {
        super("reward_video", type, null);

        Map<String, String> params = new HashMap<>();
        params.put("errMsg", errMsg);
        // Replaces the null arg given to the super constructor, so arg always holds a one-entry
        // map.
        this.arg = params;
    }
}
