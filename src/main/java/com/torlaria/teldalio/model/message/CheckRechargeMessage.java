/*
 * Request message for looking up a recharge. It holds a payment channel code and an order number
 * given to the constructor, with no accessors.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**充值查询.
 *
 */
@RequestInfo(path = "http://api.example/appserver/payment/retrieve")
public class CheckRechargeMessage extends BaseMessage {

	private int channel;
	private String orderNo;
	public CheckRechargeMessage(int channel, String orderNo) {
		super();
		this.channel = channel;
		this.orderNo = orderNo;
	}
}
