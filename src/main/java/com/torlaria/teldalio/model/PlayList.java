package com.torlaria.teldalio.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Songs waiting to be played, the one playing, and the play mode that picks the next.
 */
public class PlayList {

    private List<Song> songs = new ArrayList<Song>();
    private int playingIndex = -1;
    private PlayMode playMode = PlayMode.LOOP;

    public PlayList() {
    }

    /**
     * A list holding one song, ready to play it.
     */
    public PlayList(Song song) {
        songs.add(song);
        playingIndex = 0;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs == null ? new ArrayList<Song>() : songs;
        playingIndex = this.songs.isEmpty() ? -1 : 0;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * The song at the playing index, or null when there is none.
     */
    public Song getCurrentSong() {
        return playingIndex >= 0 && playingIndex < songs.size() ? songs.get(playingIndex) : null;
    }

    /**
     * Moves to the next song by the play mode and returns it, or null when the list is empty.
     */
    public Song next() {
        if (songs.isEmpty()) return null;
        switch (playMode) {
            case SHUFFLE:
                playingIndex = new Random().nextInt(songs.size());
                break;
            case SINGLE:
                if (playingIndex < 0) playingIndex = 0;
                break;
            default:
                playingIndex = (playingIndex + 1) % songs.size();
                break;
        }
        return songs.get(playingIndex);
    }
}
