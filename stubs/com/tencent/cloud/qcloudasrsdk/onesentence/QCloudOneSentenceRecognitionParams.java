// Stand-in for the Tencent Cloud one-sentence ASR SDK (not served): request parameters.
package com.tencent.cloud.qcloudasrsdk.onesentence;

public class QCloudOneSentenceRecognitionParams {
    int filterDirty, filterModal, filterPunc, convertNumMode, reinforceHotword;
    String hotwordId, engSerViceType;

    public void setReinforceHotword(int reinforceHotword) {
        this.reinforceHotword = reinforceHotword;
    }
}
