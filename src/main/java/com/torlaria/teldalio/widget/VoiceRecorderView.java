/*
 * Wraps a recording session in a view: a progress ring and a trash icon bound from the inflated
 * layout, plus a VoiceRecorder created afresh on each start() and run on the view's own
 * single-thread executor. When the recorder reports that it has started, mGetAmp runs on
 * MyAppContext.EXECUTOR_SERVICE and every GET_AMP_SLEEP ms posts messages to MyHandler. The
 * handler feeds the amplitude and the remaining time to the ring, and calls stop() once the limit
 * is reached. stop() only clears flags; the finished file arrives later through onRecordStop,
 * which deletes it after cancel() and otherwise passes it to the OnRecordListener. setVoiceType
 * must be called before recording, because it creates the handler and sets the time limit.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装录音波动
 */
public class VoiceRecorderView extends RelativeLayout implements View.OnClickListener, VoiceRecorder.RecordLister {
    private static final String TAG = "VoiceRecorderView";

    public static final int MAX_CHAT_TIME = 60000;
    private static final int MSG_STOP = 1;
    private static final int MSG_AMP = 2;
    private static final int MSG_PROGRESS = 3;
    @Bind(R.id.view_voice_progress)
    protected VoiceRecordProgressBar mProgressBar; // 水波进度条
    @Bind(R.id.view_voice_trash)
    protected ImageView mTrash; // 删除录音
    protected File mSaveFile; // 录音文件保存路径

    private VoiceRecorder mAudioRecorder; // 录音操作类
    private OnRecordListener mRecordListener; // 录音结果回调
    private long mRecordFragmentDuration;
    /**
     * Shared with the polling thread, whose loop runs only while this is true.
     */
    private volatile boolean mStart; // 是否已经开始录音
    private volatile boolean mCancel; // 是否取消录音
    private int mMaxDuration; // 最大录音时间
    private ExecutorService mExecutor; // 声音录制执行线程池
    private MyHandler mHandler;
    
    private volatile long mStartTime; // 录音开始时间, 便于进度条的计算
    private volatile long mCurrentTime; // 录制的当前时间
    /**
     * Remaining allowed milliseconds, measured from the start of polling. setVoiceType resets it
     * to the full limit.
     */
    private int mCountdown; // 剩余可录制时间
    
    private
    @VoiceRecorder.FORMAT
    int mOutputAudioFormat;

