package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 用户验证。
 */
@RequestInfo(path="http://app.example/appserver/user/identify")
public class UserIdentifyMessage extends BaseMessage{

}
