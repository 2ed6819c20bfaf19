/*
 * Shows the excerpts linked to one excerpt by filling in the hooks of AbstractExcerptsFragment:
 * the layout, adapter, broadcast tag, community mode, and the first-page and next-page requests.
 * initContentView reads the excerpt id, builds the adapter, lets the base class set up the list,
 * and then starts the first load behind the progress bar. Both requests send the stored page
 * cursor and tell the inherited load-more helper whether more data remains, with "-1" meaning
 * none. A bus subscription keeps each listed excerpt's relation value in step with relation
 * events.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.ExcerptListAdapter;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetLinkExcerptMessage;
import com.torlaria.teldalio.model.result.GetLinkExcerptResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LinkExcerptFragment extends AbstractExcerptsFragment{

	public final static String TAG = "LinkExcerptFragment";

	public final static String INTENT_EXCERPT_ID = "IntentExcerptId";

	@Bind(R.id.link_excerpts_list)
	RecyclerView mLinkExcerptsList;
	@Bind(R.id.link_excerpts_empty)
	TipsView mLinkExcerptsEmpty;

	@Bind(R.id.link_excerpt_progress)
	LoadProgressBar mProgressBar;

	@Bind(R.id.link_excerpt_tips)
	View mLinkedTips;

	/**
	 * Holds the cursor from the latest response and is sent with the next request. It is null
	 * until the first response arrives.
	 */
	String mPageCursor;
	String mExcerptId;

	ExcerptListAdapter mAdapter;

	@Override
	protected String getBroadCastTag() {
		return TAG;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_link_excerpt;
	}

	@Override
	protected String statisticPageName() {
		return null;
	}

	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
		mExcerptId = getArguments().getString(INTENT_EXCERPT_ID);

		mLinkedTips.setVisibility(Util.isFirst(getActivity(), "FirstLinkExcerpt") ? View.VISIBLE : View.GONE);

		// The adapter is given the same TAG that getBroadCastTag returns.
		mAdapter = new ExcerptListAdapter(mLinkExcerptsList, this, new ArrayList<Excerpt>(), TAG);
		initExcerptList(mLinkExcerptsList, mAdapter);

		initExcerptListData();

	}

	@Override
	protected void initExcerptListData() {
		// The progress bar is started here and stopped in the first-page request's finish.
		mProgressBar.start();
		loadNewExcerptData();
	}

	@Override
	protected void loadNewExcerptData() {
		sendAutoCancelRequest(new GetLinkExcerptMessage(mExcerptId, mPageCursor), new MessageRequest.Listener<GetLinkExcerptResult>() {
			@Override
			public void success(GetLinkExcerptResult response) {
				mPageCursor = response.getPagecursor();
				// Any cursor other than "-1", including null, tells the helper that more data
				// exists.
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
				mAdapter.setDataList(response.getExcerptList());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void finish() {
				mProgressBar.stop();
				// The empty tips appear only when the adapter's list is still empty after this
				// request. Nothing here hides them again.
				if(Util.isEmpty(mAdapter.getDataList())){
					mLinkExcerptsEmpty.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void loadMoreExcerptData() {
		sendAutoCancelRequest(new GetLinkExcerptMessage(mExcerptId, mPageCursor), new MessageRequest.Listener<GetLinkExcerptResult>() {
			@Override
			public void success(GetLinkExcerptResult response) {
				mPageCursor = response.getPagecursor();
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
				mAdapter.addAllDataToLast(response.getExcerptList());
				// If getItemCount grows from 20 to 26 after 6 excerpts are added, positions 20 to
				// 25 are announced as inserted.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - response.getExcerptList().size(), response.getExcerptList().size());
			}

			@Override
			public void finish() {
				mLoadMoreHelper.loadMoreCompleted();
			}
		});
	}

	@Override
	protected ExcerptListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected int getMode() {
		return AbstractExcerptsFragment.MODE_COMMUNITY;
	}

	@Override
	@OnClick(R.id.link_excerpt_tips_close)
	public void onClick(View v) {
		mLinkedTips.setVisibility(View.GONE);
		Util.setNotFirst(getActivity(), "FirstLinkExcerpt");
	}

	@Override
	protected void initSubscribe() {
		// Calling super first keeps whatever the base class subscribes to, and this subscription
		// is added after it.
		super.initSubscribe();

		// 用户关注关系的变化
		subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
			@Override
			public void accept(BusUserRelationEvent busUserRelationEvent) throws Exception {
				List<Excerpt> excerpts = mAdapter.getDataList();
				if(Util.isEmpty(excerpts)){
					return;
				}
				for(int i=0 ; i<excerpts.size() ; i++){
					Excerpt excerpt = excerpts.get(i);
					// Only rows whose author matches and whose relation differs are changed. For
					// example, an event for user u1 rewrites and refreshes index 3 if that excerpt
					// is by u1 with a different relation, and leaves the other rows alone. The
					// event's user id must be non-null, because equals is called on it.
					if(busUserRelationEvent.getUserId().equals(excerpt.getUserId()) && excerpt.getRelation() != busUserRelationEvent.getRelation()){
						excerpt.setRelation(busUserRelationEvent.getRelation());
						mAdapter.notifyItemChanged(i);
					}
				}
			}
		});
	}
}
