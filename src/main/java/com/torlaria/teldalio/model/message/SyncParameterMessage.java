package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 同步参数api
 */
@RequestInfo(path = "http://api.reader.example/appserver/parameter/list")
public class SyncParameterMessage extends BaseMessage {
}
