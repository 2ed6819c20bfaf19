/*
 * Request message that asks for one card background to be unlocked, identified by the id given to
 * its constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 解锁背景
 */
@RequestInfo(path="http://app.example/appserver/excerpt/gainBG")
public class UnlockCardMessage extends BaseMessage{

    /**
     * 背景ID
     */
    private int bgId;
    
    public UnlockCardMessage(int bgId) {
        this.bgId = bgId;
    }
}
