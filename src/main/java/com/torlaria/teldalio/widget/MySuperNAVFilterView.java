/*
 * Shows a user's book list with filter headers for one section, release, forward or collection,
 * which setCurrentMode selects; setCurrentMode must run before anything that touches the adapters
 * or header views. It builds the book adapter from the cached list for that section, sets the grid
 * layout and adds header and footer views by mode and tab, and then setFilterTabType starts the
 * network loads. Each load listener tags the returned books, writes them to the shared cache and
 * refreshes the adapter and counters. Header, community and book clicks store a filter state,
 * title and community id in fields that showBookClassificationActivity packs into an
 * ExcerptFilterParameter to open the filtered list screen. A one-time guide overlay appears over
 * the header on the first opening of the release tab and goes away for good on its own click or
 * any filter click.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.fragment.UserInfoFragment;
import com.torlaria.teldalio.adapter.BookFilterAdapter;
import com.torlaria.teldalio.adapter.CommunityFilterAdapter;
import com.torlaria.teldalio.adapter.FilterGridItemDecoration;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.ExcerptFilterParameter;
import com.torlaria.teldalio.model.UserInfoBook;
import com.torlaria.teldalio.model.cache.CacheUserInfoBookList;
import com.torlaria.teldalio.model.message.GetCollectionBookMessage;
import com.torlaria.teldalio.model.message.GetCommunityGridMessage;
import com.torlaria.teldalio.model.message.GetUserBookFilterMessage;
import com.torlaria.teldalio.model.message.GetUserForwardFilterMessage;
import com.torlaria.teldalio.model.result.GetCommunityGridResult;
import com.torlaria.teldalio.model.result.GetUserContentFilterResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 带有导航栏的书摘列表， 包含三个section: 发布、转发、收藏
 */
public class MySuperNAVFilterView extends FrameLayout implements View.OnClickListener{

    public static final String TAG = "MySuperNAVFilterView";

    /**
     * The section shown, compared against UserInfoFragment's TAB_RELEASE, TAB_FORWARD and
     * TAB_COLLECTION. It picks the cache slot, the headers, the request sent and the section
     * passed to the filter screen.
     */
    private int mCurrentTab;

  /** 公开 */
  public static final int FILTER_PUBLIC = 1;
  /** 私密*/
  public static final int FILTER_PRIVATE = 2;
  /** 树洞*/
  public static final int FILTER_HOLE = 3;
  /** 随笔*/
  public static final int FILTER_RANDOM = 4;
  /** 书摘*/
  public static final int FILTER_EXCERPT = 5;
  /** 书籍*/
  public static final int FILTER_BOOK = 6;
    /** 草稿*/
  public static final int FILTER_DRAFT = 7;
  /**
   * No filter. Every click handler starts from this value, and it is also used when a clicked
   * community or book has an empty id.
   */
  public static final int FILTER_ALL = 0;

    /**
     * The hosting context cast in init, so the context must implement Environment or construction
     * throws ClassCastException. It sends every request and is handed to both adapters.
     */
    private Environment mEnvironment;
    
    private LayoutInflater mInflater;

    @Bind(R.id.filter_view_guide_container)
    View mGuideContainer;

    @Bind(R.id.id_stickynavlayout_innerscrollview)
    protected RecyclerView mFilterBookRv;

    /**
     * The book list adapter; its data is replaced wholesale by each load listener, and
     * removeUserInfoBook edits it in place.
     */
    private BookFilterAdapter mSendBookAdapter;
    /**
     * Adapter of the nested community grid in the footer; it exists only when a footer was built,
     * that is release or forward in tab mode.
     */
    private CommunityFilterAdapter mSendCommAdapter;

    /**
     * The header icon containers below exist only once initSendHeaderView has run;
     * setFixedBookBtnState toggles them per tab.
     */
    private View mPublicContainer;
    private View mSendPrivateContainer;
    private TextView mReleasePublicNum;
    private TextView mReleasePrivateNum;

    private View mForwardContainer;
    private TextView mForwardPublicNum;

    private         RecyclerView                mSendCommRv;
    /**
     * Community picked by the last community-cell click. Header and book clicks reset it to null,
     * so only a community-cell click sends a community id on.
     */
    private         String                      mSelectCommunityId;

    private TextView mFirstTitle;

    private TextView mAllNum;
    private TextView mOriginNum;
    private TextView mExcerptNum;

