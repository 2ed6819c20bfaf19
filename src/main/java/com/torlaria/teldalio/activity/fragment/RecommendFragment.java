/*
 * Shows a grid of recommended users fetched from the server and lets the user pick some. On submit
 * it follows the picked users, asks excerpt lists to refresh, marks recommendations as shown for
 * the logged-in user, and removes itself. initContentView builds the adapter and fires the fetch,
 * and mListener fills the adapter when the data arrives. mFollowListener restyles the submit
 * button whenever the adapter reports a new selection count.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.RecommendAdapter;
import com.torlaria.teldalio.bus.event.BusRefreshExcerptListEvent;
import com.torlaria.teldalio.model.message.GetRecommendMessage;
import com.torlaria.teldalio.model.message.SendFollowRecommendMessage;
import com.torlaria.teldalio.model.result.GetRecommendResult;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class RecommendFragment extends BaseFragment{
	
	@Bind(R.id.recommend_grid)
	protected GridView mRecommends;
	@Bind(R.id.recommend_progressbar)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.recommend_btn_submit)
	protected TextView mBtnSubmit;
	
	
	private RecommendAdapter mAdapter;

	
	@Override
	protected int getLayoutResId(){
		return R.layout.fragment_recommend;
	}
	
	protected String statisticPageName(){
		return "Recommend";
	}

	@Override
	protected void initContentView(View convertView, Bundle savedInstanceState) {
		// Hidden at first; mListener's start shows it only once the fetch actually begins.
		mProgressBar.setVisibility(View.INVISIBLE);
		// The adapter starts with no data, and mListener.success supplies the list.
		mAdapter = new RecommendAdapter(this, null);
		mAdapter.setOnFollowListener(mFollowListener);
		mRecommends.setAdapter(mAdapter);
		mRecommends.setHorizontalScrollBarEnabled(false);
		
		// Fetched once for each content-view creation; the result is handled by mListener.
		sendAutoCancelRequest(new GetRecommendMessage(), mListener);
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	@OnClick(R.id.recommend_btn_submit)
	public void onClick(View btnView){
		// An empty id string means nothing is selected, so no follow request is sent.
		String userIds = mAdapter.getRecommendUserIds();
		if(!TextUtils.isEmpty(userIds)){
			sendAutoCancelRequest(new SendFollowRecommendMessage(userIds));
		}
		
		// This step and the ones after it run even with nothing selected, so the button also works
		// as a skip.
		postBusEvent(new BusRefreshExcerptListEvent());
		
		// Stores false for the current login user id so this page is not offered again to that
		// user.
		Util.setShowRecommend(getActivity(), CacheBean.getInstance().getLoginUserId(), false);
		FragmentUtil.remove(getFragmentManager(), this);
	}
	
	
	private MessageRequest.Listener<GetRecommendResult> mListener = new RequestErrorAlertListener<GetRecommendResult>(){
		public void start(){
			mProgressBar.start();
		}
		public void success(GetRecommendResult result){
			// super.success runs before the adapter is refilled.
			super.success(result);
			mAdapter.setDataList(result.getRecommenders());
			mAdapter.notifyDataSetChanged();
		}
		public void finish(){
			mProgressBar.stop();
		}
	};
	
	private RecommendAdapter.OnFollowListener mFollowListener = new RecommendAdapter.OnFollowListener() {
		@Override
		public void onFollow(int selectCount) {
			// Example: selecting one user gives a count of 1, so the button shows the follow text
			// on red; clearing the selection gives 0, so it shows the no-follow text on grey.
			if(selectCount > 0){
				mBtnSubmit.setText(R.string.fragment_recommend_follow);
				mBtnSubmit.setBackgroundResource(R.color.app_red);
			}else{
				mBtnSubmit.setText(R.string.fragment_recommend_no_follow);
				mBtnSubmit.setBackgroundResource(R.color.app_grey);
			}
		}
	};
	
}
