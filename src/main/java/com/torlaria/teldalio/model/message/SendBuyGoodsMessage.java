/*
 * Purchase request for the item bgId. Type selects the payment mode described in its field
 * comment, and carrot is an integer count passed as given.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/purchase/subjectPay")
public class SendBuyGoodsMessage extends BaseMessage {

    /*
     * type 接口型
     * 0 萝卜币直接购买
     * 2 月萝卜购买
     */
    private int type;
    private String bgId;
    private int carrot;

    public SendBuyGoodsMessage(int type, String bgId, int carrot) {
        this.type = type;
        this.bgId = bgId;
        this.carrot = carrot;
    }
}
