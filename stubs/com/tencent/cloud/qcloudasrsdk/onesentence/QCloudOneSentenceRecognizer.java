// Stand-in for the Tencent Cloud one-sentence ASR SDK (not served). There is no recognition service here:
// recording starts and stops on the main looper, and the result is a reply with an empty sentence.
package com.tencent.cloud.qcloudasrsdk.onesentence;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class QCloudOneSentenceRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QCloudOneSentenceRecognitionParams params = new QCloudOneSentenceRecognitionParams();
    private QCloudOneSentenceRecognizerListener callback;
    private boolean recording;

    public QCloudOneSentenceRecognizer(Activity activity, String appId, String secretId, String secretKey) {
    }

    public void setCallback(QCloudOneSentenceRecognizerListener callback) {
        this.callback = callback;
    }

    public void setDefaultParams(int filterDirty, int filterModal, int filterPunc, int convertNumMode, String hotwordId, String engSerViceType) {
    }

    public QCloudOneSentenceRecognitionParams getDefaultParams() {
        return params;
    }

    public void recognizeWithRecorder() throws Exception {
        if (recording) throw new IllegalStateException("already recording");
        recording = true;
        handler.post(() -> {
            if (callback != null) callback.didStartRecord();
        });
    }

    public void stopRecognizeWithRecorder() {
        if (!recording) return;
        recording = false;
        handler.post(() -> {
            if (callback == null) return;
            callback.didStopRecord();
            callback.recognizeResult(this, "{\"Response\":{\"Result\":\"\",\"AudioDuration\":0,\"WordSize\":0,\"RequestId\":\""
                    + UUID.randomUUID() + "\"}}", null);
        });
    }
}
