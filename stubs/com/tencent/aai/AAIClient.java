// Stand-in for the Tencent AAI real-time speech SDK (not served): the recognition client. It records from the request's
// data source on its own thread and reports the recorder state, but with no recognition service here it
// recognizes no text: a stopped recognition ends with onSuccess and an empty result.
package com.tencent.aai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

public class AAIClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Task task;

    /**
     * The app id, project id, secret id, secret key and token are ignored here, while the real
     * client uses them to authenticate its requests to the recognition service.
     */
    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey, String token) {
    }

    private class Task extends Thread {
        volatile boolean running = true, cancelled;
        final AudioRecognizeRequest request;
        final AudioRecognizeResultListener resultListener;
        final AudioRecognizeStateListener stateListener;

        Task(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener, AudioRecognizeStateListener stateListener) {
            this.request = request;
            this.resultListener = resultListener;
            this.stateListener = stateListener;
        }

        @Override
        public void run() {
            PcmAudioDataSource source = request.getPcmAudioDataSource();
            try {
                source.start();
            } catch (ClientException e) {
                finish();
                main.post(() -> resultListener.onFailure(request, e, null, e.getMessage()));
                return;
            }
            main.post(() -> stateListener.onStartRecord(request));
            short[] buf = new short[1280];
            while (running) {
                int n = source.read(buf, buf.length);
                if (n < 0) {
                    running = false;
                    main.post(() -> resultListener.onFailure(request, new ClientException(n, "audio read failed"), null, null));
                } else if (n > 0) {
                    stateListener.onNextAudioData(buf.clone(), n);
                } else {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            source.stop();
            finish();
            main.post(() -> {
                stateListener.onStopRecord(request);
                if (!cancelled) resultListener.onSuccess(request, "");
            });
        }

        private void finish() {
            synchronized (AAIClient.this) {
                if (task == this) task = null;
            }
        }
    }

    public synchronized void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                                                 AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        if (task != null) {
            main.post(() -> resultListener.onFailure(request, new ClientException(-1, "a recognition is running"), null, null));
            return;
        }
        task = new Task(request, resultListener, stateListener);
        task.start();
    }

    public synchronized void stopAudioRecognize() {
        if (task != null) task.running = false;
    }

    public synchronized boolean cancelAudioRecognize() {
        if (task == null) return false;
        task.cancelled = true;
        task.running = false;
        task = null;
        return true;
    }
}
