/*
 * Shows one reading event, either a lead read or a let-us-read, as a list with two header views (a
 * book summary and a members title), then paged members, plus a bottom bar of actions.
 * initContentView reads the ReadEntity argument and requests the event. The first successful reply
 * sets mReadType from the join field, fills the shared state (leader, starter, join flag, carrot
 * cost, mReadEvent), builds the adapter and header, and sets the bottom bar. The later requests
 * (load more, refresh, join, pass, refuse, withdraw, finish) all read that state and expect the
 * first load to have completed. Bus events re-sort, reload or lower counts, and state changes are
 * posted back to the bus.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.ReadActivity;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.ReadInfoAdapter;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.bus.event.BusReadEvent;
import com.torlaria.teldalio.bus.event.BusReadExcerptsSortEvent;
import com.torlaria.teldalio.bus.event.BusReadStateEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.PostscriptDialog;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.LeadReadInfo;
import com.torlaria.teldalio.model.ReadEntity;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.ReadMember;
import com.torlaria.teldalio.model.message.CheckLetUsReadStopMessage;
import com.torlaria.teldalio.model.message.GetReadEventMessage;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.SendJoinLetUsReadMessage;
import com.torlaria.teldalio.model.message.SendReadEventFinishMessage;
import com.torlaria.teldalio.model.message.SendRemindAuditMessage;
import com.torlaria.teldalio.model.message.SendVerifyReadEventMessage;
import com.torlaria.teldalio.model.message.SendWithdrawApplyMessage;
import com.torlaria.teldalio.model.result.CheckLetUsReadStopResult;
import com.torlaria.teldalio.model.result.GetReadEventResult;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.model.result.SendJoinLetUsReadResult;
import com.torlaria.teldalio.model.result.SendReadEventFinishResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.ListItemTitleView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.ReadInfoBottomBar;
import com.torlaria.teldalio.widget.ReadInfoHeaderView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类作为一个共用的类，可以出现的类型：
 * Lead Read
 * Let us Read
 */
public class ReadInfoFragment extends BaseFragment {

	private static final String TAG = "ReadInfoFragment";

	/**
	 * Key under which newInstance stores the ReadEntity and initContentView reads it back.
	 */
	public final static String BUNDLE_READ_ENTITY = "BundleReadEntity";

    /**
     * Carrot value stored for a lead read, which has no join cost. initLeadReadInfo assigns it.
     */
    private static final int NO_CARROT = -1;

    /** 提供 Read ID(readId)， 读书社团名称（communityName） */
	private ReadEntity mReadEntity;

    /** 类型 */
    private int mReadType;

	/**
	 * Built in initReadInfoView only after the first successful event reply, and null until then.
	 * For that reason setNewMemberList and lowerCountsForDeletedExcerpt check it before use.
	 */
	private ReadInfoAdapter mAdapter;

    /**
     * Cursor taken from each event reply. The value "-1" turns off load-more, and a null cursor is
     * sent for the first page and for refreshes.
     */
    private String mPageCursor; // 用于读取下一页的游标

    @Bind(R.id.read_info_list)
    protected RecyclerView mInfoList;

    @Bind(R.id.read_info_bottom)
    protected ReadInfoBottomBar mBottomBar;

    @Bind(R.id.read_info_progressbar)
    protected LoadProgressBar mProgressBar;

    @Bind(R.id.read_about)
    protected ImageView mJoinLetUsReadAbout;

    @Bind(R.id.read_about_container)
    protected View mJoinLetUsReadAboutContainer;

    private ReadInfoHeaderView mInfoHeaderView;

    private String mLeaderUserId; // 领读人，Let us Read 中为审核者
    private String mStartUserId; // 活动发起人
    /**
     * The bottom bar treats 0 as not joined and any other value as joined. A lead read always
     * stores 1, and a successful join sets 1.
     */
    private int mIsJoined;
    /**
     * For a let-us-read this is the event's carrot cost, and for a lead read it is NO_CARROT.
     * joinLetUsRead compares it with the wallet amount, and the consume dialog shows it.
     */
    private int mCarrot;
    /**
     * Event object from the first load, also handed to the adapter. Refreshes copy three counts
     * into this same object instead of replacing it, and the pass and finish handlers change its
     * active flag in place.
     */
    private LeadReadInfo mReadEvent;
    private boolean mReminded; // 是否已经提醒审核
    /**
     * Last sort mode received on the bus for this read id. It stays 0 until such an event arrives,
     * and exportExcerptCollection passes it to the share dialog.
     */
    private int mReadExcerptsSortMode;

	@Override
	protected int getLayoutResId(){
		return R.layout.fragment_read_info; 
	}

