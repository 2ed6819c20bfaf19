package com.android.volley.toolbox;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload of one local file to QiNiu storage under the key the server gave with the token.
 */
public class UploadFileToQiNiuRequest extends UploadFileRequest {

    private String mLocalPath;

    public UploadFileToQiNiuRequest(String token, String fileKey, String localPath, Listener listener) {
        super(listener);
        mLocalPath = localPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("key", fileKey);
        setFileParams(params);
    }

    public String getLocalPath() {
        return mLocalPath;
    }
}