    private String mUserId;
    /**
     * Mode from UserInfoFragment; together with mCurrentTab it decides which headers exist and
     * which loads run.
     */
    private int mCurrentMode;
    /**
     * mFilterState and mExcerptTitle are written by a click handler just before
     * showBookClassificationActivity reads them.
     */
    private int mFilterState;
    private String mExcerptTitle;
    /**
     * Wraps mSendBookAdapter so that header and footer views sit before and after the book items
     * in mFilterBookRv.
     */
    private HeaderViewRecyclerAdapter mHeaderViewRecyclerAdapter;

    /**
     * Title header that holds the draft row. It is created only for release and forward in tab
     * mode, and showGuideTips measures its height.
     */
    private View mFilterTitle;
    private String mUserName;
    /**
     * A quarter of the screen width, the width of one cell in the four-span grid, used to place
     * the guide horizontally.
     */
    private float mItemWidth;

    private View mDraftView;

    @Bind(R.id.filter_origin_guide)
    View mOriginGuide;
    @Bind(R.id.filter_load_progress)
    LoadProgressBar mProgressBar;

    private TextView mDraftNum;

    public MySuperNAVFilterView(Context context) {
        super(context);
        init(context);
    }

    public MySuperNAVFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MySuperNAVFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MySuperNAVFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by all constructors: inflates the filter layout into this frame, binds the annotated
     * views and keeps an inflater for the headers.
     */
    private void init(Context context) {
        mEnvironment = (Environment)context;
        this.inflate(context, R.layout.view_community_filter, this);
        ButterKnife.bind(this, this);
        mInflater=LayoutInflater.from(context);
        // The division is on ints, so a 1080 pixel wide screen gives 270.
        mItemWidth = getResources().getDisplayMetrics().widthPixels/4;
    }

    /**
     * In tab mode the adapter starts from the cached list for the current tab, so books show
     * before the request returns. In any other mode it starts with null.
     */
    private void initBookList() {
        final List<UserInfoBook> list;
        if(mCurrentMode == UserInfoFragment.MODE_TAB) {
            CacheUserInfoBookList userInfoBooks = CacheHelper.getUserInfoBooks();
            if(mCurrentTab == UserInfoFragment.TAB_RELEASE) {
                list = userInfoBooks.getReleaseBooksList();
            }else if(mCurrentTab == UserInfoFragment.TAB_FORWARD) {
                list = userInfoBooks.getForwardBooksList();
            }else {
                list = userInfoBooks.getCollectBooksList();
            }

        }else {
            list = null;
        }
        mSendBookAdapter = new BookFilterAdapter(mEnvironment, list);
        mSendBookAdapter.setOnExcerptFilterAdapterListener(mBookItemClickListener);

        mHeaderViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mSendBookAdapter);

        mFilterBookRv.setAdapter(mHeaderViewRecyclerAdapter);

