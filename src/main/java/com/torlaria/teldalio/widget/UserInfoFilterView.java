/*
 * A full-screen FrameLayout that attaches itself over an activity's content area, just below the
 * status bar and title bar, and can detach again. The isRootView flag stops it from being added
 * twice. removeTheRootContainer clears that flag, so a later add can succeed.
 */
package com.torlaria.teldalio.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class UserInfoFilterView extends FrameLayout {

    private ViewGroup mRootContainer;

    private boolean isRootView;

    public UserInfoFilterView(Context context) {
        super(context);
        init(context);
    }

    public UserInfoFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInfoFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UserInfoFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addToRootContainer(Activity activity){
        // A second call while already attached, or a null activity, does nothing.
        if(isRootView || activity == null) return;
        mRootContainer = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin leaves the status bar and title bar uncovered; for example, a 48px title
        // bar and a 24px status bar give a 72px margin.
        params.topMargin = getPixels(R.dimen.title_bar_height) + Util.getStatusBarHeight(activity);
        mRootContainer.addView(this, params);
        isRootView = true;
    }

    /**
     * If the view was never added, mRootContainer stays null and only the flag is cleared.
     */
    public void removeTheRootContainer(){
        isRootView = false;
        if(mRootContainer != null){
            mRootContainer.removeView(this);
        }
    }

    private int getPixels(@DimenRes int resId){
        return getResources().getDimensionPixelSize(resId);
    }

}
