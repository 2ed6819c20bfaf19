/*
 * Shows a titled, horizontally scrolling row of books that loads more items as the user nears its
 * end. Every constructor runs init, which inflates the layout and binds the views. It then wraps a
 * ReadGalleryAdapter in a HeaderViewRecyclerAdapter and attaches a HorizontalLoadMoreHelper that
 * adds a footer and watches scrolling. When the helper fires, the listener waits 500 ms on the
 * shared app handler and then calls the subclass's loadMoreData. Subclasses supply both loading
 * methods and use show and hide to expand or collapse the whole block.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.ReadGalleryAdapter;
import com.torlaria.teldalio.app.MyAppContext;

/**
 * 水平滚动的读书模块
 */
public abstract class BaseHorizontalReadBookListView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in init through the generated binder, so these fields stay null
     * until inflation and binding have run.
     */
    @Bind(R.id.view_horizontal_read_book_list)
    protected RecyclerView mCompleteList;

    @Bind(R.id.view_horizontal_read_book_title)
    protected TextView mTitle;

    @Bind(R.id.view_horizontal_read_progressbar)
    protected LoadProgressBar mProgressBar;

    protected ReadGalleryAdapter mAdapter;

    /**
     * Holds the load-more state; a new load is not triggered while it still counts one as running,
     * so subclasses report each finished page through it.
     */
    protected BasicLoadMoreHelper mLoadMoreHelper;

    /**
     * The hosting context, cast in init; creating this view with a context that does not implement
     * Environment throws ClassCastException.
     */
    protected Environment mEnvironment;

    public BaseHorizontalReadBookListView(Context context) {
        super(context);
        init(context);
    }

    public BaseHorizontalReadBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseHorizontalReadBookListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseHorizontalReadBookListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }



    private void init( Context context ){
        // Inflating with this as root adds the layout's children to this FrameLayout; it must come
        // before bind so the ids can be found.
        inflate(context, R.layout.view_horizontal_read_book, this );
        setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
        ButterKnife.bind(this, this);
        mEnvironment = (Environment) context;

        mAdapter = new ReadGalleryAdapter(mEnvironment, null );
        // The list shows the wrapper rather than mAdapter, because the helper adds its footer
        // through addFooterView on the wrapper.
        HeaderViewRecyclerAdapter headerAdapter = new HeaderViewRecyclerAdapter( mAdapter );
        LinearLayoutManager layoutManager = new LinearLayoutManager(context );
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The layout manager must be set before initMoreLoad, which picks its scroll listener by
        // the manager's type; a horizontal LinearLayoutManager gets the linear listener.
        mCompleteList.setLayoutManager( layoutManager);
        mCompleteList.setAdapter(headerAdapter);

        mLoadMoreHelper = new HorizontalLoadMoreHelper(context);
        mLoadMoreHelper.initMoreLoad(mCompleteList, headerAdapter);

        mLoadMoreHelper.setLoadMoreListener( mMoreUserListener );
    }



    protected void show(){
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if( layoutParams != null ){
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
        }else{
            setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
    
    /**
     * Besides GONE, the width and height drop to 0; show restores match-parent width and
     * wrap-content height.
     */
    protected void hide(){
        setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if( layoutParams != null ){
            layoutParams.height = 0;
            layoutParams.width = 0;
            requestLayout();
        }else{
            setLayoutParams( new ViewGroup.LayoutParams( 0, 0));
        }
    }

    private BasicLoadMoreHelper.OnLoadMoreListener mMoreUserListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            MyAppContext.HANDLER.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadMoreData();
                }
            }, 500);
        }
    };

    // 加载新数据
    protected abstract void loadNewData();

    // 加载更多数据
    protected abstract void loadMoreData();
}
