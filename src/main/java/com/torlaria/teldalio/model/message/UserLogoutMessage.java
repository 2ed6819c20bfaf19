package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 登出
 */
@RequestInfo(path="http://app.example/appserver/user/logout")
public class UserLogoutMessage extends BaseMessage{

}
