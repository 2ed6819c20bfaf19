/*
 * Opens the search entry screen for a given start mode, reusing SearchActivity's mode constants.
 * The mode picks one of three things: a SearchFragment set up for that mode, a read-event variant
 * built from a community item, or a SearchCustomBookFragment. The chosen fragment is added to the
 * container on first creation only. The mode is read from the Intent on every creation, so
 * onActivityResult can still route results to the matching fragment type after recreation. finish
 * slides the screen out downward.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.BaseFragment;
import com.torlaria.teldalio.activity.fragment.SearchCustomBookFragment;
import com.torlaria.teldalio.activity.fragment.SearchFragment;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.FragmentUtil;

public class SearchGuideActivity extends BaseSwipeBackActivity {
	
	public static final String INTENT_START_MODE = "IntentStartMode";
	public static final String INTENT_COMMUNITY_READ_MODE = "IntentCommunityReadMode";
	public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
	
	private int mStartMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_community);
		setEdgeSize(getDipPixelSize(R.dimen.min_swipe_edge));
		
		// Falls back to SEARCH_BOOK when the extra is missing.
		mStartMode = getIntent().getIntExtra(INTENT_START_MODE, SearchActivity.SEARCH_BOOK);
		
		BaseFragment fragment = null;
		if(mStartMode == SearchActivity.SEARCH_BOOK){
			fragment = SearchFragment.newSearchFragment(mStartMode);
		}else if(mStartMode == SearchActivity.SEARCH_READ_EVENT_BOOK){
			// The read mode falls back to MODE_MANAGER_TOGETHER_READ when the extra is absent.
			fragment = SearchFragment.newSearchReadEventBookFragment((CommunityItem)getIntent().getParcelableExtra(INTENT_COMMUNITY_ITEM), getIntent().getIntExtra(INTENT_COMMUNITY_READ_MODE, StartReadTogetherEventActivity.MODE_MANAGER_TOGETHER_READ));
		}else if(mStartMode == SearchActivity.SEARCH_CUSTOM_BOOK){
			fragment = new SearchCustomBookFragment();
		}else if(mStartMode == SearchActivity.SEARCH_SEND_ALL_EXCERPT){
			fragment = SearchFragment.newSearchFragment(mStartMode);
		}else if(mStartMode == SearchActivity.SEARCH_SEND_MY_EXCERPT){
			fragment = SearchFragment.newSearchFragment(mStartMode);
		}
		
		// Skipped on recreation, because the fragment manager restores the earlier fragment and
		// adding again would duplicate it.
		if(savedInstanceState == null){
			FragmentUtil.add(getSupportFragmentManager(), R.id.search_container, fragment);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, R.anim.activity_bottom_out);
	}

	@Override
	protected String statisticPageName() {
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment;
		// Custom-book mode hosts a SearchCustomBookFragment, so results go there. Every other mode
		// looks for a SearchFragment instead.
		if(mStartMode == SearchActivity.SEARCH_CUSTOM_BOOK){
			fragment = FragmentUtil.find(getSupportFragmentManager(), SearchCustomBookFragment.class);
		}else{
			fragment = FragmentUtil.find(getSupportFragmentManager(), SearchFragment.class);
		}
		if(fragment != null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	};
}