	@Override
    protected String statisticPageName() {
        return null;
    }

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		// The argument must have been set through newInstance. The load starts at once, before any
		// adapter or list setup exists, and a successful reply builds them.
		mReadEntity = getArguments().getParcelable(BUNDLE_READ_ENTITY);
        loadNewDataList();
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		subscribeBusEvent(BusReadExcerptsSortEvent.class, new Consumer<BusReadExcerptsSortEvent>() {
			@Override public void accept(BusReadExcerptsSortEvent busReadExcerptsSortEvent) throws Exception {
				// Sort events carry a read id, and only those that match this fragment's read
				// change the stored mode.
				if(mReadEntity.getReadId().equals(busReadExcerptsSortEvent.getReadId())){
					mReadExcerptsSortMode = busReadExcerptsSortEvent.getSortMode();
				}
			}
		});
		subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
			@Override public void accept(BusSendExcerptEvent busSendExcerptEvent) throws Exception {
				// Only a MODE_COMMUNITY event with STATUS_SUCCESS triggers a reload; every other
				// send event is ignored.
				if(busSendExcerptEvent.getMode() == BusSendExcerptEvent.MODE_COMMUNITY && busSendExcerptEvent.getStatus() == BusSendExcerptEvent.STATUS_SUCCESS){
					refreshReadInfoAndMemberList();
				}
			}
		});

		subscribeBusEvent(BusDeleteExcerptEvent.class, new Consumer<BusDeleteExcerptEvent>() {
			@Override public void accept(BusDeleteExcerptEvent busDeleteExcerptEvent) throws Exception {
				// A deletion adjusts the counts locally instead of fetching the event again.
				lowerCountsForDeletedExcerpt(busDeleteExcerptEvent.getExcerpt());
			}
		});
	}

	/**
	 * Finds the first member whose id equals the excerpt's user id, but only when the excerpt's
	 * book is this event's book. It lowers three counts by one: that member's excerpt count, the
	 * event's post count, and the owner post count when the author is the leader. It then redraws
	 * the header and that row. Example: a member with 5 excerpts drops to 4, and an event post
	 * count of 20 drops to 19. The break means at most one member changes.
	 */
	private void lowerCountsForDeletedExcerpt(Excerpt excerpt) {
		// Before the first load finishes there is no member list or event to adjust.
		if (mAdapter == null) {
			return;
		}
		final List<ReadMember> dataList = mAdapter.getDataList();
		for(int index = 0; index < dataList.size(); index++){
			ReadMember readMember = dataList.get(index);
			if(readMember.getId().equals(excerpt.getUserId()) && mReadEvent.getBookId().equals(excerpt.getBookId())){
				readMember.setExcerptNum(readMember.getExcerptNum() - 1);

                mReadEvent.setPostNum(mReadEvent.getPostNum() - 1);
                if(mLeaderUserId.equals(excerpt.getUserId())){
                    mReadEvent.setOwnerPostNum(mReadEvent.getOwnerPostNum() - 1);
                }
                setReadListHeader(mReadEvent);

				mAdapter.notifyItemChanged(index);
				break;
			}
		}
	}

    /**
     * Wraps the member adapter in a header adapter so the book header and member title scroll with
     * the rows, then attaches load-more and shows the list and bottom bar. It reads mReadEvent,
     * mStartUserId and mReadType, so both init methods assign those before calling it.
     */
    private void initReadInfoView() {
        mAdapter = new ReadInfoAdapter(this, new ArrayList<ReadMember>(), mReadEvent, mStartUserId, mReadType);

        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // 构造上拉加载
        mMoreHelper = new BasicLoadMoreHelper(getContext());
        // The load-more helper is attached to the header-wrapping adapter, and its listener calls
        // loadMoreDataList.
        mMoreHelper.initMoreLoad(mInfoList, headerViewRecyclerAdapter);
        mMoreHelper.setLoadMoreListener(mLoadMoreListener);

        mInfoList.setAdapter(headerViewRecyclerAdapter);
        mInfoList.setLayoutManager(layoutManager);

        // Headers are added in order, so the book summary sits above the member title.
        mInfoHeaderView = createReadInfoHeader();
        mInfoHeaderView.setOpenMoreAboutText(true);
        headerViewRecyclerAdapter.addHeaderView(mInfoHeaderView);

        final View view = createMemberItemTitle();
        // A tap on the member title is forwarded to the header view's more-button handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoHeaderView.onClickMoreButton();
            }
        });
        headerViewRecyclerAdapter.addHeaderView(view);

        // BottomBar
        mBottomBar.setOnClickButtonListener(mBottomBarListener);

        mInfoList.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * 加载初始 Let us read / lead read 信息
     */
    protected void loadNewDataList(){

        // The progress bar keeps running until the listener's finish callback stops it.
        mProgressBar.start();

        // A null cursor asks for the first page.
        GetReadEventMessage message = new GetReadEventMessage(mReadEntity.getReadId(), null);
        sendAutoCancelRequest(message, new RequestErrorAlertListener<GetReadEventResult>() {

            @Override
            public void success(GetReadEventResult getReadEventResult) {
                super.success(getReadEventResult);

                // A non-zero state code, or a failure with status code 249, closes the screen
                // through loadReadInfoError. Other failures only get the base listener's handling.
                if(getReadEventResult.getStateCode() == 0) {
                    // 没有 join 字段时为 lead read
                    mReadType = getReadEventResult.getJoin() == null ? 0 : 1;

                    // mReadType was just set to 0 when the reply has no join field and to 1
                    // otherwise. Every later lead-read versus let-us-read branch reads that value.
                    if (isLeadRead()) {
                        initLeadReadInfo(getReadEventResult);
                    } else {
                        initLetUsReadInfo(getReadEventResult);
                    }

                    mPageCursor = getReadEventResult.getPagecursor();
                    // Load-more stays on unless the cursor is exactly "-1".
                    mMoreHelper.hasMoreData("-1".equals(mPageCursor) ? false : true);

                } else {
                    loadReadInfoError();
                }
            }

            @Override
            public void finish() {
                mProgressBar.stop();
            }

            @Override
            public void failure(FailureResult result) {
                super.failure(result);
                if (result.getStatusCode() == 249) {
                    loadReadInfoError();
                }
            }
        });
    }

    /**
     * Finishes the hosting activity only while the fragment is attached, since getActivity()
     * returns null once it is detached.
     */
    private void loadReadInfoError() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /*
    * ----------------------------------------------------------------------------------------------------
    *
    * Let Us Read Activity 初始化
    *
    * ----------------------------------------------------------------------------------------------------
    * */
    private void setReadListHeader(LeadReadInfo readInfo) {

        // A refresh reply may carry no event. In that case the header keeps its last values.
        if (readInfo == null) {
            return;
        }

        if (isLeadRead()) {
            setLeadReadListHeader(readInfo);
        } else {
            setLetUsReadListHeader(readInfo);
        }
    }

    /**
     * For a let-us-read, the leader (the reviewer) is the reply's user id, and the starter comes
     * from the event. The join flag, carrot cost and reminded flag come from the reply.
     * initReadInfoView must run before the header is set, because it creates mInfoHeaderView.
     */
    private void initLetUsReadInfo(GetReadEventResult getReadEventResult){
        mLeaderUserId = getReadEventResult.getUserId();

        mStartUserId = getReadEventResult.getReadActivity().getActivityUserId();

        mReadEvent = getReadEventResult.getReadActivity();

        // A missing join field counts as not joined.
        mIsJoined = getReadEventResult.getJoin() == null ? 0 : getReadEventResult.getJoin();

        mCarrot  = getReadEventResult.getReadActivity().getCarrot();

        mReminded = getReadEventResult.getReminded();

        initReadInfoView();

        // ---------------

        setLetUsReadListHeader(getReadEventResult.getReadActivity());

        setBottomBarState(getReadEventResult.getReadActivity(), mIsJoined, mCarrot);

        setNewMemberList(getReadEventResult.getUserList());
    }

    /**
     * For a lead read, the leader and starter are the same user, the viewer counts as joined, and
     * there is no carrot cost.
     */
    private void initLeadReadInfo(GetReadEventResult getReadEventResult) {
        mLeaderUserId = getReadEventResult.getUserId();

        mStartUserId = getReadEventResult.getUserId();

        mReadEvent = getReadEventResult.getReadActivity();

        mIsJoined = 1;

        mCarrot  = NO_CARROT;

        initReadInfoView();

        // ---------------

        setLeadReadListHeader(getReadEventResult.getReadActivity());

        setBottomBarState(getReadEventResult.getReadActivity(), mIsJoined, mCarrot);

        setNewMemberList(getReadEventResult.getUserList());
    }

    private void setLeadReadListHeader(LeadReadInfo leadReadInfo) {
        // Returns when no header view has been built yet.
        if (mInfoHeaderView == null) {
            return;
        }

        mInfoHeaderView.setReadInfoBook(
                leadReadInfo.getCoverUrl(), leadReadInfo.getBookName(), leadReadInfo.getAuthor(), leadReadInfo.getSummary());

        // For a lead read, the three counts shown after the date are join count, post count and
        // owner post count.
        mInfoHeaderView.setReadInfoSummary(
                mReadType,
                formatDate(leadReadInfo.getCreateTime()),
                String.valueOf(leadReadInfo.getJoinNum()),
                String.valueOf(leadReadInfo.getPostNum()),
                String.valueOf(leadReadInfo.getOwnerPostNum()));
    }

    private void setLetUsReadListHeader(LeadReadInfo letUsReadInfo) {
        mInfoHeaderView.setReadInfoBook(
                letUsReadInfo.getCoverUrl(), letUsReadInfo.getBookName(), letUsReadInfo.getAuthor(), letUsReadInfo.getSummary());

        // Tests mReadEvent's active flag rather than the passed-in object's. After the finish
        // handler sets it to 0, the header shows the finished summary: join count, post count and
        // total carrots. Otherwise it shows join count, carrot cost and total carrots.
        if (mReadEvent.getActive() == 0) {
            mInfoHeaderView.setLetUsReadFinishSummary(
                    formatDate(letUsReadInfo.getCreateTime()),
                    String.valueOf(letUsReadInfo.getJoinNum()),
                    String.valueOf(letUsReadInfo.getPostNum()),
                    String.valueOf(letUsReadInfo.getTotalCarrot()));
        } else {
            mInfoHeaderView.setReadInfoSummary(
                    mReadType,
                    formatDate(letUsReadInfo.getCreateTime()),
                    String.valueOf(letUsReadInfo.getJoinNum()),
                    String.valueOf(letUsReadInfo.getCarrot()),
                    String.valueOf(letUsReadInfo.getTotalCarrot()));
        }
    }

    /**
     * Formats a millisecond timestamp as a four-digit year, two-digit month and two-digit day
     * joined by dots.
     */
    private String formatDate(long time) {
        return (String) DateFormat.format("yyyy.MM.dd", time);
    }

    private boolean isLeadRead() {
        // 0 means lead read and 1 means let-us-read, as set in loadNewDataList.
        return mReadType == 0;
    }

    /**
     * Picks the bar layout for the type, then always posts a BusReadStateEvent with the event,
     * join flag and type. A type other than 0 or 1 leaves the bar unchanged but still posts the
     * event.
     */
    private void setBottomBarState(ReadEvent readEvent, int isJoined, int carrot) {
        if (mReadType == 1) {
            setLetUsReadBottomBarState(readEvent, isJoined, carrot);
        } else if (mReadType == 0) {
            setLeadReadBottomBarState(readEvent);
        }
        postBusEvent(new BusReadStateEvent(readEvent, isJoined, mReadType));
    }

    /**
     * 设置 let us read bottom bar 显示
     */
    private void setLetUsReadBottomBarState(ReadEvent readEvent, int isJoined, int carrot) {

        // 在审核状态
        // 在读书状态
        // 活动结束
        if (readEvent.getActive() == 2) {
            // Active 2: the leader gets the audit actions, and everyone else sees the in-review
            // layout, with the remind state taken from mReminded.
            if (mLeaderUserId.equals(Util.getLoginUserId())) {
                mBottomBar.auditor();
            } else {
                mBottomBar.inReview(mReminded);
            }
        } else if(readEvent.getActive() == 1){
            // Active 1 is checked in order: starter first, then not joined (the bar shows the
            // carrot cost), then joined. Active values other than 0, 1 and 2 leave the bar as it
            // was.
            if (mStartUserId.equals(Util.getLoginUserId())) { // 读书发起人
                mBottomBar.readStartingWithInitiator();
            } else if (isJoined == 0){ // 未参加
                mBottomBar.readStartingWithNotJoin(carrot);
            } else { // 非发起人 已经参加
                mBottomBar.readStartingWithAlreadyJoin();
            }
        } else if(readEvent.getActive() == 0){
            mBottomBar.readFinish();
        }
    }

    /**
     * 设置 lead book bottom bar 显示
     */
    private void setLeadReadBottomBarState(ReadEvent readEvent) {
        // A lead read has two layouts: active 1 is in progress, and any other value shows the
        // finished bar.
        if (readEvent.getActive() == 1) {
            if (mLeaderUserId.equals(Util.getLoginUserId())) {
                mBottomBar.leadReadStartingWithLeader();
            } else {
                mBottomBar.leadReadStartingWithMember();
            }
        } else {
            mBottomBar.leadReadFinish();
        }
    }

    // 用来显示读书的信息（标题，概述，图片封面）
    private ReadInfoHeaderView createReadInfoHeader() {
        return new ReadInfoHeaderView(getActivity(), ReadInfoHeaderView.MODE_NORMAL);
    }

    // 用来显示读书成员（在 RecyclerView 的 HeadeView 里）的标题
    private ListItemTitleView createMemberItemTitle() {
        // Title row placed as the second list header, above the members.
        ListItemTitleView itemTitleView = new ListItemTitleView(getActivity());
        itemTitleView.setText(R.string.fragment_read_member_item_title);
        itemTitleView.setTextColor(Util.getColor(getContext(), R.color.app_grey_dark));
        return itemTitleView;
    }

    // 设置最新的成员列表
    protected void setNewMemberList(List<ReadMember> memberList) {
        // A null or empty list, or a missing adapter, leaves the current rows in place, so a
        // refresh that returns no members does not clear the list.
        if(Util.noEmpty(memberList) && mAdapter!=null){
            mAdapter.setDataList(memberList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 上拉加载 **/
    private BasicLoadMoreHelper mMoreHelper;
    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreDataList();
        }
    };

    protected void loadMoreDataList() {
        // Sends the stored cursor to fetch the next page. Only the reply's member list and cursor
        // are used.
        GetReadEventMessage message = new GetReadEventMessage(mReadEntity.getReadId(), mPageCursor);
        sendAutoCancelRequest(message, new RequestErrorAlertListener<GetReadEventResult>() {
            @Override
            public void success(GetReadEventResult getReadEventResult) {
                super.success(getReadEventResult);
                addMoreMemberList(getReadEventResult.getUserList());
                mPageCursor = getReadEventResult.getPagecursor();
                mMoreHelper.hasMoreData("-1".equals(mPageCursor) ? false : true);
            }
            @Override
            public void failure(FailureResult result) {
                super.failure(result);
            }
            @Override
            public void error(VolleyError error) {
                super.error(error);
            }
            @Override
            public void finish() {
                super.finish();
                // loadMoreCompleted runs in finish, so the helper is released after success,
                // failure and error alike.
                mMoreHelper.loadMoreCompleted();
            }
        });
    }

    /** 最新的成员列表接在现在的成员列表后面 **/
    protected void addMoreMemberList(List<ReadMember> memberList) {
        // The inserted range starts at the adapter's count minus the new size. Example: 20 rows
        // plus 10 new members gives a count of 30, so 10 rows are inserted at position 20.
        if(Util.noEmpty(memberList)){
            mAdapter.addAllDataToLast(memberList);
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount()-memberList.size(), memberList.size());
        }
    }

	/** 刷新的请求 **/
	protected void refreshReadInfoAndMemberList() {
        // Fetches the first page again with a null cursor and replaces the member list. It does
        // not recompute mReadType or the bottom bar.
        GetReadEventMessage message = new GetReadEventMessage(mReadEntity.getReadId(), null);
        sendAutoCancelRequest(message, new RequestErrorAlertListener<GetReadEventResult>() {
            @Override
            public void success(GetReadEventResult getReadEventResult) {
                super.success(getReadEventResult);
                if(getReadEventResult.getStateCode()==0){
                    LeadReadInfo readActivity = getReadEventResult.getReadActivity();
                    // Copies only the post, owner post and join counts, and only when both the
                    // reply event and mReadEvent exist.
                    if (readActivity != null && mReadEvent != null) {
                        mReadEvent.setPostNum(readActivity.getPostNum());
                        mReadEvent.setOwnerPostNum(readActivity.getOwnerPostNum());
                        mReadEvent.setJoinNum(readActivity.getJoinNum());
                    }
                    // 由于刷新需要更新封页的数据（如阅读的数量），所以需要先更新封页
                    setReadListHeader(getReadEventResult.getReadActivity());

                    // 列表设置一个从头开始的新成员列表
                    setNewMemberList(getReadEventResult.getUserList());

                    // 刷新结束，更新 pagecursor 开启可以再次 loadMore
                    mPageCursor = getReadEventResult.getPagecursor();
                    // A refresh can arrive from the bus before initReadInfoView has created the
                    // helper.
                    if (mMoreHelper != null) {
                        mMoreHelper.hasMoreData("-1".equals(mPageCursor) ? false : true);
                    }
                }
            }
        });
    }

	public void exportExcerptCollection() {
        // Nothing to export before the first load succeeds.
        if(mReadEvent==null){
            return;
        }
        // Writes the entity's community name into the event, then passes the event and current
        // sort mode to the share dialog.
        mReadEvent.setName(mReadEntity.getCommunityName());
        DialogUtil.showExcerptsShare(getActivity(), mReadExcerptsSortMode, mReadEvent);
    }

	/*
    * ----------------------------------------------------------------------------------------------------
    *
    * Bottom Bar 相关
    *
    * ----------------------------------------------------------------------------------------------------
    * */
    private ReadInfoBottomBar.OnClickButtonListener mBottomBarListener = new ReadInfoBottomBar.OnClickButtonListener() {

        @Override
        public void onClickJoin(View btn) {
            joinLetUsRead(btn);
        }

        @Override
        public void onClickInvite(View btn) {
            restrictClick(btn);

            // The invite sheet receives the event and its community id.
            DialogUtil.showInvitedReadBookActionSheet(getActivity(), mReadEvent,mReadEvent.getCommunityId());
        }

        @Override
        public void onClickOutput(View btn) {
            restrictClick(btn);

            exportExcerptCollection();
        }

        @Override
        public void onClickAbout(View btn) {
            restrictClick(btn);

            // Shows the about overlay and sets the image's right margin to half the screen width
            // minus what UiUtils.dip2px returns for 170. Example: a width of 1080 with dip2px
            // giving 510 yields a margin of 30. Tapping the overlay hides it again through
            // onClick.
            mJoinLetUsReadAboutContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mJoinLetUsReadAbout.getLayoutParams();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            params.rightMargin = screenWidth / 2 - UiUtils.dip2px(getContext(), 170);
            mJoinLetUsReadAbout.setImageResource(R.drawable.readbook_jiontc);
        }

        @Override
        public void onClickWithdraw(final View btn) {
            // Withdraw, pass and refuse each ask for confirmation first, and only onConfirm sends
            // the request.
            AlterDialog.showDialog(getActivity(),
                    getString(R.string.fragment_let_us_read_withdraw),
                    getString(R.string.fragment_let_us_read_withdraw_no),
                    getString(R.string.fragment_let_us_read_withdraw_yes),
                    new AlterDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            withdrawLetUsRead(btn);
                        }
                    });
        }

        @Override
        public void onClickPass(final View btn) {
            AlterDialog.showDialog(getActivity(),
                    getString(R.string.fragment_let_us_read_pass),
                    getString(R.string.fragment_let_us_read_pass_no),
                    getString(R.string.fragment_let_us_read_pass_yes),
                    new AlterDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            passLetUsRead(btn);
                        }
                    });
        }

        @Override
        public void onClickRefuse(final View btn) {
            AlterDialog.showDialog(getActivity(),
                    getString(R.string.fragment_let_us_read_refuse),
                    getString(R.string.fragment_let_us_read_reuse_no),
                    getString(R.string.fragment_let_us_read_reuse_yes),
                    new AlterDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            // A refusal also needs a postscript from a second dialog tagged
                            // "REJECT". That text is sent with the refuse request.
                            DialogUtil.showPostscript(getActivity(), "REJECT", new PostscriptDialog.OnSendListener() {
                                @Override
                                public void onSend(String postscript) {
                                    refuseLetUsRead(btn, postscript);
                                }
                            });
                        }
                    });
        }

        @Override
        public void onClickFinish(final View btn) {
            // A lead read goes straight to the confirm dialog. A let-us-read first asks the server
            // for its post count and shows the empty-event warning when the count is zero. The
            // button stays disabled and the progress bar runs through the check and the dialog,
            // and an error or failure reverses this.
            if (isLeadRead()) { // lead read 结束提醒
                showFinishNormalReadAlterDialog(btn, getString(R.string.fragment_lead_read_finish_content));

            } else { // let us read 结束提醒
                startReadEventAction(btn);
                CheckLetUsReadStopMessage message = new CheckLetUsReadStopMessage(mReadEvent.getId());
                sendAutoCancelRequest(message, new RequestErrorAlertListener<CheckLetUsReadStopResult>() {
                    @Override
                    public void success(CheckLetUsReadStopResult checkLetUsReadStopResult) {
                        super.success(checkLetUsReadStopResult);

                        int postNumber = checkLetUsReadStopResult.getPostNum();
                        if (postNumber == 0) {
                            showFinishLetUsEmptyAlterDialog(btn);

                        } else {
                            showFinishNormalReadAlterDialog(btn, getString(R.string.fragment_let_us_read_finish_content));
                        }
                    }

                    @Override
                    public void error(VolleyError volleyError) {
                        super.error(volleyError);
                        stopReadEventAction(btn);
                    }

                    @Override
                    public void failure(FailureResult result) {
                        super.failure(result);
                        stopReadEventAction(btn);
                    }
                });
            }
        }

        @Override
        public void onClickAudit(final TextView btnRemind) {
            // Success disables the whole bar and marks the remind button. finish then calls
            // stopReadEventAction, which stops the progress bar and re-enables btnRemind.
            restrictClick(btnRemind);// 防止频繁点击
            // 提醒审核活动
            SendRemindAuditMessage message = new SendRemindAuditMessage(mReadEvent.getId());
            sendAutoCancelRequest(message, new RequestErrorAlertListener<ProcessResult>() {
                @Override
                public void success(ProcessResult processResult) {
                    super.success(processResult);
                    mBottomBar.setEnabled(false);
                    mBottomBar.setTextReminded(btnRemind);
                }
                @Override
                public void finish() {
                    super.finish();
                    stopReadEventAction(btnRemind);
                }
            });
        }

    };

    /**
     * Listener for the finish request. Constructing it disables the button and starts the progress
     * bar, and its finish callback reverses both. On state code 0 or EXCERPT_EMPTY it marks the
     * event inactive (0), copies the post and join counts from the reply, refreshes the list,
     * redraws the bar and posts a finish event. When the reply reports zero posts it also closes a
     * ReadActivity host.
     */
    private class FinishReadEventListener extends RequestErrorAlertListener<SendReadEventFinishResult> {

        private View mBtnFinish;

        FinishReadEventListener(View btnFinish) {
            mBtnFinish = btnFinish;
            startReadEventAction(btnFinish);
        }

        @Override
        public void success(SendReadEventFinishResult sendReadEventFinishResult) {
            super.success(sendReadEventFinishResult);

            int stateCode = sendReadEventFinishResult.getStateCode();
            // State codes 0 and EXCERPT_EMPTY are both handled as a completed finish.
            if (stateCode == 0 ||
                    stateCode == SendReadEventFinishResult.EXCERPT_EMPTY) {

                mReadEvent.setActive(0);
                mReadEvent.setPostNum(sendReadEventFinishResult.getPostNum());
                mReadEvent.setJoinNum(sendReadEventFinishResult.getJoinNum());

                refreshReadInfoAndMemberList();
                // Runs after active is set to 0, so the bar switches to the finished layout
                // without waiting for the refresh reply.
                setBottomBarState(mReadEvent, mIsJoined, mCarrot);

                // The social action is MODE_LEAD for a lead read and MODE_LET_US for a let-us-read.
                int postSocialAction = isLeadRead() ? BusReadEvent.MODE_LEAD : BusReadEvent.MODE_LET_US;
                postBusEvent(new BusReadEvent(BusReadEvent.STATUS_FINISH, postSocialAction, mReadEvent));

                // 没有书摘时直接关闭
                if (sendReadEventFinishResult.getPostNum() == 0 && getActivity() instanceof ReadActivity) {
                    getActivity().finish();
                }
            }
        }

        @Override
        public void finish() {
            super.finish();
            stopReadEventAction(mBtnFinish);
        }

    }

    private void showConsumeDialog() {
        // Shows the cost dialog. On confirm it shows the dialog's spinner and sends the join
        // request. State codes 0 and 3 both count as joined: the join flag becomes 1, the bar is
        // redrawn, the list refreshed and the dialog dismissed. Code 2 opens the
        // insufficient-balance dialog. Other codes, errors and failures only hide the spinner and
        // leave the dialog open.
        DialogUtil.showConsumeTeldalio(getActivity(), mCarrot, new ConsumeTeldalioDialog.OnClickListener() {
            @Override
            public void onConfirm(final ConsumeTeldalioDialog dialog) {
                dialog.showProgressBar();

                final SendJoinLetUsReadMessage message = new SendJoinLetUsReadMessage(mReadEvent.getId());
                sendAutoCancelRequest(message, new RequestErrorAlertListener<SendJoinLetUsReadResult>() {
                    @Override
                    public void success(SendJoinLetUsReadResult sendJoinLetUsReadResult) {
                        super.success(sendJoinLetUsReadResult);
                        if (sendJoinLetUsReadResult.getStateCode() == 0 || sendJoinLetUsReadResult.getStateCode() == 3) {
                            mIsJoined = 1;
                            setBottomBarState(mReadEvent, mIsJoined, mCarrot);
                            // 加入后刷新列表
                            refreshReadInfoAndMemberList();
                            dialog.dismiss();
                        } else if (sendJoinLetUsReadResult.getStateCode() == 2) {
                            dialog.hideProgressBar();
                            showInsufficientBalanceDialog();
                        } else {
                            dialog.hideProgressBar();
                        }
                    }

                    @Override
                    public void error(VolleyError volleyError) {
                        super.error(volleyError);
                        dialog.hideProgressBar();
                    }

                    @Override
                    public void failure(FailureResult result) {
                        super.failure(result);
                        dialog.hideProgressBar();
                    }

                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showInsufficientBalanceDialog() {
        DialogUtil.showInsufficientBalance(getActivity(), null);
    }

    /**
     * Confirming sends the finish request. Cancelling stops the progress bar and re-enables the
     * button that onClickFinish disabled before the post-count check.
     */
    private void showFinishLetUsEmptyAlterDialog(final View btn) {
        AlterDialog.showDialog(getActivity(), getString(R.string.activity_let_us_read_event_finish_empty_tips),
                new AlterDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        finishReadEvent(btn);
                    }

                    @Override
                    public void onCancel() {
                        stopReadEventAction(btn);
                    }
                });
    }

    /**
     * Shared by both read types. For a lead read nothing was disabled beforehand, so cancelling
     * only re-enables an already enabled button. On confirm, FinishReadEventListener starts the
     * busy state again.
     */
    private void showFinishNormalReadAlterDialog(final View btn, String tips) {
        AlterDialog.showDialog(getActivity(), tips,
                new AlterDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        finishReadEvent(btn);
                    }
                    @Override
                    public void onCancel() {
                        stopReadEventAction(btn);
                    }
                });
    }

    /**
     * Disables the button and reads the wallet. An amount at least equal to mCarrot opens the
     * consume dialog, and a smaller one opens the insufficient-balance dialog. Example: with a
     * cost of 10, an amount of 10 opens the consume dialog and 9 does not. finish re-enables the
     * button and stops the progress bar whatever the outcome.
     */
    private void joinLetUsRead(final View btn) {
        btn.setEnabled(false);

        mProgressBar.start();
        GetUserWalletMessage walletMessage = new GetUserWalletMessage();
        sendRequest(walletMessage, new RequestErrorAlertListener<GetUserWalletResult>() {

            @Override
            public void success(GetUserWalletResult getUserWalletResult) {
                super.success(getUserWalletResult);

                if (getUserWalletResult.getWallet().getAmount() >= mCarrot) {
                    Logger.v(TAG, "GetUserWalletMessage showConsumeDialog");
                    showConsumeDialog();
                } else {
                    Logger.v(TAG, "GetUserWalletMessage showInsufficientBalanceDialog");
                    showInsufficientBalanceDialog();
                }
            }

            @Override
            public void finish() {
                btn.setEnabled(true);
                mProgressBar.stop();
            }
        });
    }

    /**
     * On success it hides the bar, posts STATUS_REFUSE, and closes the host when it is a
     * ReadActivity. finish always ends the busy state.
     */
    private void refuseLetUsRead(final View btn, String refuse) {
        startReadEventAction(btn);

        // The third argument is REFUSE here and PASS in passLetUsRead. Only this call sends the
        // postscript.
        SendVerifyReadEventMessage message = new SendVerifyReadEventMessage(mReadEvent.getId(), mReadEvent.getCommunityId(), SendVerifyReadEventMessage.REFUSE, refuse);
        sendAutoCancelRequest(message, new RequestErrorAlertListener<ProcessResult>() {

            @Override
            public void success(ProcessResult processResult) {
                super.success(processResult);

                // 取消活动
                mBottomBar.setVisibility(View.GONE);

                postBusEvent(new BusReadEvent(BusReadEvent.STATUS_REFUSE, BusReadEvent.MODE_LET_US, mReadEvent));

                if (getActivity() instanceof ReadActivity) {
                    getActivity().finish();
                }
            }

            @Override
            public void finish() {
                super.finish();
                stopReadEventAction(btn);
            }

        });
    }

    /**
     * Sets active to 1 locally before the refresh and bar update, so the bar shows the in-progress
     * layout straight away.
     */
    private void passLetUsRead(final View btn) {
        startReadEventAction(btn);

        SendVerifyReadEventMessage message = new SendVerifyReadEventMessage(mReadEvent.getId(), mReadEvent.getCommunityId(), SendVerifyReadEventMessage.PASS, null);
        sendAutoCancelRequest(message, new RequestErrorAlertListener<ProcessResult>() {

            @Override
            public void success(ProcessResult processResult) {
                super.success(processResult);
                // 将 mReadEvent 更新状态
                mReadEvent.setActive(1);

                refreshReadInfoAndMemberList();
                setBottomBarState(mReadEvent, mIsJoined, mCarrot);

                postBusEvent(new BusReadEvent(BusReadEvent.STATUS_PASS, BusReadEvent.MODE_LET_US, mReadEvent));

            }

            @Override
            public void finish() {
                super.finish();
                stopReadEventAction(btn);
            }

        });
    }

    /**
     * Follows the same path as refuseLetUsRead, but posts STATUS_WITHDRAW and sends no postscript.
     */
    private void withdrawLetUsRead(final View btn) {
        startReadEventAction(btn);

        SendWithdrawApplyMessage message = new SendWithdrawApplyMessage(mReadEvent.getId());
        sendAutoCancelRequest(message, new RequestErrorAlertListener<ProcessResult>() {

            @Override
            public void success(ProcessResult processResult) {
                super.success(processResult);

                // 取消活动
                mBottomBar.setVisibility(View.GONE);

                postBusEvent(new BusReadEvent(BusReadEvent.STATUS_WITHDRAW, BusReadEvent.MODE_LET_US, mReadEvent));

                if (getActivity() instanceof ReadActivity) {
                    getActivity().finish();
                }
            }

            @Override
            public void finish() {
                super.finish();
                stopReadEventAction(btn);
            }

        });
    }

    /**
     * The listener's constructor puts the button into the busy state before the request is sent.
     */
    private void finishReadEvent(View btn){
        SendReadEventFinishMessage message = new SendReadEventFinishMessage(mReadEvent.getId());
        sendAutoCancelRequest(message, new FinishReadEventListener(btn));
    }

    /**
     * Paired with stopReadEventAction: one starts the progress bar and disables the button, the
     * other reverses both.
     */
    private void startReadEventAction(View btn) {
        mProgressBar.start();
        btn.setEnabled(false);
    }

    private void stopReadEventAction(View btn) {
        mProgressBar.stop();
        btn.setEnabled(true);
    }

    @Override
    @OnClick(R.id.read_about_container)
    public void onClick(View v) {
        // Hides the about overlay shown by onClickAbout. The bound click on the container reaches
        // this method through a debouncing listener.
        if (v.getId() == R.id.read_about_container) {
            v.setVisibility(View.GONE);
        }
    }

	/**
	 * Stores the entity in the fragment's arguments, which Android restores when the fragment is
	 * recreated, so initContentView can read it back.
	 */
	public static ReadInfoFragment newInstance(ReadEntity readEntity) {
		ReadInfoFragment fragment = new ReadInfoFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_READ_ENTITY, readEntity);
		fragment.setArguments(args);
		return fragment;
	}
}
