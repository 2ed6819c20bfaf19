package com.torlaria.teldalio.model.result;

/**
 * 绑定账号返回码
 */
public class BindAccountResult extends StateResult{

    /**
     * 该第三方账号已经被其他用户绑定
     */
    public static final int ALREADY_BIND = 1;
    
    /**
     * 该第三方账号对应的用户，已经创建为用户
     */
    public static final int ALREADY_CREATE = 2;

    /**
     * 解除绑定的是主要账号
     */
    public static final int UNBIND_MAIN_ACCOUNT = 3;
}
