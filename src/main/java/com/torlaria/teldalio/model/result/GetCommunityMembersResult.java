/*
 * Holds one page of community members with its cursor and a user id. It also carries a flag
 * compared with MEMBER (1) for a core member and NON_MEMBER (0) otherwise.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommunityMember;

import java.util.List;

/**
 * 获取圈子成员列表。
 */
public class GetCommunityMembersResult extends ProcessResult{


    /**
     * 核心成员
     */
    public static final int MEMBER = 1;

    /**
     * 非核心成员
     */
    public static final int NON_MEMBER = 0;


    /**
     * A user id string returned with the page; nothing in this class ties it to the entries in
     * memberList.
     */
    private String userId;

    /**
     * 页面更新标志。
     */
    private String pagecursor;

    /**
     * 人员列表
     */
    private List<CommunityMember> memberList;
    
    /**
     * 是否是核心成员
     */
    private int member;

    /**
     * An unset flag is 0, which equals NON_MEMBER.
     */
    public int getMember(){
        return member;
    }

    public void setMember(int member){
        this.member = member;
    }

    public String getUserId(){
        return userId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public List<CommunityMember> getMemberList(){
        return memberList;
    }

    public void setMemberList(List<CommunityMember> memberList){
        this.memberList = memberList;
    }

    public String getPagecursor(){
        return pagecursor;
    }

    public void setPagecursor(String pagecursor){
        this.pagecursor = pagecursor;
    }
}
