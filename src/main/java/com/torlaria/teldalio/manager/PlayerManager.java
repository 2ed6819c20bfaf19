package com.torlaria.teldalio.manager;

import android.media.MediaPlayer;

import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.model.PlayList;
import com.torlaria.teldalio.model.PlayMode;
import com.torlaria.teldalio.model.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频播放管理: 摘录语音、录音试听。一个MediaPlayer, 一份播放列表, 以及按歌曲id缓存的暂停位置。
 */
public class PlayerManager implements IPlayback, MediaPlayer.OnCompletionListener {

    private static final String TAG = "PlayerManager";

    private static volatile PlayerManager sInstance;

    private MediaPlayer mPlayer;
    private PlayList mPlayList = new PlayList();
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final Map<String, Song> mPauseSongs = new HashMap<>();

    private boolean mIsPaused;
    private boolean mForceState;

    public static PlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (PlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new PlayerManager();
                }
            }
        }
        return sInstance;
    }

    private PlayerManager() {
    }

    private MediaPlayer getPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(this);
        }
        return mPlayer;
    }

    /** 暂停后继续播放, 没有暂停的歌曲时从头播放当前歌曲 */
    @Override
    public void play() {
        if (mIsPaused) {
            getPlayer().start();
            mIsPaused = false;
            notifyPlayStatusChanged(true);
        } else {
            Song song = mPlayList.getCurrentSong();
            if (song != null) {
                play(song, 0);
            }
        }
    }

    @Override
    public void play(PlayList playList) {
        play(playList, 0);
    }

    @Override
    public void play(PlayList playList, int index) {
        mPlayList = playList;
        mPlayList.setPlayingIndex(index);
        Song song = mPlayList.getCurrentSong();
        if (song != null) {
            play(song, 0);
        }
    }

    @Override
    public void play(Song song) {
        play(song, 0);
    }

    /**
     * 播放歌曲, 从msec毫秒处开始。歌曲不在播放列表中时, 以它为唯一歌曲。
     */
    @Override
    public void play(Song song, int msec) {
        int index = mPlayList.getSongs().indexOf(song);
        if (index < 0) {
            mPlayList = new PlayList(song);
        } else {
            mPlayList.setPlayingIndex(index);
        }
        MediaPlayer player = getPlayer();
        try {
            player.reset();
            player.setDataSource(song.getPath());
            player.prepare();
            if (msec > 0) {
                player.seekTo(msec);
            }
            player.start();
            mIsPaused = false;
            notifyPlayStatusChanged(true);
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Logger.e(TAG, "play error", e);
            mIsPaused = false;
            notifyPlayStatusChanged(false);
        }
    }

    @Override
    public boolean pause() {
        if (isPlaying()) {
            getPlayer().pause();
            mIsPaused = true;
            notifyPlayStatusChanged(false);
            return true;
        }
        return false;
    }

    /**
     * 离开页面时暂停, 并记下暂停位置, 回到页面时显示剩余时长
     */
    @Override
    public void pauseMoment() {
        Song song = getPlayingSong();
        if (pause() && song != null && song.getId() != null) {
            song.setPauseTime(getProgress());
            addPauseSong(song.getId(), song);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public boolean isPause() {
        return mIsPaused;
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        mPlayList.setPlayMode(playMode);
    }

    @Override
    public boolean seekTo(int msec) {
        if (mPlayer != null && (isPlaying() || mIsPaused)) {
            mPlayer.seekTo(msec);
            return true;
        }
        return false;
    }

    @Override
    public int getProgress() {
        return mPlayer != null && (isPlaying() || mIsPaused) ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getPlayingSongDuration() {
        Song song = getPlayingSong();
        return song == null ? 0 : song.getDuration();
    }

    /** 停止播放, 清空正在播放的歌曲与暂停记录 */
    @Override
    public void resetPlayer() {
        Song song = getPlayingSong();
        if (mPlayer != null) {
            mPlayer.reset();
        }
        mIsPaused = false;
        mPlayList = new PlayList();
        mPauseSongs.clear();
        if (song != null) {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onPlayStatusChanged(false, song);
            }
        }
    }

    @Override
    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mIsPaused = false;
    }

    @Override
    public void setPlayList(PlayList playList) {
        mPlayList = playList == null ? new PlayList() : playList;
    }

    /** 停止当前歌曲并移除播放列表 */
    @Override
    public void clearPlaySongs() {
        Song song = getPlayingSong();
        if (mPlayer != null) {
            mPlayer.reset();
        }
        mIsPaused = false;
        mPlayList = new PlayList();
        if (song != null) {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onPlayStatusChanged(false, song);
            }
        }
    }

    @Override
    public void registerCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void removeCallbacks() {
        mCallbacks.clear();
    }

    @Override
    public void setForceState(boolean play) {
        mForceState = play;
    }

    @Override
    public boolean isForceState() {
        return mForceState;
    }

    @Override
    public void addPauseSong(String songId, Song song) {
        mPauseSongs.put(songId, song);
    }

    @Override
    public Song getPauseSong(String songId) {
        return mPauseSongs.get(songId);
    }

    @Override
    public Song getPlayingSong() {
        return mPlayList.getCurrentSong();
    }

    @Override
    public void removePauseSong(String songId) {
        mPauseSongs.remove(songId);
    }

    @Override
    public void clearPauseMap() {
        mPauseSongs.clear();
    }

    /**
     * 播放结束: 暂停记录作废; 列表有多首时按播放模式播放下一首
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Song song = getPlayingSong();
        mIsPaused = false;
        if (song != null && song.getId() != null) {
            mPauseSongs.remove(song.getId());
        }
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onComplete(song);
        }
        if (mPlayList.getSongs().size() > 1) {
            Song next = mPlayList.next();
            if (next != null) {
                play(next, 0);
            }
        } else {
            mForceState = false;
        }
    }

    private void notifyPlayStatusChanged(boolean isPlaying) {
        Song song = getPlayingSong();
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onPlayStatusChanged(isPlaying, song);
        }
    }
}
