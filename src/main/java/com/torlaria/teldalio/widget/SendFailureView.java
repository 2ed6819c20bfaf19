/*
 * Shows a fixed banner: a full-width, 27 dp tall line of centered white text on a translucent
 * colored background. Every constructor ends in init, so the look is the same however the view is
 * created.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class SendFailureView extends TextView {

    public SendFailureView(Context context) {
        super(context);
        init(context);
    }

    public SendFailureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendFailureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SendFailureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout params set here only serve code that adds the view without its own; an XML parent
     * applies its params after construction and replaces them.
     */
    private void init(Context context){
        // parseColor reads this as #AARRGGBB, so the first pair of hex digits sets the alpha.
        setBackgroundColor(Color.parseColor("#B38A2828"));
        setText("有未发布成功的书摘");
        setTextColor(Util.getColor(context, R.color.app_white));
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.dip2px(context, 27)));
    }


}
