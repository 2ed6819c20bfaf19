/*
 * Holds one page of featured posts with a count of new recommendations and two cursors. pagecursor
 * asks for the next page and is null when there are no more. lastcursor marks the time of the last
 * featured item.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.SelectPost;

import java.util.List;

/**
 * 获取精选消息
 */
public class GetBestExcerptsResult extends ProcessResult{

    /**
     * 精选列表数据
     */
    private List<SelectPost> selectPostList;
    
    /**
     * 页面更新标志。 null代表没有更多了
     */
    private String pagecursor;

    /**
     * 精选推荐信息数目
     */
    private int newsNum;
    
    /**
     * 最后一条精选信息的时间游标
     */
    private String lastcursor;


    public List<SelectPost> getSelectPostList(){
        return selectPostList;
    }

    public void setSelectPostList(List<SelectPost> selectPostList){
        this.selectPostList = selectPostList;
    }

    public String getPagecursor(){
        return pagecursor;
    }

    public void setPagecursor(String pagecursor){
        this.pagecursor = pagecursor;
    }

    /**
     * Defaults to 0 when no count was set.
     */
    public int getNewsNum(){
        return newsNum;
    }

    public void setNewsNum(int newsNum){
        this.newsNum = newsNum;
    }

    /**
     * Separate from pagecursor; either one may be null while the other holds a value.
     */
    public String getLastcursor(){
        return lastcursor;
    }

    public void setLastcursor(String lastcursor){
        this.lastcursor = lastcursor;
    }
}
