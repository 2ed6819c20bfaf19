/*
 * Shows a horizontal list of recommended community books and loads it page by page. Every
 * constructor calls init, which sets the title and requests the first page with a null cursor. The
 * first-page listener replaces the adapter's list, and the more listener appends to it. Both
 * listeners store the server's page cursor in mCursor, which the next loadMoreData sends back. A
 * cursor of "-1" tells the load-more helper that no pages remain. mAdapter, mLoadMoreHelper,
 * mProgressBar, mEnvironment and mTitle are inherited from BaseHorizontalReadBookListView.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.RecommendRead;
import com.torlaria.teldalio.model.message.RecommendCommunityMessage;
import com.torlaria.teldalio.model.result.GetRecommendBookResult;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 社区-书籍列表头部推荐的书籍
 */
public class CommunityReadRommendHeaderView extends BaseHorizontalReadBookListView{

	/** 推荐书籍首页数据加载的listener. */
	private MessageRequest.Listener<GetRecommendBookResult> mGetRecommendReadListener = new RequestErrorAlertListener<GetRecommendBookResult>() {

		@Override
		public void success(GetRecommendBookResult result) {
			super.success(result);
			// This cursor is what loadMoreData sends next. "-1" means the last page was reached,
			// so hasMoreData(false) stops further load-more requests.
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));

			// This replaces the list rather than appending, because this listener only answers
			// first-page requests.
			mAdapter.setDataList(result.getActivityList());
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			super.finish();
			// Stops the progress bar that loadNewData started.
			mProgressBar.stop();
		}
	};
	/** 推荐书籍更多数据加载的Listener */
	private MessageRequest.Listener<GetRecommendBookResult> mGetMoreRecommendReadListener = new RequestErrorAlertListener<GetRecommendBookResult>() {

		@Override
		public void success(GetRecommendBookResult result) {
			super.success(result);
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));

			List<RecommendRead> dataList = result.getActivityList();
			if (!Util.isEmpty(dataList)) {
				mAdapter.addAllDataToLast(dataList);
				// The new items were appended at the end, so the inserted range starts at the new
				// count minus the batch size. For example, 10 items plus 5 gives start 10 and
				// count 5.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - dataList.size(), dataList.size());
			}
		}

		@Override
		public void finish() {
			// Tells the load-more helper that the current load-more request has ended.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	/**
	 * Page cursor from the last response. It is null until the first page arrives and "-1" once no
	 * pages remain.
	 */
	private String mCursor;


	public CommunityReadRommendHeaderView(Context context) {
		super(context);
		init(context);
	}

	public CommunityReadRommendHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityReadRommendHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityReadRommendHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

    /**
     * Every constructor calls this, so each instance requests its first page as soon as it is
     * built.
     */
    protected void init(Context context){
        mTitle.setText(R.string.activity_community_tag_readbook_title);

		loadNewData();
    }

    @Override
    protected void loadMoreData() {
		// Sends the cursor stored by the last successful response.
		mEnvironment.sendAutoCancelRequest(new RecommendCommunityMessage(mCursor), mGetMoreRecommendReadListener);
    }

    @Override
    protected void loadNewData() {
		mProgressBar.start();
		// A null cursor asks for the first page.
		mEnvironment.sendAutoCancelRequest(new RecommendCommunityMessage(null), mGetRecommendReadListener);
    }
}
