/*
 * Builds the activation report request, which holds only a device token.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 用于上报激活信息
 * 
 */
@RequestInfo(path = "http://app.example/appserver/user/activate")
public class OpenAppMessage extends BaseMessage{
	
	private String deviceToken;		//设备号

	/**
	 * The token is stored as passed, and the annotation sets no maxRetries, so its default
	 * applies.
	 */
	public OpenAppMessage(String deviceToken) {
		super();
		this.deviceToken = deviceToken;
	}
}
