/*
 * Holds the reply to a follow request: the relation to the other user as a string, and a state
 * code to compare with ERROR (1).
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * 关注结果
 */
public class FollowResult extends ProcessResult{

    /**
     * 状态码
     */
    public static final int ERROR = 1;
    
    /**
     * 与其关系。
     */
    private String relation;
    
    /**
     * Defaults to 0 when unset, which differs from ERROR.
     */
    private int stateCode;

    public String getRelation(){
        return relation;
    }

    public void setRelation(String relation){
        this.relation = relation;
    }

    public int getStateCode(){
        return stateCode;
    }

    public void setStateCode(int stateCode){
        this.stateCode = stateCode;
    }
}
