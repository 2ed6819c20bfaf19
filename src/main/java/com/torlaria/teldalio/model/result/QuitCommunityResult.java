package com.torlaria.teldalio.model.result;

/**
 * 退出社群接口回复结果
 * 
 */
public class QuitCommunityResult extends StateResult {

    /** 状态:成功 */
    public static final int SUCCESS = 0;

    /** 状态:该成员没有该操作的权限 */
    public static final int NOT_AUTHORITY = 1;

    /** 状态:未加入该社群 */
    public static final int NOT_MEMBER = 2;

}
