// Stand-in for the Tencent AAI real-time speech SDK (not served): helpers that save recorded PCM and wrap it as WAV
// (16 kHz, mono, 16 bit).
package com.tencent.aai.audio.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavCache {
    public static DataOutputStream creatPmcFileByPath(String dir, String fileName) {
        try {
            new File(dir).mkdirs();
            return new DataOutputStream(new FileOutputStream(new File(dir, fileName)));
        } catch (IOException e) {
            return null;
        }
    }

    public static void savePcmData(DataOutputStream out, short[] data, int length) {
        if (out == null) return;
        try {
            for (int i = 0; i < length; i++) out.writeShort(Short.reverseBytes(data[i]));
        } catch (IOException ignored) {
        }
    }

    public static void closeDataOutputStream(DataOutputStream out) {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
    }

    public static void makePCMFileToWAVFile(String dir, String pcmName) {
        File pcm = new File(dir, pcmName);
        File wav = new File(dir, pcmName.replaceAll("\\.pcm$", "") + ".wav");
        try (FileInputStream in = new FileInputStream(pcm); FileOutputStream out = new FileOutputStream(wav)) {
            int len = (int) pcm.length();
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes()).putInt(36 + len).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(len);
            out.write(h.array());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException ignored) {
        }
    }
}
