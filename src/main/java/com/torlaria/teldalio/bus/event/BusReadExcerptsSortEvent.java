/*
 * Pairs a read id with an int sort mode; both are fixed at construction and neither is checked.
 */
package com.torlaria.teldalio.bus.event;

/**
 * 浏书摘录排序发生改变通知当前排序列表
 */
public class BusReadExcerptsSortEvent extends BaseEvent {

    private String readId;

    private int sortMode;

    public BusReadExcerptsSortEvent(String readId, int sortMode) {
        this.readId = readId;
        this.sortMode = sortMode;
    }

    public String getReadId() {
        return readId;
    }

    public int getSortMode() {
        return sortMode;
    }
}
