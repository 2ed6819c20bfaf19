package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 解锁文字限制
 */
@RequestInfo(path="http://app.example/appserver/purchase/contentLimit")
public class UnlockTextLimitMessage extends BaseMessage{

}
