/*
 * Carries one user id string set in the constructor and never changed.
 */
package com.torlaria.teldalio.bus.event;

public class BusShieldUserEvent extends BaseEvent{

    private String userId;

    public BusShieldUserEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
