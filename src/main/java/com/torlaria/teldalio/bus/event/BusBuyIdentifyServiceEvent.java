/*
 * Carries one int count, fixed at construction, that receivers use to decide whether payment must
 * come before recognition.
 */
package com.torlaria.teldalio.bus.event;

public class BusBuyIdentifyServiceEvent extends BaseEvent {

    private int remainingNum;        // 0:不需要付款直接进行识别  大于0才需要付款识别

    public BusBuyIdentifyServiceEvent(int remainingNum) {
        this.remainingNum = remainingNum;
    }

    public int getRemainingNum() {
        return remainingNum;
    }
}
