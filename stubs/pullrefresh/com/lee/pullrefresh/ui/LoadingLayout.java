/*
 * Stands in for pull-to-refresh's LoadingLayout (com.lee.pullrefresh): the header or footer that a
 * PullToRefreshBase pulls into view. Subclasses add their own views and show each state by
 * overriding onStateChanged (and onPull for the pulled distance).
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class LoadingLayout extends FrameLayout {

    public enum State {
        /** At rest. */
        RESET,
        /** Pulled, but not far enough to refresh on release. */
        PULL_TO_REFRESH,
        /** Pulled far enough: a release starts the refresh. */
        RELEASE_TO_REFRESH,
        /** Refreshing or loading more. */
        REFRESHING,
        /** Nothing more to load. */
        NO_MORE_DATA
    }

    private State mState = State.RESET;

    public LoadingLayout(Context context) {
        super(context);
    }

    public void setState(State state) {
        if (mState == state) return;
        State old = mState;
        mState = state;
        onStateChanged(state, old);
    }

    public State getState() {
        return mState;
    }

    /** How far the layout must be pulled for a release to refresh. */
    public int getContentSize() {
        return getHeight();
    }

    /** The pulled distance over getContentSize(), as the user pulls. */
    public void onPull(float scale) {
    }

    protected void onStateChanged(State curState, State oldState) {
    }
}
