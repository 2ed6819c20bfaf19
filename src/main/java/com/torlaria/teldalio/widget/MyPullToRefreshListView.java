/*
 * Pull-to-refresh list that replaces the library's loading indicators with MyLoadingLayout for the
 * header, the footer and the load-more footer, building each one from the context alone.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lee.pullrefresh.ui.LoadingLayout;
import com.lee.pullrefresh.ui.PullToRefreshListView;

public class MyPullToRefreshListView extends PullToRefreshListView{

	public MyPullToRefreshListView(Context context){
		super(context);
	}

	public MyPullToRefreshListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public MyPullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context,
                                                      AttributeSet attrs) {
        // attrs is not passed on, so XML attributes do not reach the footer layout.
        return new MyLoadingLayout(context);
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context mContext,
                                                      AttributeSet attrs) {
        return new MyLoadingLayout(mContext);
    }

	@Override
	protected LoadingLayout createMoreFooterLoadingLayout(Context context){
		return new MyLoadingLayout(context);
	}
}
