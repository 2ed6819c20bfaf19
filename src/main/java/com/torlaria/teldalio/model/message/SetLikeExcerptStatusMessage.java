/*
 * Sends one integer status to the setLikeExcerpt path. The meaning of its values is not defined in
 * this class.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/user/setLikeExcerpt")
public class SetLikeExcerptStatusMessage extends BaseMessage {
    private int status;

    public SetLikeExcerptStatusMessage(int status) {
        this.status = status;
    }
}
