package com.android.volley;

import android.os.Handler;

import com.android.volley.toolbox.UploadFileRequest;

import java.util.Map;

/**
 * Forwards upload callbacks to the handler's thread, so listeners run there rather than on the
 * uploading thread.
 */
public class UploadFileDelivery{
    private Handler mUiHandler;

    public UploadFileDelivery(Handler handler) {
        this.mUiHandler = handler;
    }

    /**
     * A null listener is ignored in every method here, so callers need not check it.
     */
    public void start(final UploadFileRequest.Listener response) {
        if(response == null)
            return;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                response.start();
            }
        });
    }

    /**
     * The int progress widens to the listener's double parameter.
     */
    public void progress(final UploadFileRequest.Listener response,final int progress) {
        if(response == null)
            return;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                response.progress(progress);
            }
        });
    }

    public void error(final UploadFileRequest.Listener response,final int status,final String content){
        if(response == null)
            return;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                response.error(status, content);
            }
        });
    }

    public void success(final UploadFileRequest.Listener response,final Map<String,Object> map){
        if(response == null)
            return;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                response.success(map);
            }
        });
    }
}
