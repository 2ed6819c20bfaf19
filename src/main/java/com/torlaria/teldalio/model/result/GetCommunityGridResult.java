/*
 * Holds one page of community items with its cursor, together with four totals. These count public
 * communities, private communities, posts in public communities plus private ones the user
 * created, and all posts.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommunityItem;

import java.util.List;

public class GetCommunityGridResult extends ProcessResult{

    /**
     * Items for this page only; the four counts are set separately and are not derived from this
     * list.
     */
    private List<CommunityItem> communityList;

    /**
     * 页面更新标志。
     */
    private String pagecursor;

    /**
     * 公开圈子总数
     */
    private int publicNum;

    /**
     * 私人圈子总数 
     */
    private int privateNum;

    /**
     * 公开圈子+自己创建的私人圈子帖子量
     */
    private int publicRepostNum;

    /**
     * 总帖子量
     */
    private int totalRepostNum;

    /**
     * Like the other counts, an int that defaults to 0 when unset.
     */
    public int getTotalRepostNum(){
        return totalRepostNum;
    }

    public void setTotalRepostNum(int totalRepostNum){
        this.totalRepostNum = totalRepostNum;
    }

    public int getPublicRepostNum(){
        return publicRepostNum;
    }

    public void setPublicRepostNum(int publicRepostNum){
        this.publicRepostNum = publicRepostNum;
    }

    public int getPublicNum(){
        return publicNum;
    }

    public void setPublicNum(int publicNum){
        this.publicNum = publicNum;
    }

    public int getPrivateNum(){
        return privateNum;
    }

    public void setPrivateNum(int privateNum){
        this.privateNum = privateNum;
    }

    public List<CommunityItem> getCommunityList(){
        return communityList;
    }

    public void setCommunityList(List<CommunityItem> communityList){
        this.communityList = communityList;
    }

    public String getPagecursor(){
        return pagecursor;
    }

    public void setPagecursor(String pagecursor){
        this.pagecursor = pagecursor;
    }
}
