/*
 * Extends the voice recorder so that one recording can be built from several fragments. Each stop
 * that yields a long enough file is kept in mTempRecordList, and its clipped length is kept in
 * mTempTimeList. All kept fragments are then joined into one AMR file whose path is
 * mMergeFilePath. Undo drops the last fragment and its time, then joins the rest again.
 * initOutputFilePath reopens a saved recording by splitting it back into fragments with a saved
 * time list, and keeps its path as mReEditPath so the join and undo steps skip deleting it. The
 * listener hears of failures, of time list changes and of reaching the 300000 ms cap.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.torlaria.android.log.Logger;
import com.torlaria.android.media.AudioTool;
import com.torlaria.android.media.JoinFileFailureException;
import com.torlaria.android.media.SplitFileInfo;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 增加录音编辑，录音分片，撤销功能
 */
public class RecordEditorView extends VoiceRecorderView {

    private final static String TAG = RecordEditorView.class.getSimpleName();

    /**
     * 最小的录音文件阈值
     */
    public static final int MIN_RECORD_TIME = 1000;

    private OnRecordListener mListener;

    /**
     * 记录暂存录音片段文件
     */
    private LinkedList<File> mTempRecordList = new LinkedList<>();

    /**
     * Length in ms of each kept fragment, added and removed together with mTempRecordList; the
     * last entry is clipped so the sum does not pass 300000.
     */
    private LinkedList<Integer> mTempTimeList = new LinkedList<>();
    /**
     * 当前录制总时间是否到最大值
     */
    private boolean isRecordFinish;
    /**
     * 合并分片音频文件路径
     */
    private String mMergeFilePath;
    /**
     * Path given to initOutputFilePath; the join and undo steps skip deleting the merged file
     * while it equals this path.
     */
    private String mReEditPath;
    /**
     * Set once a split from initOutputFilePath has started so later calls do not split again; it
     * is cleared when the split throws.
     */
    private boolean isInitRecord;

    public RecordEditorView(Context context) {
        super(context);
    }

