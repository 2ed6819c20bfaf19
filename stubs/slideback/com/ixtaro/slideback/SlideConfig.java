/* Stands in for slide-back's SlideConfig (com.ixtaro.slideback): how a page may be slid back. */
package com.ixtaro.slideback;

public class SlideConfig {

    public final boolean mLock;
    public final boolean mEdgeOnly;
    public final float mEdgePercent;
    public final float mSlideOutPercent;

    private SlideConfig(Builder builder) {
        mLock = builder.mLock;
        mEdgeOnly = builder.mEdgeOnly;
        mEdgePercent = builder.mEdgePercent;
        mSlideOutPercent = builder.mSlideOutPercent;
    }

    public static class Builder {
        private boolean mLock;
        private boolean mEdgeOnly;
        private float mEdgePercent = 0.1f;
        private float mSlideOutPercent = 0.4f;

        /** A locked page does not slide. */
        public Builder lock(boolean lock) {
            mLock = lock;
            return this;
        }

        /** Whether a slide must start near the left edge. */
        public Builder edgeOnly(boolean edgeOnly) {
            mEdgeOnly = edgeOnly;
            return this;
        }

        /** Width of that edge, as a fraction of the page width. */
        public Builder edgePercent(float percent) {
            mEdgePercent = percent;
            return this;
        }

        /** A slide released past this fraction of the width finishes the page. */
        public Builder slideOutPercent(float percent) {
            mSlideOutPercent = percent;
            return this;
        }

        public SlideConfig create() {
            return new SlideConfig(this);
        }
    }
}
