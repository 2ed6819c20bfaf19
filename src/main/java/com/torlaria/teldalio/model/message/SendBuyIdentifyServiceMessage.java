/*
 * Purchase request for the recognize service that holds only an integer chargeType. Its allowed
 * values are not defined in this class.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/recognize/purchase")
public class SendBuyIdentifyServiceMessage extends BaseMessage {

    private int chargeType;

    public SendBuyIdentifyServiceMessage(int chargeType) {
        this.chargeType = chargeType;
    }
}
