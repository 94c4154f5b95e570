// Stand-in for the Tencent Cloud one-sentence ASR SDK (not served): recorder and result listener.
package com.tencent.cloud.qcloudasrsdk.onesentence;

public interface QCloudOneSentenceRecognizerListener {
    void didStartRecord();

    void didStopRecord();

    void didUpdateVolume(int volume);

    void recognizeResult(QCloudOneSentenceRecognizer recognizer, String result, Exception exception);
}
