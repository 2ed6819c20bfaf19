/*
 * Request message for binding a third-party account, filled through setters rather than a
 * constructor. The block comment above the fields gives the value codes each field carries.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 三方账号绑定
 */
@SuppressWarnings("UnusedDeclaration")
@RequestInfo(path="http://api.example/appserver/user/accountBinding")
public class BindAccountMessage extends BaseMessage{
    /**
     * authPlatform: 被绑定的平台名称（qq|sina）
     * bindPlatform: 绑定平台 code：1 weixin 2: qq 3:sina ，绑定微博时，需要设置此值
     * bindConfirm: 1 强制绑定
     * bindSession: 发现需要绑定该账号时，发给客户端，传入此参，表明是否立刻执行强制绑定操作，1： 立刻执行，0 或不传，返回忽略的结果。
     *              当bindConfirm为1时，bindSession需传入
     * openId: 授权成功后三方（微信/QQ/微博）返回的openid，绑定微博时，传uid，只有授权成功后的绑定操作才需传此参
     */
    private String authPlatform;
    private String bindPlatform;
    private int bindConfirm;
    /**
     * According to the field notes, this value must be supplied whenever bindConfirm is set to
     * CONFIRM.
     */
    private String bindSession;//为后台定制的字段，需原封不动返回
    private String openId;

    /**
     * The value to put in bindConfirm for a forced binding, matching code 1 in the field notes. If
     * it is never set, bindConfirm stays at the int default of 0.
     */
    public static final int CONFIRM = 1;

    public String getAuthPlatform() {
        return authPlatform;
    }

    public void setAuthPlatform(String authPlatform) {
        this.authPlatform = authPlatform;
    }

    public int getBindConfirm() {
        return bindConfirm;
    }

    public void setBindConfirm(int bindConfirm) {
        this.bindConfirm = bindConfirm;
    }

    public String getBindSession() {
        return bindSession;
    }

    public void setBindSession(String bindSession) {
        this.bindSession = bindSession;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getBindPlatform() {
        return bindPlatform;
    }

    public void setBindPlatform(String bindPlatform) {
        this.bindPlatform = bindPlatform;
    }
}
