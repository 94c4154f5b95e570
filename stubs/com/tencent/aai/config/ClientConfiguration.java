// Stand-in for the Tencent AAI real-time speech SDK (not served): global network timeouts in ms; no service is
// reached here, so they are taken and have no effect.
package com.tencent.aai.config;

public class ClientConfiguration {
    public static void setAudioRecognizeConnectTimeout(int ms) {
    }

    public static void setAudioRecognizeWriteTimeout(int ms) {
    }
}
