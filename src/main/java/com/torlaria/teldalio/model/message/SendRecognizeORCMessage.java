/*
 * OCR request for one image, passed as a string whose encoding the caller decides.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * A timeoutMs of 40000 allows 40 seconds for this request.
 */
@RequestInfo(path = "http://api.reader.example/appserver/recognize/ocr", timeoutMs = 40000)
public class SendRecognizeORCMessage extends BaseMessage {

    private String image;

    public SendRecognizeORCMessage(String image) {
        this.image = image;
    }
}
