/*
 * Builds a comment creation request. The four-argument constructor targets a long article and
 * excerpt, and makeGraphic targets a graphic excerpt. Any field the chosen path does not set stays
 * null.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/comment/create")
public class SendCommentMessage extends BaseMessage {
    private String longArticleId;
    private String excerptId;
    private String content;
    private String atList;//AT用户数组，用户id之间用逗号分隔


    //病句对应的图文ID
    private String graphicExcerptId;

    /**
     * Empty constructor that makeGraphic uses so it can fill only the graphic-related fields.
     */
    public SendCommentMessage() {

    }

    public SendCommentMessage(String longArticleId, String excerptId, String content, String atList) {
        this.longArticleId = longArticleId;
        this.excerptId = excerptId;
        this.content = content;
        this.atList = atList;
    }

    /**
     * Leaves longArticleId and excerptId null. atList takes the same comma-separated id form as
     * the four-argument constructor.
     */
    public static SendCommentMessage makeGraphic(String graphicExcerptId,String content, String atList) {
        SendCommentMessage sendCommentMessage = new SendCommentMessage();
        sendCommentMessage.graphicExcerptId = graphicExcerptId;
        sendCommentMessage.content = content;
        sendCommentMessage.atList = atList;
        return sendCommentMessage;
    }
}
