/*
 * Holds the reply to publishing an excerpt: the new excerpt's id, the book it went into and its
 * position in that book. It also carries create and update times and an int count in invaildChar.
 * Every field is read and written only through its plain getter and setter.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * 发布摘录返回信息
 */
public class ExcerptResult extends ProcessResult{
    /**
     * 发布摘录的唯一标识id
     */
    private String excerptId;

    /**
     * 当前心情本里的第一篇还是第N篇
     */
    private int bookPostNum;
    
    /**
     * 心情本的唯一标识id
     */
    private String bookId;

    /**
     * Both times are 0 until set, so a zero can also mean the value was never filled in.
     */
    private long createTime;

    private long updateTime;

    /**
     * Plain int that defaults to 0 when no value is set.
     */
    private int invaildChar;

    public long getCreateTime(){
        return createTime;
    }

    public void setCreateTime(long createTime){
        this.createTime = createTime;
    }

    public String getExcerptId(){
        return excerptId;
    }

    public void setExcerptId(String excerptId){
        this.excerptId = excerptId;
    }

    public int getBookPostNum(){
        return bookPostNum;
    }

    public void setBookPostNum(int bookPostNum){
        this.bookPostNum = bookPostNum;
    }

    public String getBookId(){
        return bookId;
    }

    public void setBookId(String bookId){
        this.bookId = bookId;
    }

    public long getUpdateTime(){
        return updateTime;
    }

    public void setUpdateTime(long updateTime){
        this.updateTime = updateTime;
    }

    public int getInvaildChar(){
        return invaildChar;
    }

    public void setInvaildChar(int invaildChar){
        this.invaildChar = invaildChar;
    }
}
