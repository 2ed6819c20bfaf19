package com.torlaria.teldalio.model.result;

/**
 * A created community.
 */
public class CommunityResult extends StateResult {

    private String id;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
