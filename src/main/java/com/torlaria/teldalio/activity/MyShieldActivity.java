/*
 * Shows the user's blocked-member list with paged loading. The list starts from a cached copy,
 * then a first-page request replaces it. When the list is scrolled to the end, a load-more helper
 * fetches further pages using the cursor from the last response. A user-info result can remove a
 * member from the list. On finish, the current list is written back to the cache.
 */
package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.ShieldMemberAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheShieldList;
import com.torlaria.teldalio.model.message.GetMyShieldMessage;
import com.torlaria.teldalio.model.result.GetMyShieldResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;
import com.torlaria.teldalio.widget.TipsView;

import java.util.List;

public class MyShieldActivity extends BaseSwipeBackActivity {

	@Bind(R.id.shield_member_list)
	protected RecyclerView mMemberList;

    @Bind(R.id.shield_member_list_empty)
    protected TipsView mEmptyView;

    @Bind(R.id.shield_member_list_btn_back)
    protected View mBtnBack;

    @Bind(R.id.shield_member_list_title)
    protected TextView mTitle;

    @Bind(R.id.shield_member_list_progressbar)
    protected LoadProgressBar mProgressBar;

	private ShieldMemberAdapter mAdapter;

    /**
     * Holds the cursor from the last response. The server value "-1" marks the last page and turns
     * off further loading.
     */
    private String mPageCursor;

    private BasicLoadMoreHelper mShieldMemberMoreHelper;

    private CacheShieldList mCacheShieldList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shield);
        initContentView();
        loadNewData();
    }

    /**
     * The cached list is shown at once, and the progress bar appears only when the cache is empty.
     * The inner adapter is wrapped by HeaderViewRecyclerAdapter so that the load-more helper can
     * attach its view to the list.
     */
    private void initContentView(){
        mCacheShieldList = CacheHelper.getShieldList();
        if(Util.isEmpty(mCacheShieldList.getShieldList())){
            mProgressBar.start();
        }
        mAdapter = new ShieldMemberAdapter(this, mCacheShieldList.getShieldList());
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
        mMemberList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMemberList.setAdapter(adapter);

        mShieldMemberMoreHelper = new TipsLoadMoreHelper(getActivity());
        mShieldMemberMoreHelper.initMoreLoad(mMemberList, adapter);
        mShieldMemberMoreHelper.setLoadMoreListener(mLoadMoreListener);
    }

    private void loadNewData(){
        // A null cursor asks for the first page.
        sendAutoCancelRequest(new GetMyShieldMessage(null), mNewListener);
    }

    private void loadMoreData(){
        sendAutoCancelRequest(new GetMyShieldMessage(mPageCursor), mMoreListener);
    }

    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };

    private MessageRequest.Listener<GetMyShieldResult> mNewListener = new RequestErrorAlertListener<GetMyShieldResult>(){
        @Override
        public void success(GetMyShieldResult response) {
            super.success(response);
            mPageCursor = response.getPagecursor();
            mShieldMemberMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
            mAdapter.setDataList(response.getUserList());
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void finish() {
            mProgressBar.stop();
            if(Util.isEmpty(mAdapter.getDataList())){
                mEmptyView.setVisibility(View.VISIBLE);
            }else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };

    private MessageRequest.Listener<GetMyShieldResult> mMoreListener = new RequestErrorAlertListener<GetMyShieldResult>(){
        @Override
        public void success(GetMyShieldResult response) {
            super.success(response);
            mPageCursor = response.getPagecursor();
            mShieldMemberMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
            if(Util.noEmpty(response.getUserList())){
                mAdapter.addAllDataToLast(response.getUserList());
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount()-response.getUserList().size(), response.getUserList().size());
            }
        }

        @Override
        public void finish() {
            mShieldMemberMoreHelper.loadMoreCompleted();
        }
    };

    @OnClick({R.id.shield_member_list_btn_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.shield_member_list_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the user-info screen returns OK with ResultIsReport equal to 0, the member with
        // ResultUserId is removed from the list. Nothing happens when the list is already empty or
        // the id is not found.
        super.onActivityResult(requestCode, resultCode, data);
        List<User> mUserList = mAdapter.getDataList();
        if(Util.isEmpty(mUserList)) return;
        if(requestCode == UserInfoActivity.REQUEST_CODE_USER_INFO){
            if(resultCode == Activity.RESULT_OK){
                String resultUserId = data.getStringExtra("ResultUserId");
                int isReport = data.getIntExtra("ResultIsReport", 0);
                if(isReport == 0){
                    for(int i=0; i<mUserList.size(); i++){
                        if(mUserList.get(i).getId().equals(resultUserId)){
                            mUserList.remove(i);
                            if(Util.isEmpty(mUserList)){
                                checkDataStatus();
                            }
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the empty view and resets the helper's load-more view after the last member has been
     * removed.
     */
    public void checkDataStatus(){
        mEmptyView.setVisibility(View.VISIBLE);
        mShieldMemberMoreHelper.resetMoreLoadView();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
        if(mAdapter != null){
            mCacheShieldList.setShieldList(mAdapter.getDataList());
            CacheHelper.putShieldList(mCacheShieldList);
        }
    }

    @Override
    protected String statisticPageName() {
        return "MyShieldActivity";
    }

}
