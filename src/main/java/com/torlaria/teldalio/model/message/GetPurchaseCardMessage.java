/*
 * Request for the purchase/unlockBG path that leaves maxRetries at the annotation's default and
 * holds one int, bgId.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/purchase/unlockBG")
public class GetPurchaseCardMessage extends BaseMessage{

    private int bgId;//	16进制卡片号


    public GetPurchaseCardMessage(int bgId) {
        this.bgId = bgId;
    }
}
