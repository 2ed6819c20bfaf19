package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.model.Excerpt;

/**
 * An invitation: the excerpt to share and the QiNiu token for uploading its picture.
 */
public class CommunityInviteResult extends StateResult {

    private Excerpt excerptInfo;
    private String token;
    private String fileKey;

    public Excerpt getExcerptInfo() {
        return excerptInfo;
    }

    public void setExcerptInfo(Excerpt excerptInfo) {
        this.excerptInfo = excerptInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
