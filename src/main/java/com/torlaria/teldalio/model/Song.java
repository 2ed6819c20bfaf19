package com.torlaria.teldalio.model;

/**
 * A voice note as the player plays it. Duration and pause time are in milliseconds.
 */
public class Song {

    private String id;
    private String path;
    private int duration;
    private int pauseTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }
}
