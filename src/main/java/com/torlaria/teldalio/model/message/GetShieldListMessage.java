/*
 * Builds a request with no parameters for the shield list, and the annotation supplies the path
 * with its default retry setting.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/user/shieldList")
public class GetShieldListMessage extends BaseMessage{
	
	public GetShieldListMessage() {
		super();
	}
}
