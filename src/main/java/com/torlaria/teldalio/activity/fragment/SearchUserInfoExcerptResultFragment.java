/*
 * Shows a search over the user's own data: books whose names contain the query appear as a
 * horizontal header row, and excerpts matched by a local database search appear in a vertical list
 * below. initContentView reads the query and user name from the arguments set by
 * newSearchUserInfoExcerptFragment, sets up the search bar and both lists, then runs both searches
 * once. Later queries come from the search bar listener through search, which resets the lists
 * before running the same two searches. Tapping a book opens an excerpt list filtered to that
 * book, and cancelling finishes the host activity.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.CustomBookGridAdapter;
import com.torlaria.teldalio.adapter.ExcerptListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptFilterParameter;
import com.torlaria.teldalio.model.UserInfoBook;
import com.torlaria.teldalio.model.cache.CacheUserInfoBookList;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MySuperNAVFilterView;
import com.torlaria.teldalio.widget.SearchInputView;

import java.util.ArrayList;
import java.util.List;

public class SearchUserInfoExcerptResultFragment extends BaseFragment {
    private static final String TAG = UserInfoFragment.class.getSimpleName();

    /**
     * Argument keys, written by newSearchUserInfoExcerptFragment and read back in initContentView.
     */
    public static final String INTENT_SEARCH_CONTENT = "IntentSearchContent";
    public static final String INTENT_USER_NAME = "IntentUserName";

    @Bind(R.id.search_input)
    protected SearchInputView mSearchInput;
    @Bind(R.id.search_progress)
    protected LoadProgressBar mProgressBar;
    @Bind(R.id.send_excerpt_search_list)
    protected RecyclerView                mExcerptList;
    @Bind(R.id.send_excerpt_search_empty)
    protected  View mEmptyView;
    @Bind(R.id.send_excerpt_search_list_container)
    protected ViewGroup                   mListContainer;
    @Bind(R.id.send_excerpt_search_main_container)
    protected ViewGroup                   mMainContainer;

    private ExcerptListAdapter mExcerptAdapter;

    /**
     * User name from the arguments; it is only forwarded into the excerpt filter when a book is
     * tapped.
     */
    private String mUserName;

    /**
     * Read from CacheHelper in initExcerptList; searchLocalBooks scans it, so initExcerptList must
     * run before any book search.
     */
    private CacheUserInfoBookList mCacheBookList;
    /**
     * Header row inflated in initExcerptList that holds the matching books; showBookListView and
     * hideBookListView toggle its visibility and size.
     */
    private View mBookListContainer;
    protected CustomBookGridAdapter mBookAdapter;
    protected BasicLoadMoreHelper mLoadMoreHelper;

    /**
     * Latest query; search replaces it even when the new text is empty, though in that case
     * nothing is searched.
     */
    private String mSearchContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_send_excerpt;
    }

    @Override
    protected void initContentView(View contentView, Bundle savedInstanceState) {
        // Arguments are expected from newSearchUserInfoExcerptFragment; if none were set,
        // getArguments returns null and this line throws.
        mSearchContent = getArguments().getString(INTENT_SEARCH_CONTENT);
        mUserName = getArguments().getString(INTENT_USER_NAME);


        mMainContainer.setFocusableInTouchMode(true);
        mMainContainer.setFocusable(true);

        mSearchInput.setHintText(R.string.fragment_my_info_search_hint);
        mSearchInput.hideHintText();
        mSearchInput.showBackBtn();
        mSearchInput.setInputText(mSearchContent);
        mSearchInput.setListener(mSearchViewListener);
        mSearchInput.setSearchType("SearchUserInfoExcerpt");
        // Order matters: initExcerptList creates mCacheBookList, mBookAdapter and the header view
        // that both searches below use.
        initExcerptList();
        searchLocalBooks(mSearchContent);
        searchLocalExcerpts(mSearchContent);
    }

    /**
     * Builds two nested lists. The excerpt adapter is wrapped in a HeaderViewRecyclerAdapter, and
     * the horizontal book list lives inside the header view added to that wrapper, so the books
     * scroll with the excerpts as the first row.
     */
    private void initExcerptList(){
        mCacheBookList = CacheHelper.getUserInfoBooks();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mExcerptList.setLayoutManager(linearLayoutManager);
        mExcerptList.setItemAnimator(null);

        mExcerptAdapter = new ExcerptListAdapter(mExcerptList, this, new ArrayList<Excerpt>(),
                TAG);

        HeaderViewRecyclerAdapter recyclerAdapter = new HeaderViewRecyclerAdapter(mExcerptAdapter);

        mExcerptList.setAdapter(recyclerAdapter);

        // Matching books are shown in a horizontal list above the excerpts
        mBookListContainer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_info_search_header, mExcerptList, false);

        RecyclerView userList = (RecyclerView) mBookListContainer.findViewById(R.id.search_user_list);
        LinearLayoutManager bookLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        userList.setLayoutManager(bookLayoutManager);
        mBookAdapter = new CustomBookGridAdapter(this, new ArrayList<BookData>(), false,true);
        mBookAdapter.setIsLocalBook(true);
        mBookAdapter.setOnClickBookListener(mClickBookListener);
        HeaderViewRecyclerAdapter bookRecyclerAdapter = new HeaderViewRecyclerAdapter(mBookAdapter);
        userList.setAdapter(bookRecyclerAdapter);
        recyclerAdapter.addHeaderView(mBookListContainer);
    }

    @Override
    public void onClick(View v) {
    }

    private CustomBookGridAdapter.OnClickBookListener mClickBookListener = new CustomBookGridAdapter.OnClickBookListener() {
        @Override
        public void onClickBook(BookData bookData) {
            // Builds a filter limited to the tapped book for the logged-in user with no community,
            // carrying the book's filter tab and the user name, and passes it with the book to
            // ActivityUtil.showExcerptFilterList.
            ExcerptFilterParameter excerptFilterParameter = new ExcerptFilterParameter();
            excerptFilterParameter.setSection(bookData.getFilterTab());
            excerptFilterParameter.setUserId(Util.getLoginUserId());
            excerptFilterParameter.setCommunityId(null);
            excerptFilterParameter.setBookId(bookData.getBookId());
            excerptFilterParameter.setTitle(bookData.getBookName());
            excerptFilterParameter.setFilterState(MySuperNAVFilterView.FILTER_BOOK);
            excerptFilterParameter.setUserName(mUserName);
            // getContext() is cast to Activity, so the fragment must be attached to an activity
            // host when a book is tapped.
            ActivityUtil.showExcerptFilterList((Activity) getContext(), bookData, excerptFilterParameter);
        }
    };

    /**
     * Runs a linear, case-sensitive substring match of the query against each cached book name and
     * copies matches into BookData; for example, "sea" matches "Sea Wolf" but not "SEA".
     */
    private void searchLocalBooks(String query){
        List<BookData> bookDatas = new ArrayList<>();
        for (UserInfoBook book : mCacheBookList.getAllBooksList()) {
            if (book.getBookName().contains(query)){
                BookData bookData = new BookData();
                bookData.setCoverUrl(book.getCoverUrl());
                bookData.setBookId(book.getId());
                bookData.setBookName(book.getBookName());
                bookData.setAuthor(book.getAuthor());
                bookData.setFilterTab(book.getFilterTab());
                // The excerpt count falls back to the repost count only when the post count is
                // zero: posts 0 and reposts 4 gives 4, while posts 2 and reposts 4 gives 2.
                bookData.setExcerptNum(book.getPostNum() == 0 ? book.getRepostNum() : book.getPostNum());
                bookDatas.add(bookData);
            }
        }
        // With no match the header is collapsed, not only hidden, so it takes no space above the
        // excerpts.
        if(Util.noEmpty(bookDatas)){
            mBookAdapter.setDataList(bookDatas);
            showBookListView();
        }else{
            hideBookListView();
        }

    }

    /**
     * Starts the progress bar before the asynchronous database query; the callback stops it on
     * both the found and the empty path.
     */
    private void searchLocalExcerpts(final String query){
        mProgressBar.start();
        DbHelper.searchExcerpt(query, new DbHelper.Callback<List<Excerpt>>() {
            @Override
            public void result(List<Excerpt> data) {
                if(Util.noEmpty(data)){
                    // search hides the list before each new query, so it is made visible again
                    // here when results arrive.
                    if (ViewUtil.noShow(mExcerptList)){
                        mExcerptList.setVisibility(View.VISIBLE);
                    }
                    mExcerptAdapter.setDataList(data);
                    mExcerptAdapter.notifyItemRangeInserted(0,data.size());
                }else {
                    // Empty results show the empty view; search hides it again before the next
                    // query.
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mProgressBar.stop();
            }
        });
    }

    /**
     * Shows the header at full width and a fixed height taken from resources; if the header has no
     * layout params yet, it gets new RecyclerView params of the same size instead.
     */
    public void showBookListView(){
        mBookListContainer.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams1 = mBookListContainer.getLayoutParams();
        if (layoutParams1 != null) {
            layoutParams1.height = getDimenPixel(R.dimen.search_user_book_list_container_height);
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mBookListContainer.requestLayout();
        }else{
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, getDimenPixel(R.dimen.search_user_book_list_container_height));
            mBookListContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * GONE is paired with a zero width and height, set on the existing params or on new
     * RecyclerView params, so the header row occupies no space in the RecyclerView.
     */
    public void hideBookListView(){
        mBookListContainer.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams1 = mBookListContainer.getLayoutParams();
            if (layoutParams1 != null) {
                layoutParams1.height = 0;
                layoutParams1.width = 0;
                mBookListContainer.requestLayout();
            }else{
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams
                        (0, 0);
                mBookListContainer.setLayoutParams(layoutParams);
        }
    }

    private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {
        @Override
        public void onSearch(String query) {
            search(query);
        }

        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onTextChanged() {

        }

        @Override
        public void onGlobalLayout() {
        }

        @Override
        public void onShowGuide() {
        }

        @Override
        public void onHideGuide() {
        }
    };

    /**
     * Empty text is ignored and the current results stay on screen. Otherwise both adapters are
     * cleared and the list and empty view hidden before the two searches refill them.
     */
    private void search(String searchContent) {
        mSearchContent = searchContent;
        if (TextUtils.isEmpty(mSearchContent)) {
            return;
        }
        mSearchInput.hideSoftInput();
        mProgressBar.start();
        mEmptyView.setVisibility(View.GONE);
        mExcerptList.setVisibility(View.GONE);
        mExcerptAdapter.clear();
        mBookAdapter.clear();
        searchLocalBooks(mSearchContent);
        searchLocalExcerpts(mSearchContent);

    }

    /**
     * Hides the keyboard and clears the input, then finishes the whole host activity rather than
     * only this fragment.
     */
    public void finish() {
        mSearchInput.hideSoftInput();
        mSearchInput.clearInputText();
        getActivity().finish();
    }

    /**
     * Factory that stores the query and user name as arguments, which initContentView reads back.
     */
    public static SearchUserInfoExcerptResultFragment newSearchUserInfoExcerptFragment(String content, String userName){
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_SEARCH_CONTENT,content);
        bundle.putString(INTENT_USER_NAME,userName);
        SearchUserInfoExcerptResultFragment searchUserInfoExcerptFragment = new SearchUserInfoExcerptResultFragment();
        searchUserInfoExcerptFragment.setArguments(bundle);
        return searchUserInfoExcerptFragment;
    }

    /**
     * Fixed page name used for statistics; it matches the search type set on the input in
     * initContentView.
     */
    @Override
    protected String statisticPageName() {
        return "SearchUserInfoExcerpt";
    }
}
