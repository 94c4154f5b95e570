package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.plugin.adpter.xiaomi.PluginAdapter_xiaomi;

/**
 * The game-centre adapter's login side, as pay/PluginAdapter_pay_xiaomi is its pay side.
 */
public class PluginAdapter_login_xiaomi extends PluginAdapter_xiaomi {
    public PluginAdapter_login_xiaomi() {
        version = "1.0.1";
        apiList.add("login");
        apiList.add("userAgreed");
        eventList.add("finishInitProcess");
        eventList.add("onMiSplashEnd");
    }
}
