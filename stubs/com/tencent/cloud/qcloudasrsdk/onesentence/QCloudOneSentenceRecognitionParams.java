// Stand-in for the Tencent Cloud one-sentence ASR SDK (not served): request parameters; with no recognition service
// here they are taken and have no effect.
package com.tencent.cloud.qcloudasrsdk.onesentence;

public class QCloudOneSentenceRecognitionParams {
    public void setReinforceHotword(int reinforceHotword) {
    }
}
