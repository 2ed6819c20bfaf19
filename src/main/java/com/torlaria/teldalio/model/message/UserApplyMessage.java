package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 申请加入
 */
@RequestInfo(path="http://app.example/appserver/user/apply")
public class UserApplyMessage extends BaseMessage{

}
