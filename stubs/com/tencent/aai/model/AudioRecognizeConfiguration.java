// Stand-in for the Tencent AAI real-time speech SDK (not served): recorder settings.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    public int sliceTime = 40, audioFlowSilenceTimeOut = 5000, minVolumeCallbackTime = 80;
    public boolean silentDetectTimeOut, silentDetectTimeOutAutoStop, compress;

    public static class Builder {
        private final AudioRecognizeConfiguration c = new AudioRecognizeConfiguration();

        public Builder sliceTime(int ms) {
            c.sliceTime = ms;
            return this;
        }

        public Builder setSilentDetectTimeOut(boolean on) {
            c.silentDetectTimeOut = on;
            return this;
        }

        public Builder setSilentDetectTimeOutAutoStop(boolean on) {
            c.silentDetectTimeOutAutoStop = on;
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int ms) {
            c.audioFlowSilenceTimeOut = ms;
            return this;
        }

        public Builder minVolumeCallbackTime(int ms) {
            c.minVolumeCallbackTime = ms;
            return this;
        }

        public Builder isCompress(boolean on) {
            c.compress = on;
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return c;
        }
    }
}
