package com.torlaria.teldalio.bus.event;

/**
 * 请求刷新摘录列表
 */
public class BusRefreshExcerptListEvent extends BaseEvent {
}
