/*
 * Bridges a face-recognition screen to the plugin callback. recognition stores the caller's
 * callback in a static field and opens the screen, and onInit subscribes to activity results so
 * onActivityResult can turn the screen's result code and intent extras into a Result_recognition.
 * The callback is a single shared slot, so a later recognition call replaces the earlier caller
 * before its result arrives. onInit must have run before any result can reach the callback.
 */
package com.lorriria.nt.ability.plugin.face_recognition.wy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;
import com.test.face_recognition.wy.FaceRecognitionView;

public class PluginAdapter_face_wy extends PluginAdapter<Plugin_face_recognition>{
    /**
     * Shared by all instances. It is set by recognition and read when an activity result arrives;
     * while it is null, results are dropped without notice.
     */
    static private Callback<Plugin_face_recognition.Result_recognition> mFaceRecognitionCallback;
    public PluginAdapter_face_wy(){
        this.classPath2CheckEnabled = "com.netease.nis.alivedetected.AliveDetector";

        name = "wangyi";
        version = "1.0.3";

        apiList.add("recognition");
    }

    /**
     * 人脸识别Activity的返回
     */
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent){
        // Only request code 1 is handled; results of other requests pass through with no effect.
        if (requestCode == 1){
            // Every outcome goes to success with status 0 or 1, never to fail. Here the code extra
            // defaults to -1 when it is missing.
            if (resultCode == 2) {// 识别失败
                String token = intent.getStringExtra("token");
                int code = intent.getIntExtra("code", -1);
                String msg = intent.getStringExtra("msg");
                if (mFaceRecognitionCallback != null) {
                    mFaceRecognitionCallback.success(new Plugin_face_recognition.Result_recognition(0, token, code, msg));
                }
            }else  if (resultCode == 3) {// 检测超时
                if (mFaceRecognitionCallback != null) {
                    // A timeout carries no usable extras, so an empty token, code -1 and a fixed
                    // message string are sent.
                    mFaceRecognitionCallback.success(new Plugin_face_recognition.Result_recognition(0,"" ,-1, "\u68c0\u6d4b\u8d85\u65f6"));
                }
            }else  if (resultCode == 1) {
                String token = intent.getStringExtra("token");
                // type defaults to 1, so a result code 1 with no type extra counts as success
                // (status 1); any other type gives status 0 but still passes the token on.
                int type = intent.getIntExtra("type", 1);
                if (mFaceRecognitionCallback != null) {
                    if (type == 1) {//成功
                        mFaceRecognitionCallback.success(new Plugin_face_recognition.Result_recognition(1, token, -1, ""));
                    }else {
                        mFaceRecognitionCallback.success(new Plugin_face_recognition.Result_recognition(0, token, -1, ""));
                    }
                }
            }
        }
    }

    /**
     * 监听activity，用于回调
     */
    @Override
    protected void onInit(Context context){
        super.onInit(context);
        // Every activity result in the app is forwarded here; filtering by request and result code
        // happens in onActivityResult.
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String s, ActivityEvent.Data_onActivityResult data_onActivityResult, Emitter emitter) {
                onActivityResult(data_onActivityResult.activity, data_onActivityResult.requestCode, data_onActivityResult.resultCode, data_onActivityResult.intent);
            }
        });
    }

    /**
     * 打开人脸识别界面，businessID为空时回调失败
     */
    public void recognition(Activity activity, Plugin_face_recognition.Opt_recognition opt, Callback<Plugin_face_recognition.Result_recognition> callback){
        // Stored before validation so that the failure branch below also reports through the same
        // callback.
        mFaceRecognitionCallback = callback;
        if (!TextUtils.isEmpty(opt.businessID)){
            FaceRecognitionView.open(activity, opt.businessID);
        }
        else{
            // Origin code 13001 is mapped through getSubMsgCodeByOriginCode; its default text is
            // registered in setDefaultMsg.
            if (mFaceRecognitionCallback != null)
                mFaceRecognitionCallback.fail(new Msg_face_recognition(getSubMsgCodeByOriginCode(13001)));
        }
    }

    @Override
    protected void setDefaultMsg(Context context){
        // The base defaults are loaded first, then 13001 is added to the same map.
        super.setDefaultMsg(context);
        // 业务错误
        mDefaultMsg.put(13001, "business id is empty");
    }
}
