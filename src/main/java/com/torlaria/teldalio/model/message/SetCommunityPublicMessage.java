/*
 * Public-setting request for a community. Operate is OPERATE_ADD (0) or OPERATE_CANCLE (1), and
 * scope is SCOPE_MEMBER (0) or SCOPE_LEADER (1). Both use 0 and 1, so swapping the two int
 * arguments still compiles.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/public")
public class SetCommunityPublicMessage extends BaseMessage {

    public static final int OPERATE_ADD = 0;
    public static final int OPERATE_CANCLE = 1;

    public static final int SCOPE_MEMBER = 0;
    public static final int SCOPE_LEADER = 1;

    private String communityId;
    private int operate;
    private int scope;

    public SetCommunityPublicMessage(String communityId, int operate, int scope) {
        this.communityId = communityId;
        this.operate = operate;
        this.scope = scope;
    }
}
