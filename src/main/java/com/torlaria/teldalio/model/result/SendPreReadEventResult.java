/*
 * Adds to the StateResult base one string, readActivityId, stored and returned as given and null
 * until setReadActivityId runs.
 */
package com.torlaria.teldalio.model.result;

/**
 * SendPreReadEventProtocol的返回体.<br/>
 * 
 */
public class SendPreReadEventResult extends StateResult {

    
    /** 用来申请签约服务交易的事件id. */
    private String readActivityId;

    public String getReadActivityId() {
        return readActivityId;
    }

    public void setReadActivityId(String readActivityId) {
        this.readActivityId = readActivityId;
    }

}
