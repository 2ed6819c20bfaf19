/*
 * Shows a paged list of excerpts chosen by the ExcerptFilterParameter in the fragment arguments:
 * its section (tab) and filter state decide which request message goes to the server, or whether
 * failed drafts are read from the local database instead. initContentView reads the arguments,
 * decides whether the export button and the sort arrow appear, picks the adapter and starts the
 * first load. A first-page load resets the page cursor and page type; LoadNewExcerptsListener
 * replaces the list and LoadMoreExcerptsListener appends to it, and both store the cursor returned
 * by the server, where "-1" ends paging. A sliding sort window, guarded by an animation flag,
 * switches a single book's list between time and page order by reloading from the first page.
 * Base-class callbacks for sent, failed, deleted and unliked excerpts edit the adapter's list in
 * place, and a draft returned from the edit screen is removed from the list and the database.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.AbstractExcerptAdapter;
import com.torlaria.teldalio.adapter.DraftListAdapter;
import com.torlaria.teldalio.adapter.ExcerptListAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptFilterParameter;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.model.message.CreateBookFilterMessage;
import com.torlaria.teldalio.model.message.CreateExcerptFilterMessage;
import com.torlaria.teldalio.model.message.GetFilterCollectionMessage;
import com.torlaria.teldalio.model.result.GetUserInfoResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MySuperNAVFilterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类型：我的书籍，点赞书籍
 */
public class UserBookClassificationFragment extends AbstractExcerptsFragment {

    public static final int RETURN_ORIGIN_BOOK = 0;
    public static final int RETURN_ALL_BOOK = 1;
    public static final int RETURN_EXCERPT_BOOK = 2;

    /**
     * Sort order passed to CreateBookFilterMessage and to the export dialog; first pages always
     * use time order.
     */
    public static final int SORT_EXCERPT_OF_TIME = 0;
    public static final int SORT_EXCERPT_OF_PAGE = 1;

    public static final String TAG = "UserBookClassificationFragment";

    /**
     * Duration in milliseconds of both the slide-in and the slide-out of the sort container.
     */
    private static final int FOCUS_MODE_CHOICE_ANIM_DURATION = 240;

    /**
     * onActivityResult reacts only to a RESULT_OK carrying this code, removing the draft that was
     * edited.
     */
    public static final int REQUEST_CODE_DRAFTS    = 44444;

    // Bundle tag
    public static final String BUNDLE_EXCERPT_FILTER_STATE = "BundleExcerptFilterState";
    /**
     * Key under which newInstance stores the BookData; initContentView reads it back and export
     * hands it to the share dialog.
     */
    public static final String BUNDLE_BOOK_DATA = "BundleExcerptTitle";
    /**
     * Key of the filter parameter that drives almost everything in this fragment; initContentView
     * does nothing but set the sort buttons when it is missing.
     */
    public static final String BUNDLE_EXCERPT_FILTER_PARAMETER = "BundleExcerptFilterParameter";

    @Bind(com.torlaria.teldalio.R.id.excerpt_title_arrow)
    protected ImageView mExcerptArrow;
    @Bind(com.torlaria.teldalio.R.id.excerpt_title)
    protected TextView mExcerptTitle;
    @Bind(com.torlaria.teldalio.R.id.excerpt_title_container)
    protected View mTitleContainer;
    @Bind(com.torlaria.teldalio.R.id.excerpt_export)
    protected TextView mExportBtn;
    @Bind(com.torlaria.teldalio.R.id.excerpts_empty)
    protected View mEmptyView;
    @Bind(com.torlaria.teldalio.R.id.excerpts_progress)
    protected LoadProgressBar mProgressBar;
    @Bind(com.torlaria.teldalio.R.id.excerpt_list)
    protected RecyclerView mExcerptList;

    // Excerpts sort choice: by time, by page
    // Window
    @Bind(com.torlaria.teldalio.R.id.read_excerpts_sort_window)
    protected ViewGroup mExcerptsSortChoiceWindow;
    @Bind(com.torlaria.teldalio.R.id.read_excerpts_sort_container)
    protected ViewGroup mExcerptsSortModeContainer;

