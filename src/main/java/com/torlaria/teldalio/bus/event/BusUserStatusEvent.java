/*
 * Carries one of three user status codes, for login, logout and login refresh. The constructor
 * accepts any int without checking.
 */
package com.torlaria.teldalio.bus.event;

/**
 * 用户状态发生改变通知
 */
public class BusUserStatusEvent extends BaseEvent {

    private int status;

    public static final int STATUS_LOGIN = 1;     // 登录
    public static final int STATUS_LOGOUT = 2;    // 登出
    public static final int STATUS_UPDATE = 3;    // 登录更新

    public BusUserStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
