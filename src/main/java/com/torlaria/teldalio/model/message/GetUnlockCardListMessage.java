/*
 * Builds the card style request, which carries only a device token that the constructor stores
 * once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取可选择的卡片样式请求消息<br>
 * 这里只要要获取卡片的uuid，然后从数据库获取卡片的花视图
 */
@RequestInfo(path = "http://app.example/appserver/excerpt/unlockBG", maxRetries = 1)
public class GetUnlockCardListMessage extends BaseMessage{


	private String deviceToken;		//设备号	

	/**
	 * The token is stored without a check, so a null or empty value is not rejected here.
	 */
	public GetUnlockCardListMessage(String deviceToken) {
		super();
		this.deviceToken = deviceToken;
	}
	
}
