/*
 * Carries the new total count of read books as a single int fixed at construction.
 */
package com.torlaria.teldalio.bus.event;

/**
 * 浏书列表总数发生改变 从我的页面
 */
public class BusReadBookChangeEvent extends BaseEvent {

    private int readBookNum;

    public BusReadBookChangeEvent(int readBookNum) {
        this.readBookNum = readBookNum;
    }

    public int getReadBookNum() {
        return readBookNum;
    }
}
