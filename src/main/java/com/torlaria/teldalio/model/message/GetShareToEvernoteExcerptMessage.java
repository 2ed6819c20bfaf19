/*
 * Builds the paged request for excerpts whose sharing did not finish, carrying a postfix string, a
 * cursor and an int fault value; the annotation sets no maxRetries, so its default applies.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取分享未成功的摘抄，主要是分享到印象的摘抄
 */
@RequestInfo(path = "http://app.example/appserver/excerpt/shareExcerptList")
public class GetShareToEvernoteExcerptMessage extends BaseMessage{

    private String pagecursor;
    private String postfix;
    private int fault;

    /**
     * SHARE_GET (0) and SHARE_ERROR (1) are declared below for callers, but this constructor
     * stores any int as fault without limiting it to them.
     */
    public GetShareToEvernoteExcerptMessage(String postfix, String pagecursor, int fault) {
        this.pagecursor = pagecursor;
        this.postfix = postfix;
        this.fault = fault;
    }

    public static final int SHARE_GET = 0;
    public static final int SHARE_ERROR = 1;
}
