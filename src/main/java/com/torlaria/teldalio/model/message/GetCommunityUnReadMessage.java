package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取社区的未读消息
 */
@RequestInfo(path = "http://app.example/server/community/num", maxRetries = 1)
public class GetCommunityUnReadMessage extends BaseMessage {

}
