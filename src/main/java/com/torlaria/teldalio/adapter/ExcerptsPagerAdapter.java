/*
 * Builds the four swipeable excerpt boards, mapping each pager position to a fragment class
 * through the ordinal of the Pages constant at that index. Fragments created through getItem are
 * also kept in a SparseArray, so getFragment can return them by position.
 */
package com.torlaria.teldalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.torlaria.teldalio.activity.fragment.BestExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.CustomExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.DiscoverFragment;
import com.torlaria.teldalio.activity.fragment.FocusUserExcerptsFragment;

/**
 * 各个版面的滑动 Adapter
 *
 */
public class ExcerptsPagerAdapter extends FragmentPagerAdapter {

    public enum Pages{
        FOCUS,   //关注版面
        CUSTOM,  //自定义的版面
        BEST,    //精选过的版面
        DISCOVER;  //发现版面
    }

    private SparseArray<Fragment> mFragmentArray = new SparseArray<>();

    public ExcerptsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Makes a new fragment on every call and records it, replacing any earlier entry at that
     * position; getFragment returns null for positions getItem has not yet served.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = makeFragment(position);
        mFragmentArray.append(position, fragment);
        return fragment;
    }
    
    private Fragment makeFragment( int position ){
        if( position == Pages.FOCUS.ordinal() ){
            return new FocusUserExcerptsFragment();
        }else if( position == Pages.CUSTOM.ordinal() ){
            return new CustomExcerptsFragment();
        }else if( position == Pages.BEST.ordinal() ){
            return new BestExcerptsFragment();
        }else if( position == Pages.DISCOVER.ordinal() ){
            return new DiscoverFragment();
        }else{
            // Any position past the last constant yields null.
            return null;
        }
    }

    @Override
    public int getCount() {
        return Pages.values().length;
    }

    public Fragment getFragment(int position) {
        return mFragmentArray.get(position);
    }
}
