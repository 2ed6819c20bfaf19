package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * Signs in with a third-party or phone authorization. For WeChat only the code is sent; for a phone
 * the number is the open id and the verification code the token.
 */
@RequestInfo(path = "http://app.example/appserver/user/author", maxRetries = 1)
public class AuthorMessage extends BaseMessage {

    /** 1 Weibo, 2 WeChat, 3 QQ, 4 phone */
    private String authPlatform;
    private String openId;
    private String accessToken;
    private String code;

    public String getAuthPlatform() {
        return authPlatform;
    }

    public void setAuthPlatform(String authPlatform) {
        this.authPlatform = authPlatform;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
