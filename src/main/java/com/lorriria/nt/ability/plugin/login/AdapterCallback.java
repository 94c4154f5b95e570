package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.plugin.yyb.YsdkManager;
import com.lorriria.nt.ability.plugin.yyb.YybAdapter;

/**
 * The YSDK callback bound to the adapter whose activity results it follows.
 */
public class AdapterCallback implements YsdkManager.YsdkCallback {
    public final YybAdapter adapter;

    public AdapterCallback(YybAdapter adapter) {
        this.adapter = adapter;
    }
}
