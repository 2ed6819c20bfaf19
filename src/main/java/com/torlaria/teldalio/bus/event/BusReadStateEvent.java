/*
 * Carries a ReadEvent together with a join flag (NOT_JOIN or JOIN) and a mode (MODE_LEAD or
 * MODE_LET_US), all fixed at construction.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.ReadEvent;

/**
 * 浏书应用状态状态发生改变 例如 正在阅读
 */
public class BusReadStateEvent extends BaseEvent {

    private ReadEvent readEvent;
    private int join;
    private int mode;           // 0 领读  1 让我们读

    public BusReadStateEvent(ReadEvent readEvent, @JOIN int join, @MODE int mode) {
        this.readEvent = readEvent;
        this.join = join;
        this.mode = mode;
    }

    public ReadEvent getReadEvent() {
        return readEvent;
    }

    public int getJoin() {
        return join;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Zero-based mode values, unlike the 1 and 2 used by BusReadEvent for the same modes.
     */
    public static final int MODE_LEAD = 0;
    public static final int MODE_LET_US = 1;

    public static final int NOT_JOIN = 0;
    public static final int JOIN = 1;

    /**
     * Empty markers that do not restrict the int arguments they annotate.
     */
    @interface MODE{

    }
    @interface JOIN{

    }
}
