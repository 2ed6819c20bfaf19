/*
 * Plays one post's audio through a shared player and shows its state: the image is selected while
 * this card's song plays, and a text counts down the remaining time. setContentData binds a song
 * id, uri and duration. A click pauses whatever is playing and caches its position in the player,
 * then resumes this song from that cache or downloads it through the voice file manager and plays
 * the file. While attached, the view listens to player callbacks and rebuilds its state from the
 * player; detaching unregisters it and stops the countdown. Subclasses must assign mImage,
 * mDuration and mLoadView, which this class reads but never sets.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.activity.BaseSwipeBackActivity;
import com.torlaria.teldalio.activity.ExcerptCommentActivity;
import com.torlaria.teldalio.manager.ChatVoiceFileManager;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.Song;
import com.torlaria.teldalio.util.Util;

import java.io.File;

/**
 * 帖子音频播放的View
 */

public class BaseCardPlayView extends RelativeLayout implements IPlayback.Callback, View.OnClickListener{

    private static final String TAG = "BaseCardPlayView";
    private ChatVoiceFileManager mVoiceFileManager;
    private static final long UPDATE_PROGRESS_INTERVAL = 1000;

    private String mAudioUri;
    private String mSongId;
    private IPlayback mPlayer;
    private int mRecordDuration; // 录音的原时长，单位毫秒

    protected ImageView mImage;
    protected TextView mDuration;
    protected BaseLoadingAnimation mLoadView;

    public BaseCardPlayView(Context context) {
        super(context);
        init(context);
    }

