/*
 * Carries no fields, so the annotation alone supplies the path and the maxRetries of 1, and the
 * request has no parameters.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/community/recentActivity", maxRetries = 1)
public class GetRecentReadEventMessage extends BaseMessage{
}
