// Stand-in for the Tencent AAI real-time speech SDK (not served): recorder settings; with no recognition service here
// they are taken and have no effect.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    public static class Builder {
        public Builder sliceTime(int ms) {
            return this;
        }

        public Builder setSilentDetectTimeOut(boolean on) {
            return this;
        }

        public Builder setSilentDetectTimeOutAutoStop(boolean on) {
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int ms) {
            return this;
        }

        public Builder minVolumeCallbackTime(int ms) {
            return this;
        }

        public Builder isCompress(boolean on) {
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration();
        }
    }
}
