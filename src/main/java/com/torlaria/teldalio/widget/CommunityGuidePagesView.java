/*
 * Shows a five-page swipeable guide with an image and a tip on each page, plus a row of page dots,
 * a title, left and right arrows, and join, create and start actions. Construction inflates the
 * layout, binds the views, then fills the pager. A page-change listener keeps the dots, arrow
 * visibility and title in step with the current page, while arrow clicks only move the pager and
 * leave the rest to that listener. The image array length sets the page count, so the tip array
 * must be at least as long, and the page-change switch expects five pages.
 */
package com.torlaria.teldalio.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;

public class CommunityGuidePagesView extends FrameLayout implements View.OnClickListener{

    @Bind(R.id.guide_pager_title) TextView mPagerTitle;
    @Bind(R.id.guide_pager) ViewPager mViewPager;//图片轮播页
    @Bind(R.id.guide_pager_number) CommunityPageNumberView mDotView;//点容器
    @Bind(R.id.slide_left) View mSlideLeft;//左移动
    @Bind(R.id.slide_right) View mSlideRight;//右移动
    @Bind(R.id.guide_pager_join_community) View mJoinBtn;
    @Bind(R.id.guide_pager_create_community) View mCreateBtn;
    @Bind(R.id.guide_pager_start) View mActiveStart;
    @Bind(R.id.guide_pager_active_container) View mActiveContainer;

    private int[] mImages;//图片id
    private LayoutInflater mInflater;//解析器
    private int[] mStrings;
    private int[] mGuideStrings;

    public CommunityGuidePagesView(Context context) {
        super(context);
        init(context);
    }

    public CommunityGuidePagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommunityGuidePagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommunityGuidePagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: binding needs the inflated children, and initViewPager uses the bound fields,
     * so it must run last.
     */
    private void init( Context context ){
        inflate( context, R.layout.view_community_guide_pages, this );
        ButterKnife.bind( this );
        // Kept for CommunityGuidePager, which inflates one item layout per page.
        mInflater = LayoutInflater.from( context );

        this.initViewPager();
    }

    private void initViewPager(){
        // These are parallel arrays indexed by page position; for example, page 2 shows
        // guideplay_three with the third tip. mGuideStrings holds only two titles, one for the
        // first page and one shared by all the rest.
        mImages = new int[]{ R.drawable.guideplay_one, R.drawable.guideplay_two , R.drawable.guideplay_three, R.drawable.guideplay_four, R.drawable.guideplay_five };
        mStrings = new int[]{ R.string.community_guide_pages_one_tips, R.string.community_guide_pages_two_tips, R.string.community_guide_pages_three_tips, R.string.community_guide_pages_four_tips, R.string.community_guide_pages_five_tips};
        mGuideStrings = new int[]{R.string.community_guide_pages_one_title, R.string.community_guide_pages_two_title};
        mViewPager.setAdapter(new CommunityGuidePager());//Pager适配器
        // The listener is added after setAdapter and only fires on later page changes. That is why
        // the first-page state (dot 0, the first title, no left arrow) is set by hand below.
        mViewPager.addOnPageChangeListener( new CommunityPageChangeListener() );
        mDotView.setDotNumber(mImages.length);
        mDotView.setCurrentDot(0);
        mPagerTitle.setText(getString(R.string.community_guide_pages_one_title));
        mSlideLeft.setVisibility(View.GONE);
    }

    @Override
    @OnClick( {R.id.slide_left, R.id.slide_right, R.id.guide_pager_start, R.id.guide_pager_join_community, R.id.guide_pager_create_community} )
    public void onClick( View v ) {
        // The join and create branches cast the context to Activity, so this view must live in an
        // Activity; any other context makes the cast throw.
        switch (v.getId()){

            case R.id.slide_left:
                // The guard stops the left arrow from requesting a page before 0.
                if ( mViewPager.getCurrentItem() > 0 ){
                    mViewPager.setCurrentItem( mViewPager.getCurrentItem() - 1 );
                }
                break;
            case R.id.slide_right:
                // For example, on page 3 this requests page 4, and onPageSelected(4) then hides
                // the right arrow.
                if ( mViewPager.getCurrentItem() < mImages.length  ){
                    mViewPager.setCurrentItem( mViewPager.getCurrentItem() + 1 );
                }
                break;
            case R.id.guide_pager_start:
                // INVISIBLE keeps the start button's space in the layout while the action
                // container is shown in its place.
                mActiveStart.setVisibility(View.INVISIBLE);
                mActiveContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.guide_pager_join_community:
                ActivityUtil.showJoinCommunity((Activity)getContext());
                break;
            case R.id.guide_pager_create_community:
                ActivityUtil.showCommunityCreate((Activity) getContext());
                break;
        }
    }
    /**
     * 页面切换监听，更新点和标题
     */
    private class CommunityPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels ) {

        }

        @Override
        public void onPageSelected(int position) {
            mDotView.setCurrentDot(position);
            // Positions 0 to 4 cover the five pages. The first page gets title 0 and no left
            // arrow, the last page gets no right arrow, and the middle three show both arrows with
            // title 1.
            switch (position){
                case 0:
                    mSlideLeft.setVisibility(View.GONE);
                    mSlideRight.setVisibility(View.VISIBLE);
                    mPagerTitle.setText(mGuideStrings[0]);
                    break;
                case 1:
                case 2:
                case 3:
                    mSlideLeft.setVisibility(View.VISIBLE);
                    mSlideRight.setVisibility(View.VISIBLE);
                    mPagerTitle.setText(mGuideStrings[1]);
                    break;
                case 4:
                    mSlideLeft.setVisibility(View.VISIBLE);
                    mSlideRight.setVisibility(View.GONE);
                    mPagerTitle.setText(mGuideStrings[1]);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 图片轮播控制器
     */
    private class CommunityGuidePager extends PagerAdapter {

        /**
         * Each page is keyed by the view that instantiateItem returned, so an identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object ) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view is inflated without a parent and then added to the container by hand. The
            // returned view is the key that destroyItem later removes.
            View view = mInflater.inflate(R.layout.item_guide_pager, null);
            ImageView imageView = (ImageView) view.findViewById( R.id.item_image );
            TextView guideTips = (TextView) view.findViewById(R.id.guide_tips);
            imageView.setBackgroundResource( mImages[position] );
            guideTips.setText(mStrings[position]);
            container.addView( view );

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView( (View) object );
        }
    }

    private String getString( @StringRes int stringId ){
        return getResources().getString( stringId );
    }

}
