package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * Saves the edited profile.
 */
@RequestInfo(path = "http://app.example/appserver/user/edit", maxRetries = 1)
public class EditUserInfoMessage extends BaseMessage {

    private String userName;
    private String userIcon;
    private String userSign;
    private String gender;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
