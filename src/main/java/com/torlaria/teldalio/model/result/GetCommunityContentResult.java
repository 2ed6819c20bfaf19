/*
 * Holds the content of one community page: regular posts, pinned posts, the community's basic
 * info, an activity notice, a paging cursor and a view flag. The view flag takes VIEW_UNREAD (1)
 * for a user who has not read the community before and VIEW_READ (0) for one who has.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.ActivityTip;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityPost;

import java.util.List;

public class GetCommunityContentResult extends ProcessResult{


    /**
     * 该用户为未阅读该圈子的新用户。
     */
    public static final int VIEW_UNREAD = 1;

    /**
     * 该用户为之前已阅读该圈子的用户。
     */
    public static final int VIEW_READ = 0;


    /**
     * Regular posts for this page, kept apart from the pinned posts in communityTopList.
     */
    private List<CommunityPost> communityPostList;

    /**
     * 置顶列表。
     */
    private List<CommunityPost> communityTopList;

    /**
     * 圈子的基本信息。
     */
    private CommunityInfo communityInfo;



    /**
     * 页面更新标志。
     */
    private String pagecursor;


    /**
     * Compared with VIEW_UNREAD and VIEW_READ; an unset value is 0, which reads as VIEW_READ.
     */
    private int viewStatistics;

    /**
     * 圈子发布的活动消息。
     */
    private ActivityTip activityTip;

    public ActivityTip getActivityTip(){
        return activityTip;
    }

    public void setActivityTip(ActivityTip activityTip){
        this.activityTip = activityTip;
    }

    public CommunityInfo getCommunityInfo(){
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo){
        this.communityInfo = communityInfo;
    }

    public List<CommunityPost> getCommunityPostList(){
        return communityPostList;
    }

    public void setCommunityPostList(List<CommunityPost> communityPostList){
        this.communityPostList = communityPostList;
    }

    public List<CommunityPost> getCommunityTopList(){
        return communityTopList;
    }

    public void setCommunityTopList(List<CommunityPost> communityTopList){
        this.communityTopList = communityTopList;
    }

    public String getPagecursor(){
        return pagecursor;
    }

    public void setPagecursor(String pagecursor){
        this.pagecursor = pagecursor;
    }

    /**
     * Returns the raw int, so a value other than 0 or 1 passes through unchanged.
     */
    public int getViewStatistics(){
        return viewStatistics;
    }

    public void setViewStatistics(int viewStatistics){
        this.viewStatistics = viewStatistics;
    }
}
