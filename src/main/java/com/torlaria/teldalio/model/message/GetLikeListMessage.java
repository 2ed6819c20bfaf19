/*
 * Request for the like/show path with maxRetries = 1 that targets either an excerpt or a graphic
 * excerpt, built through two static factories.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/like/show")
public class GetLikeListMessage extends BaseMessage {

    private String excerptId;
    private String graphicExcerptId;
    private String pagecursor;

    /**
     * Leaves all three fields null; each factory starts here and fills in two.
     */
    public GetLikeListMessage() {
    }

    /**
     * Sets excerptId and the cursor, leaving graphicExcerptId null.
     */
    public static GetLikeListMessage makeExcerpt(String excerptId, String pagecursor) {
        GetLikeListMessage message = new GetLikeListMessage();
        message.excerptId = excerptId;
        message.pagecursor = pagecursor;
        return message;
    }

    /**
     * Sets graphicExcerptId and the cursor, leaving excerptId null.
     */
    public static GetLikeListMessage makeGraphic(String graphicExcerptId, String pagecursor) {
        GetLikeListMessage message = new GetLikeListMessage();
        message.graphicExcerptId = graphicExcerptId;
        message.pagecursor = pagecursor;
        return message;
    }
}
