/*
 * Carries no fields, so only its annotated path and retry setting define the request.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/message/num", maxRetries = 1)
public class GetUnreadMsgNumMessage extends BaseMessage{
}
