package com.torlaria.teldalio.abstracts.interfaces;

public interface ListController {

    /**
     * Scrolls the list to the top.
     */
    public void scrollToTop();

}
