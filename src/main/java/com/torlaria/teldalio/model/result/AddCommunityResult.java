package com.torlaria.teldalio.model.result;

/**
 * 返回码
 */
public class AddCommunityResult extends StateResult{

    /**
     * 用户加入的数量超过上限
     */
    public static final int ADD_NUMBER_OVERSTEP = 5;

    /**
     * 文字内容不符合规则
     */
    public static final int TEXT_OVERSTEP = 6;

    /**
     * 内容违规
     */
    public static final int TEXT_ERROR = 7;

    /**
     * 圈子已经解散
     */
    public static final int COMMUNITY_DISSOLVE = 8;

}
