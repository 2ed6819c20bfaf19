/*
 * Builds the request to import excerpts into a given community, carrying the community ID and an
 * int type.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 导入备忘的摘抄到指定社区的接口
 */
@RequestInfo(path = "http://app.example/appserver/community/importExcerpt", maxRetries = 1)
public class ImportCommunityMessage extends BaseMessage {

    public static final int NOT_IMPORT                  = 0;		        //不接受
    public static final int IMPORT                      = 1;		        //接受
    private String communityId;
    private int type;                                                       //加入方式

    /**
     * The constants NOT_IMPORT (0) and IMPORT (1) sit beside type, but the constructor stores any
     * int without checking it.
     */
    public ImportCommunityMessage(String communityId, int type) {
        this.communityId = communityId;
        this.type = type;
    }
}
