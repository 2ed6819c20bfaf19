package com.torlaria.teldalio.model;

/**
 * How the player moves on after a song: loop the list, shuffle, or repeat one song.
 */
public enum PlayMode {

    LOOP, SHUFFLE, SINGLE
}
