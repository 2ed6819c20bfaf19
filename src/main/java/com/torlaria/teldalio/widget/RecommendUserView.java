/*
 * Shows a horizontally scrolling list of recommended users that loads more entries when the
 * load-more helper fires. setData fills the adapter and stores the page cursor and type. Each load
 * request sends those values, replaces them from the result, appends the returned users, and tells
 * the helper whether another page exists. The context passed in must implement Environment,
 * because requests are sent through it.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.RecommendUsersAdapter;
import com.torlaria.teldalio.model.RecommendUserVo;
import com.torlaria.teldalio.model.message.GetRecommendUserMessage;
import com.torlaria.teldalio.model.result.GetRecommendUserResult;
import com.torlaria.teldalio.util.Util;

/**
 * 推荐用户的横向列表header, 滑到末尾时加载更多
 */
public class RecommendUserView extends FrameLayout{

    @Bind(R.id.recommend_user_list)
    protected RecyclerView mUserList;

    private BasicLoadMoreHelper mLoadMoreHelper;
    private RecommendUsersAdapter mAdapter;

    private Environment mEnvironment;

    private String mPageCursor;
    private int mType;

    public RecommendUserView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // The cast throws ClassCastException if the context does not implement Environment.
        mEnvironment = (Environment) context;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_recommend_users, this);
        ButterKnife.bind(this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mUserList.setLayoutManager(layoutManager);
        // The adapter starts with a null list and gets its data from setData.
        mAdapter = new RecommendUsersAdapter(mEnvironment, null);
        // The helper receives the wrapping adapter, not mAdapter itself.
        HeaderViewRecyclerAdapter headerViewAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        mUserList.setAdapter(headerViewAdapter);

        mLoadMoreHelper = new HorizontalLoadMoreHelper(context);
        mLoadMoreHelper.initMoreLoad(mUserList, headerViewAdapter);
        mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
    }

    public void setData(RecommendUserVo recommendUserVo){
        // A null argument leaves the current list, cursor and type unchanged.
        if (recommendUserVo == null) {
            return;
        }

        this.mPageCursor = recommendUserVo.getPagecursor();
        this.mType = recommendUserVo.getType();
        mAdapter.setDataList(recommendUserVo.getUserList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init hands it to the helper.
     */
    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };


    private void loadMoreData(){
        // The request sends the current cursor and type, and success overwrites both with the
        // values from the result for the next page.
        mEnvironment.sendAutoCancelRequest(new GetRecommendUserMessage(mPageCursor, mType), new RequestErrorAlertListener<GetRecommendUserResult>(){
            @Override
            public void success(GetRecommendUserResult result) {
                super.success(result);
                RecommendUserView.this.mPageCursor = result.getPagecursor();
                RecommendUserView.this.mType = result.getType();

                // "-1" 表示没有下一页
                mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

                if(Util.noEmpty(result.getUserList())){
                    mAdapter.addAllDataToLast(result.getUserList());
                    // The insert start is counted after appending. With 10 existing users and 5
                    // new ones, getItemCount() is 15, so the range starts at 10 and covers 5
                    // items.
                    mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - result.getUserList().size(), result.getUserList().size());
                }
            }

            @Override
            public void finish() {
                // Reports the load as completed to the helper once the listener's own finish
                // handling has run.
                super.finish();
                mLoadMoreHelper.loadMoreCompleted();
            }
        });
    }
}
