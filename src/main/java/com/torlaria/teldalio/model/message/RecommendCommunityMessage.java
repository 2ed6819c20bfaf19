/*
 * Builds the paged request for linked communities, which holds only a cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取联动社区（上滚的数据）
 */
@RequestInfo(path = "http://app.example/appserver/recommend/readActivity")
public class RecommendCommunityMessage extends BaseMessage{

    private String pagecursor;

    /**
     * The cursor is stored without a check, and the annotation sets no maxRetries, so its default
     * applies.
     */
    public RecommendCommunityMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
