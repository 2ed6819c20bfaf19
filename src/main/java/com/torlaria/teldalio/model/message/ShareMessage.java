/*
 * Share event request with platform codes and five static factories. Each factory sets one target
 * id plus platform and leaves the other ids null. There is no explicit constructor, so the default
 * one is public, and because every field has a getter and setter, callers can also build or change
 * a message after a factory returns it.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/excerpt/share")
public class ShareMessage extends BaseMessage {

    //原文平台：1.qq;2.qq空间;3.微信好友;4.微信朋友圈;5.微博;6.豆瓣
    public static final int QQ = 1; //qq好友
    public static final int QZONE = 2; //qq空间
    public static final int WECHAT = 3; //微信好友
    public static final int MOMENTS = 4; // 微信朋友圈
    public static final int WEIBO = 5; //微博
    public static final int DOUBAN = 6; // 豆瓣

    /**
     * None of the factories sets more than one of the id fields, and excerptListId can be set only
     * through its setter.
     */
    private String activityId; //活动ID
    private String bookId;     // 书籍ID(自定义)
    private String excerptId; //对话id 对话分享专用
    private String excerptListId; //原文列表id,合并对话的id
    private String userId; // 个人主页ID（原文分享）
    /**
     * Holds a code such as WECHAT (3); nothing checks the range.
     */
    private int platform; // 分享平台 1:qq 2:qq空间 3:微信 4:朋友圈 5:微博

    /**
     * Excerpt share: sets excerptId and platform only.
     */
    public static ShareMessage makeShareExcerptMessage(String excerptId, int platform) {
        ShareMessage msg = new ShareMessage();
        msg.excerptId = excerptId;
        msg.platform = platform;
        return msg;
    }

    /**
     * Reading activity share: sets activityId and platform.
     */
    public static ShareMessage makeShareReadActivityMessage(String activityId, int platform) {
        ShareMessage msg = new ShareMessage();
        msg.activityId = activityId;
        msg.platform = platform;
        return msg;
    }

    /**
     * Original text share, keyed by userId.
     */
    public static ShareMessage makeShareOriginalTextMessage(String userId, int platform) {
        ShareMessage msg = new ShareMessage();
        msg.userId = userId;
        msg.platform = platform;
        return msg;
    }

    /**
     * Sets the same fields as makeShareExcerptMessage, so the two results cannot be told apart by
     * their field values.
     */
    public static ShareMessage makeShareDiscoverExcerptMessage(String excerptId, int platform) {
        ShareMessage msg = new ShareMessage();
        msg.excerptId = excerptId;
        msg.platform = platform;
        return msg;
    }

    /**
     * Custom share, keyed by bookId.
     */
    public static ShareMessage makeShareCustomExcerptMessage(String bookId, int platform) {
        ShareMessage msg = new ShareMessage();
        msg.bookId = bookId;
        msg.platform = platform;
        return msg;
    }

    /**
     * Plain accessors. Calling a setter after a factory can add a second id, so one message may
     * carry more than one target.
     */
    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getExcerptId() {
        return excerptId;
    }

    public void setExcerptId(String excerptId) {
        this.excerptId = excerptId;
    }

    public String getExcerptListId() {
        return excerptListId;
    }

    public void setExcerptListId(String excerptListId) {
        this.excerptListId = excerptListId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
