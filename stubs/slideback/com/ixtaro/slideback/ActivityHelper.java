/* Stands in for slide-back's ActivityHelper (com.ixtaro.slideback): keeps the stack of live activities, so a page can show the one under it. */
package com.ixtaro.slideback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityHelper implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> mActivities = new ArrayList<Activity>();

    /** The top activity, or null. */
    public synchronized Activity getCurrentActivity() {
        int size = mActivities.size();
        return size < 1 ? null : mActivities.get(size - 1);
    }

    /** The activity under the top one, or null. */
    public synchronized Activity getPreActivity() {
        int size = mActivities.size();
        return size < 2 ? null : mActivities.get(size - 2);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
