/*
 * Lists the users who reposted an excerpt, whose id comes from the launching intent. The base
 * user-list activity drives paging: loadData requests the page at mCursor, success passes the
 * users and the next page cursor to setUserList, and finish calls loadDataComplete.
 */
package com.torlaria.teldalio.activity;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.GetRePostMessage;
import com.torlaria.teldalio.model.result.GetRePostResult;

public class RePostListActivity extends BaseUserListActivity {

	public static final String INTENT_EXCERPT_ID = "IntentExcerptId"; 

	private String mExcerptId;

	@Override
	protected void initContentView() {
		super.initContentView();
		// If the extra is missing, mExcerptId stays null and is still sent in each request.
		mExcerptId = this.getIntent().getStringExtra(INTENT_EXCERPT_ID);
		this.setTitleText(this.getResources().getString(R.string.activity_re_post_title));
	}

	@Override
	protected void loadData() {
		this.sendAutoCancelRequest(new GetRePostMessage(mExcerptId, mCursor), mListener);
	}

	protected MessageRequest.Listener<GetRePostResult> mListener = new RequestErrorAlertListener<GetRePostResult>(){

		@Override
		public void success(GetRePostResult result) {
			super.success(result);
			setUserList(result.getUserList(), result.getPagecursor());
		}

		// Overrides without calling super and only tells the base list that loading has ended.
		@Override
		public void finish() {
			loadDataComplete();
		}
		
	};
	

	@Override
	protected String statisticPageName() {
		return "RePostList";
	}

}
