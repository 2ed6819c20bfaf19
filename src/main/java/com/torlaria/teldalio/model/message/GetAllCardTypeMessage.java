package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 所有卡屏的分块
 */
@RequestInfo(path = "http://app.example/server/excerpt/bgBlockList", maxRetries = 1)
public class GetAllCardTypeMessage extends BaseMessage {
	
}
