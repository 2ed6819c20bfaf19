/*
 * Pairs a user id with an int relation code. No constants define the codes here, so senders and
 * receivers must agree on them.
 */
package com.torlaria.teldalio.bus.event;

/**
 * 用户关系发生改变 刷新某些界面内容
 */
public class BusUserRelationEvent extends BaseEvent {

    private String userId;
    private int relation;

    public BusUserRelationEvent(String userId, int relation) {
        this.userId = userId;
        this.relation = relation;
    }

    public String getUserId() {
        return userId;
    }

    public int getRelation() {
        return relation;
    }
}