        // Moves the guide overlay with the list by the same dy, so it stays over the header it
        // points at while the user scrolls. Nothing moves while the overlay is hidden.
        mFilterBookRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(mGuideContainer!=null) {
                    if( ViewUtil.isShow(mGuideContainer))
                    mGuideContainer.scrollBy(0, dy);
                }
            }
        });
    }
    private void initBookFilterList() {
        // Four-span grid. Release and forward in tab mode have a title header and a footer, so
        // they use BookListSpanSizeLookup; all others use NoTitleBookSpanSizeLookup.
        final UserInfoGridLayoutManager layoutManager = new UserInfoGridLayoutManager(getContext(), 4);
        if(mCurrentMode == UserInfoFragment.MODE_TAB && (mCurrentTab == UserInfoFragment.TAB_RELEASE || mCurrentTab == UserInfoFragment.TAB_FORWARD)) {
            layoutManager.setSpanSizeLookup(new BookListSpanSizeLookup(layoutManager));
        }else {
            layoutManager.setSpanSizeLookup(new NoTitleBookSpanSizeLookup(layoutManager));
        }

        mFilterBookRv.setLayoutManager(layoutManager);
    }
    /**
     * The order is needed: the header adapter must exist before headers are added and before the
     * layout manager counts items, and the headers must exist before setFilterTabType, which
     * writes into mFirstTitle and the header containers and starts the loads.
     */
    public void setCurrentMode(int mode, int currentTab, String userId) {
        mCurrentMode = mode;
        mUserId = userId;
        mCurrentTab = currentTab;
        initBookList();
        initBookFilterList();
        if(mCurrentMode == UserInfoFragment.MODE_TAB) {
            if(currentTab == UserInfoFragment.TAB_RELEASE) {
                // Headers are added in order, so the title sits at position 0 and the fixed filter
                // header at 1, which BookListSpanSizeLookup relies on.
                mHeaderViewRecyclerAdapter.addHeaderView(initBookListTitle());
                mHeaderViewRecyclerAdapter.addHeaderView(initBookFilterFixedItemView());
                mHeaderViewRecyclerAdapter.addFooterView(initCommunityFilterList());

                // The guide shows only while the "FirstOpenFilter" flag is unset; hideGuideTips
                // sets it.
                if(Util.isFirst(getContext(), "FirstOpenFilter")) {
                    showGuideTips();
                }
            }else if(currentTab == UserInfoFragment.TAB_FORWARD){
                mHeaderViewRecyclerAdapter.addHeaderView(initBookListTitle());
                mHeaderViewRecyclerAdapter.addHeaderView(initBookFilterFixedItemView());
                mHeaderViewRecyclerAdapter.addFooterView(initCommunityFilterList());
            }else {
                // The collection tab and non-tab modes get only the fixed filter header.
                // mFilterTitle, mFirstTitle, mDraftNum and the community views then stay null, so
                // code using them must check tab and mode first.
                mHeaderViewRecyclerAdapter.addHeaderView(initBookFilterFixedItemView());
            }
        }else {
            mHeaderViewRecyclerAdapter.addHeaderView(initBookFilterFixedItemView());
        }

      setFilterTabType();
    }

    /**
     * Stamps every book with the filter tab of the section it came from. A list that Util.isEmpty
     * reports as empty is left as it is.
     */
    private void setBookClassified(List<UserInfoBook> bookList, int state) {
        if( Util.isEmpty(bookList) ) {
            return;
        }

        for(UserInfoBook book : bookList) {
            book.setFilterTab(state);
        }
    }
    /**
     * Stores the fresh list in the cache slot for the current tab and writes the whole cache
     * object back, which initBookList reads the next time a list is built.
     */
    private void updateBookListCache(List<UserInfoBook> data) {
        CacheUserInfoBookList userInfoBooks = CacheHelper.getUserInfoBooks();
        if(mCurrentTab == UserInfoFragment.TAB_RELEASE) {
            userInfoBooks.setReleaseBooksList(data);
        }else if(mCurrentTab == UserInfoFragment.TAB_FORWARD) {
            userInfoBooks.setForwardBooksList(data);
        }else {
            userInfoBooks.setCollectBooksList(data);
        }

        CacheHelper.putCacheUserInfoBook(userInfoBooks);
    }
    /**
     * Inflated without attaching, since the header adapter places it. The draft row opens the
     * filter screen with FILTER_DRAFT and no book.
     */
    private View initBookListTitle() {
        mFilterTitle = mInflater.inflate(R.layout.view_my_filter_title, this, false);

        mDraftView = mFilterTitle.findViewById(R.id.user_info_draft_num_container);
        mDraftNum = (TextView)mFilterTitle.findViewById(R.id.user_info_draft_num);
        mDraftView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mFilterState = FILTER_DRAFT;
            mExcerptTitle = "草稿";
            showBookClassificationActivity(null);
          }
        });

        return mFilterTitle;
    }

    /**
     * Besides GONE, the row is disabled and its layout size is set to zero, so it takes no space
     * and ignores clicks. The title height changes, so a visible guide is placed again through
     * showGuideTips.
     */
    private void hideDraftTitle() {

        if( ViewUtil.isShow(mDraftView) ) {
            mDraftView.setVisibility(GONE);
            mDraftView.setEnabled(false);

            ViewGroup.LayoutParams layoutParams = mDraftView.getLayoutParams();
            if( layoutParams != null ) {
                layoutParams.height = 0;
                layoutParams.width = 0;

                mDraftView.requestLayout();
            }

        }
        if(ViewUtil.isShow(mOriginGuide)) {
            showGuideTips();
        }
    }

    /**
     * Drafts appear only on the release tab. The row gets back full width and the
     * user_info_draft_height height; if it has no layout params yet, new ones with those sizes are
     * set.
     */
    private void showDraftTitle() {
        if(mDraftView!=null&&mCurrentTab == UserInfoFragment.TAB_RELEASE) {
            mDraftView.setVisibility(VISIBLE);
            mDraftView.setEnabled(true);

            ViewGroup.LayoutParams layoutParams = mDraftView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.user_info_draft_height);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                mDraftView.requestLayout();
            } else {
                ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.user_info_draft_height));

                mDraftView.setLayoutParams(vl);
            }
        }
        if(ViewUtil.isShow(mOriginGuide)) {
            showGuideTips();
        }
    }

    public void setUserName(String name) {
        mUserName = name;
    }

    /**
     * A count of 0 hides the draft row, and any other value shows it and writes the count.
     * mDraftNum exists only after initBookListTitle, so this must follow setCurrentMode for
     * release or forward in tab mode.
     */
    public void setDraftNum(int num) {

        if(num == 0) {
            hideDraftTitle();
        } else {
            showDraftTitle();
            mDraftNum.setText(String.valueOf(num));
        }
    }
    private void setPublicOrPrivateNum(int publicNum, int privateNum) {
        // Negative counts show as 0: -1 public and 5 private display as 0 and 5.
        publicNum = publicNum<0? 0:publicNum;
        privateNum = privateNum<0? 0:privateNum;
        mReleasePublicNum.setText(String.valueOf(publicNum));
        mReleasePrivateNum.setText(String.valueOf(privateNum));
    }

    /**
     * Takes one post away from the matching book. A book with postNum 2 drops to 1, and a book
     * with 1 or less leaves the list. Removal goes through the iterator so the loop can carry on.
     * id must not be null, since equals is called on it.
     */
    public void removeUserInfoBook(String id) {
        List<UserInfoBook> dataList = mSendBookAdapter.getDataList();
        Iterator<UserInfoBook> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            UserInfoBook userInfoBook =iterator.next();
            if(id.equals(userInfoBook.getId())) {
                if(userInfoBook.getPostNum()<=1) {
                    iterator.remove();
                }else {
                    userInfoBook.setPostNum( userInfoBook.getPostNum()-1 );
                }

                mSendBookAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化负责展示带有编号书摘类型的View
     */
    private View initCommunityFilterList() {
        // Builds the footer: a nested four-span grid of communities seeded from the cached
        // community grid, with the public/private header as its first item.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_release_filter, mFilterBookRv, false);

        mSendCommRv = ButterKnife.findById(view, R.id.rv_send_hole_list);
        mFirstTitle = ButterKnife.findById(view, R.id.location_filter_title);
        UserInfoGridLayoutManager layoutManager = new UserInfoGridLayoutManager(getContext(), 4);
        // Only the release tab makes that header two spans wide; on the forward tab every item,
        // the header included, takes one span.
        if(mCurrentTab == UserInfoFragment.TAB_RELEASE ) {
            layoutManager.setSpanSizeLookup(new CommunitySpanSizeLookup(layoutManager));
        }

        mSendCommRv.setLayoutManager(layoutManager);
        // FilterGridItemDecoration spaces the nested grid's cells.
        mSendCommRv.addItemDecoration(new FilterGridItemDecoration(getContext(), false));
        mSendCommAdapter = new CommunityFilterAdapter(mEnvironment, CacheHelper.getCommunityGrid().getExcerptList());
        // The footer starts unfiltered; changeFilterCreatorType and the community listener set the
        // filter type for the tab later.
        mSendCommAdapter.setFilterType(FILTER_ALL);
        mSendCommAdapter.setOnAdapterListener(mCommunityItemClickListener);

        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mSendCommAdapter);
        headerViewRecyclerAdapter.addHeaderView(initSendHeaderView());

        mSendCommRv.setAdapter(headerViewRecyclerAdapter);

        return view;
    }
    /**
     * With four spans, the header at position 0 fills half a row and each community cell a
     * quarter.
     */
    private static class CommunitySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private GridLayoutManager layoutManager;

        CommunitySpanSizeLookup(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            return position==0? 2:1;
        }
    }


    /**
     * All three icons share mCommunityListener, which tells them apart by view id. Which
     * containers are visible for a tab is set later by setFixedBookBtnState.
     */
    private View initSendHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_community_header_filter, mSendCommRv, false);

        mPublicContainer = ButterKnife.findById(view, R.id.filter_public_caontainer);
        ImageView forwardPublicIcon = ButterKnife.findById(view, R.id.iv_filter_public);
        ImageView sendPrivateIcon = ButterKnife.findById(view, R.id.iv_filter_private);
        mSendPrivateContainer = ButterKnife.findById(view, R.id.iv_flilter_private_container);
        mReleasePublicNum = ButterKnife.findById(view, R.id.public_num_filter);
        mReleasePrivateNum = ButterKnife.findById(view, R.id.private_num_filter);

        mForwardContainer = ButterKnife.findById(view, R.id.repost_filter_public_caontainer);
        ImageView forwardIcon = ButterKnife.findById(view, R.id.iv_repost_filter_public);
        mForwardPublicNum = ButterKnife.findById(view, R.id.public_repost_num_filter);

        forwardIcon.setOnClickListener(mCommunityListener);
        forwardPublicIcon.setOnClickListener(mCommunityListener);
        sendPrivateIcon.setOnClickListener(mCommunityListener);

        return view;
    }

    /**
     * Fixed header with the all, random and excerpt counters. The three containers share
     * mRandomListener, and the load listeners fill the counters.
     */
    private View initBookFilterFixedItemView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_content_filter_header, mFilterBookRv, false);
        View allShuzai = ButterKnife.findById(view, R.id.all_shuzai_filter_container);
        View randomContainer = ButterKnife.findById(view, R.id.random_container);
        View shuzaiContainer = ButterKnife.findById(view, R.id.shuzai_filter_container);

        mAllNum = ButterKnife.findById(view, R.id.all_write_num);
        mOriginNum = ButterKnife.findById(view, R.id.random_write_num);
        mExcerptNum = ButterKnife.findById(view, R.id.excerpt_write_num);

        allShuzai.setOnClickListener(mRandomListener);
        randomContainer.setOnClickListener(mRandomListener);
        shuzaiContainer.setOnClickListener(mRandomListener);

        return view;
    }
    public void setUserId(String userId) {
        mUserId = userId;
    }
    public void scrollTop() {
        // Position 0 is the first header, not the first book.
        mFilterBookRv.scrollToPosition(0);
    }

    /**
     * The guide's place depends on the measured height of mFilterTitle, so it is set in a global
     * layout listener that removes itself at once and runs a single time. The container shows at
     * once, the guide after layout.
     */
    private void showGuideTips() {
        mGuideContainer.setVisibility(VISIBLE);
        mFilterTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mFilterTitle, this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOriginGuide.getLayoutParams();
                if(ViewUtil.isShow(mDraftView)) {
                    layoutParams.topMargin = mFilterTitle.getHeight() + getResources().getDimensionPixelSize(R.dimen.filter_view_guide_top_margin);
                }else {
                    layoutParams.topMargin = mFilterTitle.getHeight() + getResources().getDimensionPixelSize(R.dimen.filter_view_guide_top_margin);
                }
                // The top margin is the title height plus filter_view_guide_top_margin plus 3
                // pixels.
                layoutParams.topMargin+=3;
                // Centres a 67dp guide on the point one and a half cells from the right edge: with
                // 270 pixel cells and dip2px giving 200, the margin is 270 + 135 - 100 = 305.
                layoutParams.rightMargin = (int) (mItemWidth + mItemWidth/2 - DisplayUtil.dip2px(getContext(), 67)/2);
                mOriginGuide.setVisibility(VISIBLE);
                mOriginGuide.requestLayout();


            }
        });
    }

    /**
     * Sets the first-open flag before hiding, so showGuideTips is not called again from
     * setCurrentMode.
     */
    private void hideGuideTips() {
        if(mGuideContainer!=null) {
            Util.setNotFirst(getContext(), "FirstOpenFilter");
            mGuideContainer.setVisibility(GONE);
            mOriginGuide.setVisibility(GONE);
        }
    }

    private void loadNewCommunityData() {
        // No request is sent while no user is logged in, so the public and private counters keep
        // their old text.
        if(Util.noLogin()) {
            return;
        }
        // Fetches the community cells with the public, private and repost counts.
        mEnvironment.sendAutoCancelRequest(new GetCommunityGridMessage(null, 1, 0), mNewCommunityDataListener);
    }
    /**
     * Each load starts the progress bar, and the finish callback of the matching listener stops
     * it.
     */
    public void loadNewBookFilterData() {
        mProgressBar.start();
        mEnvironment.sendAutoCancelRequest(new GetUserBookFilterMessage(mUserId, null), mNewReleaseBookListener);
    }
    private void loadNewForwardBookData() {
        mProgressBar.start();
        mEnvironment.sendAutoCancelRequest(new GetUserForwardFilterMessage(mUserId, null), mNewForwardListener);
    }
    private void loadNewCollectionData() {
        mProgressBar.start();
        mEnvironment.sendAutoCancelRequest(new GetCollectionBookMessage(null), mNewCollectBookListener);
    }

  /**
   * Shared by the three icons in the community header.
   */
  private View.OnClickListener mCommunityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
       onCommunityClick(v);
        }
    };

    /**
     * 点击树洞 的点击
     */
    protected void onCommunityClick(View v) {
        // Starts from FILTER_ALL with no community, so an id that no case matches still opens an
        // unfiltered list. The release and forward public icons both give FILTER_PUBLIC; the
        // section passed with it tells them apart.
        mFilterState = FILTER_ALL;
        mSelectCommunityId = null;
        switch (v.getId()) {
            case R.id.iv_filter_public:
                mFilterState = FILTER_PUBLIC;
                mExcerptTitle = "公开";
                break;
            case R.id.iv_filter_private:
                mFilterState = FILTER_PRIVATE;
                mExcerptTitle = "私密";
                break;
            case R.id.iv_repost_filter_public:
                mFilterState = FILTER_PUBLIC;
                mExcerptTitle = "公开";
                break;
        }
        showBookClassificationActivity(null);
    }

    /**
     * Shared by the three containers in the fixed filter header.
     */
    private View.OnClickListener mRandomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBookClick(v);
        }
    };
    /**
     * 点击随笔 书摘 的点击
     */
    protected void onBookClick(View v) {
        // Same defaults as onCommunityClick; the three containers map to all, random and excerpt.
        mFilterState = FILTER_ALL;
        mSelectCommunityId = null;
        switch (v.getId()) {
            case R.id.shuzai_filter_container:
                mFilterState = FILTER_EXCERPT;
                mExcerptTitle = "书摘";
                break;
            case R.id.all_shuzai_filter_container:
                mFilterState = FILTER_ALL;
                mExcerptTitle = "全部";
                break;
            case R.id.random_container:
                mFilterState = FILTER_RANDOM;
                mExcerptTitle = "随笔";
                break;
        }
        // Any filter click also dismisses the guide for good.
        if(ViewUtil.isShow(mGuideContainer)) {
            hideGuideTips();
        }
        showBookClassificationActivity(null);
    }

    /**
     * An empty community id gives FILTER_ALL; any other id gives FILTER_HOLE and is sent on as the
     * community.
     */
    private CommunityFilterAdapter.CommunityFilterClickListener mCommunityItemClickListener = new CommunityFilterAdapter.CommunityFilterClickListener() {
        @Override
        public void onClick(String communityId, String title) {
            mSelectCommunityId = communityId;
            mExcerptTitle = title;
            if(TextUtils.isEmpty(mSelectCommunityId)) {
                mFilterState = FILTER_ALL;
            }else {
                mFilterState = FILTER_HOLE;
            }
            showBookClassificationActivity(null);
        }
    };
    /**
     * The book's name becomes the title. A book with an empty id gives FILTER_ALL, otherwise
     * FILTER_BOOK, and the book itself is passed on so its details fill BookData.
     */
    private BookFilterAdapter.BookFilterClickListener mBookItemClickListener = new BookFilterAdapter.BookFilterClickListener() {
        @Override
        public void onClick(UserInfoBook obj) {
            if(ViewUtil.isShow(mGuideContainer)) {
                hideGuideTips();
            }
            mSelectCommunityId = null;
            mExcerptTitle = obj.getBookName();
            if(TextUtils.isEmpty(obj.getId())) {
                mFilterState = FILTER_ALL;
            }else {
                mFilterState = FILTER_BOOK;
            }

            showBookClassificationActivity(obj);
        }
    };

    /**
     * Reads the state fields set by the click that called it.
     */
    private void showBookClassificationActivity(UserInfoBook book) {

        // A null book becomes an empty one, so header clicks send a BookData whose fields come
        // from a fresh UserInfoBook.
        if(book == null) {
            book = new UserInfoBook();
        }

        BookData bookData = new BookData();
        bookData.setBookId(book.getId());
        bookData.setAuthor(book.getAuthor());
        bookData.setBookName(book.getBookName());
        bookData.setCoverUrl(book.getCoverUrl());

        ExcerptFilterParameter filterParameter = new ExcerptFilterParameter();
        filterParameter.setSection(mCurrentTab);
        filterParameter.setUserId(mUserId);
        filterParameter.setCommunityId(mSelectCommunityId);
        filterParameter.setBookId(bookData.getBookId());
        filterParameter.setTitle(mExcerptTitle);
        filterParameter.setFilterState(mFilterState);
        filterParameter.setUserName(mUserName);
        // The context must be an Activity, or the cast throws.
        ActivityUtil.showExcerptFilterList((Activity)getContext(), bookData, filterParameter);

    }

    /**
     * Runs the tab's loads through changeFilterCreatorType. A visible guide is opaque only on
     * release and transparent on forward and collection. Any other tab value does nothing.
     */
    private void setFilterTabType() {
      switch (mCurrentTab) {
          case UserInfoFragment.TAB_RELEASE:
              if(mCurrentMode == UserInfoFragment.MODE_TAB) {
                  // mFirstTitle exists only in tab mode, where the footer was built, hence the
                  // check.
                  mFirstTitle.setText(R.string.user_info_filter_fabu_title);
              }
              changeFilterCreatorType();
              if(ViewUtil.isShow(mOriginGuide)) {
                  mOriginGuide.setAlpha(1f);
              }
              break;
          case UserInfoFragment.TAB_FORWARD:
              if(mCurrentMode == UserInfoFragment.MODE_TAB) {
                  mFirstTitle.setText(R.string.user_info_filter_zhuanfa_title);
              }
              changeFilterCreatorType();
              if(ViewUtil.isShow(mOriginGuide)) {
                  mOriginGuide.setAlpha(0f);
              }
              break;
          case UserInfoFragment.TAB_COLLECTION:
              changeFilterCreatorType();
              if(ViewUtil.isShow(mOriginGuide)) {
                  mOriginGuide.setAlpha(0f);
              }
              break;
      }

    }

    /**
     * Forwarded books are tagged FILTER_PUBLIC, cached and shown, and the three counters are
     * refreshed. finish stops the progress bar that loadNewForwardBookData started.
     */
    private MessageRequest.Listener<GetUserContentFilterResult> mNewForwardListener = new RequestErrorAlertListener<GetUserContentFilterResult>(){
        @Override
        public void success(final GetUserContentFilterResult getContentFilterResult) {
            super.success(getContentFilterResult);
            setBookClassified(getContentFilterResult.getBookList(), FILTER_PUBLIC);
            updateBookListCache(getContentFilterResult.getBookList());
            mSendBookAdapter.setFilterType(MySuperNAVFilterView.FILTER_PUBLIC);

            mSendBookAdapter.setDataList(getContentFilterResult.getBookList());
            mSendBookAdapter.notifyDataSetChanged();

            mAllNum.setText(String.valueOf(getContentFilterResult.getTotalNum()));
            mOriginNum.setText(String.valueOf(getContentFilterResult.getOeNum()));
            mExcerptNum.setText(String.valueOf(getContentFilterResult.getExcerptNum()));
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);

        }

        @Override
        public void finish() {
            mProgressBar.stop();
        }
    };

    /**
     * Public and private counts are written only in tab mode, where their header exists. The
     * community adapter takes the current tab as its filter type before its data is replaced.
     */
    private MessageRequest.Listener<GetCommunityGridResult> mNewCommunityDataListener = new RequestErrorAlertListener<GetCommunityGridResult>(){
        @Override
        public void success(final GetCommunityGridResult getCommunityGridResult) {
            super.success(getCommunityGridResult);

            if(mCurrentMode == UserInfoFragment.MODE_TAB) {
                setPublicOrPrivateNum(getCommunityGridResult.getPublicNum(), getCommunityGridResult.getPrivateNum());
            }
            mSendCommAdapter.setFilterType(mCurrentTab);
            mSendCommAdapter.setDataList(getCommunityGridResult.getCommunityList());
            mSendCommAdapter.notifyDataSetChanged();
            mForwardPublicNum.setText(String.valueOf(getCommunityGridResult.getPublicRepostNum()));
        }
    };

    /**
     * Released books are tagged FILTER_ALL; the cache, adapter and counters are updated as for the
     * forward list.
     */
    private MessageRequest.Listener<GetUserContentFilterResult> mNewReleaseBookListener = new RequestErrorAlertListener<GetUserContentFilterResult>(){
        @Override
        public void success(final GetUserContentFilterResult getContentFilterResult) {
            super.success(getContentFilterResult);
            setBookClassified(getContentFilterResult.getBookList(), FILTER_ALL);
            updateBookListCache(getContentFilterResult.getBookList());
            mSendBookAdapter.setFilterType(MySuperNAVFilterView.FILTER_ALL);

            mAllNum.setText(String.valueOf(getContentFilterResult.getTotalNum()));
            mOriginNum.setText(String.valueOf(getContentFilterResult.getOeNum()));
            mExcerptNum.setText(String.valueOf(getContentFilterResult.getExcerptNum()));

            mSendBookAdapter.setDataList(getContentFilterResult.getBookList());
            mSendBookAdapter.notifyDataSetChanged();

        }

        @Override
        public void error(VolleyError error) {
            super.error(error);

        }

        @Override
        public void finish() {
            mProgressBar.stop();
        }
    };

    /**
     * Collected books are tagged FILTER_PRIVATE; the cache, adapter and counters are updated as
     * for the forward list.
     */
    private MessageRequest.Listener<GetUserContentFilterResult> mNewCollectBookListener = new RequestErrorAlertListener<GetUserContentFilterResult>(){
        @Override
        public void success(final GetUserContentFilterResult getContentFilterResult) {
            super.success(getContentFilterResult);
            setBookClassified(getContentFilterResult.getBookList(), FILTER_PRIVATE);
            updateBookListCache(getContentFilterResult.getBookList());
            mSendBookAdapter.setFilterType(MySuperNAVFilterView.FILTER_PRIVATE);

            mAllNum.setText(String.valueOf(getContentFilterResult.getTotalNum()));
            mOriginNum.setText(String.valueOf(getContentFilterResult.getOeNum()));
            mExcerptNum.setText(String.valueOf(getContentFilterResult.getExcerptNum()));

            mSendBookAdapter.setDataList(getContentFilterResult.getBookList());
            mSendBookAdapter.notifyDataSetChanged();

        }

        @Override
        public void error(VolleyError error) {
            super.error(error);

        }

        @Override
        public void finish() {
            mProgressBar.stop();
        }
    };

    /**
     * Release shows the public and private community icons, forward only the forward public one.
     * Other tabs and modes leave them as they are, since those views exist only for release and
     * forward in tab mode.
     */
    private void setFixedBookBtnState() {
        if(mCurrentMode == UserInfoFragment.MODE_TAB) {
            if(mCurrentTab == UserInfoFragment.TAB_RELEASE) {
                mPublicContainer.setVisibility(VISIBLE);
                mSendPrivateContainer.setVisibility(VISIBLE);
                mForwardContainer.setVisibility(GONE);
            }else if(mCurrentTab==UserInfoFragment.TAB_FORWARD){
                mPublicContainer.setVisibility(GONE);
                mSendPrivateContainer.setVisibility(GONE);
                mForwardContainer.setVisibility(VISIBLE);
            }
        }
    }
    /**
     * Sets the adapters' filter types for the tab, then starts the loads. Release and forward load
     * their book list and, in tab mode, the community grid; collection loads only its books.
     */
    public void changeFilterCreatorType() {

        if(mCurrentTab == UserInfoFragment.TAB_RELEASE) {
            setFixedBookBtnState();
            mSendBookAdapter.setFilterType(MySuperNAVFilterView.FILTER_ALL);
            if(mCurrentMode == UserInfoFragment.MODE_TAB ) {
                mSendCommAdapter.setFilterType(MySuperNAVFilterView.FILTER_ALL);
            }
            loadNewBookFilterData();

            if(mCurrentMode == UserInfoFragment.MODE_TAB ) {
                loadNewCommunityData();
            }

        }else if(mCurrentTab == UserInfoFragment.TAB_FORWARD) {
            setFixedBookBtnState();
            mSendBookAdapter.setFilterType(MySuperNAVFilterView.FILTER_PUBLIC);
            if(mCurrentMode == UserInfoFragment.MODE_TAB ) {
                mSendCommAdapter.setFilterType(MySuperNAVFilterView.FILTER_PUBLIC);
            }
            loadNewForwardBookData();
            if(mCurrentMode == UserInfoFragment.MODE_TAB ) {
                loadNewCommunityData();
            }
        }else if(mCurrentTab == UserInfoFragment.TAB_COLLECTION) {
            setFixedBookBtnState();
            mSendBookAdapter.setFilterType(MySuperNAVFilterView.FILTER_PRIVATE);
            loadNewCollectionData();
        }
    }

    @OnClick(R.id.filter_origin_guide)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_origin_guide:
                hideGuideTips();
                break;
        }
    }

    /**
     * Grid layout manager used for the book list and the footer grid.
     */
    class UserInfoGridLayoutManager extends GridLayoutManager {

        public UserInfoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public UserInfoGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public UserInfoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        /**
         * Returning false keeps the grid from scrolling itself to show a child that asks to be
         * brought on screen.
         */
        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            return false;
        }
    }

    /**
     * For lists with a title and a footer: position 0 and the last item span the whole row,
     * position 1 takes 3 of 4 spans, and books take 1. With 6 items that gives 4, 3, 1, 1, 1 and
     * 4.
     */
    private static class BookListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        protected GridLayoutManager layoutManager;

        BookListSpanSizeLookup(GridLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            if(position<getFullSpanRow() && position!=0) {
                return position==1?3:1;
            }
            return layoutManager.getSpanCount();
        }

        /**
         * The footer is always the last item, so the full-width row starts at itemCount - 1.
         */
        protected int getFullSpanRow() {
            return layoutManager.getItemCount()-1;
        }
    }

    /**
     * For lists with no title and no footer: the fixed header at position 0 takes 3 spans and
     * every book 1, so the first book shares the top row with the header.
     */
    private static class NoTitleBookSpanSizeLookup extends BookListSpanSizeLookup {

        NoTitleBookSpanSizeLookup(GridLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public int getSpanSize(int position) {
            if (position == 0) {
                return 3;
            }
            return 1;
        }

    }
}
