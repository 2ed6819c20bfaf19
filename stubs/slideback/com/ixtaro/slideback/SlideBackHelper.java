/* Stands in for slide-back's SlideBackHelper (com.ixtaro.slideback): puts an activity's page into a SlideBackLayout. */
package com.ixtaro.slideback;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaro.slideback.callbak.OnSlideListener;
import com.ixtaro.slideback.widget.SlideBackLayout;

public class SlideBackHelper {

    /**
     * Moves the window's content into a SlideBackLayout inside the decor view. The page takes the
     * window background, so that what shows beside it while sliding is the activity below.
     */
    public static SlideBackLayout attach(Activity activity, ActivityHelper helper, SlideConfig config,
                                         OnSlideListener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            content.setBackground(a.getDrawable(0));
            a.recycle();
        }
        SlideBackLayout layout = new SlideBackLayout(activity, content, helper, config, listener);
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
