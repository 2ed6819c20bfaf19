/*
 * Builds the search request for a keyword and a page cursor, and the annotation sets maxRetries to
 * 1.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/search/processActivity", maxRetries = 1)
public class GetReadStartingMessage extends BaseMessage{
    private String pagecursor; 		//锚点
    private String content;			//搜索关键字

    /**
     * The keyword parameter comes first and the cursor second, which is the reverse of the field
     * order.
     */
    public GetReadStartingMessage(String content, String pagecursor){
        this.pagecursor = pagecursor;
        this.content = content;
    }
}
