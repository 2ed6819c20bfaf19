/*
 * Supplies the two tabs of the reading page, info then excerpts, each built from the same
 * ReadEntity. Page positions are the ordinals of Pages, and the page count is the number of its
 * constants. So a new constant also needs a branch in getItem, which otherwise returns null for
 * that position.
 */
package com.torlaria.teldalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlaria.teldalio.activity.fragment.ReadExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.ReadInfoFragment;
import com.torlaria.teldalio.model.ReadEntity;

/**
 * 读书页面的 FragmentPagerAdpater
 */
public class ReadPagerAdapter extends FragmentPagerAdapter {

	private ReadEntity mReadEntity;
	
	public ReadPagerAdapter(FragmentManager fm, ReadEntity mReadEntity ) {
		super(fm);
		this.mReadEntity = mReadEntity ;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (position == Pages.INFO.ordinal()) {
			fragment = ReadInfoFragment.newInstance(mReadEntity);
		} else if(position == Pages.EXCERPTS.ordinal()) {
			fragment = ReadExcerptsFragment.newInstance(mReadEntity);
		}
		return fragment;
	}
	
	@Override
	public int getCount() {
		return Pages.values().length;
	}
	
	/**
	 * 显示页面
	 */
	public enum Pages {
		INFO , EXCERPTS, 
	}

}
