/* Stands in for slide-back's InterceptSlideBackCallback (com.ixtaro.slideback): takes over a completed slide instead of finishing the activity. */
package com.ixtaro.slideback.callbak;

public interface InterceptSlideBackCallback {
    void slideBack();
}
