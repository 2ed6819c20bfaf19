/*
 * Contract for layouts that show, hide and report a collapsible header.
 */
package com.torlaria.teldalio.widget;

public interface Nested {
    boolean isShowHeader();

    void showHeader();

    void setEnabled(boolean enabled);

    public abstract void setScrollTop(boolean scrollTop);
}
