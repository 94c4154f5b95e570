/*
 * Declares the share plugin, its option and result types, and the adapters it offers. Registration
 * adds the fb and wx adapters, and each one implements the single share API listed here.
 */
package com.lorriria.nt.ability.plugin.share;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

public class Plugin_share extends Plugin<Plugin_share.Config> {
    public static class Config {
        public String host;
    }


    //下面是剩余类的声明
    public static class Opt_share {
        /**
         * Read only by the fb adapter: "1" for an image URL, "2" for a link.
         */
        public String contentType;     //内容类型
        public String bitmapUrl;      //图片地址
        public String shareContent;  //分享内容
        public String shareTitle;   //分享标题
        public String shareDes;    //分享描述
    }

    public static class Result_share {
        /**
         * Both adapters set this to 1 once a share has been started.
         */
        public Integer status;

        public Result_share(Integer status) {
            this.status = status;
        }
    }



    public Plugin_share() {
        name = "share";
        version = "1.0.0";
        apiList.add("share");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> pluginAdaptersInProject) {
        super.onPrepareAdapters2Register(pluginAdaptersInProject);
        pluginAdaptersInProject.add(new PluginAdapter_fb());
        pluginAdaptersInProject.add(new PluginAdapter_wx());
    }


}
