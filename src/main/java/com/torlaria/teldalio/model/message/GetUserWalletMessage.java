package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取用户钱包信息请求
 */
@RequestInfo(path = "http://app.example/appserver/user/wallet", maxRetries = 1)
public class GetUserWalletMessage extends BaseMessage{
}
