/*
 * Feeds microphone PCM to the recognizer through PcmAudioDataSource: start opens and starts an
 * AudioRecord, read pulls samples from it, and stop releases it. The recorder is null before start
 * and again after stop.
 */
package com.lorriria.nt.ability.plugin.realtime_trans;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.exception.ClientException;

/**
 * Microphone audio for a recognition: 16 kHz, mono, 16-bit PCM. saveFiles is not used here: the
 * adapter's state listener saves the audio.
 */
public class DemoAudioRecordDataSource implements PcmAudioDataSource {
    private static final int SAMPLE_RATE = 16000;
    private AudioRecord audioRecord;

    public DemoAudioRecordDataSource(boolean saveFiles) {
    }

    @Override
    public void start() throws ClientException {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            // The buffer is twice the larger of the minimum and 4096 bytes, and the max also
            // absorbs the negative error codes of getMinBufferSize. A minimum of 1280 gives 8192
            // bytes, which is 256 ms of 16 kHz 16-bit mono.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096) * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                throw new ClientException(-100, "audio record init failed");
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            stop();
            throw new ClientException(-101, "audio record start failed: " + e.getMessage());
        } catch (ClientException e) {
            // The init-failure exception thrown above lands here too, so the recorder is released
            // before it propagates.
            stop();
            throw e;
        }
    }

    @Override
    public int read(short[] audioPcmData, int length) {
        // -1 means there is no recorder, before start or after stop.
        return audioRecord == null ? -1 : audioRecord.read(audioPcmData, 0, length);
    }

    @Override
    public void stop() {
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException on a recorder that never initialised; it is
                // ignored so that release still runs.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
