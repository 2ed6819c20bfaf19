/*
 * Holds one Excerpt given at construction and has no setter, so the reference cannot be replaced
 * afterward.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.Excerpt;

public class BusBestExcerptEvent extends BaseEvent{

    private Excerpt excerpt ;

    public BusBestExcerptEvent(Excerpt excerpt) {
        this.excerpt = excerpt;
    }

    public Excerpt getExcerpt() {
        return excerpt;
    }
}
