// Stand-in for the Tencent AAI real-time speech SDK (not served): one recognition request.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

public class AudioRecognizeRequest {
    PcmAudioDataSource source;
    String engineModelType, hotWordId, customizationId;
    int filterDirty, filterModal, filterPunc, convertNumMode, vadSilenceTime, needvad, wordInfo, reinforceHotword;
    float noiseThreshold;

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
            r.engineModelType = v;
            return this;
        }

        public Builder setFilterDirty(int v) {
            r.filterDirty = v;
            return this;
        }

        public Builder setFilterModal(int v) {
            r.filterModal = v;
            return this;
        }

        public Builder setFilterPunc(int v) {
            r.filterPunc = v;
            return this;
        }

        public Builder setConvert_num_mode(int v) {
            r.convertNumMode = v;
            return this;
        }

        public Builder setVadSilenceTime(int v) {
            r.vadSilenceTime = v;
            return this;
        }

        public Builder setNeedvad(int v) {
            r.needvad = v;
            return this;
        }

        public Builder setHotWordId(String v) {
            r.hotWordId = v;
            return this;
        }

        public Builder setWordInfo(int v) {
            r.wordInfo = v;
            return this;
        }

        public Builder setCustomizationId(String v) {
            r.customizationId = v;
            return this;
        }

        public Builder setReinforceHotword(int v) {
            r.reinforceHotword = v;
            return this;
        }

        public Builder setNoiseThreshold(float v) {
            r.noiseThreshold = v;
            return this;
        }

        public AudioRecognizeRequest build() {
            return r;
        }
    }
}
