/*
 * Audit decision on a reading activity in a community. Type is REFUSE (1) or PASS (2), and
 * postscript carries a note with the decision.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/verifyActivity")
public class SendVerifyReadEventMessage extends BaseMessage {

    public static final int REFUSE = 1;
    public static final int PASS = 2;

    private String readActivityId; // 活动Id
    private String communityId; // 社区Id
    private int type; // REFUSE代表拒绝，PASS代表审核通过
    private String postscript;

    /**
     * The fields are assigned in a different order from the arguments, so callers must pass type
     * third, before postscript.
     */
    public SendVerifyReadEventMessage(String readActivityId, String communityId, int type, String postscript) {
        this.readActivityId = readActivityId;
        this.type = type;
        this.communityId = communityId;
        this.postscript = postscript;
    }
}
