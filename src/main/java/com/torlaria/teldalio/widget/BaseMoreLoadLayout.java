/*
 * Base for the footer that a load-more list shows at its end. Each constructor calls onCreateView
 * to build the content, and BasicLoadMoreHelper later drives the footer through onLoading,
 * onNoMoreData and onReset.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseMoreLoadLayout extends FrameLayout{

    public BaseMoreLoadLayout(Context context) {
        super(context);
        // attrs is null here. onCreateView runs inside the constructor, before a subclass's own
        // fields are initialized.
        onCreateView(context, null);
    }

    public BaseMoreLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context, attrs);
    }

    public BaseMoreLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseMoreLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onCreateView(context, attrs);
    }

    /**
     * 创建View
     */
    public abstract void onCreateView( Context context, AttributeSet attrs );

    /**
     * 没有更多数据时调用
     */
    public abstract void onNoMoreData();

    /**
     * 加载数据时调用
     */
    public abstract void onLoading();

    /**
     * 重置时调用
     */
    public abstract void onReset();

}
