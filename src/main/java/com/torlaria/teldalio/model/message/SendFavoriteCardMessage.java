/*
 * Like request for the excerptBG path whose only payload is the integer bgId, given once at
 * construction.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/like/excerptBG")
public class SendFavoriteCardMessage extends BaseMessage {
    private int bgId;

    public SendFavoriteCardMessage(int bgId) {
        this.bgId = bgId;
    }
}
