/*
 * Feeds the discover page's vertical RecyclerView. getItemViewType maps each DiscoverBlock's form
 * type to one of four holders: an auto-rotating gallery, two square covers, two rectangular
 * covers, or a horizontally scrolling list that loads more pages on demand. Any other form type
 * gets an empty view. onCreateViewHolder builds the holder, onBindViewHolder hands it the block,
 * and a click on a holder opens a post or history list through ActivityUtil. Every gallery holder
 * created is kept in mBigBlockList, so pauseAllGallery and resumeAllGallery stop and restart all
 * rotation timers together. Touch-scroll state from the horizontal lists goes to the listener
 * passed to setScrollListener.
 */
package com.torlaria.teldalio.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.DiscoverBlock;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.model.message.GetDiscoverGalleryMessage;
import com.torlaria.teldalio.model.result.GetDiscoverGalleryResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.HorizontalLoadMoreHelper;
import com.torlaria.teldalio.widget.HorizontalRecyclerView;
import com.torlaria.teldalio.widget.PageNumberView;
import com.torlaria.teldalio.widget.viewpager.LoopViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的适配器
 */
public class DiscoverAdapter extends BaseRecyclerViewAdapter<DiscoverBlock, DiscoverAdapter.BaseHolder> {

    /** 显示标题 */
    public static final int SHOW_TITLE = 0;
    /** 不显示标题 */
    public static final int BLANK_TITLE = 1;

    /**
     * Layout kinds. getItemViewType returns them as view types, and they are also the values
     * compared against DiscoverBlock.getFormType(). NONE, like any form type not listed, produces
     * an empty placeholder view.
     */
    public static final int NONE = 0;
    public static final int BIG = 1;
    public static final int SQUARE = 2;
    public static final int GALLERY = 3;
    public static final int RECTANGLE = 4;

    
    /**
     * Told whether a horizontal list inside a block is being scrolled by touch. CommunitiesBlock
     * calls it only while a listener is set.
     */
    public interface OnScrollListener{
        
        public void onScroll(boolean touched);
        
    }

    /**
     * Every gallery holder that onCreateViewHolder has built, bound on screen or not. Entries are
     * only ever added, so pause and resume reach all of them.
     */
    private List<BigBlock> mBigBlockList = new ArrayList<>();
    private OnScrollListener mScrollListener;

    /**
     * Added to each gallery's pager alongside the holder's own page listener, so the caller also
     * hears page changes.
     */
    private ViewPager.OnPageChangeListener mPageListener;
    private DisplayImageOptions mOptions;
    /**
     * Screen width in pixels, read once here and used by the square and rectangle holders to size
     * their covers.
     */
    private int mScreenWidth;

    public DiscoverAdapter(Environment env, List<DiscoverBlock> data, ViewPager.OnPageChangeListener pageListener) {
        super(env, data);
        mOptions = Util.getImageLoaderOption();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mPageListener = pageListener;
    }
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A BIG holder is registered in mBigBlockList when it is created, not when it is bound, so
        // there is one entry per gallery view however often it is rebound. Unknown types get a
        // bare View, which binds nothing.
        switch (viewType) {
            case BIG:
                BigBlock bigBlock = new BigBlock(inflater(R.layout.view_discover_block_big, parent, false), mPageListener);
                mBigBlockList.add(bigBlock);
                return bigBlock;
            case SQUARE:
                return new SquareBlock(inflater(R.layout.view_discover_block_square, parent, false));
            case GALLERY:
                return new CommunitiesBlock(inflater(R.layout.view_discover_block_gallery, parent, false));
            case RECTANGLE:
                return new RectangleBlock(inflater(R.layout.view_discover_block_rectangle, parent, false));
            default:
                return new NoneBlock(new View(getActivity()));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Each holder reads what it needs from the block. The square and rectangle holders need at
        // least two posts in the block's list, and the gallery-list holder needs at least one.
        holder.onBind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        DiscoverBlock blockData = getItem(position);
        // Form types outside the four known values fall through to NONE, so the block is shown as
        // an empty view instead of failing.
        switch (blockData.getFormType()) {
            case BIG:
                return BIG;
            case SQUARE:
                return SQUARE;
            case GALLERY:
                return GALLERY;
            case RECTANGLE:
                return RECTANGLE;
            default:
                return NONE;
        }
    }

