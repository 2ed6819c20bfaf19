/*
 * Builds the pages of a three-page pager that belongs to one excerpt. Each page is a new fragment
 * whose arguments carry the excerpt id under the key "IntentExcerptId". Page order and page count
 * both come from the PAGES enum.
 */
package com.torlaria.teldalio.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlaria.teldalio.activity.fragment.LinkCommunityFragment;
import com.torlaria.teldalio.activity.fragment.LinkExcerptFragment;
import com.torlaria.teldalio.activity.fragment.LinkPeopleFragment;

public class LinkedPagerAdapter extends FragmentPagerAdapter {

	private String mExcerptId;

	public LinkedPagerAdapter(FragmentManager fm, String excerptId) {
		super(fm);
		this.mExcerptId = excerptId;
	}

    /**
     * A page's position is its constant's ordinal, so reordering the constants reorders the pages.
     * A new constant raises getCount at once, but getItem also needs a branch for it.
     */
    public static enum PAGES { LinkExcerpt, LinkPeople, LinkCommunity}   // 计数规则按顺序+1
    
	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		if (position == PAGES.LinkExcerpt.ordinal()) {
			fragment = new LinkExcerptFragment();
			bundle.putString("IntentExcerptId", mExcerptId);
			fragment.setArguments(bundle);
			return fragment;
		} else if (position == LinkedPagerAdapter.PAGES.LinkPeople.ordinal()) {
			fragment = new LinkPeopleFragment();
			bundle.putString("IntentExcerptId", mExcerptId);
			fragment.setArguments(bundle);
			return fragment;
		} else if (position == LinkedPagerAdapter.PAGES.LinkCommunity.ordinal()) {
			fragment = new LinkCommunityFragment();
			bundle.putString("IntentExcerptId", mExcerptId);
			fragment.setArguments(bundle);
			return fragment;
		}
		// Only reached for a position with no matching branch. FragmentPagerAdapter asks only for
		// positions below getCount, which are 0 to 2 here.
		return null;
    }

    @Override
    public int getCount() {
        return PAGES.values().length;
    }
}
