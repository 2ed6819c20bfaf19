package com.android.volley.toolbox;

import com.android.volley.UploadFileDelivery;

/**
 * Implementations report start, progress and outcome through the delivery.
 */
public interface UploadFileHttpStack<R extends UploadFileRequest>{
    public void upload(R request, UploadFileDelivery delivery);
}
