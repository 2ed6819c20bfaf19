package com.torlaria.teldalio.bus.event;

/**
 * 刷新社群列表
 */
public class BusUpdateCommunityListEvent extends BaseEvent{
}