    public RecordEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected File getSaveFile() {
        // Names each file by the current millisecond, and mergeRecordFragment also uses it for
        // every joined file.
        return new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS),
                System.currentTimeMillis() + ".amr");
    }

    @Override
    public void recordFailure() {
        super.recordFailure();
        if (mListener != null) {
            mListener.onFailure();
        }
    }

    @Override
    protected void recordedMaxTime() {
        super.recordedMaxTime();
        // Stops with isRecordFinish set, so onRecordStop stores this fragment as whatever time
        // remains and fires onFinish.
        recordPause(true);
        ToastUtil.show(R.string.write_record_beyond_time);
    }

    @Override
    public boolean start() {
        // Passes the summed time of the kept fragments to updateCountdown before the new fragment
        // starts.
        updateCountdown(getRecordCompleteTime());
        return super.start();
    }

    @Override
    protected void onRecordStop(File saveFile, long recordDuration) {
        super.onRecordStop(saveFile, recordDuration);
        // Every stop comes through here, so each stop either adds a fragment or is rejected with a
        // toast.
        addTempFragmentAudio(saveFile);
    }

    /**
     * 添加录音片段
     */
    private void addTempFragmentAudio(File saveFile) {
        long duration = getFragmentDuration();
        // Rejected if the recorder still reports started, if the fragment is 1000 ms or less, or
        // if no file exists; the listener still gets the unchanged list and the file is not kept.
        if (isStart() || duration <= MIN_RECORD_TIME || !saveFile.exists()) {
            if (mListener != null) {
                mListener.onUpdateRecordTime(mTempTimeList);
            }
            // A zero duration shows its own error string; any other rejection shows the generic
            // retry message.
            if (duration == 0) {
                ToastUtil.show(R.string.widget_voice_record_error);
            } else {
                ToastUtil.show("录制失败，请重新录制");
            }
            Logger.e(TAG, "saveFile.exists :" + saveFile.exists() + " duration" + duration);
            return;
        }
        mTempRecordList.add(saveFile);

        // Example: 290000 ms already kept plus a 15000 ms fragment gives 305000, so only 10000 is
        // stored and the sum stays at 300000.
        long recordTime = getRecordCompleteTime() + duration;
        // When the stop came from the cap, the stored time is the remainder up to 300000, whatever
        // the measured duration.
        if (isRecordFinish) {
            mTempTimeList.add(300000 - getRecordCompleteTime());
            if (mListener != null) {
                mListener.onFinish();
            }
        } else {
            mTempTimeList.add(recordTime > 300000L ?
                    300000 - getRecordCompleteTime() :
                    (int) duration);
        }

        // Joins again after each kept fragment, so mMergeFilePath covers all fragments unless the
        // join fails.
        if (!Util.isEmpty(mTempRecordList)) {
            mMergeFilePath = mergeRecordFragment();
        }
        if (mListener != null) {
            mListener.onUpdateRecordTime(mTempTimeList);
        }
    }

    /**
     * 暂停录音
     */
    public void recordPause(boolean isFinish) {
        // Does nothing when mSaveFile is null; isFinish decides how onRecordStop stores this
        // fragment's time.
        if (mSaveFile != null) {
            isRecordFinish = isFinish;
            stop();
        }
    }

    /**
     * 撤销功能
     */
    public void undo() {
        // Undo with no fragments is a no-op.
        if (mTempRecordList.isEmpty()) {
            return;
        }
        File deleteFile = mTempRecordList.removeLast();
        // A lone fragment serves as the merged file, so it stays on disk while mMergeFilePath
        // points at it.
        if (deleteFile.exists() && !deleteFile.getAbsolutePath().equals(mMergeFilePath)) {
            Util.safeDeleteFile(deleteFile);
        }

        if (Util.noEmpty(mTempTimeList)) {
            mTempTimeList.removeLast();
        }

        // A single remaining fragment becomes the merged result, so the old joined file is dropped.
        if (mTempRecordList.size() == 1 && mMergeFilePath != null
                && !mMergeFilePath.equals(mTempRecordList.getFirst().getAbsolutePath())
                && !mMergeFilePath.equals(mReEditPath)) {
            // Example: fragments A and B were joined as M; undo removes B and leaves A, so M is
            // deleted and A becomes the merged path below.
            deleteMergeRecord();
        }

        if (mListener != null) {
            mListener.onUpdateRecordTime(mTempTimeList);
        }

        if (!Util.isEmpty(mTempRecordList)) {
            mMergeFilePath = mergeRecordFragment();
        } else {
            Logger.i(TAG, "录音片段已清空");
            // With no fragments left there is no merged file, so isExist returns false and
            // getMergeFilePath returns null.
            mMergeFilePath = null;
        }
    }

    /**
     * Returns where the merged audio now lives: the fragment itself when there is only one,
     * otherwise a new file joined from all fragments in list order. A bad save location or a
     * failed join shows a toast and returns the old mMergeFilePath. The list must not be empty,
     * because get(0) runs first.
     */
    private String mergeRecordFragment() {
        String firstPath = mTempRecordList.get(0).getAbsolutePath();
        if (mTempRecordList.size() == 1) {
            return firstPath;
        }
        File saveFile = getSaveFile();
        if (TextUtils.isEmpty(saveFile.getParent())) {
            Logger.e(TAG, "saveFile :" + saveFile);
            ToastUtil.show(R.string.audio_record_error);
            return mMergeFilePath;
        }

        int length = mTempRecordList.size();
        String[] amrFiles = new String[length];
        for (int i = 0; i < amrFiles.length; i++) {
            amrFiles[i] = mTempRecordList.get(i).getAbsolutePath();
        }
        try {
            AudioTool.joinAMRFiles(amrFiles, saveFile.getAbsolutePath());
        } catch (IOException | JoinFileFailureException e) {
            e.printStackTrace();
            Logger.e(TAG, e.getMessage()
                    + "mMergeFilePath :" + mMergeFilePath
                    + "firstPath: " + mTempRecordList.get(0).getAbsolutePath());
            ToastUtil.show(R.string.audio_record_error);
            return mMergeFilePath;
        }
        // The old joined file is deleted only after the new join succeeds, so a failed join keeps
        // the previous result; a lone fragment that served as the merged file is spared.
        if (mMergeFilePath != null && !mMergeFilePath.equals(firstPath)
                && !mMergeFilePath.equals(mReEditPath)) {//重新编辑的录音会保存，二次编辑时不应该删除
            deleteMergeRecord();
        }
        return saveFile.getAbsolutePath();
    }

    /**
     * 切割当前音频文件
     */
    private void splitRecordFile(File oldRecordFile) {
        // Each SplitFileInfo gets the cumulative end time, e.g. times 2000 and 3000 give cut
        // points 2000 and 5000.
        SplitFileInfo[] fileInfos = new SplitFileInfo[mTempTimeList.size()];
        int duration = 0;
        // Remembers the list size so that a failure removes only the files this call added.
        int startSize = mTempRecordList.size();
        for (int i = 0; i < mTempTimeList.size(); i++) {
            File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS),
                    System.currentTimeMillis() + i + ".amr");
            mTempRecordList.add(file);
            duration += mTempTimeList.get(i);
            fileInfos[i] = new SplitFileInfo(file.getAbsolutePath(), duration);
        }
        String oldPath = oldRecordFile.getAbsolutePath();
        try {
            AudioTool.splitAMRFiles(fileInfos, oldPath);
            // 根据原文件的AMR类型选择输出编码格式
            int audioFormat = AudioTool.isAMRFile(oldPath) != AudioTool.AMR_WB ? VoiceRecorder.AMR_NB : VoiceRecorder.AMR_WB;
            setOutputAudioFormat(audioFormat);
        } catch (IOException e) {
            // Clearing isInitRecord lets a later initOutputFilePath try again; the loaded times
            // stay in mTempTimeList.
            isInitRecord = false;
            while (mTempRecordList.size() > startSize) {
                Util.safeDeleteFile(mTempRecordList.removeLast());
            }
            ToastUtil.show("录音初始化失败");
            e.printStackTrace();
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 删除因为撤销而保留的录音片段
     */
    public void deleteRecordFragment() {
        // With one fragment it returns at once, because that fragment is the merged file;
        // otherwise each fragment file is deleted while the list entries remain.
        if (mTempRecordList.size() == 1) {
            return;
        }
        for (int i = 0; i < mTempRecordList.size(); i++) {
            Util.safeDeleteFile(mTempRecordList.get(i));
        }
    }

    /**
     * 删除生成的合成录音
     */
    public void deleteMergeRecord() {
        // A null path, or one without ".amr", is left alone.
        if (mMergeFilePath == null || !mMergeFilePath.contains(".amr")) {
            return;
        }
        Util.safeDeleteFile(new File(mMergeFilePath));
    }

    /**
     * 得到当前已录制的时间
     */
    public int getRecordCompleteTime() {
        // Sums the stored times and clamps them, e.g. 120000 + 200000 = 320000 is returned as
        // 300000.
        int completeTime = 0;
        if (Util.noEmpty(mTempTimeList)) {
            for (Integer integer : mTempTimeList) {
                completeTime += integer;
            }
        }
        completeTime = completeTime > 300000 ? 300000 : completeTime;
        return completeTime;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the stored times.
     */
    public List<Integer> getSplitTime() {
        return mTempTimeList;
    }

    public String getMergeFilePath() {
        return mMergeFilePath;
    }

    public void setMergeFilePath(String path) {
        mMergeFilePath = path;
    }

    /**
     * Parses splitTimeList into fragment times and makes outputFile both the merged and the
     * reopened path; it splits only on the first call that has a non-empty list.
     */
    public void initOutputFilePath(File outputFile, String splitTimeList) {
        mTempTimeList.clear();
        if (splitTimeList != null) {
            mTempTimeList = (LinkedList<Integer>) Util.stringConverIntegers(splitTimeList);
        }
        mMergeFilePath = outputFile.getAbsolutePath();
        mReEditPath = outputFile.getAbsolutePath();
        if (mTempTimeList != null && mTempTimeList.size() > 0 && !isInitRecord) {
            isInitRecord = true;
            splitRecordFile(outputFile);
        }
    }

    /**
     * 是否为原有的录音文件
     */
    public boolean isOriginalPath() {
        // True until a join or undo moves mMergeFilePath away from the reopened file.
        return mMergeFilePath != null && mMergeFilePath.equals(mReEditPath);
    }


    public boolean isExist() {
        if (mMergeFilePath == null) {
            return false;
        }

        File file = new File(mMergeFilePath);
        return file.exists();
    }

    public List<Integer> getRecordFragmentTime() {
        return mTempTimeList;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    /**
     * onUpdateRecordTime receives the live time list after each add, reject or undo; onFinish
     * fires when a fragment stopped by the cap is kept.
     */
    public interface OnRecordListener {

        void onFailure();

        void onUpdateRecordTime(LinkedList<Integer> timeList);

        void onFinish();
    }
}
