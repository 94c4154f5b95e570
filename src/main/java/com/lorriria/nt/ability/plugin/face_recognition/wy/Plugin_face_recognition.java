package com.lorriria.nt.ability.plugin.face_recognition.wy;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Face liveness check: recognition opens FaceRecognitionView and answers when it closes.
 */
public class Plugin_face_recognition extends Plugin<Plugin_face_recognition.Config> {
    public static class Config {
    }

    public Plugin_face_recognition() {
        name = "face_recognition";
        version = "1.0.3";
        apiList.add("recognition");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        super.onPrepareAdapters2Register(list);
        list.add(new PluginAdapter_face_wy());
    }

    public static class Opt_recognition {
        public String businessID;
    }

    /**
     * status 1 when the check passed, else 0; code and msg are the detector's error (-1 when none).
     */
    public static class Result_recognition {
        public int status;
        public String token;
        public int code;
        public String msg;

        public Result_recognition(int status, String token, int code, String msg) {
            this.status = status;
            this.token = token;
            this.code = code;
            this.msg = msg;
        }
    }
}
