/*
 * Describes a publishing step of a ReadEvent. It pairs a status from the six STATUS_ constants
 * with a mode of leading or let-us reading. The fields can be filled at once through the
 * three-argument constructor, or one by one through setters after the no-argument constructor.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.ReadEvent;

public class BusReadEvent extends BaseEvent {

    private int status;                      //1 开始 2 审核中 3 完成 4 审核未通过 5 审核通过 6 撤销取消出版
    private int mode;                        //1  领读   2 让我们读

    private ReadEvent readEvent;

    public static final int STATUS_START = 1;        // 出版创建成功 请求阅读队列
    public static final int STATUS_IN_REVIEW = 2;    // 审核中
    public static final int STATUS_FINISH = 3;       // 请求阅读队列完成 后台审核
    public static final int STATUS_REFUSE = 4;       // 审核未通过
    public static final int STATUS_PASS = 5;         // 审核通过
    public static final int STATUS_WITHDRAW = 6;     // 未出版状态撤销取消出版

    /**
     * Mode values start at 1 here, while BusReadStateEvent uses 0 and 1 for the same two modes, so
     * mode values must not be copied between the two events.
     */
    public static final int MODE_LEAD = 1;
    public static final int MODE_LET_US = 2;

    public BusReadEvent(@STATUS int status, @MODE int mode, ReadEvent readEvent) {
        this.status = status;
        this.mode = mode;
        this.readEvent = readEvent;
    }

    /**
     * Leaves status and mode at 0, which matches no constant, and readEvent null until the setters
     * run.
     */
    public BusReadEvent() {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setReadEvent(ReadEvent readEvent) {
        this.readEvent = readEvent;
    }

    public int getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public ReadEvent getReadEvent() {
        return readEvent;
    }

    /**
     * Empty marker annotations; they list no values, so they do not limit what the constructor
     * accepts.
     */
    @interface STATUS {

    }

    @interface MODE {

    }
}
