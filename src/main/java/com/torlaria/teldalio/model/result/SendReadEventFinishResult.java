/*
 * Result of finishing a read event, adding to the StateResult base a ReadEvent, a post count and a
 * join count, plus one extra status constant.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.model.ReadEvent;

/**
 * SendReadEventFinishProtocol的返回体.<br/>
 * 
 * 
 */
public class SendReadEventFinishResult extends StateResult {

    /**
     * 该会所摘录数不足不允许关闭
     */
    public static final int EXCERPT_EMPTY = 3;

    /**
     * Null until setReadActivity runs; the counts are separate ints and are not taken from this
     * object.
     */
    private ReadEvent readActivity;
    
    /** 贴子数量 */
    private int postNum;
    
    /** 报名人数 */
    private int joinNum;

    public ReadEvent getReadActivity() {
        return readActivity;
    }

    public void setReadActivity(ReadEvent readActivity) {
        this.readActivity = readActivity;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }
}
