package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 未支付卡片获取
 */
@RequestInfo(path = "http://app.example/appserver/excerpt/unpaidBG", maxRetries = 1)
public class GetUnpaidCardMessage extends BaseMessage{
	
}
