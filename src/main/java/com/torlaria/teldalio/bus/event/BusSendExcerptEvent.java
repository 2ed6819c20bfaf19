/*
 * Reports the progress of sending an excerpt of any kind. status is one of start, failure and
 * success, and mode names public, private or community.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.Excerpt;

/**
 * 公共摘录 私有摘录 社群摘录 统一状态
 */
public class BusSendExcerptEvent extends BaseEvent {

    private int status;             //1 开始 2 失败 3 成功
    private int mode;               //1 公共 2 私有 3 社群
    private Excerpt excerpt;

    /**
     * Same numbering as the status constants in BusSendGraphicEvent, with 1 for start, 2 for
     * failure and 3 for success.
     */
    public static final int STATUS_START = 1;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_SUCCESS = 3;


    public static final int MODE_PUBLIC = 1;
    public static final int MODE_PRIVATE = 2;
    public static final int MODE_COMMUNITY = 3;

    /**
     * Neither status nor mode is checked. The marker annotations below declare no values, so
     * out-of-range ints pass through.
     */
    public BusSendExcerptEvent(@STATUS int status, @MODE int mode, Excerpt excerpt) {
        this.status = status;
        this.mode = mode;
        this.excerpt = excerpt;
    }

    public int getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public Excerpt getExcerpt() {
        return excerpt;
    }

    @interface STATUS{

    }
    @interface MODE{

    }
}
