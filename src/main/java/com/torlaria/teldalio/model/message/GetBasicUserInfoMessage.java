/*
 * Request message bound to the user/info path with a maxRetries of 1. It holds only the id of the
 * user whose details are requested.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取用户基本信息
 */
@RequestInfo(path = "http://app.example/server/user/info", maxRetries = 1)
public class GetBasicUserInfoMessage extends BaseMessage {

    /**
     * 构造函数
     * @param userId 被请求用户的id
     */
    public GetBasicUserInfoMessage(String userId){
        this.userId = userId;
    }

    // 被请求用户的id
    private String userId;
}
