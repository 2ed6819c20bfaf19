/*
 * Contract for fragments that defer loading and can report whether it has already happened.
 */
package com.torlaria.teldalio.abstracts.interfaces;

public interface FragmentLazyLoad {

    void lazyLoad();

    boolean isLoaded();

}
