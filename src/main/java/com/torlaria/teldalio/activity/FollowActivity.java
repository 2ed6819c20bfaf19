/*
 * Shows the list of users followed by the user whose id comes in the intent, built on
 * BaseUserListActivity. loadData requests a page with the base class's mCursor, success hands the
 * list and next cursor to setUserList, and finish calls loadDataComplete.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.GetFollowMessage;
import com.torlaria.teldalio.model.result.GetFollowResult;

/**
 * 访问的用户关注列表
 */
public class FollowActivity extends BaseUserListActivity{

	/**
	 * This key differs from FansActivity's "UserId", so intents must use this constant.
	 */
	public static final String INTENT_USER_ID = "IntentUserId";

	private String mUserId;

	@Override
	protected void initContentView() {
		super.initContentView();
		mUserId = getIntent().getStringExtra(INTENT_USER_ID);
		setTitleText(getResources().getString(R.string.activity_follow_title));
	}

	@Override
	protected void loadData() {
		sendAutoCancelRequest(
				new GetFollowMessage(mUserId, mCursor),
				mListener);
	}
	
	protected MessageRequest.Listener<GetFollowResult> mListener = new RequestErrorAlertListener<GetFollowResult>() {

		@Override
		public void success(GetFollowResult message) {
			super.success(message);
			// Uses the two-argument setUserList, with no own-profile flag, unlike the fans screen.
			setUserList(message.getFollowerList(), message.getPagecursor());
		}
		
		@Override
		public void finish() {
			loadDataComplete();
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	protected String statisticPageName() {
		return "FollowList";
	}
}
