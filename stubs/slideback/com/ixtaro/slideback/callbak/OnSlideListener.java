/* Stands in for slide-back's OnSlideListener (com.ixtaro.slideback): follows a slide-back gesture. */
package com.ixtaro.slideback.callbak;

public interface OnSlideListener {
    /** How far the page has slid, 0 (in place) to 1 (gone). */
    void onSlide(float percent);

    /** The page settled back in place. */
    void onOpen();

    /** The page slid out; the activity finishes. */
    void onClose();
}
