/*
 * Declares the media plugin's name, version and five apis, and the option and result types they
 * exchange, then registers one adapter, PluginAdapter_media.
 */
package com.lorriria.nt.ability.plugin.media;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Device media: paged MediaStore browsing (open, getData, close), the picker (choose) and the
 * camera (openCamera).
 */
public class Plugin_media extends Plugin<Plugin_media.Config> {
    public static class Config {
    }

    public static class Opt_open {
    }

    public static class Opt_close {
    }

    /**
     * number is a plain int, so a getData call that leaves it out asks with 0.
     */
    public static class Opt_getData {
        public int number;
    }

    /**
     * Picker options; every primitive field defaults to 0 or false when unset, while the arrays,
     * strings and compressRatio stay null.
     */
    public static class Opt_choose {
        public String resType;
        public int count;
        public String[] sourceType;
        public String[] excludeFormat;
        public String[] mediaType;
        public String videoQuality;
        public String confirmBtnStr;
        public String camera;
        public String themeColor;
        public String cropType;
        public int maxDuration;
        public int width;
        public int height;
        public boolean single;
        public long filterMinSize;
        public long filterMaxSize;
        /**
         * compressRatio is the only boxed number here, so null can be told apart from an explicit
         * 0.
         */
        public Double compressRatio;
    }

    /**
     * Camera options share resType, videoQuality, camera and maxDuration with Opt_choose, but
     * mediaType is a single string rather than an array.
     */
    public static class Opt_openCamera {
        public String resType;
        public String videoQuality;
        public String camera;
        public String mediaType;
        public int maxDuration;
    }

    /**
     * open and close answer with a boxed status only.
     */
    public static class Result_open {
        public Integer status;

        public Result_open(Integer status) {
            this.status = status;
        }
    }

    public static class Result_close {
        public Integer status;

        public Result_close(Integer status) {
            this.status = status;
        }
    }

    /**
     * getData answers with a list of LocalMediaFile records.
     */
    public static class Result_getData {
        public List<LocalMediaFile> list;

        public Result_getData(List<LocalMediaFile> list) {
            this.list = list;
        }
    }

    /**
     * choose and openCamera answer with the same pair: a status and the ChooseMediaFile entries
     * produced.
     */
    public static class Result_choose {
        public Integer status;
        public List<ChooseMediaFile> tempFiles;

        public Result_choose(Integer status, List<ChooseMediaFile> tempFiles) {
            this.status = status;
            this.tempFiles = tempFiles;
        }
    }

    public static class Result_openCamera {
        public Integer status;
        public List<ChooseMediaFile> tempFiles;

        public Result_openCamera(Integer status, List<ChooseMediaFile> tempFiles) {
            this.status = status;
            this.tempFiles = tempFiles;
        }
    }

    public Plugin_media() {
        name = "media";
        version = "1.0.0";
        apiList.add("open");
        apiList.add("getData");
        apiList.add("choose");
        apiList.add("close");
        apiList.add("openCamera");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> pluginAdaptersInProject) {
        // Base preparation runs before the media adapter is appended.
        super.onPrepareAdapters2Register(pluginAdaptersInProject);
        pluginAdaptersInProject.add(new PluginAdapter_media());
    }
}
