package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * A user's basic information.
 */
public class GetBasicUserInfoResult extends ProcessResult {

    private String userName;
    private String userIcon;
    private String userSign;
    private int userType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
