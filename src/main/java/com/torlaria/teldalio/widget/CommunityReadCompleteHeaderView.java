/*
 * Runs a search for a term and shows the read-complete results in a horizontal list header. It
 * builds on the base read-book list, which supplies the title, adapter, progress bar, request
 * environment and load-more helper. search starts a fresh first-page request, and loadMoreData
 * reuses the stored term and cursor. The new-data listener replaces the list and decides whether
 * the header is shown, while the more-data listener appends results.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.RecommendRead;
import com.torlaria.teldalio.model.message.GetReadCompleteMessage;
import com.torlaria.teldalio.model.result.GetReadCompleteResult;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 查看搜索阅读完成
 *
 */
public class CommunityReadCompleteHeaderView extends BaseHorizontalReadBookListView{

	/** 搜索内容 */
	private String mContent;
	/** 分页光标 */
	private String mCursor;
	/** 搜索完成监听 */
	private OnSearchFinishListener mListener;
	
	public CommunityReadCompleteHeaderView(Context context) {
		super(context);
		init( context );
	}

	public CommunityReadCompleteHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init( context );
	}

	public CommunityReadCompleteHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init( context );
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityReadCompleteHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init( context );
	}
	
	protected void init( Context context ){
		// Relies on mTitle already being set by the base constructor.
		mTitle.setText( R.string.view_search_read_complete_title );
	}
	
	/**
	 * 搜索
	 * @param content 搜索内容
	 */
	public void search( String content ){
		mProgressBar.start();
		mContent = content;
		// Clearing the list first means the finish check below hides the header when a new search
		// returns nothing, rather than keeping the old results.
		mAdapter.setDataList( null );
		// A null cursor requests the first page.
		mEnvironment.sendAutoCancelRequest( new GetReadCompleteMessage( mContent, null ), mGetNewDataListener );
	}
	
	@Override
	protected void loadMoreData() {
		mEnvironment.sendAutoCancelRequest( new GetReadCompleteMessage( mContent, mCursor ), mGetMoreDataListener );
	}
	
	/**
	 * Left empty because fresh data arrives only through search.
	 */
	@Override
	protected void loadNewData() {
	}
	
	public boolean isEmpty(){
		return Util.isEmpty( mAdapter.getDataList() );
	}
	
	private MessageRequest.Listener<GetReadCompleteResult> mGetNewDataListener = new MessageRequest.Listener<GetReadCompleteResult>() {
		@Override
		public void success(GetReadCompleteResult result) {
			mCursor = result.getPagecursor();
			// A cursor of "-1" tells the load-more helper there is no more data. Any other value,
			// including null, reports that more remains.
			mLoadMoreHelper.hasMoreData( !"-1".equals( mCursor ) );
			if( Util.noEmpty( result.getActivityList() ) ){
				mAdapter.setDataList( result.getActivityList() );
				mAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public void finish() {
			// The header is shown or hidden by whether the list holds data before the listener is
			// told. The listener therefore sees the final visibility.
			super.finish();
			if( Util.noEmpty( mAdapter.getDataList() ) ){
				show();
			}else{
				hide();
			}
			if( mListener != null ){
				mListener.onFinish();
			}
			mProgressBar.stop();
		}
	};
	
	private MessageRequest.Listener<GetReadCompleteResult> mGetMoreDataListener = new MessageRequest.Listener<GetReadCompleteResult>() {
		@Override
		public void success(GetReadCompleteResult result) {
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData( !"-1".equals( mCursor ) );
			
			List<RecommendRead> recommendReadList = result.getActivityList();
			if( !Util.isEmpty(recommendReadList) ){
				mAdapter.addAllDataToLast(recommendReadList);
				// The new items sit at the end of the list. For example, with 10 items before and
				// 5 added, getItemCount is 15, so the inserted range starts at 10 and covers 5
				// items.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - recommendReadList.size(), recommendReadList.size());
			}
		}
		@Override
		public void finish() {
			mLoadMoreHelper.loadMoreCompleted();
		}
	};
	
	public void setOnSearchFinishListener( OnSearchFinishListener listener ){
		mListener = listener;
	}
	
	/**
	 * 搜索完成监听
	 *
	 */
	public interface OnSearchFinishListener{
		
		/**
		 * 搜索完成
		 */
		public void onFinish();
		
	}

}
