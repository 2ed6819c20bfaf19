/*
 * Progress bar for a recording capped at 5 minutes, where time maps to pixels over the screen
 * width minus two side margins. Finished fragment lengths live in a static list, and onDraw draws
 * a 2 px break after each one. While the state is START, a background runnable reads the clock
 * every 300 ms and sends a message to the handler, whose postInvalidate makes onDraw add the live
 * fragment's elapsed time. Callers push each finished length with putProgressList and drive
 * redraws by setting the state.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.Util;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class RecordProgressBar extends ProgressBar {

    private final static String TAG = RecordProgressBar.class.getSimpleName();

    public static final int RECORDING_MINIMUM_TIME = 3 * 1000;
    /**
     * 断点宽度为2px
     */
    private static final float THREE_WIDTH = 2f;
    /**
     * 总长度—对应的总时长
     */
    private float mMaxProgress;
    /**
     * 每毫秒对应的长度
     */
    private float mPerPixel;
    /**
     * 录制中每毫秒对应的进度长度
     */
    private float mPerSecProgress;
    /**
     * 录音开始时间
     */
    private volatile long mStartTime;
    /**
     * 当前时间
     */
    private volatile long mCurrentTime;

    /**
     * Static, so every instance shares one list of fragment lengths in ms, and reset or
     * clearProgressList empties it for all of them.
     */
    private static final LinkedList<Integer> LINKED_LIST = new LinkedList<>();
    private static final int MSG_PROGRESS = 1;
    /**
     * 当前录制状态
     */
    private volatile State mCurrentState = State.PAUSE;

    private Paint mBreakPaint;

    private MyHandler mHandler = new MyHandler(this);
    private OnRecordListener mListener;

    public RecordProgressBar(Context context) {
        super(context);
        init(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBreakPaint = new Paint();
        mBreakPaint.setStyle(Paint.Style.FILL);
        mBreakPaint.setColor(Color.parseColor("#ffffff"));

        // Example: a 1080 px screen with 30 px margins gives 1020 px for 300000 ms, so mPerPixel
        // is 0.0034 px per ms.
        mMaxProgress = MyAppContext.get().getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.view_write_record_progress_left_margin) * 2;
        mPerPixel = mMaxProgress / (5 * 60 * 1000);
        mPerSecProgress = mPerPixel;
        // The max is the pixel length, so progress values are in pixels, not ms.
        setMax((int)mMaxProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float progress = 0;
        if (!LINKED_LIST.isEmpty()) {
            for (Integer perRecordItem : LINKED_LIST) {
                // Each break is drawn at the running sum, so it marks the end of its fragment.
                progress += perRecordItem * mPerPixel;
                canvas.drawRect(progress, 0, (progress + THREE_WIDTH), getMeasuredHeight(), mBreakPaint);
            }
            // REDRAW moves the bar to the end of the last fragment.
            if(mCurrentState == State.REDRAW){
                setProgress((int) progress);
            }
        }

        if(mCurrentState == State.START) {
            // In START the live fragment is added on top of the finished ones and clamped to the
            // bar length.
            progress = progress + mPerSecProgress * getFragmentDuration();
            if(progress < mMaxProgress){
                setProgress((int) progress);
            }else{
                setProgress((int)mMaxProgress);
            }
        }
    }

    private void start() {
        // Each call submits another polling task to the shared executor.
        MyAppContext.EXECUTOR_SERVICE.execute(mGetAmp);
    }
    /**
     * 录制期间定时更新当前时间并刷新进度
     */
    private Runnable mGetAmp = new Runnable() {
        @Override
        public void run() {
            // mCurrentTime still holds the previous fragment's value until the first tick, so
            // max(0, ...) in getFragmentDuration returns 0 then instead of a negative number.
            mStartTime = System.currentTimeMillis();
            // The state is checked only after each sleep, so up to one tick can run after the
            // state leaves START.
            while (mCurrentState == State.START) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCurrentTime = System.currentTimeMillis();
                // The handler was built without a looper argument, so it runs on the looper of the
                // thread that built the view.
                mHandler.sendEmptyMessage(MSG_PROGRESS);
            }
        }
    };

    /**
     * 结束录音
     */
    public void recordFinish() {
        mCurrentState = State.PAUSE;
        setProgress((int) mMaxProgress);
    }

    /**
     * 获取本次录音的持续时间
     */
    public long getFragmentDuration() {
        // Elapsed ms of the current fragment, measured between the last tick and the moment
        // polling began.
        return Math.max(0, mCurrentTime - mStartTime);
    }

    /**
     * 获取录音当前进度
     */
    public float getCurrentRecordProgress() {
        int value = 0;
        if (!LINKED_LIST.isEmpty()) {
            for (Integer integer : LINKED_LIST) {
                // The int cast truncates at every step, e.g. two 1000 ms fragments at 0.0034 px/ms
                // give 3 then 6, not 6.8.
                value = (int) (value + integer * mPerPixel);
            }
        }
        float progress = value;
        return progress > mMaxProgress ? mMaxProgress : progress;
    }

    public void setProgressState(State state){
        mCurrentState = state;
        if(state == State.START){
            start();
        }
    }

    public void putProgressList(int item){
        LINKED_LIST.add(item);
    }

    public void clearProgressList(){
        LINKED_LIST.clear();
    }

    /**
     * 获取已录制的总时长
     */
    public int getRecordCompletedTime() {
        // Unlike the progress, this sum is not clamped.
        int completedTime = 0;
        for (Integer perRecordItem : LINKED_LIST) {
            completedTime += perRecordItem;
        }
        return completedTime;
    }

    /**
     * 返回列表是否为空
     */
    public boolean recordListIsEmpty(){
        return Util.isEmpty(LINKED_LIST);
    }
    /**
     * 实现撤销操作的功能
     */
    public void undoLastRecord() {
        if(!LINKED_LIST.isEmpty()) {
            LINKED_LIST.removeLast();
            // When the list becomes empty, the listener is told and the progress returns to 0.
            if(LINKED_LIST.isEmpty()){
                backToStart();
            }
        }
        invalidate();
    }

    /**
     * 返回progress到起始位置
     */
    public void backToStart(){
        if(mListener != null){
            mListener.onRestart();
        }
        setProgress(0);
    }

    public void reset() {
        LINKED_LIST.clear();
        // Leaves the current progress value untouched; only the fragments and the state are reset.
        mCurrentState =State.PAUSE;
    }

    public enum State {
        START, PAUSE, REDRAW
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    interface OnRecordListener{
        void onRestart();
    }

    static class MyHandler extends Handler{
        private WeakReference<RecordProgressBar> mReference;

        public MyHandler(RecordProgressBar reference) {
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            // A tick that arrives after the view has been collected does nothing.
            if(mReference.get() != null) {
                if (msg.what == MSG_PROGRESS) {
                    mReference.get().postInvalidate();
                }
            }
            super.handleMessage(msg);
        }
    }

}
