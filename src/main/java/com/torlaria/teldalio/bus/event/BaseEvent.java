/*
 * Empty abstract supertype that each event class shown here extends; it adds no state.
 */
package com.torlaria.teldalio.bus.event;

public abstract class BaseEvent {
}
