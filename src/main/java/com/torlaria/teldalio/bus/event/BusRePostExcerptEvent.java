/*
 * Reports a change to a reposted excerpt by pairing the excerpt with a status, either
 * STATUS_CHANGE or STATUS_DELETE.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.Excerpt;

/**
 * 转载摘录通知
 */
public class BusRePostExcerptEvent extends BaseEvent{

    private int status;           //1 状态发生改变 2 删除
    public static final int STATUS_CHANGE = 1;
    public static final int STATUS_DELETE = 2;

    private Excerpt excerpt;     //已转摘

    /**
     * status is not checked against the two constants, so any int is accepted.
     */
    public BusRePostExcerptEvent(int status, Excerpt excerpt) {
        this.status = status;
        this.excerpt = excerpt;
    }

    public int getStatus() {
        return status;
    }

    public Excerpt getExcerpt() {
        return excerpt;
    }
}
