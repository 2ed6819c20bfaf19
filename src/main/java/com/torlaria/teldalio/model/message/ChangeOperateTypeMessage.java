/*
 * Request message that pairs a message id with an operateType code, both fixed in the constructor.
 * It shares codes 1 to 4 with ChangeMsgStatusMessage but has its own endpoint path.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 修改推送的信息的状态
 * 
 */
@RequestInfo(path="http://api.example/appserver/message/modify")
public class ChangeOperateTypeMessage  extends BaseMessage{
    private String msgId;
    private int operateType;
    
    public static final int TYPE_READ = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_CLEAN = 3;
    public static final int TYPE_ALL_READ = 4;
    /**
     * Codes 5 and 6 mean something different here than the same numbers in ChangeMsgStatusMessage,
     * so the constants of the two classes are not interchangeable.
     */
    public static final int TYPE_CLEAN_MESSAGE_NUM = 5; // 新课堂活动或新课堂文章或汇报书摘
    public static final int TYPE_CLEAN_NOTIFY_NUM = 6; // 新人加入班级
    public static final int TYPE_CLEAN_COMMENT_NUM = 7; // 新消息（提到我的，评论书摘）
    
    public ChangeOperateTypeMessage(String msgId , int operateType){
        this.operateType = operateType;
        this.msgId = msgId;
    }
    
}
