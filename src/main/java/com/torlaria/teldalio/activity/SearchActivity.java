/*
 * Hosts one search-result screen picked by a start mode. onCreate reads the mode, the query text
 * and the user name, maps the mode to a matching result fragment, and puts it in the search
 * container only on first creation. onSaveInstanceState keeps the mode and the query, so a
 * recreated activity rebuilds with the same values while the fragment manager restores the
 * fragment itself. onActivityResult hands results to a SearchCustomBookFragment when one is
 * present. finish hides the keyboard and plays a slide-out-right exit.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.BaseFragment;
import com.torlaria.teldalio.activity.fragment.SearchBookResultFragment;
import com.torlaria.teldalio.activity.fragment.SearchCommunityResultFragment;
import com.torlaria.teldalio.activity.fragment.SearchCustomBookFragment;
import com.torlaria.teldalio.activity.fragment.SearchCustomBookResultFragment;
import com.torlaria.teldalio.activity.fragment.SearchSendExcerptResultFragment;
import com.torlaria.teldalio.activity.fragment.SearchUserAndExcerptResultFragment;
import com.torlaria.teldalio.activity.fragment.SearchUserInfoExcerptResultFragment;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;

public class SearchActivity extends BaseSwipeBackActivity {
	
	/**
	 * Start modes are passed under INTENT_START_MODE. SearchGuideActivity uses the same values, so
	 * a mode chosen there selects the matching result fragment here.
	 */
	public static final int SEARCH_ALL = 0;
	public static final int SEARCH_BOOK = 1;
	public static final int SEARCH_READ_EVENT_BOOK = 2;
	public static final int SEARCH_CUSTOM_BOOK = 3;
	public static final int SEARCH_SEND_ALL_EXCERPT = 4;
	public static final int SEARCH_SEND_MY_EXCERPT = 5;
	public static final int SEARCH_COMMUNITY = 6;
	public static final int SEARCH_USER_INFO_EXCERPT = 7;
	
	public static final String INTENT_START_MODE = "IntentStartMode";
	public static final String INTENT_COMMUNITY_READ_MODE = "IntentCommunityReadMode";
	public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
    public static final String INTENT_SEARCH_CONTENT = "IntentSearchContent";
	public static final String INTENT_USER_NAME = "IntentUserName";
	
	private int mStartMode;
	private String mSearchContent;
	private String mUserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation, mode and query come from saved state. mUserName is always read from the
		// launching Intent.
		if(savedInstanceState == null){
			mStartMode = getIntent().getIntExtra(INTENT_START_MODE, SEARCH_ALL);
			mSearchContent = getIntent().getStringExtra(INTENT_SEARCH_CONTENT);
			mUserName = getIntent().getStringExtra(INTENT_USER_NAME);
		} else {
			// Keys in the saved Bundle reuse the Intent extra names, matching what
			// onSaveInstanceState writes.
			mStartMode = savedInstanceState.getInt(INTENT_START_MODE, SEARCH_ALL);
			mSearchContent = savedInstanceState.getString(INTENT_SEARCH_CONTENT);
			mUserName = getIntent().getStringExtra(INTENT_USER_NAME);
		}
		setContentView(R.layout.activity_search);
		
		BaseFragment fragment = null;
		if(mStartMode == SEARCH_ALL){
			fragment = SearchUserAndExcerptResultFragment.newSearchUserAndExcerptFragment(mSearchContent);
		} else if(mStartMode == SEARCH_BOOK){
			fragment = SearchBookResultFragment.newSearchBookResultFragment(mSearchContent);
		} else if (mStartMode == SEARCH_READ_EVENT_BOOK){
			// The community item and read mode are always taken from the launching Intent, even on
			// recreation. The read mode falls back to
			// StartReadTogetherEventActivity.MODE_MANAGER_TOGETHER_READ when the extra is absent.
			fragment = SearchBookResultFragment.newSearchReadEventBookFragment((CommunityItem)getIntent().getParcelableExtra(INTENT_COMMUNITY_ITEM), getIntent().getIntExtra(INTENT_COMMUNITY_READ_MODE, StartReadTogetherEventActivity.MODE_MANAGER_TOGETHER_READ), mSearchContent);
		} else if (mStartMode == SEARCH_CUSTOM_BOOK){
			fragment = SearchCustomBookResultFragment.newSearchCustomBookResultFragment(mSearchContent);
		} else if (mStartMode == SEARCH_SEND_ALL_EXCERPT){
			fragment = SearchSendExcerptResultFragment.newSearchSendAllExcerptFragment(mSearchContent);
		} else if (mStartMode == SEARCH_SEND_MY_EXCERPT){
			fragment = SearchSendExcerptResultFragment.newSearchSendMyExcerptFragment(mSearchContent);
		} else if (mStartMode == SEARCH_COMMUNITY){
			fragment = SearchCommunityResultFragment.newSearchCommunityResultFragment(mSearchContent);
		} else if (mStartMode == SEARCH_USER_INFO_EXCERPT){
			// This is the only mode that uses mUserName, which is passed along with the query.
			fragment = SearchUserInfoExcerptResultFragment.newSearchUserInfoExcerptFragment(mSearchContent, mUserName);
		}
		// On recreation the fragment manager restores the fragment added earlier, so adding again
		// would stack a second copy. In that case the fragment built above is simply not used.
		if(savedInstanceState == null){
			FragmentUtil.add(getSupportFragmentManager(), R.id.search_container, fragment);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(INTENT_START_MODE, mStartMode);
		// mUserName is not written here, which is why onCreate reads it from the Intent in both
		// branches.
		outState.putString(INTENT_SEARCH_CONTENT, mSearchContent); 
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden through the search container view. The exit animation replaces
		// the default transition, and the 0 means no enter animation for the screen being
		// revealed.
		Util.hideSoftInput(this, findViewById(R.id.search_container));
		this.overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up a SearchCustomBookFragment in this activity's fragment manager and, if one is
		// found, passes it the request code, result code and data.
		Fragment fragment = FragmentUtil.find(getSupportFragmentManager(), SearchCustomBookFragment.class);
		if(fragment != null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	};
	
}
