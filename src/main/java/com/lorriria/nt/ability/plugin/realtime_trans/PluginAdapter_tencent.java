/*
 * Wraps a speech-recognition SDK client behind the plugin framework's initialize, start and stop
 * calls, and reports recognition progress as events. initialize sets the SDK timeouts, creates the
 * client once, and rebuilds the request and configuration from the options. start builds the
 * result and state listeners. Then, on a shared thread pool, it either stops a recording already
 * in progress or cancels pending tasks and begins a new recognition. stop cancels on the same pool
 * and reports whether a task existed. The state listener sets and clears isRecording, and start
 * reads it to decide which way to toggle.
 */
package com.lorriria.nt.ability.plugin.realtime_trans;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;
import com.lorriria.nt.ability.plugin.storage.PluginAdapter_storage_file;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.utils.WavCache;
import com.tencent.aai.config.ClientConfiguration;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.log.AAILogger;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import java.io.DataOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginAdapter_tencent extends PluginAdapter<Plugin_basic> {
    private String TAG = "PluginAdapter_voice_trans";
    private AAIClient aaiClient;
    private AudioRecognizeConfiguration audioRecognizeConfiguration;
    private AudioRecognizeRequest audioRecognizeRequest;
    /**
     * Set true in onStartRecord and false in onStopRecord, both of which the SDK calls. start
     * reads it to choose between stopping and starting, so a second start while recording acts as
     * a stop.
     */
    boolean isRecording = false;
    /**
     * When true, the state listener also writes the raw audio to a timestamped PCM file and
     * converts it to WAV once recording stops.
     */
    boolean isSaveAudioRecordFiles = false;
    /**
     * Every VoiceTransEvent is emitted under this one event name; its first field tells the events
     * apart.
     */
    final public static String REALTIME_TRANS_EVENT = "realTimeVoiceTranslationEvent";

    /**
     * The three names added to apiList are the public methods of this class.
     */
    public PluginAdapter_tencent() {
        classPath2CheckEnabled = "com.tencent.aai.config.ClientConfiguration";
        name = "tencent";
        version = "1.0.0";

        this.apiList.add("initialize");
        this.apiList.add("start");
        this.apiList.add("stop");
    }

    public void initialize(Activity context,
                           Plugin_realtime_voice_trans.Opt_initialize opt_initialize,
                           Callback<Plugin_realtime_voice_trans.Result_initialize> callback) {
        //设置AAI SDK（AI Audio）相关超时参数
        ClientConfiguration.setAudioRecognizeConnectTimeout(opt_initialize.audioRecognizeConnectTimeout);
        // These are static setters, so each initialize call changes the timeouts for the whole
        // SDK, not just for this adapter.
        ClientConfiguration.setAudioRecognizeWriteTimeout(opt_initialize.audioRecognizeWriteTimeout);

        //请求公共参数
        if (aaiClient == null) {
            // The client is only built when none exists, so later initialize calls keep the first
            // credentials even if the options change. Integer.valueOf throws NumberFormatException
            // when appId is not numeric.
            aaiClient = new AAIClient
                    (context, Integer.valueOf(opt_initialize.appId)
                            , opt_initialize.projectId
                            , opt_initialize.secretId
                            , opt_initialize.secretKey
                            , opt_initialize.token
                    );
        }

        //语音识别请求
        audioRecognizeRequest = new AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(new DemoAudioRecordDataSource(isSaveAudioRecordFiles))
                .setEngineModelType(opt_initialize.engineType)
                .setFilterDirty(opt_initialize.filterDirty)
                .setFilterModal(opt_initialize.filterModal)
                .setFilterPunc(opt_initialize.filterPunc)
                .setConvert_num_mode(opt_initialize.convertNumMode)
                .setVadSilenceTime(opt_initialize.vadSilenceTime)
                .setNeedvad(opt_initialize.needvad)
                .setHotWordId(opt_initialize.hotwordId)
                .setWordInfo(opt_initialize.wordInfo)
                .setCustomizationId(opt_initialize.customizationId)
                .setReinforceHotword(opt_initialize.reinforceHotword)
                .setNoiseThreshold(opt_initialize.noiseThreshold)
                .build();


        //语音识别配置
        audioRecognizeConfiguration = new AudioRecognizeConfiguration.Builder()
                .sliceTime(opt_initialize.sliceTime)
                .setSilentDetectTimeOut(opt_initialize.endRecognizeWhenDetectSilence)
                .setSilentDetectTimeOutAutoStop(opt_initialize.endRecognizeWhenDetectSilenceAutoStop)
                .audioFlowSilenceTimeOut(opt_initialize.silenceDetectDuration * 1000)
                .minVolumeCallbackTime(opt_initialize.minVolumeCallbackTime)
                .isCompress(opt_initialize.compression)
                .build();

        // Reports 1 unconditionally once the request and configuration have been built; nothing
        // here checks the credentials.
        if (callback != null) {
            callback.success(new Plugin_realtime_voice_trans.Result_initialize(1));
        }
    }


    /**
     * Acts as a toggle. With no client it reports 0 and returns. While recording it stops;
     * otherwise it cancels leftover tasks and starts a new recognition. A new pair of listeners is
     * created on each call, so any file state lives only for one recording session.
     */
    public void start(Activity context,
                      Plugin_realtime_voice_trans.Opt_start opt_start,
                      Callback<Plugin_realtime_voice_trans.Result_start> callback) {

        //请求结果监听器
        AudioRecognizeResultListener resultListener = new AudioRecognizeResultListener() {
            @Override
            public void onSegmentSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {

            }

            @Override
            public void onSliceSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int seq) {
                // Each slice emits its text with code 0. Segment and final results emit nothing,
                // so listeners only ever see slice text.
                emit(REALTIME_TRANS_EVENT,new VoiceTransEvent("recognizedResult",result.getText(),0));
            }

            @Override
            public void onSuccess(AudioRecognizeRequest request, String outputResult) {

            }

            @Override
            public void onFailure(AudioRecognizeRequest request, ClientException clientException, ServerException serverException, String message) {
                // One failure can emit up to three error events. The message gets code -1, the
                // client exception gets its own code, and the server exception gets -2.
                if (message != null) {
                    emit(REALTIME_TRANS_EVENT,new VoiceTransEvent("recognizedError",message,-1));
                }
                if (clientException != null) {
                    emit(REALTIME_TRANS_EVENT,new VoiceTransEvent("recognizedError","clientException:"+clientException.getMessage(),clientException.getCode()));
                }
                if (serverException != null) {
                    emit(REALTIME_TRANS_EVENT,new VoiceTransEvent("recognizedError","serverException:"+serverException.toString(),-2));
                }
            }
        };

        //识别状态监听器
        AudioRecognizeStateListener stateListener = new AudioRecognizeStateListener() {
            String fileName = null;
            String filePath = null;
            DataOutputStream dataOutputStream;
            ExecutorService mExecutorService;

            @Override
            public void onStartRecord(AudioRecognizeRequest request) {
                isRecording = true;
                if (isSaveAudioRecordFiles) {
                    if (mExecutorService == null) {
                        // A single-thread executor runs the chunk writes in arrival order, and
                        // finishRecording always runs after the last queued write.
                        mExecutorService = Executors.newSingleThreadExecutor();
                    }
                    filePath = Environment.getExternalStorageDirectory().toString() + "/tencent_audio_sdk_cache";
                    fileName = System.currentTimeMillis() + ".pcm";
                    // The file name is the current time in milliseconds plus ".pcm", so each
                    // recording session writes a separate file.
                    dataOutputStream = WavCache.creatPmcFileByPath(filePath, fileName);
                }

                emit(REALTIME_TRANS_EVENT,new VoiceTransEvent("recognizeStart","onStartRecord",0));
            }

            @Override
            public void onVoiceVolume(AudioRecognizeRequest request, int volume) {

            }

            @Override
            public void onNextAudioData(short[] data, int validDataLen) {
                if (isSaveAudioRecordFiles) {
                    // The buffer and its length are captured by the task and written later on the
                    // executor, not on the SDK's callback thread.
                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            WavCache.savePcmData(dataOutputStream, data, validDataLen);
                        }
                    });
                }
            }

            @Override
            public void onStopRecord(AudioRecognizeRequest request) {
                isRecording = false;
                if (isSaveAudioRecordFiles) {
                    // Queued behind all pending writes on the same executor, so the file is closed
                    // only after every chunk has been saved.
                    mExecutorService.execute(() -> {
                        finishRecording();
                    });
                }
                emit(REALTIME_TRANS_EVENT,new VoiceTransEvent("recognizeEnd","onStopRecord",0));
            }

            private void finishRecording() {

                WavCache.closeDataOutputStream(dataOutputStream);
                // The stream is closed first so that all buffered PCM data is on disk before the
                // PCM file is converted to WAV.
                WavCache.makePCMFileToWAVFile(filePath, fileName);

            }

            @Override
            public void onSilentDetectTimeOut() {
                // Silence timeouts are only logged; no event is emitted for them.
                AAILogger.info(TAG, "静音检测回调");
            }


        };

        if (aaiClient == null) {
            // initialize has not run, so there is no client to record with: nothing is started.
            if (callback != null) {
                callback.success(new Plugin_realtime_voice_trans.Result_start(0));
            }
            return;
        }
        // In the stopping branch the listeners built above go unused, and the callback below still
        // reports 1.
        if (isRecording) {
            PluginAdapter_storage_file.cachedThreadPool.execute(() -> {
                //停止语音识别
                stopRecognition();
            });
        } else {
            if (aaiClient != null) {
                //先取消所有任务
                aaiClient.cancelAudioRecognize();
            }

            // Recognition starts asynchronously, so the callback reports 1 before recording
            // actually begins. Any later failure arrives only through onFailure events.
            PluginAdapter_storage_file.cachedThreadPool.execute(() -> {
                //开始语音识别
                startRecognition(resultListener, stateListener);
            });
        }


        if (callback != null) {
            callback.success(new Plugin_realtime_voice_trans.Result_start(1));
        }
    }

    private void stopRecognition() {
        //停止语音识别
        if (aaiClient != null) {
            // The toggle path calls stopAudioRecognize, while the public stop method calls
            // cancelAudioRecognize.
            aaiClient.stopAudioRecognize();
        }

    }

    private void startRecognition(AudioRecognizeResultListener resultListener, AudioRecognizeStateListener stateListener) {
        // Has no null check of its own; start only schedules this after confirming that aaiClient
        // exists.
        aaiClient.startAudioRecognize(audioRecognizeRequest, resultListener, stateListener, audioRecognizeConfiguration);

    }


    public void stop(Activity context,
                        Plugin_realtime_voice_trans.Opt_stop opt_stop,
                        Callback<Plugin_realtime_voice_trans.Result_stop> callback) {

        // The cancel runs on the pool thread, so the callback fires there and not on the caller's
        // thread.
        PluginAdapter_storage_file.cachedThreadPool.execute(() -> {
            cancelRecognition(callback);
        });
    }

    private void cancelRecognition(Callback<Plugin_realtime_voice_trans.Result_stop> callback) {
        boolean taskExist = false;
        if (aaiClient != null) {
            // The SDK reports whether a task existed. That decides the result: 1 if there was
            // something to cancel, 0 if not or if no client was ever created.
            taskExist = aaiClient.cancelAudioRecognize();
        }
        Log.i(TAG, "stop taskExist:" + taskExist);
        if (taskExist) {
            if (callback != null) {
                callback.success(new Plugin_realtime_voice_trans.Result_stop(1));
            }
        } else {
            if (callback != null) {
                callback.success(new Plugin_realtime_voice_trans.Result_stop(0));
            }
        }

    }
}
