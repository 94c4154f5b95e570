// Stand-in for the Tencent AAI real-time speech SDK (not served): source of 16-bit PCM audio for a recognition.
package com.tencent.aai.audio.data;

import com.tencent.aai.exception.ClientException;

public interface PcmAudioDataSource {
    void start() throws ClientException;

    void stop();

    /** Fills up to length samples; returns how many were read, negative when the source has failed. */
    int read(short[] audioPcmData, int length);
}
