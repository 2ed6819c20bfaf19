/*
 * Shows the results of one search query as a vertical excerpt list whose header row holds a
 * horizontal user list, and each list pages on its own cursor. A query runs through search, which
 * resets both cursors, both adapters and the visibility of the result, empty and error views, then
 * sends one request handled by mSearchListener. The two load-more helpers then call
 * loadUserMoreData or loadExcerptMoreData, whose listeners append a page to one list and store
 * that list's new cursor. A cursor of "-1" in a response switches paging off for that list. Bus
 * subscriptions keep the shown excerpts in step with excerpt updates, comment counts and follow
 * changes made elsewhere.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.ExcerptListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.SearchUserListAdapter;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.bus.event.BusRePostExcerptEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.SearchUser;
import com.torlaria.teldalio.model.message.GetSearchMessage;
import com.torlaria.teldalio.model.result.SearchResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.HorizontalLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索后显示结果的界面
 */
public class SearchUserAndExcerptResultFragment extends BaseFragment {

    /**
     * TAG is passed to the excerpt adapter and compared with BusChangeExcerptEvent tags, so
     * comment-count events carrying this tag are skipped.
     */
    static public final String TAG = SearchUserAndExcerptResultFragment.class.getSimpleName();

    /**
     * Argument key under which newSearchUserAndExcerptFragment stores the query and
     * initContentView reads it back.
     */
    static public final String INTENT_SEARCH_CONTENT = "IntentSearchContent";

    @Bind(R.id.search_input)
    protected SearchInputView  			mSearchInput;
    @Bind(R.id.excerpt_search_list)
    protected RecyclerView      		mExcerptList;
    @Bind(R.id.excerpt_search_empty)
    protected View              		mEmptyView;
    @Bind(R.id.search_progress)
    protected LoadProgressBar   		mProgressBar;
    @Bind(R.id.excerpt_search_list_container)
    protected ViewGroup         		mListContainer;
    @Bind(R.id.excerpt_search_main_container)
    protected ViewGroup         		mMainContainer;
    @Bind(R.id.search_network_error)
    protected View              		mNetworkErrorView;

    /**
     * Not bound from the fragment layout; initContentView finds it inside the inflated header
     * view, and unbind leaves it set.
     */
    protected RecyclerView              mUserList;

    private BasicLoadMoreHelper         mUserListLoadMoreHelper;        //加载更多辅助类
    private SearchUserListAdapter       mUserListAdapter;               //适配器
    private String                      mSearchContent;                 //搜索的内容
    private String                      mUserPageCursor;		        // 用户列表分页标记，新搜索时为null
    private String                      mExcerptPageCursor;		        // 摘录列表分页标记，新搜索时为null

    private ExcerptListAdapter          mExcerptListAdapter;

    private BasicLoadMoreHelper         mExcerptListLoadMoreHelper;	    //加载更多辅助类

