// Stand-in for the Tencent AAI real-time speech SDK (not served): global network timeouts in ms.
package com.tencent.aai.config;

public class ClientConfiguration {
    private static int connectTimeout = 3000, writeTimeout = 5000;

    public static void setAudioRecognizeConnectTimeout(int ms) {
        connectTimeout = ms;
    }

    public static void setAudioRecognizeWriteTimeout(int ms) {
        writeTimeout = ms;
    }
}
