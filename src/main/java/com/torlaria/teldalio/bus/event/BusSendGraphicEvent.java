/*
 * Reports the send progress of a GraphicExcerpt with the same start, failure and success codes as
 * BusSendExcerptEvent, but takes status as the second constructor argument.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.GraphicExcerpt;

public class BusSendGraphicEvent extends BaseEvent{

    private GraphicExcerpt graphicExcerpt;
    private int status ;

    public static final int STATUS_START = 1 ;    //启动发送
    public static final int STATUS_FAILURE = 2 ;  //发送失败
    public static final int STATUS_SUCCESS = 3 ;  //发送成功

    /**
     * status has no marker annotation and is not range-checked.
     */
    public BusSendGraphicEvent(GraphicExcerpt graphicExcerpt, int status) {
        this.graphicExcerpt = graphicExcerpt;
        this.status = status;
    }

    public GraphicExcerpt getGraphicExcerpt() {
        return graphicExcerpt;
    }

    public int getStatus() {
        return status;
    }
}