    // --------- 加载更多的回调方法
    private BasicLoadMoreHelper.OnLoadMoreListener mMoreUserListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        // Fired by the user list's helper; the request sends both current cursors, but its
        // listener reads back only the user cursor.
        @Override
        public void onLoad() {
            loadUserMoreData(); // 加载更多
        }
    };

    private BasicLoadMoreHelper.OnLoadMoreListener mMoreExcerptListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadExcerptMoreData(); // 加载更多
        }
    };

    // ----------- 搜索布局监听
    private SearchInputView.Listener mSearchViewListener = new SearchInputView.Listener() {
        @Override
        public void onTextChanged() {}

        @Override
        public void onSearch(String searchString) {
            // A query submitted from the input restarts both lists from their first page.
            search(searchString);
        }

        @Override
        public void onCancel() {
            // Cancelling from the input closes the host activity, not only this fragment.
            finish();
        }

        @Override
        public void onHideGuide() {}

        @Override
        public void onShowGuide() {}

        @Override
        public void onGlobalLayout() {}
    };

    // -------- 搜索回调
    private MessageRequest.Listener<SearchResult> mSearchListener = new RequestErrorAlertListener<SearchResult>() {

        @Override
        public void success(SearchResult result) {
            super.success(result);

            // Both cursors come from the same response, and "-1" marks the end. For example, a
            // user cursor of "-1" with any other excerpt cursor stops user paging while excerpt
            // paging stays on.
            mUserPageCursor = result.getUserPagecursor();
            mExcerptPageCursor = result.getExcerptPagecursor();
            mUserListLoadMoreHelper.hasMoreData(!"-1".equals(mUserPageCursor));
            mExcerptListLoadMoreHelper.hasMoreData(!"-1".equals(mExcerptPageCursor));
            // A list is replaced only when the response has items for it. Because search already
            // emptied both adapters, a missing part leaves that list empty.
            if(!Util.isEmpty(result.getExcerptList())){
                mExcerptList.setVisibility(View.VISIBLE);
                mExcerptList.scrollToPosition(0);
                mExcerptListAdapter.setDataList(result.getExcerptList());
                mExcerptListAdapter.notifyDataSetChanged();
            }
            if(!Util.isEmpty(result.getUserList())){
                // The user list sits in a header row of mExcerptList, so the excerpt list must be
                // visible for users to show, even when no excerpts came back.
                mExcerptList.setVisibility(View.VISIBLE);
                mUserList.setVisibility(View.VISIBLE);
                mUserList.scrollToPosition(0);
                mUserListAdapter.setDataList(result.getUserList());
                mUserListAdapter.notifyDataSetChanged();
            }

            // Checks the adapters rather than the response, so the empty view shows only when both
            // lists hold nothing.
            if(Util.isEmpty(mExcerptListAdapter.getDataList())
                    && Util.isEmpty(mUserListAdapter.getDataList())){
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            // The error view stays up until the next search hides it; its reload button leads back
            // to search through onClick.
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void finish() {
            // Stops the progress bar that search started, if it is still on screen.
            if(mProgressBar.isShown()){
                mProgressBar.stop();
            }
        }
    };

    // -------- 加载更多用户回调
    private MessageRequest.Listener<SearchResult> mLoadUserMoreListener = new RequestErrorAlertListener<SearchResult>() {

        @Override
        public void success(SearchResult result) {
            super.success(result);
            // Only the user cursor is taken from this response, so the excerpt list's paging
            // position is left as it was.
            mUserPageCursor = result.getUserPagecursor();
            mUserListLoadMoreHelper.hasMoreData(!"-1".equals(mUserPageCursor));
            List<SearchUser> userList = result.getUserList();
            if(!Util.isEmpty(userList)) {
                mUserListAdapter.addAllDataToLast(userList);
                // The inserted range starts at the new item count minus the page size. If
                // getItemCount equals the list size, 10 items plus a page of 5 gives 15 and
                // notifies positions 10 through 14.
                mUserListAdapter.notifyItemRangeInserted(mUserListAdapter.getItemCount() - userList.size(), userList.size());
            }
        }

        @Override
        public void finish() {
            super.finish();
            // Reports to the user helper that its pending load is over; this sits in finish, not
            // in success.
            mUserListLoadMoreHelper.loadMoreCompleted();
        }
    };

    // -------- 加载更多摘录回调
    private MessageRequest.Listener<SearchResult> mLoadExcerptMoreListener = new RequestErrorAlertListener<SearchResult>() {

        @Override
        public void success(SearchResult result) {
            super.success(result);

            mExcerptPageCursor = result.getExcerptPagecursor();
            // Only the excerpt cursor is taken from this response, so the user cursor stays where
            // the last user page left it.
            mExcerptListLoadMoreHelper.hasMoreData(!"-1".equals(mExcerptPageCursor));
            if(!Util.isEmpty(result.getExcerptList())) {
                mExcerptListAdapter.addAllDataToLast(result.getExcerptList());
                // The whole adapter is refreshed here, unlike the ranged insert the user listener
                // uses.
                mExcerptListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void finish() {
            super.finish();
            mExcerptListLoadMoreHelper.loadMoreCompleted();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_excerpt;
    }

    @Override
    protected void initContentView(View rootView, Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment must be created with
        // arguments, as newSearchUserAndExcerptFragment does. The first search runs only after
        // initContentView has built the adapters and helpers that search touches.
        mSearchContent = getArguments().getString(INTENT_SEARCH_CONTENT);
        initContentView();
        search(mSearchContent);
    }

    private void initContentView(){
        // A focusable main container gives focus somewhere to go once the input's focus is cleared
        // below.
        mMainContainer.setFocusableInTouchMode(true);
        mMainContainer.setFocusable(true);
        mSearchInput.showBackBtn();
        mSearchInput.setInputText(mSearchContent);
        mSearchInput.setListener(mSearchViewListener);
        mSearchInput.setSearchType("SearchUserAndExcerpt");
        mSearchInput.getInputView().clearFocus();

        LinearLayoutManager excerptListManager = new LinearLayoutManager(getActivity());
        // The excerpt adapter starts with an empty list. It is wrapped in a
        // HeaderViewRecyclerAdapter so the user list can appear above the excerpts as a header
        // row.
        mExcerptListAdapter = new ExcerptListAdapter(mExcerptList, this, new ArrayList<Excerpt>(), TAG);
        HeaderViewRecyclerAdapter headerAdapter = new HeaderViewRecyclerAdapter(mExcerptListAdapter);
        mExcerptList.setLayoutManager(excerptListManager);
        mExcerptList.setAdapter(headerAdapter);
        mExcerptList.addOnScrollListener(mScrollListener);

        // Inflated with mExcerptList as parent but not attached, so it gets that list's layout
        // params and is added later as a header.
        View                userListHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_header, mExcerptList, false);
        mUserList = (RecyclerView) userListHeaderView.findViewById(R.id.search_user_list);
        // The same scroll listener is on both lists, so dragging either one hides the keyboard.
        mUserList.addOnScrollListener(mScrollListener);
        LinearLayoutManager userListManager = new LinearLayoutManager(getActivity());
        userListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserList.setLayoutManager(userListManager);

        headerAdapter.addHeaderView(userListHeaderView);

        // 加载更多
        mExcerptListLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
        // The helper is given the header adapter, the one the RecyclerView actually shows, not the
        // inner excerpt adapter.
        mExcerptListLoadMoreHelper.initMoreLoad(mExcerptList, headerAdapter);
        mExcerptListLoadMoreHelper.setLoadMoreListener(mMoreExcerptListener);

        // The user adapter starts with a null list; search sets it to null again before each new
        // request.
        mUserListAdapter = new SearchUserListAdapter( this,  null);
        HeaderViewRecyclerAdapter userListHeaderAdapter = new HeaderViewRecyclerAdapter(mUserListAdapter);
        mUserList.setAdapter(userListHeaderAdapter);

        // 用户加载更多
        mUserListLoadMoreHelper = new HorizontalLoadMoreHelper(getActivity());
        // The user list gets a horizontal helper because its layout manager scrolls sideways.
        mUserListLoadMoreHelper.initMoreLoad(mUserList, userListHeaderAdapter);
        mUserListLoadMoreHelper.setLoadMoreListener(mMoreUserListener);
    }

    /**
     * Field initializers run when the fragment is built, so this listener already exists when
     * initContentView adds it, even though it is declared later.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                mSearchInput.hideSoftInput();
            }
        }
    };

    private void search(String searchContent){
        mSearchContent = searchContent;
        // An empty or null query returns early and leaves the shown results as they are, but
        // mSearchContent has already been overwritten.
        if(TextUtils.isEmpty(mSearchContent)) return;
        mSearchInput.hideSoftInput();
        mProgressBar.start();
        // Both cursors are nulled before loadNewData, so the request asks for the first page of
        // each list.
        mExcerptPageCursor = null;
        mUserPageCursor = null;
        mEmptyView.setVisibility(View.GONE);
        mUserList.setVisibility(View.GONE);
        mExcerptList.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.GONE);
        // Both helpers are turned back on for paging; success then switches either one off if its
        // cursor is "-1".
        mUserListLoadMoreHelper.hasMoreData(true);
        mExcerptListLoadMoreHelper.hasMoreData(true);
        mUserListAdapter.setDataList(null);
        mUserListAdapter.notifyDataSetChanged();
        mExcerptListAdapter.setDataList(null);
        mExcerptListAdapter.notifyDataSetChanged();
        loadNewData();
    }

    private void loadNewData(){
        // All three loaders send the same message built from the query and both cursors. They
        // differ only in the listener, which decides which cursor and which list the response
        // updates.
        sendAutoCancelRequest(new GetSearchMessage(mSearchContent, mUserPageCursor, mExcerptPageCursor), mSearchListener);
    }

    private void loadExcerptMoreData(){
        sendAutoCancelRequest(new GetSearchMessage(mSearchContent, mUserPageCursor, mExcerptPageCursor), mLoadExcerptMoreListener);
    }

    private void loadUserMoreData(){
        sendAutoCancelRequest(new GetSearchMessage(mSearchContent, mUserPageCursor, mExcerptPageCursor), mLoadUserMoreListener);
    }

    @OnClick(R.id.search_btn_network_error_reload)
    @Override
    public void onClick(View v) {
        // The id check keeps any other view routed here from restarting the search. The query is
        // read from the input, so edits made since the last search are used.
        if(v.getId() == R.id.search_btn_network_error_reload){
            search(mSearchInput.getInputText());
        }
    }

    public void finish() {
        // Hides the keyboard and clears the input before the host activity finishes.
        mSearchInput.hideSoftInput();
        mSearchInput.clearInputText();
        getActivity().finish();
    }

    @Override
    protected String statisticPageName() {
        return "SearchExcerpt";
    }

    @Override
    protected void initSubscribe() {
        super.initSubscribe();
        subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
            @Override
            public void accept(BusSendExcerptEvent event) throws Exception {
                // Only STATUS_START events in MODE_PUBLIC update the shown excerpt.
                if (event.getStatus() == BusSendExcerptEvent.STATUS_START && event.getMode() == BusSendExcerptEvent.MODE_PUBLIC) {
                    Excerpt excerpt = event.getExcerpt().clone();
                    updateExcerpt(excerpt);
                }
            }
        });
        // 更新评论数
        subscribeBusEvent(BusChangeExcerptEvent.class, new Consumer<BusChangeExcerptEvent>() {
            @Override
            public void accept(BusChangeExcerptEvent event) throws Exception {
                // Only comment-count changes are applied, and events tagged with this fragment's
                // TAG are skipped.
                if(event.getMode() == BusChangeExcerptEvent.MODE_COMMENT_NUM && !TAG.equals(event.getTag())){
                    mExcerptListAdapter.updateCommentNum(event.getCommentNum(), event.getExcerptId());
                }
            }
        });
        // 关注、取关操作
        subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
            @Override
            public void accept(BusUserRelationEvent event) throws Exception {
                // Every excerpt by the user in the event is updated, not only the first, and only
                // rows whose relation actually differs are redrawn.
                List<Excerpt> list = mExcerptListAdapter.getDataList();
                if(Util.isEmpty(list)){
                    return;
                }
                for(int i=0; i<list.size(); i++){
                    Excerpt excerpt = list.get(i);
                    if(event.getUserId().equals(excerpt.getUserId()) && excerpt.getRelation() != event.getRelation()){
                        excerpt.setRelation(event.getRelation());
                        mExcerptListAdapter.notifyItemChanged(i);
                    }
                }
            }
        });

        subscribeBusEvent(BusRePostExcerptEvent.class, new Consumer<BusRePostExcerptEvent>() {
            @Override
            public void accept(BusRePostExcerptEvent event) throws Exception {
                if(event.getStatus() == BusRePostExcerptEvent.STATUS_CHANGE){ //转摘成功
                    // The event's excerpt is passed along, but changePostExcerpt as written only
                    // redraws the whole list.
                    changePostExcerpt(event.getExcerpt());
                }
            }
        });
    }

    private void updateExcerpt(Excerpt excerpt){
        List<Excerpt> excerpts = mExcerptListAdapter.getDataList();
        if (Util.isEmpty(excerpts)) {
            return;
        }
        for (int i = 0;i<excerpts.size();i++) {
            Excerpt excerpt2 = excerpts.get(i);
            // An entry matches on an equal primary key or an equal id. Its id is then overwritten
            // from the event, and the break means only the first match changes.
            if (excerpt2.getPrimaryKey() == excerpt.getPrimaryKey() || excerpt.getId().equals(excerpt2.getId())) {
                excerpt2.setId(excerpt.getId());
                excerpt2.setBookId(excerpt.getBookId());
                excerpt2.setContent(excerpt.getContent());
                excerpt2.setPreception(excerpt.getPreception());
                excerpt2.setBookName(excerpt.getBookName());
                excerpt2.setAuthor(excerpt.getAuthor());
                excerpt2.setBgid(excerpt.getBgid());
                excerpt2.setUserSign(excerpt.getUserSign());
                excerpt2.setSignature(excerpt.getSignature());
                mExcerptListAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Protected, so a subclass can override it; here it ignores the excerpt and redraws the whole
     * list.
     */
    protected void changePostExcerpt(Excerpt excerpt){
        mExcerptListAdapter.notifyDataSetChanged();
    }

    // 创建带搜索内容的实例
    public static SearchUserAndExcerptResultFragment newSearchUserAndExcerptFragment(String searchContent){
        // The query goes into the arguments Bundle, which the platform keeps across fragment
        // recreation, so initContentView can read it back.
        SearchUserAndExcerptResultFragment  fragment = new SearchUserAndExcerptResultFragment();
        Bundle                              args = new Bundle();
        args.putString(INTENT_SEARCH_CONTENT, searchContent);
        fragment.setArguments(args);
        return fragment;
    }
}
