// Stand-in for the Tencent AAI real-time speech SDK (not served): one recognition request. Only its audio source is
// used here; the recognition options are taken and have no effect.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

public class AudioRecognizeRequest {
    PcmAudioDataSource source;

    public PcmAudioDataSource getPcmAudioDataSource() {
        return source;
    }

    public static class Builder {
        private final AudioRecognizeRequest r = new AudioRecognizeRequest();

        public Builder pcmAudioDataSource(PcmAudioDataSource source) {
            r.source = source;
            return this;
        }

        public Builder setEngineModelType(String v) {
            return this;
        }

        public Builder setFilterDirty(int v) {
            return this;
        }

        public Builder setFilterModal(int v) {
            return this;
        }

        public Builder setFilterPunc(int v) {
            return this;
        }

        public Builder setConvert_num_mode(int v) {
            return this;
        }

        public Builder setVadSilenceTime(int v) {
            return this;
        }

        public Builder setNeedvad(int v) {
            return this;
        }

        public Builder setHotWordId(String v) {
            return this;
        }

        public Builder setWordInfo(int v) {
            return this;
        }

        public Builder setCustomizationId(String v) {
            return this;
        }

        public Builder setReinforceHotword(int v) {
            return this;
        }

        public Builder setNoiseThreshold(float v) {
            return this;
        }

        public AudioRecognizeRequest build() {
            return r;
        }
    }
}
