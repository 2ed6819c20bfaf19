/*
 * Request for the discover/discoverPost path with maxRetries = 1, holding a block ID and a page
 * cursor set once in the constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/discover/discoverPost")
public class GetDiscoverGalleryMessage extends BaseMessage{

    private String blockId;// 	1	对象ID
    private String pagecursor;

    /**
     * Block ID comes before the cursor; both are stored as given.
     */
    public GetDiscoverGalleryMessage(String blockId, String pagecursor) {
        this.blockId = blockId;
        this.pagecursor = pagecursor;
    }
}
