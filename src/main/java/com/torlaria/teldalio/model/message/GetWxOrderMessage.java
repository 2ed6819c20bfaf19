/*
 * Builds the order request for the WeChat token path on top of GetPayOrderMessage.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;

/**
 * 微信支付订单生成消息
 */
@RequestInfo(path = "http://app.example/appserver/payment/wxtoken", maxRetries = 1)
public class GetWxOrderMessage extends GetPayOrderMessage {

    /**
     * It passes the fixed value 2 as the parent's middle argument, so callers supply only the
     * order and commodity IDs.
     */
    public GetWxOrderMessage(int orderId, int commodityId) {
        super(orderId, 2, commodityId);
    }
}
