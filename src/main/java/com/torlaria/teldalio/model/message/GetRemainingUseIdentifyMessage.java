/*
 * Builds a request with no parameters, and its explicit no-argument constructor only calls the
 * parent constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/recognize/num", maxRetries = 1)
public class GetRemainingUseIdentifyMessage extends BaseMessage{
	
	public GetRemainingUseIdentifyMessage() {
		super();
	}
}
