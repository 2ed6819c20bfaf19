/* Stands in for PhotoView's Info (com.bm.library): where a PhotoView and its image sit on screen. */
package com.bm.library;

import android.graphics.RectF;

public class Info {

    /** The view's bounds and the drawn image's bounds, both in screen coordinates. */
    final RectF mRect;
    final RectF mImgRect;

    Info(RectF rect, RectF imgRect) {
        mRect = rect;
        mImgRect = imgRect;
    }
}
