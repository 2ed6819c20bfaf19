/*
 * Shows the fans of the user whose id comes in the intent, on top of BaseUserListActivity.
 * loadData requests a page with the base class's mCursor, and the listener passes the fans list
 * and next cursor to setUserList. The third argument is true only when the listed user is the
 * logged-in user. When the request finishes, loadDataComplete is called.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.GetFansMessage;
import com.torlaria.teldalio.model.result.GetFansResult;
import com.torlaria.teldalio.util.Util;

/**
 * 粉丝列表
 */
public class FansActivity extends BaseUserListActivity{
	
	/**
	 * This key differs from FollowActivity's, so callers must use this class's constant.
	 */
	public static final String INTENT_USER_ID  = "UserId";
	private String mUserId;

	@Override
	protected void initContentView() {
		super.initContentView();
		// Null if the extra is absent; the comparison in success then yields false.
		mUserId = getIntent().getStringExtra(INTENT_USER_ID);
		setTitleText(getResources().getString(R.string.activity_fans_title));
	}
	
	@Override
	protected void loadData() {
		sendAutoCancelRequest(
				new GetFansMessage(mUserId, mCursor),
				mListener);
	}
	
	protected MessageRequest.Listener<GetFansResult> mListener = new RequestErrorAlertListener<GetFansResult>() {

		@Override
		public void success(GetFansResult message) {
			super.success(message);
			// For example, viewing your own fans passes true, and viewing anyone else's passes
			// false.
			if (Util.getLoginUserId().equals(mUserId)) {
				setUserList(message.getFansList(), message.getPagecursor(), true);
			}else{
				setUserList(message.getFansList(), message.getPagecursor(), false);
			}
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
		return "FansList";
	}
}
