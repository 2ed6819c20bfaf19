/*
 * Request message that changes the status of a pushed message. It carries a message id and an
 * operateType code from the TYPE_ constants, both fixed in the constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 修改推送的信息的状态
 * 
 */
@RequestInfo(path="http://api.example/appserver/message/edit")
public class ChangeMsgStatusMessage  extends BaseMessage{
    private String msgId;
    private int operateType;
    
    /**
     * Codes run from 1 to 6 and then 9 and 8, with none defined for 7. The constructor takes any
     * int without checking it against this set.
     */
    public static final int TYPE_READ = 1;//阅读
    public static final int TYPE_DELETE = 2;//删除
    public static final int TYPE_CLEAN = 3;//清空（该类型消息全部已读）
    public static final int TYPE_ALL_READ = 4;//全部已读
    public static final int TYPE_READ_NOTIFY = 5;//通知已读
    public static final int TYPE_READ_COMMENT = 6;//评论或提及已读
    public static final int TYPE_CLEAR_COMMENT = 9;//清空评论或提及
    public static final int TYPE_CLEAR_NOTIFY = 8;//清空通知
    
    public ChangeMsgStatusMessage(String msgId , int operateType){
        this.msgId = msgId;
        this.operateType = operateType;
    }
    
}
