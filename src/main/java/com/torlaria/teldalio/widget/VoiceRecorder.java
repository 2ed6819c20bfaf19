/*
 * Records microphone PCM on a worker thread and encodes it to an AMR file. The constructor builds
 * an AudioRecord at 16 kHz for AMR_WB and 8 kHz otherwise. startRecord hands a RecordRun to the
 * caller's executor, which reads 20 ms buffers, keeps the latest amplitude for polling and feeds
 * the encoder until stop() clears the shared volatile flag. When the loop ends or throws, the
 * worker stops and releases the AudioRecord, finishes the encoder and then posts the matching
 * listener callback through MyAppContext.HANDLER. After that the AudioRecord is null, so further
 * startRecord calls return without recording.
 */
package com.torlaria.teldalio.widget;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.annotation.IntDef;

import com.torlaria.android.log.Logger;
import com.torlaria.android.media.AmrNbEncoder;
import com.torlaria.android.media.AmrWbEncoder;
import com.torlaria.android.media.AudioEncoder;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.ToastUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * 采用子线程录音
 */
public class VoiceRecorder {

    public static final int AMR_NB = 1;
    public static final int AMR_WB = 2;
    public static final int AMR_WB_SAMPLE_RATE = 16000;
    public static final int AMR_NB_SAMPLE_RATE = 8000;

    /**
     * Bytes in 20 ms of 16-bit mono audio: 16000 samples/s × 0.02 s × 2 bytes = 640, and 8000 ×
     * 0.02 × 2 = 320 for AMR_NB.
     */
    public static final int SECOND_AMR_WB_SAMPLE_SIZE = 640;
    public static final int SECOND_AMR_NB_SAMPLE_SIZE = 320;


    @IntDef({AMR_NB, AMR_WB})
    public @interface FORMAT {
    }

    private AudioRecord mAudioRecord;
    private volatile boolean mRunning;
    private volatile int mAmplitude; // 声音幅度[0, 32767]
    private String mOutputFilePath;
    private
    @FORMAT
    int mFormat;

    private RecordLister mListener;

    public VoiceRecorder(@FORMAT int format, String savePath) {
        mOutputFilePath = savePath;
        mFormat = format;
        int sampleRate = format == AMR_WB ? AMR_WB_SAMPLE_RATE : AMR_NB_SAMPLE_RATE;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
    }

    public void startRecord(ExecutorService executorService) throws IllegalStateException{
        // Returns silently when already running, when the AudioRecord has been released, or when
        // no executor is given.
        if (mRunning || mAudioRecord == null || executorService == null){ // 正在录音, 不再执行startRecord
            return;
        }
        // An AudioRecord that failed to initialise is released and reported to the caller as an
        // IllegalStateException.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            mAudioRecord.release();
            throw new IllegalStateException();
        }
        // The flag is set before the task is queued, so a second call returns early and the worker
        // loop runs as soon as the task starts.
        mRunning = true;
        try {
            executorService.execute(new RecordRun());
        } catch (RejectedExecutionException e) {
            // If the executor refuses the task, the recorder is released and nulled so this
            // instance cannot start again, and the exception is rethrown.
            mRunning = false;
            mAudioRecord.release();
            mAudioRecord = null;
            throw e;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Only clears the flag. The worker notices on its next loop pass, stops the hardware, finishes
     * the file and then posts recordStop.
     */
    public void stop() {
        mRunning = false;
        mAmplitude = 0;
    }

    public int getMaxAmplitude() {
        return mAmplitude;
    }
    
    public void setRecordLister(RecordLister listener){
        mListener = listener;
    }

    public interface RecordLister {
        void recordStart();
        void recordStop(long duration);
        void recordError();
    }

    private class RecordRun implements Runnable {
        private AudioEncoder mEncoder;

        @Override
        public void run() {
            if (mFormat == AMR_WB) {
                mEncoder = new AmrWbEncoder();
                mEncoder.init(mOutputFilePath, AmrWbEncoder.WB18_25K, true);
            } else {
                mEncoder = new AmrNbEncoder();
                mEncoder.init(mOutputFilePath, AmrNbEncoder.NB12_2K, true);
            }
            
            mEncoder.prepare();

            try {
                mAudioRecord.startRecording();
                postRecordStart();
                byte[] buffer = null;
                if (mFormat == AMR_WB) {
                    buffer = new byte[SECOND_AMR_WB_SAMPLE_SIZE];
                } else {
                    buffer = new byte[SECOND_AMR_NB_SAMPLE_SIZE];
                }
                long durationTime = 0;
                while (mRunning) {
                    int bufferReadResult;
                    // read returns the byte count or a negative error code. Error results are
                    // skipped, and the loop keeps checking the flag.
                    bufferReadResult = mAudioRecord.read(buffer, 0, buffer.length);
                    if (bufferReadResult > 0) {
                        // The amplitude comes from the first sample only, read as little-endian
                        // signed 16-bit, made positive and halved, so it lies between 0 and 16384.
                        // For example, bytes 0x10, 0x02 give 528, and 264 is stored.
                        mAmplitude = Math.abs((buffer[1] << 8) | (buffer[0] & 0xFF)) / 2;
                        mEncoder.encode(buffer);
                        // Each buffer counts as 20 ms, per the sizes above, so durationTime is the
                        // number of buffers read times 20.
                        durationTime += 20;
                    }
                }
                postRecordStop(durationTime);
            } catch (RuntimeException r) {
                r.printStackTrace();
                postRecordError(r.getMessage());
            }
        }

        private void postRecordStart(){
            MyAppContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null)
                        mListener.recordStart();
                }
            });
        }
        
        private void postRecordStop(final long recordDuration) {
            // The recorder is released and the encoder finished on the worker before the callback
            // is posted, so the listener only hears of a finished file.
            stopRecord();
            MyAppContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null)
                        mListener.recordStop(recordDuration);
                }
            });
            Logger.v("startRecord", "fragment finish " + recordDuration);
        }
        
        private void postRecordError(String error){
            stopRecord();
            MyAppContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(R.string.widget_voice_record_error);
                    if (mListener != null)
                        mListener.recordError();
                }
            });
            Logger.e("ExtendAudioRecord", "startRecording error " + error);
        }
        
        private void stopRecord(){
            try {
                // AudioRecord.stop throws IllegalStateException when the recorder was not properly
                // initialised. The exception is logged so that release and encoder finish still
                // run.
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                Logger.e("ExtendAudioRecord", "stop error " + e.getMessage());
            }
            mAudioRecord.release();
            mAudioRecord = null;
            mEncoder.finish();
        }

    }
}
