package com.torlaria.teldalio.model.message;

import android.content.Context;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.util.Util;

/**
 * Completes a sign-in, or refreshes it on start, with the account's profile; the answer is a
 * LoginResult.
 */
@RequestInfo(path = "http://app.example/appserver/user/login", maxRetries = 1)
public class LoginMessage extends BaseMessage {

    private String userId;
    private String authPlatform;
    private String openId;
    private String accessToken;
    private String userName;
    private String userIcon;
    private String userSign;
    private String gender;
    /** push token, so pushes reach the signed-in user */
    private String deviceToken;

    public static LoginMessage makeLoginMessage(Context context, Account account) {
        LoginMessage message = new LoginMessage();
        message.userId = account.getUserId();
        message.authPlatform = account.getPlatform();
        message.openId = account.getOpenId();
        message.accessToken = account.getAccessToken();
        message.userName = account.getUserName();
        message.userIcon = account.getUserIcon();
        message.userSign = account.getUserSign();
        message.gender = account.getGender();
        message.deviceToken = CacheBean.getInstance().getString(context, Util.getPushId());
        return message;
    }
}
