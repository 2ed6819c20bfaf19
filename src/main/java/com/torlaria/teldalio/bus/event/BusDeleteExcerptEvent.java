/*
 * Wraps the deleted Excerpt in a single field set by the constructor and exposed read-only through
 * its getter.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.Excerpt;

/**
 * 管理员或作者删除摘录
 */
public class BusDeleteExcerptEvent extends BaseEvent{

    private Excerpt excerpt;        //摘录

    public BusDeleteExcerptEvent(Excerpt excerpt) {
        this.excerpt = excerpt;
    }

    public Excerpt getExcerpt() {
        return excerpt;
    }
}