    // Switch buttons
    @Bind(com.torlaria.teldalio.R.id.read_excerpts_time_sort)
    protected ImageView mBtnExcerptTimeSort;       // Comparator by excerpt of publish time
    @Bind(com.torlaria.teldalio.R.id.read_excerpts_page_sort)
    protected ImageView mBtnExcerptPageSort;       // Comparator by page

    // tag
    public final String PUBLIC_STATE = "0";
    /**
     * Publish-state strings, sent as the state of CreateExcerptFilterMessage and compared with
     * Excerpt.getPublish when a sent excerpt comes back.
     */
    public final String PRIVATE_STATE = "1";

    // data
    private ExcerptFilterParameter mFilterParameter;

    /**
     * Copied from the filter parameter in initContentView; mUserId goes into every book request
     * and mCommunityId only into FILTER_HOLE requests.
     */
    private String mUserId;
    private String mCommunityId;
    private String mBookId;
    private BookData mBookData;

    /**
     * Section of the parameter: 2 switches book requests to GetFilterCollectionMessage, and 0 is
     * the only section with export and sorting.
     */
    private int mFilterTabType;
    private int mFilterState;
    /**
     * Null asks for the first page; later it holds the cursor from the last response, and "-1"
     * tells the load-more helper that no page is left.
     */
    private String mPageCursor;
    /**
     * Content type from the last response, echoed back in CreateBookFilterMessage; reset to 0 with
     * the cursor for every first-page load.
     */
    private int mPageType;

    // Excerpt list animation state flag
    private boolean isExcerptsSortChoiceAnimRunning;
    // adapter
    private AbstractExcerptAdapter mAdapter;

    /**
     * Null until initContentView has created the adapter for the filter state.
     */
    @Override
    protected AbstractExcerptAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getBroadCastTag() {
        return TAG;
    }

    @Override
    protected void initContentView(View rootView, Bundle savedInstanceState) {
        mBookData = getArguments().getParcelable(BUNDLE_BOOK_DATA);
        mFilterParameter = getArguments().getParcelable(BUNDLE_EXCERPT_FILTER_PARAMETER);

        if (mFilterParameter != null){
            // A missing title shows as an empty string rather than whatever setText does with
            // null.
            mExcerptTitle.setText(TextUtils.isEmpty(mFilterParameter.getTitle()) ? "" : mFilterParameter.getTitle());
            mFilterState = mFilterParameter.getFilterState();
            mFilterTabType = mFilterParameter.getSection();
            mUserId = mFilterParameter.getUserId();
            mCommunityId = mFilterParameter.getCommunityId();
            mBookId = mFilterParameter.getBookId();

            // Export is offered only in tab 0, for FILTER_RANDOM and FILTER_BOOK.
            if (mFilterTabType == 0 && (mFilterState == MySuperNAVFilterView.FILTER_RANDOM || mFilterState == MySuperNAVFilterView.FILTER_BOOK)){
                // Excerpts can be exported
                mExportBtn.setVisibility(View.VISIBLE);
            }

            // The arrow and the title container are active only for a single book in tab 0; a
            // disabled container ignores clicks, so the sort window cannot open in any other list.
            if (mFilterTabType == 0 && mFilterState == MySuperNAVFilterView.FILTER_BOOK){
                // Excerpts of a single book can be sorted
                mExcerptArrow.setVisibility(View.VISIBLE);
                mTitleContainer.setEnabled(true);
            } else {
                mExcerptArrow.setVisibility(View.GONE);
                mTitleContainer.setEnabled(false);
            }

            // FILTER_DRAFT lists locally stored unsent excerpts with the draft adapter. It never
            // requests from the server.
            if (mFilterState == MySuperNAVFilterView.FILTER_DRAFT){
                mAdapter = new DraftListAdapter(mExcerptList, this, new ArrayList<Excerpt>(), TAG);
                initExcerptList(mExcerptList, mAdapter);
                initDraftList();
            } else {
                mAdapter = new ExcerptListAdapter(mExcerptList, this, new ArrayList<Excerpt>(), TAG);
                initExcerptList(mExcerptList, mAdapter);
                initExcerptListData();
            }

        }
        // Time sort starts selected, matching the time order that every first-page request uses.
        choiceExcerptsTimeSortStatus();
    }

