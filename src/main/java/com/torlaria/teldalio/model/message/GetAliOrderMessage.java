/*
 * Payment-token request whose constructor always passes 1 as the middle argument to
 * GetPayOrderMessage, forwarding the product id and type around it.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;

/**
 * 获取阿里交易号
 */
@RequestInfo(path = "http://app.example/server/payment/alitoken", maxRetries = 1)
public class GetAliOrderMessage extends GetPayOrderMessage {

	public GetAliOrderMessage(int productId, int type) {
		super(productId, 1, type);
	}

}