    /**
     * Only BLANK_TITLE hides the title bar. Every other value, SHOW_TITLE included, shows the bar
     * and sets its text.
     */
    private void changeBlockTitleState(int isTitleRemove, View titleContainer ,TextView titleView,String title){
        if(isTitleRemove == BLANK_TITLE){ //设置成不显示
            titleContainer.setVisibility(View.GONE);
        }else { //不删除标题的话就显示
            titleContainer.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 暂停所有轮播图
     */
    public void pauseAllGallery() {
        for(BigBlock block : mBigBlockList) {
            block.pause();
        }
    }

    /** 
     * 继续所有轮播图
     */
    public void resumeAllGallery() {
        for(BigBlock block : mBigBlockList) {
            block.resume();
        }
    }

    /**
     * ItemView基类
     */
    abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called from onBindViewHolder each time the holder is shown. Recycled holders are rebound
         * with new blocks, so each implementation resets its per-block state here.
         */
        public abstract void onBind(DiscoverBlock data);
    }

    /**
     * 大图轮换
     */
    private class BigBlock extends BaseHolder {
        private LoopViewPager mRotationPage;
        private ImageView mBtnHistory;
        private PageNumberView mPageNumber;
        private GalleryPagerAdapter mAdapter;

        /**
         * mPagePosition tracks the pager's selected page and is advanced by mAutoSwitch.
         * mSwitchTime is the delay passed to postDelayed, in milliseconds. mPause, false on
         * creation, stops new switches from being scheduled.
         */
        private int mPageSize;
        private int mPagePosition;
        private long mSwitchTime;
        private boolean mPause;
        private String mTitle;
        /**
         * With at least two pages, advances one page with a smooth scroll. The resulting
         * onPageSelected call schedules the next run, so the rotation continues as a chain of
         * single posts rather than a repeating timer. With one page nothing moves and nothing is
         * rescheduled.
         */
        private Runnable mAutoSwitch = new Runnable() {
            @Override
            public void run() {
                if(mPageSize > 1) {
                    mPagePosition++;
                    mRotationPage.setCurrentItem(mPagePosition, true);
                }
            }
        };

        public BigBlock(View itemView, ViewPager.OnPageChangeListener listener) {
            super(itemView);
            mBtnHistory = (ImageView) itemView.findViewById(R.id.discover_block_big_history);
            mRotationPage = (LoopViewPager) itemView.findViewById(R.id.discover_block_big_gallery);
            // pageChangeListener and mBtnHistoryClickListener are field initializers. These run
            // before this constructor body, so both fields are already set here even though they
            // are declared further down.
            mRotationPage.setOnPageChangeListener(pageChangeListener);
            mPageNumber = (PageNumberView) itemView.findViewById(R.id.discover_block_big_number);
            mRotationPage.addOnPageChangeListener(listener);
            mBtnHistory.setOnClickListener(mBtnHistoryClickListener);
        }

        @Override
        public void onBind(DiscoverBlock data) {
            mTitle = data.getTitle();
            // Reset on every bind so a recycled holder starts from the first page with the new
            // block's post count and delay. setScroll below locks a single-page gallery against
            // swiping.
            mPageSize = data.getDiscoverPostList().size();
            mPagePosition = 0;
            mSwitchTime = data.getSwitchTime();
            mAdapter = new GalleryPagerAdapter(getActivity(), data.getDiscoverPostList());
            mRotationPage.setAdapter(mAdapter);
            mRotationPage.setScroll(mPageSize > 1);
            mPageNumber.setDotNumber(mPageSize);
            mPageNumber.setCurrentDot(mPagePosition);
            // Starts the rotation unless paused; every later switch is rescheduled from onPageSelected.
            if(!mPause) {
                mRotationPage.postDelayed(mAutoSwitch, mSwitchTime);
            }
            // 设置显示历史跳转按钮
            mBtnHistory.setVisibility(data.getShowHistory() == DiscoverBlock.SHOW_HISTORY ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * The mPause guard makes repeated calls do nothing. Removing the posted callback cancels
         * the pending switch, and onPageSelected then posts no new one while paused.
         */
        public void pause() {
            if(!mPause) {
                mPause = true;
                mRotationPage.removeCallbacks(mAutoSwitch);
            }
        }

        /**
         * Reschedules using the switch time from the last bind. Because of the flag guard, a
         * resume without an earlier pause posts nothing extra.
         */
        public void resume() {
            if(mPause) {
                mPause = false;
                mRotationPage.postDelayed(mAutoSwitch, mSwitchTime);
            }
        }
        
        private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator, and the counter that mAutoSwitch increments, in step
                // with manual swipes as well as automatic switches.
                mPagePosition = position;
                mPageNumber.setCurrentDot(mPagePosition);
                // Removing the pending switch first means a manual swipe resets the countdown
                // instead of leaving two timers queued. A paused carousel posts none.
                mRotationPage.removeCallbacks(mAutoSwitch);
                if(!mPause) {
                    mRotationPage.postDelayed(mAutoSwitch, mSwitchTime);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        /**
         * Example of the clamp: with 3 posts and mPagePosition 3, the count is 3, so index 2 (the
         * last post) is used. A position of 1 is used as is.
         */
        private View.OnClickListener mBtnHistoryClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // mPagePosition可能超出列表范围, 超出时取最后一个
                DiscoverPost post = mAdapter.getDataList().get(
                        mPagePosition >= mAdapter.getCount() ? mAdapter.getCount() - 1 : mPagePosition);
                // Opens the history list for the post under the current page, using that post's
                // block id and type together with this block's title.
                ActivityUtil.showHistoryDiscoverList(getActivity(), post.getBlockId(), post.getDiscoverType(), mTitle);
            }
        };
    }

    /**
     * 正方形缩略图
     */
    private class SquareBlock extends BaseHolder implements View.OnClickListener {

        private TextView mTopicTitle;
        private View titleContainer;
        private ImageView mLeftCover;
        private ImageView mRightCover;
        private ImageView mBtnMore;
        private DiscoverBlock mBlock;
        private int isTitleRemove;

        public SquareBlock(View itemView) {
            super(itemView);
            mTopicTitle = (TextView) itemView.findViewById(R.id.discover_gallery_title);
            titleContainer = itemView.findViewById(R.id.discover_block_title);
            mLeftCover = (ImageView) itemView.findViewById(R.id.discover_block_square_left);
            mRightCover = (ImageView) itemView.findViewById(R.id.discover_block_square_right);
            mBtnMore = (ImageView) itemView.findViewById(R.id.discover_gallery_more);
            mBtnMore.setOnClickListener(this);
            mLeftCover.setOnClickListener(this);
            mRightCover.setOnClickListener(this);
            
            // Two square covers share the row between a decoration margin on each side and one
            // gap. For a 1080-pixel screen with 16-pixel margins and an 8-pixel gap, that gives
            // (1080 - 32 - 8) / 2 = 520 pixels for both width and height.
            int coverSize = (mScreenWidth 
                    - getDimenPixel(R.dimen.view_discover_decoration) * 2 
                    - getDimenPixel(R.dimen.discover_square_gallery_gap)) / 2;
            mLeftCover.getLayoutParams().width = coverSize;
            mLeftCover.getLayoutParams().height = coverSize;
            mRightCover.getLayoutParams().width = coverSize;
            mRightCover.getLayoutParams().height = coverSize;
        }

        @Override
        public void onBind(DiscoverBlock data) {
            mBlock = data;
            // The block is kept for onClick, which reads posts 0 and 1 from it.
            isTitleRemove = data.getIsTitleRemove();
            changeBlockTitleState(isTitleRemove,titleContainer,mTopicTitle,mBlock.getTitle());
            List<DiscoverPost> list = data.getDiscoverPostList();
            String coverUrl = list.get(0).getCoverUrl();

            // The URL stored under the image_url tag skips reloading when a rebound holder shows
            // the same cover. For a new URL, the old bitmap is cleared first so a recycled view
            // does not show the previous cover while loading. An unset tag never equals the URL,
            // so the first bind always loads.
            if(!coverUrl.equals(mLeftCover.getTag(R.id.image_url))) {
                mLeftCover.setTag(R.id.image_url, coverUrl);
                mLeftCover.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(coverUrl, mLeftCover, mOptions);
            }

            // The right cover reads the second post, so a square block needs at least two posts;
            // get(1) throws otherwise.
            coverUrl = data.getDiscoverPostList().get(1).getCoverUrl();
            if(!coverUrl.equals(mRightCover.getTag(R.id.image_url))) {
                mRightCover.setTag(R.id.image_url, coverUrl);
                mRightCover.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(coverUrl, mRightCover, mOptions);
            }

            // The more button is hidden with INVISIBLE, so it keeps its space in the layout.
            mBtnMore.setVisibility(data.getShowHistory() == DiscoverBlock.SHOW_HISTORY ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discover_block_square_left: {
                    DiscoverPost post = mBlock.getDiscoverPostList().get(0);
                    ActivityUtil.showDiscoverBlock(getActivity(), post);
                    break;
                }
                case R.id.discover_block_square_right: {
                    DiscoverPost post = mBlock.getDiscoverPostList().get(1);
                    ActivityUtil.showDiscoverBlock(getActivity(), post);
                    break;
                }
                case R.id.discover_gallery_more: {
                    // Opens the history list keyed by the first post's block id and type. With an
                    // empty post list the click does nothing.
                    if(Util.noEmpty(mBlock.getDiscoverPostList())) {
                        // 第一个数据的blockId
                        String firstBlockId = mBlock.getDiscoverPostList().get(0).getBlockId();
                        int topicType = mBlock.getDiscoverPostList().get(0).getDiscoverType();
                        ActivityUtil.showHistoryDiscoverList(getActivity(), firstBlockId, topicType, mBlock.getTitle());
                    }
                    break;
                }
            }
        }
    }

    /**
     * 矩形缩略图
     */
    private class RectangleBlock extends BaseHolder implements View.OnClickListener {

        private ImageView mLeftCover;
        private ImageView mRightCover;
        private DiscoverBlock mBlock;

        public RectangleBlock(View itemView) {
            super(itemView);
            mLeftCover = (ImageView) itemView.findViewById(R.id.discover_block_rectangle_left);
            mRightCover = (ImageView) itemView.findViewById(R.id.discover_block_rectangle_right);
            mLeftCover.setOnClickListener(this);
            mRightCover.setOnClickListener(this);
            // Two covers and three decoration margins share the screen width. A 1080-pixel screen
            // with 16-pixel margins gives (1080 - 48) / 2 = 516. Only the width is set here; the
            // height comes from the layout.
            int coverWidth = (mScreenWidth - getDimenPixel(R.dimen.view_discover_decoration) * 3) / 2;
            mLeftCover.getLayoutParams().width = coverWidth;
            mRightCover.getLayoutParams().width = coverWidth;
        }

        @Override
        public void onBind(DiscoverBlock data) {
            mBlock = data;
            // Uses the same URL-tag check as SquareBlock to skip reloading an unchanged cover. The
            // block must have at least two posts.
            String coverUrl = mBlock.getDiscoverPostList().get(0).getCoverUrl();
            if(!coverUrl.equals(mLeftCover.getTag(R.id.image_url))) {
                mLeftCover.setTag(R.id.image_url, coverUrl);
                mLeftCover.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(coverUrl, mLeftCover, mOptions);
            }
            coverUrl = mBlock.getDiscoverPostList().get(1).getCoverUrl();
            if(!coverUrl.equals(mRightCover.getTag(R.id.image_url))) {
                mRightCover.setTag(R.id.image_url, coverUrl);
                mRightCover.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(coverUrl, mRightCover, mOptions);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the two covers have this listener, so no other id reaches here.
            switch (v.getId()) {
                case R.id.discover_block_rectangle_left: {
                    DiscoverPost post = mBlock.getDiscoverPostList().get(0);
                    ActivityUtil.showDiscoverBlock(getActivity(), post);
                    break;
                }
                case R.id.discover_block_rectangle_right: {
                    DiscoverPost post = mBlock.getDiscoverPostList().get(1);
                    ActivityUtil.showDiscoverBlock(getActivity(), post);
                    break;
                }
            }
        }
    }

    /**
     * 横向滚动论坛列表
     */
    private class CommunitiesBlock extends BaseHolder {
        private ViewGroup mHorizontalListContainer;
        private TextView mCommunitiesTitle;
        private View mTitleContainer;
        private HorizontalRecyclerView mCommunitiesList;
        private DiscoverGalleryAdapter mGalleryAdapter;
        private DiscoverBlock mBlock;
        /**
         * mPageCursor is sent with each load-more request and replaced by each response; a value
         * of "-1" marks the end. mFirstBlockId names the history list being paged through.
         */
        private String mPageCursor;
        private int mTitleRemove;
        private String mFirstBlockId;
        private BasicLoadMoreHelper mListLoadMoreHelper;

        public CommunitiesBlock(View itemView) {
            super(itemView);
            mHorizontalListContainer = (ViewGroup) itemView.findViewById(R.id.discover_horizontal_list_container);
            mCommunitiesTitle = (TextView) itemView.findViewById(R.id.discover_gallery_title);
            mCommunitiesList = (HorizontalRecyclerView) itemView.findViewById(R.id.view_horizontal_discover_gallery_list);
            mTitleContainer = itemView.findViewById(R.id.discover_block_title);
            mCommunitiesList.setOnTouchScrollListener(mTouchScrollReadListListener);
        }

        @Override
        public void onBind(DiscoverBlock data) {
            mBlock = data;
            // The first post's block id and the block's cursor seed the load-more requests, so the
            // block needs at least one post.
            mFirstBlockId = mBlock.getDiscoverPostList().get(0).getBlockId();
            mPageCursor = mBlock.getPagecursor();
            mTitleRemove = mBlock.getIsTitleRemove();
            
            changeBlockTitleState(mTitleRemove,mTitleContainer,mCommunitiesTitle,mBlock.getTitle());

            // The layout manager, both adapters and the load-more helper are rebuilt on every
            // bind, so a recycled holder pages from the new block's cursor.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCommunitiesList.setLayoutManager(layoutManager);
            mGalleryAdapter = new DiscoverGalleryAdapter(((Environment)getActivity()), data.getDiscoverPostList());
            // The list and the load-more helper both receive this wrapper rather than
            // mGalleryAdapter. New items are still added through mGalleryAdapter.
            HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mGalleryAdapter);
            mCommunitiesList.setAdapter(headerViewRecyclerAdapter);
            mListLoadMoreHelper = new HorizontalLoadMoreHelper(getActivity());
            mListLoadMoreHelper.initMoreLoad(mCommunitiesList , headerViewRecyclerAdapter);
            mListLoadMoreHelper.setLoadMoreListener(mLoadMoreHelperListener);
        }

        private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreHelperListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                loadGalleryMoreData();
            }
        };

        // 加载更多历史Block数据
        private void loadGalleryMoreData() {
            // Requests the next page for this block's first block id, starting from the current
            // cursor. The listener then stores the returned cursor for the request after this one.
            GetDiscoverGalleryMessage message = new GetDiscoverGalleryMessage(mFirstBlockId, mPageCursor);
            sendAutoCancelRequest(message, mLoadMoreGalleryListener);
        }


        private MessageRequest.Listener<GetDiscoverGalleryResult> mLoadMoreGalleryListener = new RequestErrorAlertListener<GetDiscoverGalleryResult>() {
            @Override
            public void success(GetDiscoverGalleryResult result) {
                super.success(result);
                // The new cursor is stored before the end check, so the next request continues
                // from it. A cursor of "-1" tells the helper there is nothing more to load.
                mPageCursor = result.getPagecursor();
                mListLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
                // 加入列表
                if(Util.noEmpty(result.getDiscoverPostList())) {
                    mGalleryAdapter.addAllDataToLast(result.getDiscoverPostList());
                    // The insert position is the new count minus the number added. For example,
                    // with 5 items and 3 added, the count becomes 8 and items 5 to 7 are
                    // announced.
                    mGalleryAdapter.notifyItemRangeInserted(mGalleryAdapter.getItemCount() - result.getDiscoverPostList().size(),
                            result.getDiscoverPostList().size());
                }
            }

            @Override
            public void finish() {
                // Marks the helper's current load as completed once the request ends.
                mListLoadMoreHelper.loadMoreCompleted();
            }
        };

        private HorizontalRecyclerView.OnTouchScrollListener mTouchScrollReadListListener = new HorizontalRecyclerView.OnTouchScrollListener() {
            @Override
            public void onTouchScroll(boolean isTouchScroll) {
                // The state is forwarded, and the parent's interception changed, only when a
                // listener is set. Passing false when the touch ends lets the parent intercept
                // again.
                if(mScrollListener != null){
                    mScrollListener.onScroll(isTouchScroll);
                    // 横向滑动时禁止父布局拦截触摸事件
                    mHorizontalListContainer.getParent().requestDisallowInterceptTouchEvent(isTouchScroll);
                }
            }
        };

    }

    /**
     * Placeholder holder for unknown form types; binding does nothing.
     */
    class NoneBlock extends BaseHolder {

        public NoneBlock(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(DiscoverBlock data) {

        }
    }

    /**
     * CommunitiesBlock reads this field on every touch-scroll event, so a listener set later takes
     * effect from the next event.
     */
    public void setScrollListener(OnScrollListener scrollListener){
        mScrollListener = scrollListener;
    }
}
