/*
 * Contract for an audio player. Callers hand it a play list or a single song, steer it with play,
 * pause and seek, and learn about status changes and completion through registered Callback
 * objects. It also keeps paused songs keyed by song id, and a force-state flag that applies when
 * play and pause are called.
 */
package com.torlaria.teldalio.abstracts.interfaces;

import android.support.annotation.Nullable;

import com.torlaria.teldalio.model.PlayList;
import com.torlaria.teldalio.model.PlayMode;
import com.torlaria.teldalio.model.Song;

/**
 * 音频播放管理
 */

public interface IPlayback {

    /**
     * 播放器每个状态改变回调
     */
    interface Callback {

        void onPlayStatusChanged(boolean isPlaying, Song song);

        /**
         * The song passed may be null, as the annotation allows.
         */
        void onComplete(@Nullable Song song);

    }

    /**
     * 播放
     */
    void play();

    /**
     * 播放指定列表
     */
    void play(PlayList playList);

    /**
     * 播放列表中指定歌曲
     */
    void play(PlayList playList, int index);

    /**
     * 播放当前歌曲
     */
    void play(Song song);

    /**
     * 播放列表中指定 当前歌曲的位置
     */
    void play(Song song, int index);

    /**
     * 暂停
     * @return 当前播放状态
     */
    boolean pause();

    void pauseMoment();

    boolean isPlaying();

    boolean isPause();

    /**
     * 设置播放模式 循环 随机 单曲
     */
    void setPlayMode(PlayMode playMode);

    /**
     * 播放进度拖动后调整
     */
    boolean seekTo(int msec);

    int getProgress();

    int getPlayingSongDuration();

    void resetPlayer();

    /**
     * 释放Player
     */
    void releasePlayer();

    void setPlayList(PlayList playList);

    /**
     * 移除等待播放歌曲
     */
    void clearPlaySongs();

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    /**
     * Drops every registered callback at once, unlike unregisterCallback, which removes one.
     */
    void removeCallbacks();

    /**
     * 设置播放状态务必为播放（调用 pause 、play方法时回调听）
     */
    void setForceState(boolean play);

    /**
     * 播放状态是否 强制为播放状态（调用 pause 、play方法时回调听）
     */
    boolean isForceState();

    /**
     * Paused songs are stored by song id. getPauseSong and removePauseSong look them up by that
     * same id, and clearPauseMap empties the whole store.
     */
    void addPauseSong(String songId, Song song);

    Song getPauseSong(String songId);

    Song getPlayingSong();

    void removePauseSong(String songId);

    void clearPauseMap();

}
