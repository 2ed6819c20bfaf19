/*
 * Shows the excerpts of one reading event in a paged list, and keeps that list in step with bus
 * events and with excerpts the user posts. The adapter is set up when the view is created, but no
 * request is sent until a read-state event for this read id arrives, because that event supplies
 * the mode every request carries. A first-page load sends a null cursor and page type 0, then
 * stores the returned cursor and content type for each load-more request to send back. A cursor of
 * "-1" switches load-more off. Posted excerpts are updated, removed or inserted in place without a
 * reload.
 */
package com.torlaria.teldalio.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.OnExcerptGuideVisibleListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.AbstractExcerptAdapter;
import com.torlaria.teldalio.adapter.ExcerptListAdapter;
import com.torlaria.teldalio.bus.event.BusReadExcerptsSortEvent;
import com.torlaria.teldalio.bus.event.BusReadStateEvent;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ReadEntity;
import com.torlaria.teldalio.model.message.GetReadEventExcerptsMessage;
import com.torlaria.teldalio.model.result.GetReadEventExcerptsResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读会摘录列表.
 */
public class ReadExcerptsFragment extends AbstractExcerptsFragment {


	/** broadcast tag */
	public static final String TAG = "ReadExcerptsFragment";
	
	/** 阅读会id */
	public final static String BUNDLE_READ_ID = "BundleReadId";

	/** 下一页的游标 */
	private String mPageCursor;

	/** list adapter */
	private ExcerptListAdapter mAdapter;

	/** excerpt list */
	@Bind(R.id.read_excerpts_list) RecyclerView mExcerptList;
	/** empty view */
    @Bind(R.id.read_excerpts_empty) TipsView mEmpty;
	/** progress bar */
	@Bind(R.id.read_excerpts_progress) LoadProgressBar mProgressBar;

	/** page type  */
	private int mPageType;
	/** 阅读会id */
	private String mReadId;
	/** 摘录排序模式 */
	private int mSortMode;
	/** 摘录隐公开模式 */
	private int mReadMode;