    public BaseCardPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCardPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public BaseCardPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        // Both are singletons, so the playing song and the pause cache are shared by every card.
        mPlayer = PlayerManager.getInstance();
        mVoiceFileManager = ChatVoiceFileManager.getInstance();
        setOnClickListener(this);
    }

    /**
     * 设置帖子数据：songId及其对应的音频uri和音频时长
     * @param songId 用于绑定帖子和Player的播放音频的关系，为空时不做处理
     * @param audioUri 音频uri
     * @param duration 原音频时长，单位秒
     */
    public void setContentData(String songId, String audioUri, int duration) {
        // A null id keeps whatever was bound before.
        if (songId == null) return;

        mSongId = songId;
        mAudioUri = audioUri;
        // For example, 15 s becomes 15000 ms.
        mRecordDuration = duration * 1000; // 从秒单位转换化为毫秒单位
    }

    @Override
    public void onClick(View v) {
        play();
    }

    private void play() {
        if (mSongId == null) return;

        // If this card's own song is playing, the branch ends after the pause, so a click on the
        // playing card acts as pause.
        if (mPlayer.isPlaying()) { // 如果有播放的音频
            // 缓存当前播放的音乐
            mPlayer.pause();
            Song tempSong = mPlayer.getPlayingSong();   // 获取当前播放的song
            // Integer division drops the part below a second; for example, 12345 ms is stored as
            // 12000.
            tempSong.setPauseTime(mPlayer.getProgress() / 1000 * 1000 );    // 记录并转毫秒单位
            mPlayer.addPauseSong(tempSong.getId(), tempSong);    // 缓存该song

            // 如果点击的不是当前播放的song
            if (!mSongId.equals(tempSong.getId())) {
                // 播放缓存中的音频，如果没有，则下载该音频
                Song pauseSong = mPlayer.getPauseSong(mSongId);
                if (pauseSong != null) {
                    mPlayer.play(pauseSong, pauseSong.getPauseTime());
                } else {
                    downLoadAndPlay();
                }
            }
        } else {
            // 若顶层页面为二级评论页，则强制设置播放状态
            if (getContext() instanceof BaseSwipeBackActivity) {
                String currentActivityName = BaseSwipeBackActivity.getTopActivityName(getContext());
                if (ExcerptCommentActivity.class.getName().equals(currentActivityName)) { // 二级评论页
                    mPlayer.setForceState(true);
                }
            }
            // 如果没有音频在播放
            if (mPlayer.getPlayingSong() == null) { // 没有当前的song，直接下载新的音频
                downLoadAndPlay();
            } else {
                Song tempSong = mPlayer.getPlayingSong();   // 获取当前播放的song
                Song pauseSong = mPlayer.getPauseSong(mSongId);

                if (mSongId.equals(tempSong.getId())) { // 点击同一首音乐
                    // The no-argument play is used for the song the player already holds.
                    mPlayer.play();
                } else if (pauseSong != null) { // 若缓存中有该song
                    mPlayer.play(pauseSong, pauseSong.getPauseTime());
                } else { // 非点击的同一首音乐，也没有缓存
                    downLoadAndPlay();
                }
            }
        }
    }

    private void downLoadAndPlay() {
        // An empty uri makes the click do nothing visible.
        if (!TextUtils.isEmpty(mAudioUri)) {

            // The callbacks show the spinner, then call stopDownload with the built song on
            // success or null on failure.
            mVoiceFileManager.download(getContext(), mAudioUri, 1, new ChatVoiceFileManager.DownloadListener() {
                @Override
                public void start() {
                    startDownload();
                }

                @Override
                public void complete() {
                    // 播放下载好的音频
                    File download = mVoiceFileManager.getFile(getContext(), mAudioUri);

                    // 构建 song
                    Song song = new Song();
                    // The song takes this card's id so that callbacks and the pause cache can
                    // match it back, plus the millisecond duration from setContentData.
                    song.setId(mSongId);
                    song.setPath(download.getAbsolutePath());
                    song.setDuration(mRecordDuration);

                    stopDownload(song);
                }

                @Override
                public void fail() {
                    stopDownload(null);
                }

            });
        }
    }

    private void startDownload() {
        // The spinner replaces the icon while downloading; stopDownload restores it.
        mImage.setVisibility(View.INVISIBLE);
        mLoadView.start();
    }

    private void stopDownload(Song song) {
        mLoadView.stop();
        mImage.setVisibility(View.VISIBLE);

        // 下载成功，则播放下载的音频
        if (song != null) {
            mImage.setSelected(true);
            mPlayer.play(song);
        } else {
            // 失败，失败措施：在这里先直接切换状态为未播放状态
            mImage.setSelected(false);
        }
    }

    private void updateProgressTextWithDuration() {
        // Remaining time is the playing song's duration minus the current progress.
        mDuration.setText(Util.makeTimeString(mPlayer.getPlayingSongDuration() - mPlayer.getProgress()));
    }

    private Handler mHandler = new Handler();
    /**
     * Re-posts itself every second only while the player is playing, so the chain ends by itself
     * after a pause.
     */
    private Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            if (mPlayer.isPlaying()) {
                updateProgressTextWithDuration();
                mHandler.postDelayed(this, UPDATE_PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    public void onComplete(@Nullable Song song) {
        if (song == null) return;

        // Only this card's own song resets it: the icon is unselected and the full duration is
        // shown again.
        if (mSongId != null && mSongId.equals(song.getId())) {
            mImage.setSelected(false);
            mDuration.setText(Util.makeTimeString(song.getDuration()));
        }
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying, Song song) {
        if (mSongId != null) {
            if (mSongId.equals(song.getId())) {
                if (isPlaying) {
                    mImage.setSelected(true);
                    // Removing before posting keeps a single chain running; two chains would
                    // update twice per second.
                    mHandler.removeCallbacks(mProgressCallback);
                    mHandler.post(mProgressCallback);
                } else {
                    mImage.setSelected(false);
                    mHandler.removeCallbacks(mProgressCallback);
                }
            } else {
                // A change for another song means this card is not playing.
                mImage.setSelected(false);
                mHandler.removeCallbacks(mProgressCallback);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlayer != null) {
            // Callbacks missed while detached are made up for by rebuilding the display from the
            // player's current state below.
            mPlayer.registerCallback(this);
            // 重置状态
            mImage.setSelected(false);

            final Song playingSong = mPlayer.getPlayingSong();
            // A cached pause shows the time left from its pause point, e.g. 30000 − 12000 = 18000
            // ms.
            final Song pausedSong = mPlayer.getPauseSong(mSongId);

            if (playingSong != null && mSongId != null && mSongId.equals(playingSong.getId()) && mPlayer.isPlaying()) {
                // 若正在播放该音频，重新开始更新进度
                mImage.setSelected(true);
                mHandler.removeCallbacks(mProgressCallback);
                mHandler.post(mProgressCallback);
            } else if (pausedSong != null) {
                // 设置暂停时间
                mDuration.setText(Util.makeTimeString(pausedSong.getDuration() - pausedSong.getPauseTime()));
            } else { // 若没有缓存则设置为全时长
                mDuration.setText(Util.makeTimeString(mRecordDuration));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPlayer != null) {
            mPlayer.unregisterCallback(this);
        }
        // Stops the countdown so it no longer runs against a detached view.
        mHandler.removeCallbacks(mProgressCallback);
    }
}
