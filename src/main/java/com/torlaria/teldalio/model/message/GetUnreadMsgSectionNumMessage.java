/*
 * Carries no fields, and only its annotated path and a maxRetries of 1 define the request.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/message/sectionNum", maxRetries = 1)
public class GetUnreadMsgSectionNumMessage extends BaseMessage{
}
