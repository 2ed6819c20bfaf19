/*
 * Shows a horizontal list of books that match a search keyword, and hides itself when there are
 * none. Nothing loads on construction. search stores the keyword, clears the list and requests the
 * first page. loadMoreData requests later pages with the same keyword and the stored cursor. When
 * the first-page request finishes, the view is shown if the adapter holds items and hidden
 * otherwise. After that, an optional OnSearchFinishListener is notified.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.RecommendRead;
import com.torlaria.teldalio.model.message.GetReadStartingMessage;
import com.torlaria.teldalio.model.result.GetReadStartingResult;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 社区起点书的头部显示View.
 */
public class CommunityReadStartingHeaderView extends BaseHorizontalReadBookListView{

	/**
	 * Optional callback, told when a search's first-page request finishes. It may be null.
	 */
	private OnSearchFinishListener mListener;

	private MessageRequest.Listener<GetReadStartingResult> mGetNewDataListener = new MessageRequest.Listener<GetReadStartingResult>() {
		@Override
		public void success(GetReadStartingResult result) {

			// Only a non-empty result replaces the list and the cursor. Otherwise the list stays
			// as search cleared it. The notify below runs either way, so the cleared list is still
			// displayed.
			if (Util.noEmpty(result.getActivityList())) {
				mAdapter.setDataList(result.getActivityList());
				mCursor = result.getPagecursor();
			}
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			super.finish();
			// Visibility follows the list contents, so a search with no results hides the whole
			// header.
			if(Util.noEmpty(mAdapter.getDataList())){
				show();
			}else{
				hide();
			}
			// The listener runs after show or hide, so it can check isEmpty and see the final
			// state.
			if(mListener != null) mListener.onFinish();
			mProgressBar.stop();
		}
	};

	private MessageRequest.Listener<GetReadStartingResult> mGetMoreDataListener = new MessageRequest.Listener<GetReadStartingResult>() {

		@Override
		public void success(GetReadStartingResult result) {
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
			List<RecommendRead> dataList = result.getActivityList();
			if (!Util.isEmpty(dataList)) {
				mAdapter.addAllDataToLast(dataList);
				// Same range arithmetic as any tail append: start is the new count minus the batch
				// size.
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
	 * Page cursor from the last response. "-1" means no more pages.
	 */
	private String mCursor;
	/**
	 * Keyword of the last search, reused by loadMoreData.
	 */
	private String mContent;


	public CommunityReadStartingHeaderView(Context context) {
		super(context);
		init(context);
	}

	public CommunityReadStartingHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityReadStartingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityReadStartingHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

    /**
     * Only sets the title. No request is sent until search is called.
     */
    protected void init(Context context){
        mTitle.setText(R.string.view_search_read_starting_title);
    }

	/**
	 * 按关键字搜索起点书, 清空当前列表后请求第一页.
	 */
	public void search(String content){
		mProgressBar.start();
		mContent = content;
		// The list is cleared here, but the change is only announced when the response arrives in
		// success.
		mAdapter.setDataList(null);
		mEnvironment.sendAutoCancelRequest(new GetReadStartingMessage(mContent, null),
				mGetNewDataListener);
	}

    @Override
    protected void loadMoreData() {
	    mEnvironment.sendAutoCancelRequest(new GetReadStartingMessage(mContent, mCursor),
			    mGetMoreDataListener);
    }

	/**
	 * Left empty: new data arrives only through search.
	 */
	@Override
	protected void loadNewData() {

	}

	/**
	 * Reports whether the adapter holds no books. finish uses the same test to choose between show
	 * and hide.
	 */
	public boolean isEmpty(){
		return Util.isEmpty(mAdapter.getDataList());
	}

	public void setOnSearchFinishListener(OnSearchFinishListener listener){
		mListener = listener;
	}

	public static interface OnSearchFinishListener{
		public void onFinish();
	}
}
