package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * A QiNiu upload token and the key to upload under.
 */
public class UploadTokenResult extends ProcessResult {

    private String token;
    private String fileKey;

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
