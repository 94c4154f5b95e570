/*
 * Declares the login plugin: its name, version, the six apis and two events it exposes, and the
 * option and result shapes those apis exchange. Registration appends sixteen adapters after
 * whatever the base class prepares.
 */
package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Channel sign-in plugin: one adapter per channel SDK, each listing the apis it answers.
 */
public class Plugin_login extends Plugin<Plugin_login.Config> {
    public static class Config {
    }

    /**
     * Options of the login api; id is boxed, so it stays null when the caller leaves it out.
     */
    public static class Opt_login {
        public Integer id;
        public String type;
        public String url;
    }

    public static class Result_login {
        public Object data;

        public Result_login(Object data) {
            this.data = data;
        }
    }

    public static class Opt_logout {
        public Integer id;
    }

    /**
     * The results of logout, report, userAgreed and checkUpdate each carry just a boxed status.
     */
    public static class Result_logout {
        public Integer status;

        public Result_logout(Integer status) {
            this.status = status;
        }
    }

    /**
     * Role details for the report api; roleLevel is a plain int, so it reads 0 when not set,
     * unlike the nullable id.
     */
    public static class Opt_report {
        public Integer id;
        public String roleId;
        public String roleName;
        public int roleLevel;
        public String realmName;
        public String realmId;
    }

    public static class Result_report {
        public Integer status;

        public Result_report(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_userAgreed {
        public Integer id;
    }

    public static class Result_userAgreed {
        public Integer status;

        public Result_userAgreed(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_jumpApplet {
        public Integer id;
    }

    public static class Opt_checkUpdate {
        public Integer id;
    }

    /** status 1: an update is offered, 0: none. */
    public static class Result_checkUpdate {
        public Integer status;

        public Result_checkUpdate(Integer status) {
            this.status = status;
        }
    }

    public Plugin_login() {
        name = "login";
        version = "1.0.0";
        apiList.add("login");
        apiList.add("logout");
        apiList.add("report");
        apiList.add("userAgreed");
        apiList.add("jumpApplet");
        apiList.add("checkUpdate");
        // The same two event names are also listed by the first adapter registered below.
        eventList.add("finishInitProcess");
        eventList.add("onMiSplashEnd");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        // The base call runs first, so any adapters it adds stay ahead of these in the list.
        super.onPrepareAdapters2Register(list);
        // Sixteen adapters are appended in this fixed order, ending with DefaultLogin,
        // LoginLogout, LoginReport and PlainLogin.
        list.add(new PluginAdapter_login_xiaomi());
        list.add(new HuaweiLogin());
        list.add(new M4399Login());
        list.add(new OneClickLogin());
        list.add(new QqLogin());
        list.add(new TapTapLogin());
        list.add(new TikTokLogin());
        list.add(new TwitterLogin());
        list.add(new VkLogin());
        list.add(new WxLogin());
        list.add(new X7syLogin());
        list.add(new ZhifubaoLogin());
        list.add(new DefaultLogin());
        list.add(new LoginLogout());
        list.add(new LoginReport());
        list.add(new PlainLogin());
    }
}