    public VoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_voice_recorder, this);
        ButterKnife.bind(this, this);
        mProgressBar.setVisibility(View.INVISIBLE);
        mTrash.setVisibility(View.INVISIBLE);
        // One worker thread runs the recorder tasks, so a new run waits until the previous one has
        // left its read loop.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public void setVoiceType(@WaveProgressBar.TYPE int type) {
        mProgressBar.setVoiceType(type);
        if (type == WaveProgressBar.TYPE_CHAT){
            mMaxDuration = MAX_CHAT_TIME;
        }else{
            // Non-chat recordings get 1000 × 60 × 5 = 300000 ms, against 60000 ms for chat.
            mMaxDuration = 1000 * 60 * 5;
        }
        mCountdown = mMaxDuration;
        // Handler() binds to the Looper of the calling thread, so the thread that calls this
        // method decides where the handler's messages are processed.
        mHandler = new MyHandler(this);
    }
    
    public void setOutputAudioFormat(@VoiceRecorder.FORMAT int format){
        mOutputAudioFormat = format;
    }

    /**
     * get the target file.
     * @return the file which save the voice.
     */
    protected File getSaveFile() {
        File saved = getContext().getExternalFilesDir(Environment.DIRECTORY_ALARMS);
        return saved != null ? new File(saved, System.currentTimeMillis() + ".amr") : new File("");
    }

    public boolean isStart() {
        return mStart;
    }

    public boolean start() {
        // Without the record permission, nothing changes and false is returned.
        if (PermissionUtil.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            return false;
        }
        mSaveFile = getSaveFile();
        mStart = true;
        mProgressBar.show();
        mTrash.setVisibility(GONE);
        mAudioRecorder = new VoiceRecorder(mOutputAudioFormat, mSaveFile.getAbsolutePath());
        // The listener captures this file, so a stop that arrives after a later start still refers
        // to the recording it belongs to.
        final File saveFile = mSaveFile;
        mAudioRecorder.setRecordLister(new VoiceRecorder.RecordLister() {
            @Override
            public void recordStart() {
                VoiceRecorderView.this.recordStart();
            }

            @Override
            public void recordStop(long recordFragmentDuration) {
                onRecordStop(saveFile, recordFragmentDuration);
            }

            @Override
            public void recordError() {
                VoiceRecorderView.this.recordError();
            }
        });
        try {
            // An AudioRecord that failed to initialise surfaces here, and recordFailure resets the
            // widgets.
            mAudioRecorder.startRecord(mExecutor);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recordFailure();
            return false;
        }
        return true;
    }

    public void stop() {
        if (mAudioRecorder == null) {
            return;
        }
        // Clearing mStart ends the polling loop. The recorder's flag is cleared too, but the file
        // is only reported once the worker posts recordStop.
        mStart = false;
        mProgressBar.hide();
        mTrash.setVisibility(GONE);
        try {
            mAudioRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        // mStart is read before stop() clears it. Cancelling while nothing is recording therefore
        // leaves mCancel false, and the next finished file is still reported.
        boolean recording = mStart;
        stop();
        if (recording) {
            mCancel = true;
        }
    }

    public void showTrashIcon() {
        mProgressBar.hide();
        mTrash.setVisibility(VISIBLE);
    }

    public void showProgress() {
        mProgressBar.show();
        mTrash.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_voice_trash) {
            Util.safeDeleteFile(mSaveFile);
            mTrash.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An active recording is stopped first. shutdown still runs a task that is already queued
        // but accepts no new ones.
        if (mStart) {
            stop();
        }
        mExecutor.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attached view gets a fresh executor, because start() would otherwise hand its task
        // to a pool that has been shut down.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public long getFragmentDuration() {
        return mRecordFragmentDuration;
    }
    
    public void updateCountdown(int countdown){
        // The argument is the time already used: with a 60000 ms limit and 15000 passed in, 45000
        // ms remain.
        mCountdown = mMaxDuration - countdown;
    }
    
    public long getDuration(){
        return mCurrentTime - mStartTime;
    }

    private Runnable mGetAmp = new Runnable() {
        @Override
        public void run() {
            // The start time is taken when the recorder reports that it has begun, not when
            // start() was called.
            mStartTime = System.currentTimeMillis();
            while (mStart) {
                mHandler.sendEmptyMessage(MSG_AMP);
                try {
                    Thread.sleep(GET_AMP_SLEEP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCurrentTime = System.currentTimeMillis();
                // 剩余时间不足一次采样间隔时停止录音
                if (mCountdown - getDuration() < GET_AMP_SLEEP){
                    mHandler.sendEmptyMessage(MSG_STOP);
                    break;
                }else{
                    mHandler.sendEmptyMessage(MSG_PROGRESS);
                }
                
            }
        }
    };

    @Override
    public void recordStart() {
        MyAppContext.EXECUTOR_SERVICE.execute(mGetAmp);
    }

    @Override
    public void recordStop(long recordFragmentDuration) {
        onRecordStop(mSaveFile, recordFragmentDuration);
    }

    protected void onRecordStop(File saveFile, long recordFragmentDuration) {
        mRecordFragmentDuration = recordFragmentDuration;
        // A cancelled recording is deleted, and the flag is cleared so the next recording is
        // reported normally.
        if (mCancel) {
            mCancel = false;
            Util.safeDeleteFile(saveFile);
            return;
        }
        if (mRecordListener != null)
            mRecordListener.onOutputFileCompleted(saveFile, recordFragmentDuration);
    }

    @Override
    public void recordError() {
        recordFailure();
    }
    
    public void recordFailure(){
        mStart = false;
        mProgressBar.hide();
        mTrash.setVisibility(GONE);
    }

    /**
     * 当前录音已经到达最大时间
     * */
    protected void recordedMaxTime(){
        stop();
    }

    /**
     * 录音文件录制完成.
     */
    public interface OnRecordListener {
        void onOutputFileCompleted(File file, long time);
    }

    public void setRecordListener(OnRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    // ------------ 进度条动画 -------------------//
    public static final int GET_AMP_SLEEP = 20;
    
    static class MyHandler extends Handler{
        /**
         * The weak reference lets the view be collected while messages are still queued; messages
         * for a collected view are dropped.
         */
        private WeakReference<VoiceRecorderView> mReference;
        
        public MyHandler(VoiceRecorderView view){
            mReference = new WeakReference<>(view);
        }
        
        @Override
        public void handleMessage(Message msg) {
            VoiceRecorderView voiceView = mReference.get();
            if (voiceView != null){
                switch (msg.what) {
                    case MSG_AMP:
                        // The recorder's amplitude is divided by 32767 to give the wave a
                        // fraction, and only while the recorder's read loop is running.
                        if (voiceView.mAudioRecorder.isRunning()) {
                            voiceView.mProgressBar.addAmp(voiceView.mAudioRecorder.getMaxAmplitude() / 32767f);
                        }
                        break;
                    // 进度条
                    case MSG_PROGRESS:
                        // Progress is the remaining time in ms: with 60000 allowed and 12000
                        // elapsed, the ring gets 48000.
                        long countdown = voiceView.mCountdown - voiceView.getDuration();
                        voiceView.mProgressBar.setProgress((int)countdown);
                        break;
                    case MSG_STOP:
                        voiceView.recordedMaxTime();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
