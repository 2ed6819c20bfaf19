/*
 * A horizontal strip of popular books that loads its first page as soon as it is constructed and
 * fetches more pages as the list asks for them. init inflates the layout, binds the views, wraps
 * the grid adapter in a header adapter and attaches a load-more helper. loadNewData and
 * loadMoreData send recommend requests through the hosting Environment. Their listeners store the
 * returned page cursor in mCursor, and the next loadMoreData sends it back. A failed first load
 * reveals a reload view, whose click retries loadNewData. show and hide change the layout size as
 * well as visibility.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CustomBookGridAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.message.GetCustomRecommendMessage;
import com.torlaria.teldalio.model.result.GetCustomRecommendResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrentPopularBooksView extends FrameLayout implements View.OnClickListener{

    @Bind(R.id.view_horizontal_read_book_list)
    protected RecyclerView mRecommendList;

    @Bind(R.id.view_horizontal_read_book_title)
    protected TextView mTitle;

    @Bind(R.id.view_horizontal_read_progressbar)
    protected LoadProgressBar mProgressBar;

    @Bind(R.id.custom_btn_reload_recommend)
    View mReload;

    protected Environment mEnvironment;

    protected CustomBookGridAdapter mAdapter;

    protected BasicLoadMoreHelper mLoadMoreHelper;

    /**
     * Page cursor from the latest successful response. It stays null until one arrives.
     */
    private String mCursor;


    public CurrentPopularBooksView(Context context) {
        super(context);
        init(context);
    }

    public CurrentPopularBooksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurrentPopularBooksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CurrentPopularBooksView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.view_horizontal_current_popular_books, this);
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.current_popular_book_min_height));
        // The same size that show() restores.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ButterKnife.bind(this, this);
        // The hosting Context must implement Environment. Otherwise the cast throws while the view
        // is being constructed, including from XML inflation.
        mEnvironment = (Environment) context;

        // Starts empty; the first response fills it.
        mAdapter = new CustomBookGridAdapter(mEnvironment, new ArrayList<>(), false, true);
        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendList.setLayoutManager(manager);
        mRecommendList.setAdapter(headerViewRecyclerAdapter);
        mLoadMoreHelper = new HorizontalLoadMoreHelper(context);
        // The helper gets the same header adapter that is set on the list, and its load callback
        // goes to mLoadMoreRecommendListener.
        mLoadMoreHelper.initMoreLoad(mRecommendList, headerViewRecyclerAdapter);
        mLoadMoreHelper.setLoadMoreListener(mLoadMoreRecommendListener);
        mTitle.setText(getResources().getString(R.string.fragment_custom_search_book_hot));
        // Every construction sends a network request at once, before the view is attached or
        // shown.
        loadNewData();
    }

    protected void loadNewData(){
        mProgressBar.start();
        // Sends no cursor, unlike loadMoreData, which sends the cursor saved from the last
        // response.
        GetCustomRecommendMessage message = new GetCustomRecommendMessage(null);
        mEnvironment.sendAutoCancelRequest(message, mLoadNewRecommendDataListener);
    }

    /**
     * Field initializers run after super() and before the constructor body, so this listener and
     * the two below already exist when init uses them.
     */
    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreRecommendListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };

    protected void loadMoreData(){
        // Sends mCursor as it stands, so if this runs before the first success, the cursor is
        // null.
        GetCustomRecommendMessage message = new GetCustomRecommendMessage(mCursor);
        mEnvironment.sendAutoCancelRequest(message, mLoadMoreRecommendDataListener);
    }

    private MessageRequest.Listener<GetCustomRecommendResult> mLoadNewRecommendDataListener = new RequestErrorAlertListener<GetCustomRecommendResult>() {
        @Override
        public void success(GetCustomRecommendResult result) {
            super.success(result);
            // A cursor of "-1" turns load-more off. Any other value keeps it on, including null,
            // because "-1".equals(null) is false.
            mCursor = result.getPagecursor();
            // a cursor of "-1" means there are no further pages
            mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
            // Replaces the whole list rather than appending, so a retry starts from a fresh first
            // page.
            mAdapter.setDataList(result.getBookList());
            mAdapter.notifyDataSetChanged();
            // Clears the reload view left over from an earlier failure.
            if( ViewUtil.isShow(mReload) ){
                mReload.setVisibility(GONE);
            }
        }

        @Override
        public void error(VolleyError e) {
            super.error(e);
            // Shows the reload view on both network errors and failure results so the user can
            // retry.
            mReload.setVisibility(VISIBLE);
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
            mReload.setVisibility(VISIBLE);
        }

        @Override
        public void finish() {
            super.finish();
            // Stops the progress bar that loadNewData started.
            mProgressBar.stop();
        }
    };

    private MessageRequest.Listener<GetCustomRecommendResult> mLoadMoreRecommendDataListener = new RequestErrorAlertListener<GetCustomRecommendResult>() {

        @Override
        public void success(GetCustomRecommendResult result) {
            super.success(result);
            mCursor = result.getPagecursor();
            mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
            List<BookData> list = result.getBookList();
            // An empty page adds nothing, but the cursor and the load-more flag have already been
            // updated above.
            if( Util.noEmpty(list) ){
                mAdapter.addAllDataToLast(result.getBookList());
                // The new items sit at the end. With 10 books already shown and 5 added, the count
                // becomes 15, and the range starts at 15 - 5 = 10 with length 5.
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size() , list.size());
            }
        }

        @Override
        public void finish() {
            // Tells the helper the load is over so it can trigger the next one.
            mLoadMoreHelper.loadMoreCompleted();
        }
    };

    public void setOnClickBookListener( CustomBookGridAdapter.OnClickBookListener listener ){
        mAdapter.setOnClickBookListener(listener);
    }

    /**
     * Restores the MATCH_PARENT by WRAP_CONTENT size that init set.
     */
    public void show(){
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Changes the existing params in place, so a parent-specific subclass keeps its other
        // settings.
        if( layoutParams != null ){
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
        }else{
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hide(){
        setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if( layoutParams != null ){
            // A zero size along with GONE leaves no space for the strip.
            layoutParams.height = 0;
            layoutParams.width = 0;
            requestLayout();
        }else{
            setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }
    }

    @OnClick(R.id.custom_btn_reload_recommend)
    @Override
    public void onClick(View v) {
        // The id check lets this method stay tied to the reload view, even though it also serves
        // as the view's OnClickListener.
        if( v.getId() == R.id.custom_btn_reload_recommend ){
            // INVISIBLE keeps the button's space in place while the retry request runs.
            mReload.setVisibility(INVISIBLE);
            loadNewData();
        }
    }
}
