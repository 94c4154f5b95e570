/*
 * Speech-recognition adapter built on QCloudOneSentenceRecognizer, with two calls. start lazily
 * creates one recognizer from app string resources, then after a 500 ms delay applies the caller's
 * options and begins recording. stop halts recording, and the recognizer's listener later delivers
 * the recognition outcome to whichever stop callback is stored when recognizeResult fires. The
 * recording flag, toggled by the listener, gates both a repeated start and stop. The start and
 * stop callbacks live in static fields, so each new call replaces the one held before, across
 * instances too.
 */
package com.lorriria.nt.ability.plugin.one_sentence;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import res.asr.config.StringIds;

import com.google.gson.Gson;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.one_sentence.bean.ResponseBean;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerListener;

public class PluginAdapter_tencent extends PluginAdapter<Plugin_tencent> {
    private static final String TAG = "PluginAdapter_tencent";
    /**
     * Set true by didStartRecord and false by didStopRecord; startRecognizing returns early when
     * it is true, and stop only stops the recorder when it is true.
     */
    private boolean recording = false;
    private QCloudOneSentenceRecognizer recognizer = null;
    /**
     * Static, so shared by all instances; start overwrites it, and startRecognizing reports to it
     * after the delay.
     */
    private static Callback<Plugin_tencent.Result_start> mStartCallback = null;
    /**
     * Set by stop and read by the listener's recognizeResult, which delivers the final text or
     * error here rather than to the start callback.
     */
    private static Callback<Plugin_tencent.Result_stop> mStopCallback = null;

    public PluginAdapter_tencent() {
        classPath2CheckEnabled = "com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer";
        name = "tencent";
        version = "1.0.2";
        apiList.add("start");
        apiList.add("stop");
    }

    @Override
    protected void onInit(Context ctx) {
        super.onInit(ctx);
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
        mDefaultMsg.put(30001, "recognizeResult error");
        mDefaultMsg.put(30002, "start recording error");
        mDefaultMsg.put(30003, "recognizer is null");
        mDefaultMsg.put(30004, "stop recording error");
        mDefaultMsg.put(30005, "recognize result is null");
    }

    public void start(Activity activity, Plugin_tencent.Opt_start opt, Callback<Plugin_tencent.Result_start> callback) {
        mStartCallback = callback;
        // The recognizer and its listener are created once per instance, and later starts reuse
        // them along with the credentials read from resources.
        if (recognizer == null) {
            String TENCENT_ASR_APP_ID = activity.getResources().getString(StringIds.asr_app_id);
            String TENCENT_ASR_SECRET_ID = activity.getResources().getString(StringIds.asr_secret_id);
            String TENCENT_ASR_SECRET_KEY = activity.getResources().getString(StringIds.asr_secret_key);
            recognizer = new QCloudOneSentenceRecognizer(activity, TENCENT_ASR_APP_ID, TENCENT_ASR_SECRET_ID, TENCENT_ASR_SECRET_KEY);
            recognizer.setCallback(new QCloudOneSentenceRecognizerListener() {
                @Override
                public void didStartRecord() {
                    recording = true;
                }

                @Override
                public void didStopRecord() {
                    recording = false;
                }

                @Override
                public void didUpdateVolume(int volume) {
                }

                @Override
                public void recognizeResult(QCloudOneSentenceRecognizer recognizer, String response, Exception error) {
                    // A recognizer error becomes fail with code 30001 on the stop callback; the
                    // start callback is not told.
                    if (error != null) {
                        if (mStopCallback != null) {
                            mStopCallback.fail(new Msg_sentence(getSubMsgCodeByOriginCode(30001), error.getMessage()));
                        }
                    } else {
                        // Gson maps JSON keys onto ResponseBean's capitalised fields, e.g.
                        // {"Response":{"Result":"hi"}} gives getResponse().getResult() = "hi".
                        // fromJson returns null for an empty string, and in that case no callback
                        // fires.
                        ResponseBean bean = new Gson().fromJson(response, ResponseBean.class);
                        if (bean != null) {
                            ResponseBean.Response.Error mError = bean.getResponse().getError();
                            // A non-null Result wins even when Error is also present. The raw JSON
                            // response, not the parsed text, is passed on as the last field of
                            // Result_stop, and an Error's own string code goes to fail.
                            if (bean.getResponse().getResult() != null) {
                                if (mStopCallback != null) {
                                    mStopCallback.success(new Plugin_tencent.Result_stop("stop", "", 1, response));
                                }
                            } else if (mError != null) {
                                if (mStopCallback != null) {
                                    mStopCallback.fail(new Msg_sentence(mError.getCode(), mError.getMessage()));
                                }
                            } else {
                                // With neither Result nor Error present, the call fails with code
                                // 30005.
                                if (mStopCallback != null) {
                                    mStopCallback.fail(new Msg_sentence(getSubMsgCodeByOriginCode(30005)));
                                }
                            }
                        }
                    }
                }
            });
        }
        if (recognizer == null) {
            if (mStartCallback != null) {
                mStartCallback.fail(new Msg_sentence(getSubMsgCodeByOriginCode(30003)));
            }
            return;
        }
        // new Handler() binds to the calling thread's Looper, so start must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> startRecognizing(opt), 500);
    }

    private void startRecognizing(Plugin_tencent.Opt_start opt) {
        // If a recording is already in progress, the delayed start returns silently, so the start
        // callback gets neither success nor fail.
        if (recording) {
            return;
        }
        // Empty strings become null before they reach setDefaultParams (hotwordId "" is sent as
        // null). This changes the caller's opt object itself.
        if (opt.hotwordId != null && opt.hotwordId.isEmpty()) {
            opt.hotwordId = null;
        }
        if (opt.engSerViceType != null && opt.engSerViceType.isEmpty()) {
            opt.engSerViceType = null;
        }
        try {
            recognizer.setDefaultParams(opt.filterDirty, opt.filterModal, opt.filterPunc, opt.convertNumMode, opt.hotwordId, opt.engSerViceType);
            // Reinforced hotword is set to 1 on every start, after setDefaultParams has replaced
            // the defaults.
            recognizer.getDefaultParams().setReinforceHotword(1);
            recognizer.recognizeWithRecorder();
            // Success here means recording was requested, not that any text was recognized; the
            // text arrives later through the stop callback.
            if (mStartCallback != null) {
                mStartCallback.success(new Plugin_tencent.Result_start("start", "", 1, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mStartCallback != null) {
                mStartCallback.fail(new Msg_sentence(getSubMsgCodeByOriginCode(30002), e.getMessage()));
            }
        }
    }

    public void stop(Activity activity, Plugin_tencent.Opt_stop opt, Callback<Plugin_tencent.Result_stop> callback) {
        // The callback is stored even when recording is false. In that case this call neither
        // stops anything nor answers the callback.
        mStopCallback = callback;
        try {
            if (recording) {
                if (recognizer != null) {
                    recognizer.stopRecognizeWithRecorder();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mStopCallback != null) {
                mStopCallback.fail(new Msg_sentence(getSubMsgCodeByOriginCode(30004), e.getMessage()));
            }
        }
    }

}