	/**
	 * Becomes true on the first read-state event for this read, so only that event triggers the
	 * first load; later events just update mReadMode for the next request.
	 */
	private boolean mInitData;


	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	} 

	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
	    // The id comes from the arguments set by newInstance; sorting starts by time until a sort
	    // event changes it.
	    mReadId = getArguments().getString(BUNDLE_READ_ID);
	    mSortMode = GetReadEventExcerptsMessage.SORT_TIME;
	    
		// 添加list adapter
		mAdapter = new ExcerptListAdapter(mExcerptList, this, new ArrayList<Excerpt>(), TAG);
		initExcerptList(mExcerptList, mAdapter);
		
	}

    @Override
    protected void initExcerptListData() {
        loadNewExcerptData();
    }
    

    @Override
    protected void initSubscribe() {
        super.initSubscribe();
        subscribeBusEvent(BusReadExcerptsSortEvent.class, new Consumer<BusReadExcerptsSortEvent>() {
            @Override
            public void accept(BusReadExcerptsSortEvent readExcerptsSortEvent) throws Exception {
                // Events for other reading events are ignored; a matching one reloads from the
                // first page with the new sort and scrolls to the top so the reordered list is
                // seen from its start.
                if(mReadId.equals(readExcerptsSortEvent.getReadId())){
                    mSortMode = readExcerptsSortEvent.getSortMode();
                    loadNewExcerptData();
                    mExcerptList.scrollToPosition(0);
                }
            }
        });
        subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
            @Override
            public void accept(BusUserRelationEvent userRelationEvent) throws Exception {
                // Every excerpt written by the event's user gets the new relation, and only rows
                // whose value actually changed are redrawn; an empty list returns at once.
                List<Excerpt> excerptList = mAdapter.getDataList();
                if(Util.isEmpty(excerptList)) return;

                for(int i = 0; i < excerptList.size(); i ++){
                    Excerpt excerpt = excerptList.get(i);
                    if(userRelationEvent.getUserId().equals(excerpt.getUserId())){
                        if(excerpt.getRelation() != userRelationEvent.getRelation()){
                            excerpt.setRelation(userRelationEvent.getRelation());
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        });
        subscribeBusEvent(BusReadStateEvent.class, new Consumer<BusReadStateEvent>() {
            @Override
            public void accept(BusReadStateEvent readState) throws Exception {
                if(!readState.getReadEvent().getId().equals(mReadId)) return;

                // Any mode other than MODE_LEAD becomes TYPE_LET_US, so mReadMode only ever holds
                // TYPE_LEAD or TYPE_LET_US.
                mReadMode = readState.getMode()==BusReadStateEvent.MODE_LEAD?GetReadEventExcerptsMessage.TYPE_LEAD:GetReadEventExcerptsMessage.TYPE_LET_US;
                if(!mInitData){
                    mInitData = true;
                    initExcerptListData();
                }
            }
        });
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		
	}

	@Override
	protected ExcerptListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected String getBroadCastTag() {
		return TAG;
	}

	@Override
	protected void loadNewExcerptData() {
		// A null cursor with page type 0 asks for the first page; the response listener then
		// replaces the whole adapter list.
		mProgressBar.start();
	    mPageType = 0;
		sendAutoCancelRequest(new GetReadEventExcerptsMessage(mReadId, 
		        null, mReadMode, mSortMode, mPageType), mLoadNewDataListener);
	}

	@Override
	protected void loadMoreExcerptData() {
		// Reuses the cursor and content type stored from the previous response, together with the
		// current read mode and sort.
		sendAutoCancelRequest(new GetReadEventExcerptsMessage(mReadId, 
		        mPageCursor, mReadMode, mSortMode, mPageType), mLoadMoreDataListener);
	}
	
	@Override
	protected void sendExcerptSuccess(Excerpt excerpt){
	    // Only the first posted together excerpt, tracked by the "FirstSendExcerptSuccess" flag,
	    // gets the extra tips and a guide scroll listener starting at position 0; every other case
	    // goes to the parent handling.
	    if(Util.isFirst(getActivity(),"FirstSendExcerptSuccess") && excerpt.isTogetherExcerpt()){
	        Util.setNotFirst(getActivity(),"FirstSendExcerptSuccess");
	        excerpt.setShowMoreTips(true);
	        mExcerptList.addOnScrollListener(new OnExcerptGuideVisibleListener(0, excerpt));

	        mAdapter.notifyDataSetChanged();
	    }else{
	        super.sendExcerptSuccess(excerpt);
	    }
	}

	@Override
	protected void sendExcerptStart(Excerpt excerpt) {
		// A null data list is replaced with a fresh one so the duplicate search and insert below
		// always have a list to work on.
		List<Excerpt> excerptList = mAdapter.getDataList();
		if(excerptList == null){
			excerptList = new ArrayList<Excerpt>();
			mAdapter.setDataList(excerptList);
		}
		Excerpt existExcerpt = null;
		for(Excerpt e : excerptList){
			if(AbstractExcerptAdapter.sameExcerpt(e, excerpt)){
				existExcerpt = e;
				break;
			}
		}
		if(existExcerpt != null){
			// 如果摘录已经存在 并且不是同一本书 删除原数据
			if(existExcerpt.getBookName().equals(excerpt.getBookName()) &&
					existExcerpt.getAuthor().equals(excerpt.getAuthor())){
			    
			    // 更新到UI
	            mAdapter.updateExcerpt(excerpt);
			}else{
	            mAdapter.removeUserExcerpt(existExcerpt.getId());
			}
		}else{
		    addExcerptToListTop(excerpt);
		}
		// Hides the empty tips once posting has made the list non-empty.
		if(ViewUtil.isShow(mEmpty) && mAdapter.getItemCount() != 0){
		    mEmpty.setVisibility(View.GONE);
	        mExcerptList.setVisibility(View.VISIBLE);
		}
	}

    private void addExcerptToListTop(Excerpt excerpt) {
        // Returns without change when there is no adapter yet or an equal excerpt is already
        // listed, so this method never adds a duplicate.
        if(mAdapter == null) return;

        for(Excerpt data : mAdapter.getDataList()){
            if(AbstractExcerptAdapter.sameExcerpt(excerpt, data)) return;
        }

        int position = 0;
        // 按页码排序时插入到第一个页码更大或无页码的摘录之前
        if(mSortMode==GetReadEventExcerptsMessage.SORT_PAGE){
            List<Excerpt> data =  mAdapter.getDataList();
            // position starts at the list size, meaning append, and keeps that value only if no
            // later page is found. Example: pages 2, 4, 4, -1 with a new page 4 insert at index 3,
            // after the equal pages and before the page-less one; pages 2, 3 with a new page 9
            // append at index 2.
            position = data.size();
            for(int i = 0; i < data.size(); i ++){
                int page = data.get(i).getBookPage();
                if(page > excerpt.getBookPage() || page==-1){
                    mAdapter.getDataList().add(i,excerpt);
                    mAdapter.notifyDataSetChanged();
                    position = i;
                    break;
                }
            }
            if(position == data.size()){
                data.add(excerpt);
                mAdapter.notifyDataSetChanged();
            }
        }else{
            // In any other sort mode the new excerpt goes first and the list scrolls to position
            // 0.
            mAdapter.addDataToFirst(excerpt);
            mAdapter.notifyDataSetChanged();
        }
        mExcerptList.scrollToPosition(position);
    }

    public int getExcerptNum() {
        return mAdapter.getItemCount();
    }

    @Override
    protected void removeExcerpt(Excerpt excerpt) {
        super.removeExcerpt(excerpt);
        // After the parent removes the excerpt, an empty list swaps in the empty tips; the list is
        // made INVISIBLE rather than GONE, so it keeps its layout space.
        if(Util.isEmpty(mAdapter.getDataList())){
            mEmpty.setVisibility(View.VISIBLE);
            mExcerptList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the read id is stored; mode and sort come later from bus events and defaults.
     */
    public static ReadExcerptsFragment newInstance(ReadEntity readEntity) {
	    ReadExcerptsFragment readExcerptsFragment = new ReadExcerptsFragment();
	    Bundle bundle = new Bundle();
	    bundle.putString(BUNDLE_READ_ID,readEntity.getReadId());
	    readExcerptsFragment.setArguments(bundle);
	    return readExcerptsFragment;
	}

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_reading_together_excerpts;
    }


    private MessageRequest.Listener<GetReadEventExcerptsResult> mLoadNewDataListener =
			new RequestErrorAlertListener<GetReadEventExcerptsResult>(){
		@Override
		public void success(GetReadEventExcerptsResult result) {
			super.success(result);
			// Results arriving after the fragment is detached are dropped. Only a state code of 0
			// replaces the list, so any other code keeps the current rows.
			if(!isAdded()) return;

			if(result.getStateCode() == 0 ){
				if(ViewUtil.noShow(mExcerptList)){
				    mExcerptList.setVisibility(View.VISIBLE);
				}
				mAdapter.setDataList(result.getExcerptList());
				mAdapter.notifyDataSetChanged();
				mPageCursor = result.getPagecursor();
				mPageType = result.getContentType();
				// A cursor of "-1" marks the last page, so load-more is disabled.
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			}
		}
		
		@Override
		public void finish() {
			mProgressBar.stop();
            // Shows the empty tips when the adapter has no rows at this point, and hides them
            // otherwise.
            mEmpty.setVisibility(mAdapter.getItemCount() ==0 ? View.VISIBLE : View.GONE);
		}
		
		@Override
		public void error(VolleyError e) {
			super.error(e);
			mProgressBar.stop();
		}
    };
    
	private MessageRequest.Listener<GetReadEventExcerptsResult> mLoadMoreDataListener =
			new RequestErrorAlertListener<GetReadEventExcerptsResult>(){
		@Override
		public void success(GetReadEventExcerptsResult result) {
			super.success(result);
			
			mPageCursor = result.getPagecursor();
			mPageType = result.getContentType();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

			List<Excerpt> excerpts = result.getExcerptList();
			if(Util.noEmpty(excerpts)){
				mAdapter.addAllDataToLast(excerpts);
				// New rows sit at the end, so the range starts at the new count minus the batch
				// size: 20 existing plus 10 loaded gives a count of 30 and an insert at 20 for 10
				// rows.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - excerpts.size(), excerpts.size());
			}
		}
		@Override
		public void finish() {
			mLoadMoreHelper.loadMoreCompleted();
		}
    };
    
	@Override
	protected int getMode() {
		return AbstractExcerptsFragment.MODE_COMMUNITY;
	}
	
	@Override
	protected String statisticPageName() {
		return "ReadActivityExcerptList";
	}
	
}
