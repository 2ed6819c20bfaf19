/*
 * Wraps an int status set once in the constructor; only the value 0 has a documented meaning.
 */
package com.torlaria.teldalio.bus.event;

/**
 * 绑定状态 通知
 */
public class BusMainBandStatusEvent extends BaseEvent{

    private int status ;  //0 未绑定

    public BusMainBandStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