    /**
     * toggleExcerptsSortChoice uses this to choose the direction of the slide.
     */
    private boolean isShowExcerptsSortChoice() {
        return ViewUtil.isShow(mExcerptsSortChoiceWindow);
    }

    private void toggleExcerptsSortChoice() {
        if (isShowExcerptsSortChoice()) {
            animHideExcerptsSortChoice();
        } else {
            animShowExcerptsSortChoice();
        }
    }

    private void choiceExcerptsTimeSortStatus() {
        mBtnExcerptTimeSort.setSelected(true);
        mBtnExcerptPageSort.setSelected(false);
    }

    private void choiceExcerptsPageSortStatus() {
        mBtnExcerptTimeSort.setSelected(false);
        mBtnExcerptPageSort.setSelected(true);
    }

    /**
     * A tap that arrives while either slide is running is dropped, since the flag is cleared only
     * in onAnimationEnd.
     */
    private void animShowExcerptsSortChoice() {
        if (isExcerptsSortChoiceAnimRunning){
            return;
        }
        isExcerptsSortChoiceAnimRunning = true;

        // The window is made visible before measuring. The slide starts at minus the container's
        // measured height, so an unmeasured container would start at 0 and not move; Util.measure
        // is called when the window reports no width.
        mExcerptsSortChoiceWindow.setVisibility(View.VISIBLE);
        if (mExcerptsSortChoiceWindow.getMeasuredWidth() <= 0 || mExcerptsSortChoiceWindow.getMeasuredWidth() <= 0){
            Util.measure(mExcerptsSortChoiceWindow);
        }

        // Arrow img state
        mExcerptArrow.setImageResource(com.torlaria.teldalio.R.drawable.sx_pre);

        // Translate animation
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mExcerptsSortModeContainer,
                "translationY", -mExcerptsSortModeContainer.getMeasuredHeight(), 0);
        // The container slides from above its own height down to 0; the flag is released when it
        // settles.
        translateAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isExcerptsSortChoiceAnimRunning = false;
            }
        });
        translateAnim.setDuration(FOCUS_MODE_CHOICE_ANIM_DURATION);
        translateAnim.start();
    }

    private void animHideExcerptsSortChoice(){
        if (isExcerptsSortChoiceAnimRunning){
            return;
        }
        isExcerptsSortChoiceAnimRunning = true;

        // Translate animation
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mExcerptsSortModeContainer,
                "translationY", 0, -mExcerptsSortModeContainer.getMeasuredHeight());
        // The window is hidden and the arrow reset only after the container has slid up out of
        // view.
        translateAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExcerptsSortChoiceWindow.setVisibility(View.INVISIBLE);
                mExcerptArrow.setImageResource(com.torlaria.teldalio.R.drawable.sx_n);
                isExcerptsSortChoiceAnimRunning = false;
            }
        });
        translateAnim.setDuration(FOCUS_MODE_CHOICE_ANIM_DURATION);
        translateAnim.start();
    }

    @Override
    protected void initExcerptListData() {
        loadNewExcerptData();
    }

    /**
     * Clearing the cursor and page type makes the next request ask for the first page; the
     * progress bar is stopped by LoadNewExcerptsListener.finish.
     */
    @Override
    protected void loadNewExcerptData() {
        mPageCursor = null;
        mPageType = 0;
        mProgressBar.start();
        filterLoadNewDataList();
    }

    /**
     * Continues from the cursor left by the last response.
     */
    @Override
    protected void loadMoreExcerptData() {
        filterLoadMoreDataList();
    }

    /**
     *  根据 mFilterState 和 mFilterTabType 确定将哪个需求发送给服务器
     */
    private void filterLoadNewDataList() {
        // The type argument is 1 for FILTER_ALL, 2 for FILTER_EXCERPT and 0 for FILTER_RANDOM and
        // FILTER_BOOK. For example, FILTER_EXCERPT in tab 1 sends CreateBookFilterMessage(null,
        // mUserId, null, 1, 2, SORT_EXCERPT_OF_TIME, 0). A state with no case sends no request.
        switch (mFilterState) {
            case MySuperNAVFilterView.FILTER_ALL:
                if (mFilterTabType == 2) {
                    // Tab 2 sends only the book id, cursor and type; user, tab and sort are not
                    // part of this message.
                    loadNewData(new GetFilterCollectionMessage(null, null, 1));
                } else
                    loadNewData(new CreateBookFilterMessage(null, mUserId, null, mFilterTabType,
                            1, SORT_EXCERPT_OF_TIME, mPageType));
                break;
            case MySuperNAVFilterView.FILTER_PUBLIC:
                // The public, private and community filters do not branch on tab 2; FILTER_HOLE
                // sends the community id in place of a publish state.
                loadNewData(new CreateExcerptFilterMessage(mFilterTabType, PUBLIC_STATE, null, null));
                break;
            case MySuperNAVFilterView.FILTER_PRIVATE:
                loadNewData(new CreateExcerptFilterMessage(mFilterTabType, PRIVATE_STATE, null, null));
                break;
            case MySuperNAVFilterView.FILTER_HOLE:
                loadNewData(new CreateExcerptFilterMessage(mFilterTabType, null, mCommunityId, null));
                break;
            case MySuperNAVFilterView.FILTER_RANDOM:
                if (mFilterTabType == 2) {
                    loadNewData(new GetFilterCollectionMessage(null, null, 0));
                } else
                    loadNewData(new CreateBookFilterMessage(null, mUserId, null, mFilterTabType,
                            0, SORT_EXCERPT_OF_TIME, mPageType));
                break;
            case MySuperNAVFilterView.FILTER_EXCERPT:
                if (mFilterTabType == 2) {
                    loadNewData(new GetFilterCollectionMessage(null, null, 2));
                } else
                    loadNewData(new CreateBookFilterMessage(null, mUserId, null, mFilterTabType,
                            2, SORT_EXCERPT_OF_TIME, mPageType));
                break;
            // The only filter that narrows requests to mBookId.
            case MySuperNAVFilterView.FILTER_BOOK:
                if (mFilterTabType == 2) {
                    loadNewData(new GetFilterCollectionMessage(mBookId, null, 0));
                } else
                    loadNewData(new CreateBookFilterMessage(mBookId, mUserId, null, mFilterTabType,
                            0, SORT_EXCERPT_OF_TIME, mPageType));
                break;
        }
    }

    /**
     * Same choice of message as filterLoadNewDataList, but each request carries mPageCursor so the
     * server returns the page after the last one.
     */
    public void filterLoadMoreDataList() {
        switch (mFilterState) {
            case MySuperNAVFilterView.FILTER_ALL:
                if (mFilterTabType == 2) {
                    loadMoreData(new GetFilterCollectionMessage(null, mPageCursor, 1));
                } else
                    loadMoreData(new CreateBookFilterMessage(null, mUserId, mPageCursor, mFilterTabType,
                            1, SORT_EXCERPT_OF_TIME, mPageType));
                break;
            case MySuperNAVFilterView.FILTER_PUBLIC:
                loadMoreData(new CreateExcerptFilterMessage(mFilterTabType, PUBLIC_STATE, null, mPageCursor));
                break;
            case MySuperNAVFilterView.FILTER_PRIVATE:
                loadMoreData(new CreateExcerptFilterMessage(mFilterTabType, PRIVATE_STATE, null, mPageCursor));
                break;
            case MySuperNAVFilterView.FILTER_HOLE:
                loadMoreData(new CreateExcerptFilterMessage(mFilterTabType, null, mCommunityId, mPageCursor));
                break;
            case MySuperNAVFilterView.FILTER_RANDOM:
                if (mFilterTabType == 2) {
                    loadMoreData(new GetFilterCollectionMessage(null, mPageCursor, 0));
                } else
                    loadMoreData(new CreateBookFilterMessage(null, mUserId, mPageCursor, mFilterTabType,
                        0, SORT_EXCERPT_OF_TIME, mPageType));
                break;
            case MySuperNAVFilterView.FILTER_EXCERPT:
                if (mFilterTabType == 2) {
                    loadMoreData(new GetFilterCollectionMessage(null, mPageCursor, 2));
                } else
                    loadMoreData(new CreateBookFilterMessage(null, mUserId, mPageCursor, mFilterTabType,
                        2, SORT_EXCERPT_OF_TIME, mPageType));
                break;
            case MySuperNAVFilterView.FILTER_BOOK:
                // Only FILTER_BOOK keeps the chosen sort on later pages: in tab 0 with the page
                // button selected the request asks for SORT_EXCERPT_OF_PAGE, otherwise time order.
                int sort = SORT_EXCERPT_OF_TIME;
                if (mFilterTabType == 0 && mBtnExcerptPageSort.isSelected()) {
                    sort = SORT_EXCERPT_OF_PAGE;
                }
                if (mFilterTabType == 2) {
                    loadMoreData(new GetFilterCollectionMessage(mBookId, mPageCursor,
                            0));
                } else
                    loadMoreData(new CreateBookFilterMessage(mBookId, mUserId, mPageCursor, mFilterTabType,
                            0, sort, mPageType));
                break;
        }
    }

    /**
     * Reloads from the first page in the chosen order. It always builds a book request with type
     * 0, which matches the only list whose sort window can open (tab 0, FILTER_BOOK).
     */
    private void excerptSorting(int sort) {
        mProgressBar.start();
        mPageType = 0;
        mPageCursor = null;
        loadNewData(new CreateBookFilterMessage(mBookId, mUserId, null, mFilterTabType,
                0, sort, mPageType));
    }

    /**
     * The listener records the section at the time the request is sent, and setNewData compares it
     * with the current section before replacing the list.
     */
    private void loadNewData(final BaseMessage message) {
        sendAutoCancelRequest(message, new LoadNewExcerptsListener(mFilterParameter.getSection()));
    }

    private void loadMoreData(final BaseMessage message) {
        sendAutoCancelRequest(message, new LoadMoreExcerptsListener(mFilterTabType));
    }

    /**
     * Only a response from the same section replaces the list; a null list becomes empty. A cursor
     * of "-1" turns load-more off, and any other value, null included, leaves it on.
     */
    private void setNewData(List<Excerpt> list, String pagecursor, int loadFilter) {

        if (mFilterParameter.getSection() != loadFilter) {
            return;
        }

        if (list == null){
            list = new ArrayList<>();
        }
        setExcerptList(list);

        mPageCursor = pagecursor;
        mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

    }

    /**
     * Reads the failed excerpts from DbHelper and shows them with nothing paged. With more than
     * one draft, load-more is turned off; with zero or one, only the load-more view is reset.
     */
    private void initDraftList() {
        DbHelper.findFailureExcerpts(new DbHelper.Callback<List<Excerpt>>() {
            @Override
            public void result(List<Excerpt> excerpts) {
                setExcerptList(excerpts);

                if (excerpts.size() > 1){
                    mLoadMoreHelper.hasMoreData(false);
                } else {
                    mLoadMoreHelper.resetMoreLoadView();
                }
            }
        });
    }

    // more list
    private void addExcerptList(List<Excerpt> list) {
        // A null or empty page adds nothing. Otherwise the inserted range starts at the old end:
        // 20 items plus a page of 10 gives 30, so positions 20 to 29 are announced.
        if (!Util.isEmpty(list)) {
            mAdapter.addAllDataToLast(list);
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
        }
    }

    /**
     * Both branches reset the load-more view and redraw the whole list; an empty or null list
     * clears the adapter by passing it null.
     */
    private void setExcerptList(List<Excerpt> list){
        if (Util.isEmpty(list)){
            mLoadMoreHelper.resetMoreLoadView();
            mAdapter.setDataList(null);
            mAdapter.notifyDataSetChanged();
        } else {
            mLoadMoreHelper.resetMoreLoadView();
            mAdapter.setDataList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将查询到的书摘更新到本地数据库中
     * @param list 存储书摘的 list
     * @param loadFilter 过滤类型
     */
    private void updateLocalSearchExcerpt(List<Excerpt> list, int loadFilter) {
        // loadFilter is the section: section 0 updates saved excerpts, sections 1 and 2 save or
        // update collected and reposted ones, and other sections or an empty list write nothing.
        if (Util.noEmpty(list)) {
            if (loadFilter == 0) {
                DbHelper.updateExcerptList(list);
            } else if (loadFilter == 1) {
                DbHelper.saveOrUpdateCollectAndRepostExcerptList(list);
            } else if (loadFilter == 2) {
                DbHelper.saveOrUpdateCollectAndRepostExcerptList(list);
            }
        }
    }

    /**
     * True only when the parameter's user is the cached login user and that id is not "-1".
     */
    private boolean isLoginUser() {
        return CacheBean.getInstance().getLoginUserId().equals(mFilterParameter.getUserId()) && !"-1".equals(mFilterParameter.getUserId());
    }

    @Override
    @OnClick({com.torlaria.teldalio.R.id.excerpt_btn_back,
                com.torlaria.teldalio.R.id.read_excerpts_time_sort,
                com.torlaria.teldalio.R.id.read_excerpts_page_sort,
                com.torlaria.teldalio.R.id.excerpt_title_container,
                com.torlaria.teldalio.R.id.excerpt_export})
    public void onClick(View v) {
        // One handler serves the back button, the title container, both sort buttons and export;
        // the binder forwards each click here.
        int id = v.getId();
        switch (id) {
            case com.torlaria.teldalio.R.id.excerpt_btn_back:
                getActivity().finish();
                break;
            case com.torlaria.teldalio.R.id.excerpt_title_container:
                toggleExcerptsSortChoice();
                break;
            case com.torlaria.teldalio.R.id.read_excerpts_time_sort:
                // Tapping the order that is already selected does nothing; otherwise the buttons
                // switch, the window slides shut and the list reloads from the first page in the
                // new order.
                if (!mBtnExcerptTimeSort.isSelected()) {
                    choiceExcerptsTimeSortStatus();
                    animHideExcerptsSortChoice();
                    excerptSorting(SORT_EXCERPT_OF_TIME);
                }
                break;
            case com.torlaria.teldalio.R.id.read_excerpts_page_sort:
                if (!mBtnExcerptPageSort.isSelected()) {
                    choiceExcerptsPageSortStatus();
                    animHideExcerptsSortChoice();
                    excerptSorting(SORT_EXCERPT_OF_PAGE);
                }
                break;
            case com.torlaria.teldalio.R.id.excerpt_export:
                // Export follows the visible sort buttons and passes the book data read from the
                // arguments together with a UserInfo built from the parameter's id and name.
                int sortType = SORT_EXCERPT_OF_TIME;
                // SORT_EXCERPT_OF_PAGE whenever the time sort is not selected.
                if (mBtnExcerptTimeSort.isSelected()) {
                    sortType = SORT_EXCERPT_OF_TIME;
                } else {
                    sortType = SORT_EXCERPT_OF_PAGE;
                }
                UserInfo userInfo=new UserInfo();
                userInfo.setId(mFilterParameter.getUserId());
                userInfo.setUserName(mFilterParameter.getUserName());
                DialogUtil.showExcerptsShare(getActivity(), mBookData, sortType, "PersonageType", userInfo);
                break;
        }
    }

//=================================== 发送书评，修改，点赞，删除回调 ===============================================

    private boolean updateSendExcerpt(Excerpt excerpt) {

        // Returns false when the list is empty or excerpt is null, and true once the first
        // matching entry is removed or merged.
        List<Excerpt> list = mAdapter.getDataList();
        if(Util.isEmpty(list)) return false;

        if(excerpt == null){ return false; }

        // Matches on either the local primary key or the server id. If the new publish state no
        // longer fits a FILTER_PUBLIC or FILTER_PRIVATE list, the entry is removed; otherwise it is
        // merged in place. Only the first match is handled.
        for(Iterator<Excerpt> it = list.iterator(); it.hasNext();){
            Excerpt e = it.next();
            // 如果存在定位的两个标志之一时.
            if(sameKey(excerpt, e) || sameId(excerpt, e)){
                String state = excerpt.getPublish();
                // For example, in a FILTER_PUBLIC list an excerpt whose publish state is now "1"
                // is dropped, while in FILTER_ALL it is merged.
                if(( mFilterState == MySuperNAVFilterView.FILTER_PUBLIC && !PUBLIC_STATE.equals(state) )
                        || ( mFilterState == MySuperNAVFilterView.FILTER_PRIVATE && !PRIVATE_STATE.equals(state) ) ){
                    it.remove();        // 将原始数据从列表中取出.
                }else{  // 更新书评
                    updateExcerpt(e, excerpt);
                }
                mAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Merges a failed excerpt into the entry with the same local primary key, or inserts it at the
     * top; it does nothing if the adapter has not been created.
     */
    private void addFailureExcerpt(Excerpt excerpt) {    // 增加草稿箱里的书摘
        if(null == mAdapter) return;
        List<Excerpt> list = mAdapter.getDataList();
        for(Iterator<Excerpt> it = list.iterator(); it.hasNext();){
            Excerpt e = it.next();
            if(sameKey(excerpt, e)){
                updateExcerpt(e, excerpt);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
        mAdapter.getDataList().add(0, excerpt);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the first entry with this server id from the list and from the database; an empty id
     * or list is ignored.
     */
    public void removeExcerpt(String excerptId){
        List<Excerpt> list = mAdapter.getDataList();
        if(TextUtils.isEmpty(excerptId) || Util.isEmpty(list)) return;
        for(Iterator<Excerpt> it = list.iterator(); it.hasNext();){
            Excerpt e = it.next();
            if(excerptId.equals(e.getId())){
                it.remove();
                mAdapter.notifyDataSetChanged();
                DbHelper.deleteExcerpt(e);
                break;
            }
        }
    }

    /**
     * Same as removeExcerpt(String) but matches the local primary key; -1 means the excerpt has no
     * key, so nothing is removed.
     */
    private void removeDraft(int PK) {
        List<Excerpt> list = mAdapter.getDataList();
        if(-1 == PK || Util.isEmpty(list)) return;
        for(Iterator<Excerpt> it = list.iterator(); it.hasNext();){
            Excerpt e = it.next();
            if(PK == e.getPrimaryKey()){
                it.remove();
                mAdapter.notifyDataSetChanged();
                DbHelper.deleteExcerpt(e);
                break;
            }
        }
    }

    /**
     * The base class handles the failure first, then the excerpt is shown in this list as a draft.
     */
    @Override
    protected void sendExcerptFailure(Excerpt excerpt) {
        super.sendExcerptFailure(excerpt);
        addFailureExcerpt(excerpt);
    }

    /**
     * Runs after an item has gone; once the adapter is empty the empty view appears and the
     * load-more view is reset.
     */
    @Override
    protected void removeExcerpt() {
        if (mAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mLoadMoreHelper.resetMoreLoadView();
        }
    }

    /**
     * Removes the first entry with this id from the list only; unlike removeExcerpt(String), the
     * database is not touched.
     */
    @Override
    protected void deletePostExcerpt(String excerptId) {
        List<Excerpt> list = mAdapter.getDataList();
        if (!Util.isEmpty(list) && excerptId != null) {
            for (Iterator<Excerpt> it = list.iterator(); it.hasNext(); ) {
                if (excerptId.equals(it.next().getId())) {
                    it.remove();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Only section 2 reacts: the entry with this id is removed when its getIsLike() is 0.
     */
    @Override
    protected void changeLikeExcerpt(String excerptId) {
        if (mFilterTabType == 2) {
            List<Excerpt> list = mAdapter.getDataList();
            if (Util.isEmpty(list)) return;
            for (Iterator<Excerpt> it = list.iterator(); it.hasNext(); ) {
                Excerpt e = it.next();
                if (excerptId.equals(e.getId()) && e.getIsLike() == 0) {
                    it.remove();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
//=================================================================================================

    private void updateExcerpt(Excerpt src, Excerpt nw) {
        // The existing list entry is updated in place so the adapter keeps the same object at that
        // position.
        src.update(nw);
    }

    /**
     * A primary key of -1 means no local row, so two excerpts without a key never count as the
     * same.
     */
    private boolean sameKey(Excerpt src, Excerpt nw){
        return src.getPrimaryKey() == nw.getPrimaryKey() && src.getPrimaryKey() != -1;
    }

    /**
     * An empty server id never matches, even against another empty id.
     */
    private boolean sameId(Excerpt src, Excerpt nw){
        return src.getId().equals(nw.getId()) && !TextUtils.isEmpty(src.getId());
    }

    /**
     * The fragment reads its state from these arguments in initContentView, so it must be created
     * through this method.
     */
    public static UserBookClassificationFragment newInstance(int filterState, BookData bookData, ExcerptFilterParameter parameter) {
        UserBookClassificationFragment fragment = new UserBookClassificationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_EXCERPT_FILTER_STATE, filterState);
        bundle.putParcelable(BUNDLE_BOOK_DATA, bookData);
        bundle.putParcelable(BUNDLE_EXCERPT_FILTER_PARAMETER, parameter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initSubscribe() {
        super.initSubscribe();
    }

    @Override
    protected int getLayoutResId() {
        return com.torlaria.teldalio.R.layout.fragment_user_book_classification;
    }

    @Override
    protected int getMode() {
        return AbstractExcerptsFragment.MODE_DRAFT;
    }

    @Override
    protected String statisticPageName() {
        return null;
    }

    /**
     * On success it stores the page locally, appends it, then takes the new cursor and content
     * type; finish ends the load-more state.
     */
    private class LoadMoreExcerptsListener extends RequestErrorAlertListener<GetUserInfoResult> {

        private int mLoadFilterTabType;

        private LoadMoreExcerptsListener(int loadFilter) {
            mLoadFilterTabType = loadFilter;
        }

        @Override
        public void success(GetUserInfoResult result) {
            super.success(result);
            updateLocalSearchExcerpt(result.getExcerptList(),  mLoadFilterTabType);
            addExcerptList(result.getExcerptList());
            mPageCursor = result.getPagecursor();
            mPageType = result.getContentType();
            // "-1" from the server ends paging.
            mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
        }

        @Override
        public void finish() {
            mLoadMoreHelper.loadMoreCompleted();
        }
    }

    /**
     * Captures the section that was current when the first-page request was sent.
     */
    private class LoadNewExcerptsListener extends RequestErrorAlertListener<GetUserInfoResult> {

        private int mLoadFilterTabType;

        private LoadNewExcerptsListener(int loadFilter) {
            mLoadFilterTabType = loadFilter;
        }

        @Override
        public void success(GetUserInfoResult result) {
            super.success(result);
            // The page type is stored before setNewData, so it is kept even when the response is
            // dropped for a changed section.
            mPageType = result.getContentType();
            updateLocalSearchExcerpt(result.getExcerptList(), mLoadFilterTabType);
            setNewData(result.getExcerptList(), result.getPagecursor(), mLoadFilterTabType);
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            loadCacheDataList();
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
            loadCacheDataList();
        }

        // Falls back to locally stored excerpts of the login user when the request fails
        private void loadCacheDataList() {
            // The local cache is used only for the signed-in user's own list in section 0,
            // FILTER_ALL. Other lists stay empty on failure.
            if (isLoginUser() && mLoadFilterTabType == 0 && mFilterState == MySuperNAVFilterView.FILTER_ALL) {
                // The database callback hides the empty view, shows every stored sent excerpt and
                // turns paging off, since the cache has no cursor.
                DbHelper.findSucceedExcerpts(new DbHelper.Callback<List<Excerpt>>() {
                    @Override
                    public void result(List<Excerpt> excerpts) {
                        mEmptyView.setVisibility(View.GONE);
                        setExcerptList(excerpts);
                        mLoadMoreHelper.hasMoreData(false);
                    }
                });
            }
        }

        @Override
        public void finish() {
            // The empty view follows the adapter's item count after each first-page response.
            mProgressBar.stop();
            mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen returns the edited draft under "IntentEditMode", and that draft is
        // removed by primary key from the list and the database.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DRAFTS){
            Excerpt excerpt = data.getParcelableExtra("IntentEditMode");
            removeDraft(excerpt.getPrimaryKey());
        }
    }
}
