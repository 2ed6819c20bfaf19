package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 重置环信密码
 */
@RequestInfo(path = "http://api.reader.example/appserver/user/pwd")
public class ResetHxPasswrodMessage extends BaseMessage {
}
