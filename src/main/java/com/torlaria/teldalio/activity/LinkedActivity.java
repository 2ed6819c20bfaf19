/*
 * Hosts three linked-content pages for one excerpt in a ViewPager, with three tab icons above it
 * and a back button. The excerpt id comes in as an intent extra and is handed to the pager
 * adapter. The selected tab is marked by disabling its icon. Tab clicks (onTab) and page swipes
 * (the page change listener) both re-enable all three icons and then disable the one for the
 * current page.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.LinkedPagerAdapter;
import com.torlaria.teldalio.adapter.LinkedPagerAdapter.PAGES;

public class LinkedActivity extends BaseSwipeBackActivity {

    /**
     * Intent extra key for the excerpt id; if the extra is absent, getStringExtra yields null and
     * that null reaches the adapter.
     */
    public static final String INTENT_EXCERPT_ID = "IntentExcerptId";

    @Bind(R.id.linked_list_btn_back)    ImageView mBtnBack;
    @Bind(R.id.linked_text)             ImageView mLinkedText;
    @Bind(R.id.linked_people)           ImageView mLinkedPeople;
    @Bind(R.id.linked_community)        ImageView mLinkedCommunity;
    @Bind(R.id.linked_viewpager)        ViewPager mViewpager;

    private String mExcerptId;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mLinkedText.setEnabled(true);
            mLinkedPeople.setEnabled(true);
            mLinkedCommunity.setEnabled(true);
            // Positions map to tabs through the PAGES ordinals; a position matching none of the
            // three leaves every icon enabled.
            if(position == PAGES.LinkExcerpt.ordinal()){
                mLinkedText.setEnabled(false);
            } else if(position == PAGES.LinkPeople.ordinal()){
                mLinkedPeople.setEnabled(false);
            } else if(position == PAGES.LinkCommunity.ordinal()){
                mLinkedCommunity.setEnabled(false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked);

        // 滑动返回手势的边缘宽度.
        setEdgeSize(getDipPixelSize(R.dimen.min_swipe_edge));

        mExcerptId = getIntent().getStringExtra(INTENT_EXCERPT_ID);

        mViewpager.setAdapter(new LinkedPagerAdapter(getSupportFragmentManager(), mExcerptId));
        // Keeps up to three pages on each side of the current one, so switching among these tabs
        // does not recreate their pages.
        mViewpager.setOffscreenPageLimit(3); // 已经关联的三个页面.
        mViewpager.addOnPageChangeListener(mPageChangeListener);
        // The starting tab is disabled directly rather than relying on the listener to mark it.
        mLinkedText.setEnabled(false);
        mViewpager.setCurrentItem(PAGES.LinkExcerpt.ordinal());
    }

    @Override
    protected String statisticPageName() {
        return "Linked";
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses the right-out animation, with no enter
        // animation for the screen beneath.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @OnClick({R.id.linked_list_btn_back})
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.linked_list_btn_back){
            finish();
        }
    }

    @OnClick({R.id.linked_text, R.id.linked_people, R.id.linked_community})
    public void onTab(View v) {
        // Re-enabling all three first makes the previously selected tab clickable again; the pager
        // listener then repeats the same marking for the new page.
        mLinkedText.setEnabled(true);
        mLinkedPeople.setEnabled(true);
        mLinkedCommunity.setEnabled(true);
        switch (v.getId()) {
            case R.id.linked_text:
                mLinkedText.setEnabled(false);
                mViewpager.setCurrentItem(PAGES.LinkExcerpt.ordinal());
                break;

            case R.id.linked_people:
                mLinkedPeople.setEnabled(false);
                mViewpager.setCurrentItem(PAGES.LinkPeople.ordinal());
                break;

            case R.id.linked_community:
                mLinkedCommunity.setEnabled(false);
                mViewpager.setCurrentItem(PAGES.LinkCommunity.ordinal());
                break;
        }
    }
}
