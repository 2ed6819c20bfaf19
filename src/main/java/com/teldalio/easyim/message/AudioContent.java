/*
 * Holds an audio message's two locations. Received messages fill in the remote URL, while
 * createAudio fills in the local path; only the URL is sent.
 */
package com.teldalio.easyim.message;

public class AudioContent extends IMContent {

    /**
     * 录音文件URL
     */
    private String audioUrl;

    /**
     * 录音文件本地路径
     */
    private String localPath;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
