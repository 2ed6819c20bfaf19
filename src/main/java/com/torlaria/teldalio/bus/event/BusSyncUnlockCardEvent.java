package com.torlaria.teldalio.bus.event;

/**
 * 用户已解锁卡片列表同步完成
 */
public class BusSyncUnlockCardEvent extends BaseEvent {
}
