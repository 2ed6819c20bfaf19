package com.android.volley.toolbox;

import java.util.Map;

public class UploadFileRequest {

    /**
     * Delivered through UploadFileDelivery, these callbacks run on its handler's thread.
     */
    public interface Listener{
        public void start();
        public void progress(double progress);
        public void error(int status, String content);
        public void success(Map<String, Object> parsed);
    }

    private Map<String, String> mFileParams;

    private Listener mListener;

    public UploadFileRequest(Listener listener){
        this.mListener = listener;
    }

    /**
     * The map is stored as given, not copied; it is null until set.
     */
    public void setFileParams(Map<String,String> params){
        this.mFileParams = params;
    }

    public Map<String, String> getFileParams() {
        return mFileParams;
    }

    public Listener getListener(){
        return this.mListener;
    }
}
