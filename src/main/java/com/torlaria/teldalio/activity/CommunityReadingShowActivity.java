/*
 * Shows a paged grid of reading events for one community, either leader-led or read together
 * depending on the marker type extra. onCreate reads that type and the CommunityItem and
 * CommunityInfo parcelables, and initContentView builds a four-column grid. That grid wraps
 * CommunityReadHeadAdapter in a HeaderViewRecyclerAdapter, attaches a TipsLoadMoreHelper and
 * starts the first load. Both load paths send the community id, mPageCursor and mReadType. The
 * first response replaces the adapter's data, later ones append, and a cursor of "-1" stops
 * paging.
 */
package com.torlaria.teldalio.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityReadHeadAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.message.GetReadEventListMessage;
import com.torlaria.teldalio.model.result.GetReadEventListResult;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class CommunityReadingShowActivity extends BaseSwipeBackActivity {

    /**
     * Extra keys: the read-type string and the two parcelables this screen requires.
     */
    public static final String INTENT_READ_TYPE = "IntentReadType";
    public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
    public static final String INTENT_COMMUNITY_INFO = "IntentCommunityInfo";

    @Bind(R.id.read_list_title)
    protected TextView mTitle;
    @Bind(R.id.community_reading_list)
    protected RecyclerView mReadList;
    @Bind(R.id.community_reading_progress)
    protected LoadProgressBar mProgressBar;
    @Bind(R.id.read_list_empty)
    protected View mEmptyView;

    private BasicLoadMoreHelper mLoadMoreHelper;
    private CommunityReadHeadAdapter mAdapter;
    private CommunityItem mCommunityItem;
    private CommunityInfo mCommunityInfo;

    private int mReadType;
    private String mPageCursor;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_community_reading_show );

        // getExtras() is used directly, so the intent must carry extras. Only the exact value
        // "leadgoing_" selects leader reading; any other value, null included, selects reading
        // together.
        String markerType = getIntent().getExtras().getString( INTENT_READ_TYPE );
        if ( "leadgoing_".equals( markerType ) ) {
            mReadType = GetReadEventListMessage.LEADER_READ;
            mTitle.setText("坑主领读");
        } else {
            mReadType = GetReadEventListMessage.TOGETHER_READ;
            mTitle.setText("一起读书");
        }

        // The item must be present, because every load calls mCommunityItem.getId().
        mCommunityItem = getIntent().getExtras().getParcelable( INTENT_COMMUNITY_ITEM );
        mCommunityInfo=getIntent().getExtras().getParcelable(INTENT_COMMUNITY_INFO);

        // The raw marker type is passed on so the adapter can tell which kind of list it shows.
        initContentView(markerType);
    }

    private void initContentView(String markerType) {
        // Four columns; CommunitySpanSizeLookup widens only the last position to the full row.
        GridLayoutManager manager = new GridLayoutManager( this, 4 );
        manager.setSpanSizeLookup( new CommunitySpanSizeLookup( manager ) );
        mReadList.setLayoutManager( manager );
        mReadList.addItemDecoration( new MarginDecoration( this ) );
        // The adapter starts with an empty list, so getItemCount works before any response
        // arrives.
        mAdapter = new CommunityReadHeadAdapter( this, new ArrayList<ReadEvent>() );
        mAdapter.setMarkerType(markerType);
        mAdapter.setCommunityItem( mCommunityItem );
        mAdapter.setCommunityInfo(mCommunityInfo);
        mAdapter.setBookNameSize( 12 );
        HeaderViewRecyclerAdapter recyclerViewAdapter = new HeaderViewRecyclerAdapter( mAdapter );
        mReadList.setAdapter( recyclerViewAdapter );

        // 初始化加载更多
        mLoadMoreHelper = new TipsLoadMoreHelper( this );
        mLoadMoreHelper.initMoreLoad( mReadList, recyclerViewAdapter );
        mLoadMoreHelper.setLoadMoreListener( mLoadMoreListener );
        loadNewData();
    }

    /**
     * 加载数据
     */
    private void loadNewData() {
        // This is called only from initContentView, while mPageCursor is still null, so it
        // requests the first page.
        mProgressBar.start();
        sendAutoCancelRequest( new GetReadEventListMessage( mCommunityItem.getId(), mPageCursor, mReadType ),
            mLoadNewDataLister );
    }

    private RequestErrorAlertListener<GetReadEventListResult> mLoadNewDataLister = new RequestErrorAlertListener<GetReadEventListResult>() {
        @Override
        public void success( GetReadEventListResult result ) {
            super.success( result );
            mPageCursor = result.getPagecursor();
            // A cursor of "-1" marks the last page and turns load-more off.
            mLoadMoreHelper.hasMoreData( !"-1".equals( mPageCursor ) );
            mAdapter.setDataList( result.getActivityList() );
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void error( VolleyError e ) {
            super.error( e );
        }

        @Override
        public void finish() {
            mProgressBar.stop();
            // Once the first request ends, the empty view is shown when the adapter holds zero
            // items.
            mEmptyView.setVisibility( mAdapter.getItemCount() ==
                    0 ? View.VISIBLE : View.GONE );
        }
    };

    /**
     * 加载更多的监听
     */
    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreData();
        }
    };

    private void loadMoreData() {
        // Uses the cursor saved by the previous response to fetch the following page.
        sendAutoCancelRequest( new GetReadEventListMessage( mCommunityItem.getId(), mPageCursor, mReadType ),
            mLoadMoreDataLister );
    }

    private RequestErrorAlertListener<GetReadEventListResult> mLoadMoreDataLister = new
            RequestErrorAlertListener<GetReadEventListResult>() {
        @Override
        public void success( GetReadEventListResult result ) {
            super.success( result );
            mPageCursor = result.getPagecursor();
            mLoadMoreHelper.hasMoreData( !"-1".equals( mPageCursor ) );
            List<ReadEvent> list = result.getActivityList();
            // Unlike the first load, there is no empty check, so the list returned here is
            // appended as it is.
            mAdapter.addAllDataToLast( list );
            // The start is computed after the append. With 8 events present and 4 added, positions
            // 8 to 11 are reported as inserted.
            mAdapter.notifyItemRangeInserted( mAdapter.getItemCount() - list.size(),
                    list.size() );
        }

        @Override
        public void finish() {
            // Clears the helper's loading state so it can ask for another page.
            mLoadMoreHelper.loadMoreCompleted();
        }
    };

    @OnClick( R.id.community_reading_back )
    @Override
    public void onClick( View v ) {
        // The back button's only action; it goes through the finish override for the exit
        // animation.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition( 0, R.anim.activity_right_out );
    }

    @Override
    protected String statisticPageName() {
        return "CommunityReadingShowActivity";
    }

    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginDecoration( Context context ) {
            // Thirteen dp is converted to pixels once, using the context's display density.
            margin = DisplayUtil.dip2px( context, 13.0F );
        }

        @Override
        public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state ) {
            // Each item gets the margin on its left and bottom and none on top or right, so the
            // grid spacing comes from those two sides only.
            outRect.set( margin, 0, 0, margin );
        }
    }

    private static class CommunitySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private GridLayoutManager layoutManager;

        CommunitySpanSizeLookup( GridLayoutManager layoutManager ) {
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize( int position ) {
            // The last position spans all columns and the rest take one. With 9 items, positions 0
            // to 7 fill two rows of four and position 8 fills the third row alone.
            return isFullSpanRow( position ) ? layoutManager.getSpanCount() : 1;
        }

        private boolean isFullSpanRow( int position ) {
            // getItemCount() counts every item of the adapter attached to the grid, which is the
            // wrapper adapter.
            if ( position == layoutManager.getItemCount() - 1 )
                return true;
            return false;
        }
    }
}
