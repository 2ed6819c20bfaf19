package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.UserInfo;

/**
 * A cached user page. UserInfo stays null until set.
 */
public class CacheUserInfo {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
